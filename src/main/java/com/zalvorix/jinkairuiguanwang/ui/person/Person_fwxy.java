/*
 * Shows a document screen whose title and type come from the launching intent's extras. onCreate
 * reads both, binds the views, then posts the type to the agreement endpoint through OkHttpUtils.
 * On a code "1" reply, the "value" field of the returned data is rendered as rich text into
 * tv_rich, and tapping any image in it opens a zoomable gallery of every image in that text.
 * Replies arrive in callbacks that hand all view work to the main thread.
 */
package com.zalvorix.jinkairuiguanwang.ui.person;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.leaf.library.StatusBarUtil;
import com.previewlibrary.GPreviewBuilder;
import com.previewlibrary.ZoomMediaLoader;
import com.zalvorix.jinkairuiguanwang.App;
import com.zalvorix.jinkairuiguanwang.R;
import com.zalvorix.jinkairuiguanwang.bean.UserViewInfo;
import com.zalvorix.jinkairuiguanwang.uitls.BaseActivity;
import com.zalvorix.jinkairuiguanwang.uitls.IOSToast;
import com.zalvorix.jinkairuiguanwang.uitls.OkHttpUtils;
import com.zalvorix.jinkairuiguanwang.uitls.TestImageLoader;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.callback.OnImageClickListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Person_fwxy extends BaseActivity {
        private String title;

        /**
         * Sent unchanged as the request's only parameter; Person_shezhi passes "3" with one title
         * and "4" with another.
         */
        private String type;
        private TextView tv_title;

        RelativeLayout relat_back;
        private Toolbar toolbar;
        private TextView tv_rich;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.person_fwxy);
                App.setStatusBar(Color.parseColor("#FFFFFF"),Person_fwxy.this);

                // The preview library's image loader is registered before any content loads, so a
                // tap on an image in the rendered text always finds it set up.
                ZoomMediaLoader.getInstance().init(new TestImageLoader());
                // The intent must carry extras with "title" and "type"; getExtras returns null
                // when there are none, so the next line would then throw.
                Bundle bundle = getIntent().getExtras();
                title = bundle.getString("title");
                type=bundle.getString("type");

                // findID needs the title field already read, since it puts it on screen, and it
                // must run before loadAgreement because the response handler writes into tv_rich.
                findID();
                btn();
                loadAgreement();

        }

        private void findID() {
                toolbar = findViewById(R.id.toolbar);
                // Tints the toolbar area behind the status bar to match the white bar colour set
                // above.
                StatusBarUtil.setGradientColor(Person_fwxy.this,toolbar);
                tv_rich = findViewById(R.id.tv_rich);
                relat_back = findViewById(R.id.relat_back);

                tv_title = findViewById(R.id.tv_title);
                tv_title.setText(title);
        }


        /**
         * The back row just closes this activity, returning to whichever screen started it.
         */
        private void btn() {
                relat_back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                finish();
                        }
                });
        }
        /**
         * Fires one request per screen opening, with nothing cached; the text stays empty until a
         * successful reply is rendered.
         */
        private void loadAgreement(){
                HashMap<String,Object> map = new HashMap<>();
                map.put("type",type);
                OkHttpUtils.sendRequest("http://api.example/api/Login/agreement", map, new OkHttpUtils.MyCallBack() {
                        @Override
                        public void onFailure(final IOException e) {
                                // The toast is posted through runOnUiThread, so it reaches the
                                // main thread whichever thread delivers the failure.
                                Person_fwxy.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                                IOSToast.showFail(Person_fwxy.this,"网络加载失败");
                                        }
                                });
                        }

                        @Override
                        public void onResponse(final String response) {

                                // Once the activity is finishing, a late reply touches no views,
                                // so a reply arriving after the user leaves is dropped.
                                if (Person_fwxy.this != null && !Person_fwxy.this.isFinishing()) {
                                        Person_fwxy.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                        try {
                                                                JSONObject object = new JSONObject(response);
                                                                String msg = object.getString("msg");

                                                                // Only the string "1" counts as success; comparison
                                                                // is on the text form of "code", so a numeric 1 in
                                                                // the JSON also matches.
                                                                if (object.getString("code").equals("1")) {
                                                                  // getString yields the nested object's JSON text,
                                                                  // which is parsed again; a missing "data" or "value"
                                                                  // key throws JSONException, leaving the view blank.
                                                                  JSONObject data= new JSONObject(object.getString("data"));
                                                                  String value=data.getString("value");
                                                                        RichText.from(value)
                                                                                .autoFix(true)
                                                                                .autoPlay(true)
                                                                                .scaleType(3)
                                                                                .size(Integer.MAX_VALUE, Integer.MIN_VALUE)
                                                                                .imageClick(new OnImageClickListener() {
                                                                                        @Override
                                                                                        public void imageClicked(List<String> imageUrls, int position) {
                                                                                                // Each URL is wrapped in UserViewInfo because the
                                                                                                // preview builder takes that bean type rather than
                                                                                                // plain strings.
                                                                                                List userList = new ArrayList<>();

                                                                                                for (int i = 0; i < imageUrls.size(); i++) {
                                                                                                        String s = imageUrls.get(i);
                                                                                                        userList.add(new UserViewInfo(s));
                                                                                                }
                                                                                                GPreviewBuilder.from(Person_fwxy.this)
                                                                                                        .setData(userList)
                                                                                                        .setCurrentIndex(position)
                                                                                                        .setSingleFling(true)
                                                                                                        .setDrag(true)
                                                                                                        .setType(GPreviewBuilder.IndicatorType.Number)
                                                                                                        .start();
                                                                                        }
                                                                                })
                                                                                .into(tv_rich);
                                                                } else if (!object.getString("code").equals("2") && !object.getString("code").equals("3")) {
                                                                        // Any code other than "1", "2" or "3" shows the
                                                                        // server's msg as a warning, while "2" and "3" end
                                                                        // silently with nothing rendered.
                                                                        IOSToast.showWarn(Person_fwxy.this, msg);
                                                                }
                                                        } catch (JSONException e) {
                                                                // Malformed JSON is only logged, so the user sees an
                                                                // empty page with no message.
                                                                e.printStackTrace();
                                                        }
                                                }
                                        });
                                }
                        }
                });

        }

}
