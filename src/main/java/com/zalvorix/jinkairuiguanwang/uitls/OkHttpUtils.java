package com.zalvorix.jinkairuiguanwang.uitls;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Form POSTs to the backend. Callbacks arrive on OkHttp's worker thread; callers switch to the UI
 * thread themselves. Every request ends in exactly one callback.
 */
public class OkHttpUtils {

    private static final OkHttpClient client = new OkHttpClient();

    public interface MyCallBack {
        void onFailure(IOException e);

        void onResponse(String response);
    }

    public static void sendRequest(String url, Map<String, Object> params, final MyCallBack callBack) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // FormBody rejects null; a missing value is sent as "".
            Object value = entry.getValue();
            builder.add(entry.getKey(), value == null ? "" : String.valueOf(value));
        }
        Request request = new Request.Builder()
                .url(url(url))
                .post(builder.build())
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Any status, 2xx or not, hands its body to onResponse; the callers read code/msg.
                String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    callBack.onFailure(e);
                    return;
                } finally {
                    response.close();
                }
                callBack.onResponse(body);
            }
        });
    }

    /**
     * When the system property api.base is set (e.g. http://127.0.0.1:8086), it replaces the
     * scheme, host and port of url; otherwise url is returned as written.
     */
    public static String url(String url) {
        String base = System.getProperty("api.base");
        if (base == null || base.isEmpty()) {
            return url;
        }
        return base + url.substring(url.indexOf('/', url.indexOf("://") + 3));
    }
}
