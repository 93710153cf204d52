/*
 * Shows a vertical list of claimable coupons fetched from the server and lets the user claim one.
 * onCreate reads the saved token, registers with EventBus, wires the list and its claim callback,
 * then calls All to load it. A claim goes through Lingqu, which calls All again on success, so the
 * list is refetched from the server. A code of 1000 from the list request opens a login prompt,
 * and a later 立即登陆 event rereads the token and reloads. Both requests send the token field, which
 * is set only in onCreate and in that event handler.
 */
package com.zalvorix.jinkairuiguanwang.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.leaf.library.StatusBarUtil;
import com.zalvorix.jinkairuiguanwang.App;
import com.zalvorix.jinkairuiguanwang.R;
import com.zalvorix.jinkairuiguanwang.adapter.Adapte_Yhj_All;
import com.zalvorix.jinkairuiguanwang.bean.EventLoging;
import com.zalvorix.jinkairuiguanwang.bean.YhjBean;
import com.zalvorix.jinkairuiguanwang.ui.loging.Loging_Mian;
import com.zalvorix.jinkairuiguanwang.uitls.BaseActivity;
import com.zalvorix.jinkairuiguanwang.uitls.IOSToast;
import com.zalvorix.jinkairuiguanwang.uitls.LoadingDialog;
import com.zalvorix.jinkairuiguanwang.uitls.LogUtil;
import com.zalvorix.jinkairuiguanwang.uitls.OkHttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class Acvityy_yhj extends BaseActivity {

    private RelativeLayout relat_back;
    private RecyclerView recy_all;
    private Toolbar toolbar;
    Adapte_Yhj_All  adapte_yhj_all;
    /**
     * Backing list handed to the adapter when it is built; data from the server reaches the
     * adapter through setNewData, not by adding to this list here.
     */
    private List<YhjBean.DataBean.ListBean> beans = new ArrayList<>();
    /**
     * Empty string when the isloading preferences hold no token. It is read once in onCreate and
     * reread only in onEventLoging, so a token saved elsewhere is not used until that event
     * arrives.
     */
    private String token;
    private SharedPreferences sharedPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acvity_yhj);
        App.setStatusBar(Color.parseColor("#FFFFFF"), this);
        sharedPreferences = getSharedPreferences("isloading", Context.MODE_PRIVATE);
        token = sharedPreferences.getString("token", "");
        // Registration happens before the first request, and onDestroy undoes it, so events reach
        // this screen for its whole lifetime.
        EventBus.getDefault().register(this);
        findId();
        btn();
        // All must run after findId, because its response handler writes to adapte_yhj_all, which
        // findId creates.
        All(this);
    }

    private void findId() {
        relat_back = findViewById(R.id.relat_back);
        recy_all = findViewById(R.id.recy_all);
        toolbar = findViewById(R.id.toolbar);
        StatusBarUtil.setGradientColor(this, toolbar);
        adapte_yhj_all = new Adapte_Yhj_All (this, beans);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        recy_all.setLayoutManager(manager);
        recy_all.setAdapter(adapte_yhj_all);
        recy_all.setNestedScrollingEnabled(false);

        // The adapter reports the tapped coupon's id and price; only the id goes on to Lingqu,
        // which claims it and then reloads the list.
        adapte_yhj_all.setCallBackListener(new Adapte_Yhj_All.CallBackListener() {
            @Override
            public void OnlinquListion(String yhqId, String yhqPrice) {
                Lingqu(Acvityy_yhj.this,yhqId);
            }
        });
    }

    private void btn() {
        relat_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 全部可领取的优惠券
     * @param activity
     */
    public void All(Activity activity){
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        HashMap<String, Object> params = new HashMap<>();
        params.put("token",token);
        // The callback may arrive off the main thread, so each branch hops to the UI thread with
        // runOnUiThread before touching the dialog, a toast or the adapter.
        OkHttpUtils.sendRequest("https://shop-api.example/api/Goods/qp_yhq", params,new OkHttpUtils.MyCallBack() {
            @Override
            public  void onFailure(IOException e) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        IOSToast.showFail(activity, "网络加载失败,请检查网络");
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public  void onResponse(String response) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        dialog.dismiss();

                        try {
                            LogUtil.e("AAA","response==="+response);

                            JSONObject jsonObject = new JSONObject(response);
                            // Both code and msg are required. If either key is absent, getString
                            // throws JSONException, which is only printed, so the list keeps its
                            // previous contents. getString also turns a numeric code into text, so
                            // a JSON number 1 still matches "1".
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");
                            if (code.equals("1")){
                                // The response is parsed a second time, with Gson into YhjBean;
                                // only data.list reaches the adapter.
                                YhjBean yhjBean = new Gson().fromJson(response, YhjBean.class);
                                adapte_yhj_all.setNewData(yhjBean.getData().getList());
                            }else if (code.equals("1000")){
                                // Code 1000 opens the login prompt and broadcasts 退出登陆.
                                // onEventLoging reacts only to 立即登陆, so this broadcast does not
                                // start another load here.
                                dialog();
                                EventBus.getDefault().post(new EventLoging("退出登陆"));
                            }else {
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
    /**
     * Builds the login prompt from dialog_tcdl. Cancelling closes the prompt and this screen.
     * Confirming wipes the isloading preferences and opens Loging_Mian while this screen stays
     * open underneath.
     */
    private void dialog(){
        AlertDialog.Builder builder=new AlertDialog.Builder(this, R.style.TransparentDialog);
        View view = View.inflate(this, R.layout.dialog_tcdl, null);
        builder.setView(view);
        builder.setCancelable(true);
        RelativeLayout btn_qx = view.findViewById(R.id.btn_qx);
        RelativeLayout btn_sure = view.findViewById(R.id.btn_sure);
        TextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText("您还没有登录，确定去登录？");

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        btn_qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                finish();
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clear() removes every key in isloading, not just the token. commit writes
                // synchronously, so the values are already gone when the login screen starts.
                sharedPreferences.edit().clear().commit();
                Intent intent = new Intent(Acvityy_yhj.this, Loging_Mian.class);
                Bundle bundle=new Bundle();
                bundle.putString("msg","");
                intent.putExtras(bundle);
                startActivity(intent);
                // This activity is not finished here, so it stays registered and can reload when a
                // 立即登陆 event arrives.
                alertDialog.dismiss();
            }
        });

    }

    /**
     * 领取优惠券
     * @param activity
     * @param yhqId
     */
    public void Lingqu(Activity activity, String yhqId){
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        HashMap<String, Object> params = new HashMap<>();
        params.put("token",token);
        // The id comes from the adapter callback in findId.
        params.put("yhq_id",yhqId);
        OkHttpUtils.sendRequest("https://shop-api.example/api/Goods/lingqu_yhq", params,new OkHttpUtils.MyCallBack() {
            @Override
            public  void onFailure(IOException e) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        IOSToast.showFail(activity, "网络加载失败,请检查网络");
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public  void onResponse(String response) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        dialog.dismiss();

                        try {
                            LogUtil.e("AAA","response==="+response);

                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");
                            if (code.equals("1")){
                                // On success the whole list is fetched again rather than the
                                // tapped row being updated in place, which shows a second loading
                                // dialog.
                                All(Acvityy_yhj.this);
                            }else {
                                // Every other code, including 1000, only shows msg; only the list
                                // request in All raises the login prompt.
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
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLoging(EventLoging loging) {
        // Only 立即登陆 is handled. The token is reread from isloading before reloading because the
        // field still holds the value read in onCreate.
        if (loging.getType().equals("立即登陆")){
            sharedPreferences = getSharedPreferences("isloading", Context.MODE_PRIVATE);
            token = sharedPreferences.getString("token", "");
            All(this);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it EventBus would keep a reference to
        // the destroyed activity and keep delivering events to it.
        EventBus.getDefault().unregister(this);
    }
}
