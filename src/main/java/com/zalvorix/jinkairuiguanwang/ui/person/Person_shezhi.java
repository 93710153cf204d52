/*
 * Runs the settings screen: rows open the profile and document screens, show and clear the cache
 * size, check for a newer app version and log out. onCreate loads the "isloading" preferences,
 * binds the rows, attaches their listeners and shows the current cache size. The version row and
 * the logout row share one confirm dialog, and its type argument decides what the confirm button
 * does. The version check compares the installed version name with the server's part by part and
 * opens the server's download URL only when the server's version is higher.
 */
package com.zalvorix.jinkairuiguanwang.ui.person;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.leaf.library.StatusBarUtil;
import com.zalvorix.jinkairuiguanwang.App;
import com.zalvorix.jinkairuiguanwang.R;
import com.zalvorix.jinkairuiguanwang.bean.BanbenBean;
import com.zalvorix.jinkairuiguanwang.bean.EventLoging;
import com.zalvorix.jinkairuiguanwang.ui.loging.Loging_Mian;
import com.zalvorix.jinkairuiguanwang.uitls.BaseActivity;
import com.zalvorix.jinkairuiguanwang.uitls.DataCleanManagerUtils;
import com.zalvorix.jinkairuiguanwang.uitls.IOSToast;
import com.zalvorix.jinkairuiguanwang.uitls.LogUtil;
import com.zalvorix.jinkairuiguanwang.uitls.OkHttpUtils;

