/*
 * Handles the password-reset screen: the user enters a phone number, requests a code, then sends
 * phone, code, new password and repeated password to the server. Requesting a code starts a
 * 60-second TimeCount that locks the code button and shows the remaining seconds. The request
 * callbacks cancel that timer and unlock the button when the request fails or the server answers
 * with a code other than "1". The activity watches all four fields and enables the confirm button
 * only when none is empty; that button calls WJMM, which closes the screen when the server returns
 * code "1".
 */
package com.zalvorix.jinkairuiguanwang.ui.loging;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.zalvorix.jinkairuiguanwang.R;
import com.zalvorix.jinkairuiguanwang.uitls.BaseActivity;
import com.zalvorix.jinkairuiguanwang.uitls.IOSToast;
import com.zalvorix.jinkairuiguanwang.uitls.OkHttpUtils;
import com.zalvorix.jinkairuiguanwang.uitls.ToastUtils;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Loging_wjmm extends BaseActivity implements TextWatcher {
    private RelativeLayout relat_back;
    private EditText edit_phone;
    private EditText edit_yzm;
    private EditText edit_mima;
    private Button btn_sure;
    private Button btn_hqyzm;
    private EditText edit_mima_sure;
    /**
     * Created anew on each code request and null until the first one, which is why onDestroy
     * checks it; the Yzm callbacks can use it directly because it is assigned before Yzm is
     * called.
     */
    private TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loging_wjmm);
        ImmersionBar.with(this).statusBarColor(R.color.bj).init();
        findId();
        btn();
    }

    private void findId() {
        relat_back = findViewById(R.id.relat_back);
        edit_phone = findViewById(R.id.edit_phone);
        edit_yzm = findViewById(R.id.edit_yzm);
        edit_mima = findViewById(R.id.edit_mima);
        btn_sure = findViewById(R.id.btn_sure);
        btn_hqyzm = findViewById(R.id.btn_hqyzm);
        edit_mima_sure = findViewById(R.id.edit_mima_sure);
        // All four fields share this activity as their watcher, so an edit in any of them re-runs
        // the all-filled check in afterTextChanged.
        edit_mima_sure.addTextChangedListener(this);
        edit_phone.addTextChangedListener(this);
        edit_yzm.addTextChangedListener(this);
        edit_mima.addTextChangedListener(this);
    }

    private void btn() {
        relat_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btn_hqyzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty phone field is rejected here; the number's format is not checked
                // before the request is sent.
                if (edit_phone.getText().toString().equals("")) {
                    IOSToast.showFail(Loging_wjmm.this, "请输入手机号");
                } else {
                    // The countdown starts before the request goes out, so the button stays locked
                    // while the request is pending as well as afterwards.
                    time = new TimeCount(60000, 1000);
                    time.start();
                    btn_hqyzm.setEnabled(false);
                    btn_hqyzm.setClickable(false);
                    Yzm();
                }


            }
        });
    }

    /**
     * OkHttpUtils callbacks may arrive off the UI thread, so each result is moved back with
     * runOnUiThread before any view is touched.
     */
    private void Yzm() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("phone", edit_phone.getText().toString());

        OkHttpUtils.sendRequest("http://api.example/api/Login/getCode", map, new OkHttpUtils.MyCallBack() {
            @Override
            public void onFailure(IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        IOSToast.showFail(Loging_wjmm.this, "获取验证码失败,请检查网络");
                        // Cancelling stops later onTick or onFinish calls from overwriting the
                        // restored label.
                        time.cancel();
                        btn_hqyzm.setText("获取验证码");
                        btn_hqyzm.setEnabled(true);
                        btn_hqyzm.setClickable(true);
                        edit_phone.setFocusable(true);
                        edit_phone.setFocusableInTouchMode(true);
                    }
                });
            }

            @Override
            public void onResponse(final String response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            Log.e("AAA", "response: " + response);
                            // getString throws JSONException when "code" or "msg" is missing; the
                            // catch then only prints the trace, and the countdown keeps running.
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");
                            // A code of "1" changes nothing here, so the button stays locked until
                            // the timer's onFinish.
                            if (!code.equals("1")) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        IOSToast.showFail(Loging_wjmm.this, msg);
                                        time.cancel();
                                        btn_hqyzm.setText("获取验证码");
                                        btn_hqyzm.setEnabled(true);
                                        btn_hqyzm.setClickable(true);
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

            }
        });
    }

    /**
     * Sends the four field values as typed; the two passwords are not compared here, so any
     * mismatch is reported only through the server's msg.
     */
    private void WJMM() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("phone", edit_phone.getText().toString());
        map.put("code", edit_yzm.getText().toString());
        map.put("password", edit_mima.getText().toString());
        map.put("repassword", edit_mima_sure.getText().toString());

        OkHttpUtils.sendRequest("https://api.example/api/Login/forget", map, new OkHttpUtils.MyCallBack() {
            @Override
            public void onFailure(IOException e) {
                // Skips UI work once the activity is finishing, for example when the user pressed
                // back while the request was still pending.
                if (Loging_wjmm.this != null && !Loging_wjmm.this.isFinishing()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            IOSToast.showFail(Loging_wjmm.this, "网络加载失败,请检查网络");
                        }
                    });
                }
            }

            @Override
            public void onResponse(final String response) {
                if (Loging_wjmm.this != null && !Loging_wjmm.this.isFinishing()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("AAA", "response: " + response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);

                                String code = jsonObject.getString("code");
                                String msg = jsonObject.getString("msg");
                                // The server's msg is shown for success and failure alike.
                                ToastUtils.showToast(Loging_wjmm.this, msg);

                                // Only "1" closes the screen; any other code leaves the inputs in
                                // place for correction.
                                if (code.equals("1")) {

                                    finish();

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

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // TextUtils.isEmpty does not trim, so a field holding only a space counts as filled.
        if (!TextUtils.isEmpty(edit_phone.getText().toString()) && !TextUtils.isEmpty(edit_yzm.getText().toString()) && !TextUtils.isEmpty(edit_mima.getText().toString()) && !TextUtils.isEmpty(edit_mima_sure.getText().toString())) {
            btn_sure.setEnabled(true);
            // A new listener replaces the old one on every qualifying edit; it stays attached
            // while the button is disabled and only takes effect once the button is enabled again.
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WJMM();
                }
            });
        } else {
            btn_sure.setEnabled(false);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (time != null) {
            time.cancel();
        }
    }

    //定义一个倒计时的内部类
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder, so 45300 ms left shows "45S".
            btn_hqyzm.setText(millisUntilFinished / 1000 + "S");
        }

        @Override
        public void onFinish() {
            // Restores the same label and clickable state as the failure paths in Yzm.
            btn_hqyzm.setText("获取验证码");
            btn_hqyzm.setEnabled(true);
            btn_hqyzm.setClickable(true);
        }
    }
}
