/*
 * Lets the user pick one of their coupons for a given goods_id and returns the choice to the
 * screen that started it. onCreate reads the token and the goods_id extra, builds the list and
 * loads it through All. Tapping a coupon returns its id and price in the yhj_id and yhj_price
 * extras. The back row, tv_bsy and the hardware back key each return both extras as empty strings.
 * Every exit reuses the launching intent as the result and then finishes.
 */
package com.zalvorix.jinkairuiguanwang.ui.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zalvorix.jinkairuiguanwang.App;
import com.zalvorix.jinkairuiguanwang.R;
import com.zalvorix.jinkairuiguanwang.adapter.Adapte_Yhj_Sy;
import com.zalvorix.jinkairuiguanwang.bean.YhjXzBean;
import com.zalvorix.jinkairuiguanwang.uitls.BaseActivity;
import com.zalvorix.jinkairuiguanwang.uitls.IOSToast;
import com.zalvorix.jinkairuiguanwang.uitls.LoadingDialog;
import com.zalvorix.jinkairuiguanwang.uitls.LogUtil;
import com.zalvorix.jinkairuiguanwang.uitls.OkHttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Acvity_detail_yhj extends BaseActivity {
    private RelativeLayout relat_back;
    private RelativeLayout relalt_sure;
    private RecyclerView recy_all;
    private TextView tv_bsy;
    private TextView tv_title;
    Adapte_Yhj_Sy adapte_yhj_sy;
    private List<YhjXzBean.DataBean> beans = new ArrayList<>();
    private String goods_id;
    private String token;
    private SharedPreferences sharedPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = getSharedPreferences("isloading", Context.MODE_PRIVATE);
        token = sharedPreferences.getString("token", "");
        // The starting intent must carry an extras bundle, because getExtras is dereferenced
        // directly; an absent goods_id key just yields null.
        goods_id = getIntent().getExtras().getString("goods_id");
        App.setStatusBar(Color.parseColor("#FFFFFF"), this);
        setContentView(R.layout.acvity_detail_yhj);
        findId();
        btn();
        All(this,goods_id);
    }

    private void findId() {
        tv_bsy = findViewById(R.id.tv_bsy);
        relalt_sure = findViewById(R.id.relalt_sure);
        relat_back = findViewById(R.id.relat_back);
        recy_all = findViewById(R.id.recy_all);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("返回");
        adapte_yhj_sy = new Adapte_Yhj_Sy (this, beans);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        recy_all.setLayoutManager(manager);
        recy_all.setAdapter(adapte_yhj_sy);
        recy_all.setNestedScrollingEnabled(false);

        adapte_yhj_sy.setCallBackListener(new Adapte_Yhj_Sy.CallBackListener() {
            @Override
            public void OnlinquListion(String yhjId, String yhjPrice) {
                // getIntent() returns the intent that started this activity, so the result also
                // carries goods_id and any other extras the caller sent.
                Intent intent = getIntent();
                intent.putExtra("yhj_id", yhjId);
                intent.putExtra("yhj_price", yhjPrice);
                // The result code is always RESULT_CANCELED, even when a coupon is picked. The
                // caller must tell a pick from no pick by whether yhj_id is empty.
                setResult(RESULT_CANCELED, intent);
                finish();
            }
        });
    }

    /**
     * The back row and tv_bsy give the same empty id and price as the hardware back key in
     * onKeyDown, so the caller sees a single form of "no pick".
     */
    private void btn() {
        relat_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                intent.putExtra("yhj_id", "");
                intent.putExtra("yhj_price", "");
                setResult(RESULT_CANCELED, intent);
                finish();
            }
        });
        tv_bsy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                intent.putExtra("yhj_id", "");
                intent.putExtra("yhj_price", "");
                setResult(RESULT_CANCELED, intent);
                finish();
            }
        });
    }

    /**
     * 我的优惠券
     * @param activity
     * @param goodsId
     */
    public void All(Activity activity,String  goodsId){
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        HashMap<String, Object> params = new HashMap<>();
        params.put("token",token);
        params.put("goods_id",goodsId);
        LogUtil.e("AAA","事事顺遂goods_id=="+goodsId);
        // The request sends the token and the goods_id read in onCreate. The response is logged on
        // the callback's thread before the hop to the UI thread.
        OkHttpUtils.sendRequest("https://shop-api.example/api/Goods/my_yhq", params,new OkHttpUtils.MyCallBack() {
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
                LogUtil.e("AAA","优惠券response==="+response);
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        dialog.dismiss();

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");
                            // On code 1, data is a list that Gson maps straight into the adapter.
                            // Any other code shows msg and leaves the list as it was.
                            if (code.equals("1")){
                                YhjXzBean yhjXzBean = new Gson().fromJson(response, YhjXzBean.class);
                                adapte_yhj_sy.setNewData(yhjXzBean.getData());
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Intercepting back stops the default handling, which would finish with no result data.
        // Instead the caller always gets empty extras, and returning true marks the key as
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = getIntent();
            intent.putExtra("yhj_id", "");
            intent.putExtra("yhj_price", "");
            setResult(RESULT_CANCELED, intent);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
