/*
 * Holds app-wide helpers that screens call statically: status-bar colouring, the customer-hotline
 * dialog and the request that fetches the hotline. The static phone field is the shared state
 * between them. Number() stores the fetched value, and dialog() reads whatever is stored at the
 * moment it runs, so the dialog shows an empty number until a successful reply has arrived.
 * onCreate registers the image loader once for the preview library.
 */
package com.zalvorix.jinkairuiguanwang;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.previewlibrary.ZoomMediaLoader;
import com.zalvorix.jinkairuiguanwang.uitls.IOSToast;
import com.zalvorix.jinkairuiguanwang.uitls.LoadingDialog;
import com.zalvorix.jinkairuiguanwang.uitls.OkHttpUtils;
import com.zalvorix.jinkairuiguanwang.uitls.TestImageLoader;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class App extends Application {

    // The hotline, filled in by Number() and shown by dialog().
    private static String phone = "";

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered once here, so every screen can open the image preview.
        ZoomMediaLoader.getInstance().init(new TestImageLoader());
    }

    /**
     * Colours the status bar. Only the window is touched, so it may run before setContentView.
     */
    public static void setStatusBar(int statusBarColor, Activity activity) {
        // Below API 23 the method does nothing; the light-status-bar flag used below exists only
        // from that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().setStatusBarColor(statusBarColor);
            // Light colours get dark status bar icons so they stay readable.
            if (isLightColor(statusBarColor)) {
                // setSystemUiVisibility replaces the whole flag set, so any other system UI flags
                // on the decor view are cleared here.
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }

    private static boolean isLightColor(int color) {
        double luminance = ColorUtils.calculateLuminance(color);
        // Example: #FFFFFF has luminance 1.0, so it counts as light and gets dark icons; a dark
        // colour such as #333333 falls well under 0.5.
        return luminance >= 0.5;
    }

    /**
     * The "call us" dialog: shows the hotline, 确定 dials it.
     */
    public static void dialog(Activity activity) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity, R.style.TransparentDialog);//创建Dialog并设置样式主题
        View dialog_view = View.inflate(activity, R.layout.dialog_tcdl, null);
        dialog.setView(dialog_view);
        dialog.setCancelable(true);
        RelativeLayout btn_qx = dialog_view.findViewById(R.id.btn_qx);
        RelativeLayout btn_sure = dialog_view.findViewById(R.id.btn_sure);
        TextView tv_title = dialog_view.findViewById(R.id.tv_title);
        // phone is read once when the dialog is built, so a reply arriving later does not update
        // an open dialog.
        tv_title.setText("确定拨打客服电话：" + phone + "？");
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
        btn_qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CALL_PHONE is asked for on the first launch; if it was refused, the dialer
                // opens with the number filled in instead.
                Intent intent;
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    intent = new Intent(Intent.ACTION_CALL);
                } else {
                    intent = new Intent(Intent.ACTION_DIAL);
                }
                // Both intents use the same tel: URI, so the number is the same whether it is
                // called directly or only prefilled.
                intent.setData(Uri.parse("tel:" + phone));
                activity.startActivity(intent);
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Fetches the hotline and keeps it for dialog().
     */
    public static void Number(Activity activity) {
        // The loading dialog is dismissed on both the failure and the response path.
        LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        HashMap<String, Object> parameters = new HashMap<>();
        // No parameters are sent; the endpoint is called with an empty map.
        OkHttpUtils.sendRequest("http://api.example/api/Index/phone", parameters, new OkHttpUtils.MyCallBack() {
            @Override
            public void onFailure(IOException e) {
                // Toasts and dialog changes are posted to the UI thread instead of being made from
                // the callback directly.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IOSToast.showFail(activity, "网络加载失败,请检查网络");
                        loadingDialog.dismiss();
                    }
                });
            }

            @Override
            public void onResponse(final String response) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        try {
                            //解析json数据
                            JSONObject json = new JSONObject(response);
                            // A missing code, msg, data or phone key throws JSONException, which
                            // is only printed; phone then keeps its previous value.
                            String code = json.getString("code");
                            String msg = json.getString("msg");
                            // The code is compared as text, so only the string "1" stores the
                            // number; any other code shows msg as a failure toast.
                            if (code.equals("1")) {
                                phone = json.getJSONObject("data").getString("phone");
                            } else {
                                IOSToast.showFail(activity, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    public static int getSDKVersionNumber() {
        return Build.VERSION.SDK_INT;
    }
}
