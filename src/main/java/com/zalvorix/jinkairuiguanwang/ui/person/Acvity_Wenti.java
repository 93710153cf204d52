/*
 * Displays a paged list fetched from the server: All shows a loading dialog, posts the current
 * page number and, when the server returns code "1", either replaces the adapter's items (num 1)
 * or appends them. currentPage is shared state: pull-to-refresh resets it to 1, load-more
 * increments it before calling All, and a failed load-more decrements it so the next attempt asks
 * for the same page again. onCreate wires the views and loads page 1.
 */
package com.zalvorix.jinkairuiguanwang.ui.person;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zalvorix.jinkairuiguanwang.App;
import com.zalvorix.jinkairuiguanwang.R;
import com.zalvorix.jinkairuiguanwang.adapter.Adapte_Wenti;
import com.zalvorix.jinkairuiguanwang.bean.WentiBean;
import com.zalvorix.jinkairuiguanwang.uitls.BaseActivity;
import com.zalvorix.jinkairuiguanwang.uitls.IOSToast;
import com.zalvorix.jinkairuiguanwang.uitls.LoadingDialog;
import com.zalvorix.jinkairuiguanwang.uitls.OkHttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Acvity_Wenti extends BaseActivity {

    private RelativeLayout relat_back;
    private TextView tv_dzkf;
    private TextView tv_tow;
    private RecyclerView recy_all;
    private SmartRefreshLayout smallLabel;
    private int currentPage = 1;
    /**
     * Handed to the adapter in findId; All updates the adapter through setNewData and addData
     * rather than changing this list directly.
     */
    private List<WentiBean.DataBean.OrderBean> Data = new ArrayList<>();
    private Adapte_Wenti adapte_wenti;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acvity_wenti);
        App.setStatusBar(Color.parseColor("#FFFFFF"), this);
        findId();
        btn();
        // The first load reads the initial currentPage of 1 and uses num 1, so the adapter's
        // contents are replaced.
        All(this, 1);

    }

    private void findId() {
        smallLabel = findViewById(R.id.smallLabel);
        recy_all = findViewById(R.id.recy_all);
        relat_back = findViewById(R.id.relat_back);
        tv_dzkf = findViewById(R.id.tv_dzkf);
        tv_tow = findViewById(R.id.tv_tow);
        tv_dzkf.setText("常见问题");
        tv_tow.setText("您是否有这些困扰？");
        adapte_wenti = new Adapte_Wenti(this, Data);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        recy_all.setLayoutManager(manager);
        recy_all.setAdapter(adapte_wenti);
        recy_all.setNestedScrollingEnabled(false);
        smallLabel.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Reset before calling All so that the request asks for page 1 and the list is
                // replaced instead of extended.
                currentPage = 1;
                All(Acvity_Wenti.this, 1);
                // The refresh indicator closes after a fixed 2000 ms, whatever the request's
                // outcome.
                refreshLayout.finishRefresh(2000);
            }
        });
        smallLabel.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the call because All reads currentPage when it builds the
                // request; from page 3 it asks for page 4 and falls back to 3 on failure.
                currentPage++;
                All(Acvity_Wenti.this, 2);
                refreshLayout.finishLoadMore(2000);
            }
        });
    }

    private void btn() {
        relat_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    // num == 1 replaces the list, any other value appends the loaded page
    public void All(Activity activity, int num) {
        // A new dialog is created for each call; both callbacks dismiss it, including the path
        // where the response is not valid JSON.
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", currentPage);
        OkHttpUtils.sendRequest("http://api.example/api/User/get_article", map, new OkHttpUtils.MyCallBack() {
            @Override
            public void onFailure(IOException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IOSToast.showFail(activity, "网络加载失败,请检查网络");
                        dialog.dismiss();
                        // A failed refresh (num 1) leaves currentPage at 1.
                        if (num != 1) {
                            currentPage--;
                        }
                    }
                });

            }

            @Override
            public void onResponse(final String response) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");
                            // A failed load-more gives back its page.
                            if (!code.equals("1") && num != 1) {
                                currentPage--;
                            }
                            if (code.equals("1")) {
                                // The response is parsed a second time with Gson;
                                // getData().getOrder() supplies this page's items.
                                WentiBean wentiBean = new Gson().fromJson(response, WentiBean.class);
                                if (num == 1) {
                                    adapte_wenti.setNewData(wentiBean.getData().getOrder());
                                } else {
                                    adapte_wenti.addData(wentiBean.getData().getOrder());

                                }
                            } else {
                                // A non-"1" code shows the server's msg and leaves the current
                                // list unchanged.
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
}
