/*
 * Runs the password login screen: the sign-in button is enabled only while both the phone and
 * password fields hold text, and pressing it posts both to the login endpoint. On success the
 * returned token is written to the isloading preferences and an EventLoging event is posted before
 * the screen closes. On an error code or network failure a toast shows the server's msg or a
 * network message. Two text links open Person_fwxy with the service and the privacy agreement, and
 * a third opens the forgotten-password screen.
 */
package com.zalvorix.jinkairuiguanwang.ui.loging;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.zalvorix.jinkairuiguanwang.R;
import com.zalvorix.jinkairuiguanwang.bean.EventLoging;
import com.zalvorix.jinkairuiguanwang.ui.person.Person_fwxy;
import com.zalvorix.jinkairuiguanwang.uitls.BaseActivity;
import com.zalvorix.jinkairuiguanwang.uitls.IOSToast;
import com.zalvorix.jinkairuiguanwang.uitls.LoadingDialog;
import com.zalvorix.jinkairuiguanwang.uitls.OkHttpUtils;

import java.io.IOException;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/*登录*/
public class Loging_Mian extends BaseActivity implements TextWatcher {
    private RelativeLayout relat_back;
    private EditText edit_phone;
    private EditText edit_mima;
    private Button btn_sure;
    private TextView tv_wjmm;
    private TextView tv_fwxy;
    private TextView tv_ysxy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loging_mian);
        ImmersionBar.with(this).statusBarColor(R.color.bj).init();
        // Opened with the extra "msg" ("") from the login dialogs and with no extras from the Me
        // tab; neither shape changes the screen, so the extras are not read.
        findId();
        // Listeners are set after findId() so every view field is already bound; in the other
        // order the listener calls would hit null fields.
        btn();
    }

    private void findId() {
        relat_back = findViewById(R.id.relat_back);
        edit_phone = findViewById(R.id.edit_phone);
        edit_mima = findViewById(R.id.edit_mima);
        btn_sure = findViewById(R.id.btn_sure);
        tv_wjmm = findViewById(R.id.tv_wjmm);
        tv_fwxy = findViewById(R.id.tv_fwxy);
        tv_ysxy = findViewById(R.id.tv_ysxy);
        // The activity itself watches both fields, so a change in either runs afterTextChanged,
        // which checks both texts each time.
        edit_phone.addTextChangedListener(this);
        edit_mima.addTextChangedListener(this);
    }

    private void btn() {
        relat_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Loging();
            }
        });
        tv_wjmm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Loging_Mian.this, Loging_wjmm.class);
                startActivity(intent);
            }
        });
        tv_fwxy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Loging_Mian.this, Person_fwxy.class);
                Bundle bundle = new Bundle();
                // The two agreement links differ only in the title and type strings put under the
                // same Bundle keys.
                bundle.putString("title", "服务协议");
                bundle.putString("type", "3");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        tv_ysxy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Loging_Mian.this, Person_fwxy.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "隐私政策");
                bundle.putString("type", "4");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void Loging() {
        // Final so the callbacks can reach it; each path of both callbacks dismisses it on the UI
        // thread.
        final LoadingDialog dialog = new LoadingDialog(Loging_Mian.this);
        dialog.show();
        HashMap<String, Object> map = new HashMap<>();
        map.put("phone", edit_phone.getText().toString());
        map.put("password", edit_mima.getText().toString());
        OkHttpUtils.sendRequest("https://api.example/api/Login/login", map, new OkHttpUtils.MyCallBack() {
            @Override
            public void onFailure(IOException e) {
                // Views and dialogs are touched only inside runOnUiThread, which runs at once when
                // already on the UI thread and posts the work otherwise.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IOSToast.showFail(Loging_Mian.this, "网络加载失败,请检查网络");
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onResponse(final String response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Dismissed before parsing, so a JSONException, which is only logged,
                        // still leaves no spinner on screen.
                        dialog.dismiss();
                        try {
                            JSONObject json = new JSONObject(response);
                            String code = json.getString("code");
                            String msg = json.getString("msg");
                            // code is compared as text; org.json's getString turns a numeric 1
                            // into "1", so both forms match.
                            if (code.equals("1")) {
                                // data is read as a string and parsed again; a missing token key
                                // throws into the catch, so the screen stays open and nothing is
                                // stored.
                                JSONObject data = new JSONObject(json.getString("data"));
                                String token = data.getString("token");
                                // Stored before the event: every subscriber re-reads the token at once.
                                SharedPreferences sharedPreferences = getSharedPreferences("isloading", MODE_PRIVATE);
                                // commit() writes synchronously and returns only after the write,
                                // unlike apply().
                                sharedPreferences.edit().putString("token", token).commit();
                                EventBus.getDefault().post(new EventLoging("立即登陆"));
                                // The screen closes only on success; an error code leaves both
                                // fields filled for another try.
                                finish();
                            } else {
                                IOSToast.showFail(Loging_Mian.this, msg);
                            }
                        } catch (JSONException e) {
                            // A malformed reply is only logged: no toast appears and the screen
                            // stays as it was.
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // For example, with a phone number typed and the password empty the button stays disabled;
        // one password character enables it, and clearing either field disables it again.
        if (!TextUtils.isEmpty(edit_phone.getText().toString()) && !TextUtils.isEmpty(edit_mima.getText().toString())) {
            btn_sure.setEnabled(true);
        } else {
            btn_sure.setEnabled(false);
        }
    }
}
