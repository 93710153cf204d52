/*
 * Shows and edits the user's nickname: on start it reads the saved token, fetches the profile with
 * it and fills the round avatar and the nickname field. The confirm button sends the edited
 * nickname with the same token. A successful edit posts an EventLoging event and closes the
 * screen, and any other code shows the server's msg. The token is read once in onCreate and kept
 * in a field both requests share, so a token stored while this screen is open is not picked up.
 */
package com.zalvorix.jinkairuiguanwang.ui.person;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.leaf.library.StatusBarUtil;
import com.zalvorix.jinkairuiguanwang.App;
import com.zalvorix.jinkairuiguanwang.R;
import com.zalvorix.jinkairuiguanwang.bean.EventLoging;
import com.zalvorix.jinkairuiguanwang.uitls.BaseActivity;
import com.zalvorix.jinkairuiguanwang.uitls.IOSToast;
import com.zalvorix.jinkairuiguanwang.uitls.LoadingDialog;
import com.zalvorix.jinkairuiguanwang.uitls.OkHttpUtils;

import java.io.IOException;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/*个人信息*/
public class Person_Grxx extends BaseActivity {
    private TextView tv_title;
    private RelativeLayout relat_back;
    private Toolbar toolbar;
    private ImageView img_tx;
    private EditText edit_name;
    private Button btn_sure;
    private SharedPreferences sharedPreferences;
    /**
     * An empty string when no token was stored; it is sent as is, with no check for emptiness
     * here.
     */
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_grxx);
        sharedPreferences = getSharedPreferences("isloading", MODE_PRIVATE);
        token = sharedPreferences.getString("token", "");
        App.setStatusBar(Color.parseColor("#FFFFFF"), Person_Grxx.this);
        findId();
        btn();
        // Runs after findId(), because its reply writes into img_tx and edit_name.
        User();
    }

    private void findId() {
        toolbar = findViewById(R.id.toolbar);
        StatusBarUtil.setGradientColor(Person_Grxx.this, toolbar);
        relat_back = findViewById(R.id.relat_back);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("个人信息");
        img_tx = findViewById(R.id.img_tx);
        edit_name = findViewById(R.id.edit_name);
        btn_sure = findViewById(R.id.btn_sure);
    }

    private void btn() {
        relat_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Edit();
            }
        });
    }

    /*个人用户信息*/
    private void User() {
        final LoadingDialog dialog = new LoadingDialog(Person_Grxx.this);
        // Shown while the profile loads; both callbacks dismiss it on the UI thread.
        dialog.show();
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", token);
        OkHttpUtils.sendRequest("https://api.example/api/User/index", map, new OkHttpUtils.MyCallBack() {
            @Override
            public void onFailure(IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IOSToast.showFail(Person_Grxx.this, "网络加载失败,请检查网络");
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onResponse(final String response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Dismissed before the finishing check, so the dialog closes even when the
                        // rest is skipped.
                        dialog.dismiss();
                        // Glide refuses a load for an activity that has gone away meanwhile.
                        if (Person_Grxx.this.isFinishing()) {
                            return;
                        }
                        try {
                            JSONObject json = new JSONObject(response);
                            String code = json.getString("code");
                            String msg = json.getString("msg");
                            if (code.equals("1")) {
                                JSONObject data = new JSONObject(json.getString("data"));
                                String nickname = data.getString("nickname");
                                // pic is a path joined to the host below; a missing pic or
                                // nickname key throws into the catch, which leaves both views
                                // unchanged.
                                String pic = data.getString("pic");
                                // The same image serves as placeholder while loading and as
                                // fallback on error, and CircleCrop cuts the result into a circle.
                                RequestOptions options = new RequestOptions()
                                        .placeholder(R.mipmap.person_tx).error(R.mipmap.person_tx)
                                        .apply(RequestOptions.bitmapTransform(new CircleCrop()));
                                // The host and path are joined and passed through OkHttpUtils.url
                                // before Glide loads the result into img_tx.
                                Glide.with(Person_Grxx.this)
                                        .load(OkHttpUtils.url("http://api.example/" + pic))
                                        .apply(options)
                                        .into(img_tx);
                                edit_name.setText(nickname);
                            } else {
                                IOSToast.showFail(Person_Grxx.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /*修改昵称*/
    private void Edit() {
        final LoadingDialog dialog = new LoadingDialog(Person_Grxx.this);
        dialog.show();
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", token);
        // The nickname is sent as typed, empty text included, since nothing enables or disables
        // this button.
        map.put("nickname", edit_name.getText().toString());
        OkHttpUtils.sendRequest("https://api.example/api/User/edit_info", map, new OkHttpUtils.MyCallBack() {
            @Override
            public void onFailure(IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IOSToast.showFail(Person_Grxx.this, "网络加载失败,请检查网络");
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onResponse(final String response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        try {
                            JSONObject json = new JSONObject(response);
                            String code = json.getString("code");
                            String msg = json.getString("msg");
                            if (code.equals("1")) {
                                // The event text 修改个人资料 differs from the 立即登陆 text the login
                                // screen posts, which lets a subscriber tell the two apart.
                                EventBus.getDefault().post(new EventLoging("修改个人资料"));
                                // The screen closes only on code 1; on an error code the edited
                                // text stays for another try.
                                finish();
                            } else {
                                IOSToast.showFail(Person_Grxx.this, msg);
                            }
                        } catch (JSONException e) {
                            // A malformed reply is only logged, with no toast, and the screen
                            // stays open.
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }
}