import java.io.IOException;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class Person_shezhi extends BaseActivity {

    private RelativeLayout relat_grxx, relat_bbgx, relat_hc, relat_fwxy, relat_ysxy, relat_tcdl;
    private SharedPreferences sharedPreferences;
    private String token;
    private TextView tv_title;

    private RelativeLayout relat_back;
    private Toolbar toolbar;
    private TextView tv_hc;
    /**
     * Holds the last size text from DataCleanManagerUtils; it keeps its old value when a new
     * reading throws.
     */
    private String cache = "";
    private DataCleanManagerUtils dataCleanManagerUtils = new DataCleanManagerUtils();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_shezhi);
        // The same preferences file that logout later clears in full.
        sharedPreferences = getSharedPreferences("isloading", MODE_PRIVATE);
        token = sharedPreferences.getString("token", "");

        App.setStatusBar(Color.parseColor("#FFFFFF"),Person_shezhi.this);

        findId();
        btn();
        // Must follow findId, because it writes into tv_hc.
        getTotalCache();


    }

    /**
     * Any exception from measuring is logged and the label keeps its previous text.
     */
    private void getTotalCache() {
        try {
            cache = dataCleanManagerUtils.getTotalCacheSize(Person_shezhi.this);
            LogUtil.e("AAA","cache===="+cache);
            tv_hc.setText(cache);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void findId() {

        relat_grxx = findViewById(R.id.relat_grxx);
        relat_bbgx = findViewById(R.id.relat_bbgx);
        relat_hc = findViewById(R.id.relat_hc);
        tv_hc = findViewById(R.id.tv_hc);

        toolbar = findViewById(R.id.toolbar);
        StatusBarUtil.setGradientColor(Person_shezhi.this, toolbar);
        relat_back = findViewById(R.id.relat_back);

        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("设置");

        relat_fwxy = findViewById(R.id.relat_fwxy);
        relat_ysxy = findViewById(R.id.relat_ysxy);
        relat_tcdl = findViewById(R.id.relat_tcdl);
    }

    private void btn() {
        relat_grxx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Person_shezhi.this, Person_Grxx.class);
                startActivity(intent);
            }
        });
        relat_bbgx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 makes the dialog's confirm button run the version check.
                dialog(1, "版本更新");

            }
        });
        relat_hc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataCleanManagerUtils.clearAllCache(Person_shezhi.this);
                // Size is measured again after clearing, so the label shows what remains rather
                // than the old figure.
                getTotalCache();
            }
        });

        relat_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        relat_fwxy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The service-agreement and privacy rows open the same Person_fwxy screen, told
                // apart only by the title and type extras they pass.
                Intent intent = new Intent(Person_shezhi.this, Person_fwxy.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "服务协议");
                bundle.putString("type", "3");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        relat_ysxy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Person_shezhi.this, Person_fwxy.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "隐私政策");
                bundle.putString("type", "4");
                intent.putExtras(bundle);
                startActivity(intent);


            }
        });
        relat_tcdl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any type other than 1 makes the confirm button log out.
                dialog(2, "确定退出登录");
            }
        });
    }

    /**
     * Builds one dialog from a shared layout, with msg as its heading; type is final so the
     * confirm listener can branch on it after this method returns.
     */
    private void dialog(final int type, String msg) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(Person_shezhi.this, R.style.TransparentDialog);

        View view = View.inflate(Person_shezhi.this, R.layout.dialog_tcdl, null);
        builder.setView(view);
        // Back or a tap outside closes the dialog without running either action.
        builder.setCancelable(true);
        final TextView tv_title = view.findViewById(R.id.tv_title);
        final RelativeLayout btn_qx = view.findViewById(R.id.btn_qx);
        final RelativeLayout btn_sure = view.findViewById(R.id.btn_sure);

        tv_title.setText(msg);
        final AlertDialog alertDialog = builder.create();
        // The dialog is shown before the button listeners are set, which works because both
        // buttons belong to the inflated view that stays attached.
        alertDialog.show();


        btn_qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    getVersion();
                    alertDialog.dismiss();
                } else {
                    // commit writes synchronously, so the stored token and every other entry are
                    // gone before the login screen starts and reads them.
                    sharedPreferences.edit().clear().commit();

                    Intent intent = new Intent(Person_shezhi.this, Loging_Mian.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("msg", "");
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // Posted after the login screen is started, so any subscriber to EventLoging
                    // learns of the logout; this screen stays open under the login screen.
                    EventBus.getDefault().post(new EventLoging("退出登陆"));
                    alertDialog.dismiss();
                }
            }
        });

    }

    /**
     * Compares the installed version with the server's and hands the download link to the system
     * only when the server's is newer.
     */
    private void getVersion() {
        final String name;
        PackageManager pm = getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // versionName is read before the request, so the callback compares against the version
        // installed when the check began.
        name = pi.versionName;

        HashMap<String, Object> map = new HashMap<>();
        map.put("", "");
        // The request runs only after the user confirms in the version dialog.
        OkHttpUtils.sendRequest("https://api.example/api/Index/version", map, new OkHttpUtils.MyCallBack() {
            @Override
            public void onFailure(final IOException e) {
                Person_shezhi.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IOSToast.showFail(Person_shezhi.this, "网络加载失败");
                    }
                });
            }

            @Override
            public void onResponse(final String response) {
                LogUtil.e("AAA", "个人中心====" + response);
                if (Person_shezhi.this != null && !Person_shezhi.this.isFinishing()) {
                    Person_shezhi.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject object = new JSONObject(response);
                                String msg = object.getString("msg");
                                if (object.getString("code").equals("1")) {
                                    // An empty "data" string is the server's way of reporting no
                                    // newer version, so only a toast is shown.
                                    if (object.getString("data").equals("")) {
                                        IOSToast.showFail(Person_shezhi.this, "当前已为最新版本");

                                    } else {
                                        Gson gson = new Gson();
                                        // The whole reply is parsed a second time into BanbenBean,
                                        // and only the first entry of its data list is used, for
                                        // both version and URL.
                                        BanbenBean banbenBean = gson.fromJson(response, BanbenBean.class);
                                        // Versions are split on dots; each part must be a plain
                                        // integer for parseInt, such as "1.10.0" giving 1, 10 and
                                        // 0.
                                        String[] serverParts = banbenBean.getData().get(0).getVersion().split("\\.");
                                        String[] installedParts = name.split("\\.");
                                        int cmp = 0;
                                        // Stops at the first unequal part and treats missing parts
                                        // as 0, so "1.10.0" against "1.9" gives cmp>0 at the
                                        // second part, while "2.0" against "2" gives 0.
                                        for (int i = 0; cmp == 0 && i < Math.max(serverParts.length, installedParts.length); i++) {
                                            cmp = Integer.compare(i < serverParts.length ? Integer.parseInt(serverParts[i]) : 0, i < installedParts.length ? Integer.parseInt(installedParts[i]) : 0);
                                        }
                                        // A server version equal to or lower than the installed
                                        // one ends the check with nothing shown.
                                        if (cmp > 0) {
                                            Intent intent = new Intent();
                                            intent.setAction(Intent.ACTION_VIEW);
                                            // ACTION_VIEW with the URL lets the system choose an
                                            // app to open it, such as a browser.
                                            intent.setData(Uri.parse(banbenBean.getData().get(0).getUrl()));
                                            startActivity(intent);
                                        }

                                    }
                                } else {
                                    // Any code other than "1" shows the server's msg as a warning.
                                    IOSToast.showWarn(Person_shezhi.this, msg);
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
