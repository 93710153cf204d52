/*
 * Shows the customer service contact text: onCreate binds the views and listeners, then requests
 * agreement type 2 and renders the returned HTML value into tv_rich with RichText. The phone row
 * opens App.dialog and the back row closes the screen. Unlike the login and profile requests, this
 * one shows no loading dialog, so a network failure is marked only by a toast.
 */
package com.zalvorix.jinkairuiguanwang.ui.person;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.leaf.library.StatusBarUtil;
import com.zalvorix.jinkairuiguanwang.App;
import com.zalvorix.jinkairuiguanwang.R;
import com.zalvorix.jinkairuiguanwang.uitls.BaseActivity;
import com.zalvorix.jinkairuiguanwang.uitls.IOSToast;
import com.zalvorix.jinkairuiguanwang.uitls.OkHttpUtils;
import com.zzhoujay.richtext.RichText;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/*客服中心*/
public class Person_Kefu extends BaseActivity {
    private TextView tv_title;
    private RelativeLayout relat_back;
    private RelativeLayout relat_phone;
    private Toolbar toolbar;
    private TextView tv_rich;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_kefu);
        App.setStatusBar(Color.parseColor("#FFFFFF"), Person_Kefu.this);
        findID();
        btn();
        // Runs after findID(), because its reply writes into tv_rich.
        loadKefu();
    }

    private void findID() {
        toolbar = findViewById(R.id.toolbar);
        StatusBarUtil.setGradientColor(Person_Kefu.this, toolbar);
        tv_rich = findViewById(R.id.tv_rich);
        relat_back = findViewById(R.id.relat_back);
        relat_phone = findViewById(R.id.relat_phone);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("客服中心");
    }

    private void btn() {
        relat_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        relat_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.dialog(Person_Kefu.this);
            }
        });
    }

    /*联系方式, agreement type 2*/
    private void loadKefu() {
        HashMap<String, Object> map = new HashMap<>();
        // type is sent as a string, the same form as the "3" and "4" the login screen hands to
        // Person_fwxy.
        map.put("type", "2");
        OkHttpUtils.sendRequest("http://api.example/api/Login/agreement", map, new OkHttpUtils.MyCallBack() {
            @Override
            public void onFailure(IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IOSToast.showFail(Person_Kefu.this, "网络加载失败,请检查网络");
                    }
                });
            }

            @Override
            public void onResponse(final String response) {
                // The finishing check runs on the callback's thread before anything is posted, so
                // a closed screen skips all rendering; the failure branch has no such check and
                // still shows its toast.
                if (!Person_Kefu.this.isFinishing()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject object = new JSONObject(response);
                                String msg = object.getString("msg");
                                // code is compared as text; any other value shows msg as a failure
                                // toast.
                                if (object.getString("code").equals("1")) {
                                    JSONObject data = new JSONObject(object.getString("data"));
                                    // value holds HTML; a missing key throws JSONException, which
                                    // is only logged and leaves tv_rich unchanged.
                                    String value = data.getString("value");
                                    // Runs inside runOnUiThread because it writes into tv_rich.
                                    RichText.from(value)
                                            .autoFix(true)
                                            .autoPlay(true)
                                            .scaleType(3)
                                            .size(Integer.MAX_VALUE, Integer.MIN_VALUE)
                                            .into(tv_rich);
                                } else {
                                    IOSToast.showFail(Person_Kefu.this, msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }
}
