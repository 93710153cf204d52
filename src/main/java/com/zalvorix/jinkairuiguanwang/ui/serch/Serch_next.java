/*
 * Shows case search results for a keyword next to a list of recommended cases, with
 * pull-to-refresh and load-more. onCreate reads the "serch" extra, fills the search box, then
 * calls All and Tuijian with num 1 to load page 1 of each. All pages through case_list with the
 * keyword into adapte_anli and switches the empty-state views. Tuijian pages through the same
 * endpoint with is_tj set into adapte_anli_tj. Each method has its own page counter, currentPage
 * and currentPage_tow: the refresh and load-more listeners move the counters, and the callbacks
 * roll them back when a load-more fails.
 */
package com.zalvorix.jinkairuiguanwang.ui.serch;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.zalvorix.jinkairuiguanwang.adapter.Adapte_Anli;
import com.zalvorix.jinkairuiguanwang.bean.AnliBean;
import com.zalvorix.jinkairuiguanwang.uitls.BaseActivity;
import com.zalvorix.jinkairuiguanwang.uitls.IOSToast;
import com.zalvorix.jinkairuiguanwang.uitls.LoadingDialog;
import com.zalvorix.jinkairuiguanwang.uitls.LogUtil;
import com.zalvorix.jinkairuiguanwang.uitls.OkHttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Serch_next extends BaseActivity {

    private List<AnliBean.DataBean.OrderBean> beans = new ArrayList<>();
    private List<AnliBean.DataBean.OrderBean> beans_tow = new ArrayList<>();
    private RecyclerView recy_all;
    Adapte_Anli adapte_anli;
    private TextView tv_qx;
    private EditText search_edit;
    private String serch;
    private LinearLayout relat_no;
    private RelativeLayout relat_you;
    private SmartRefreshLayout refreshLayout;
    /**
     * Page last requested by All; starts at 1 and is reset on refresh.
     */
    private int currentPage = 1;
    /**
     * Page counter for Tuijian. It is kept apart from currentPage, so the two counters drift apart
     * when only one of the two load-more calls fails.
     */
    private int currentPage_tow = 1;
    Adapte_Anli adapte_anli_tj;
    private RecyclerView recy_all_tj;
    private LinearLayout line1_no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acvity_serch);
        App.setStatusBar(Color.parseColor("#FFFFFF"), this);
        Bundle bundle = getIntent().getExtras();
        // getExtras() is dereferenced directly, so the extras bundle must exist; serch is null if
        // the "serch" key is absent.
        serch = bundle.getString("serch");
        findId();
        btn();
        All(this, 1);
        // Both requests run at once, each with its own loading dialog.
        Tuijian(this, 1);
    }

    private void findId() {
        recy_all_tj = findViewById(R.id.recy_all_tj);
        relat_you = findViewById(R.id.relat_you);
        relat_no = findViewById(R.id.relat_no);
        line1_no = findViewById(R.id.line1_no);
        refreshLayout = findViewById(R.id.refreshLayout);
        search_edit = findViewById(R.id.search_edit);
        tv_qx = findViewById(R.id.tv_qx);
        recy_all = findViewById(R.id.recy_all);
        adapte_anli = new Adapte_Anli(this, beans);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recy_all.setLayoutManager(linearLayoutManager);
        recy_all.setAdapter(adapte_anli);
        recy_all.setNestedScrollingEnabled(false);

        adapte_anli_tj = new Adapte_Anli(this, beans);
        LinearLayoutManager linearLayoutManager_tj = new LinearLayoutManager(this);
        linearLayoutManager_tj.setOrientation(LinearLayoutManager.VERTICAL);
        recy_all_tj.setLayoutManager(linearLayoutManager_tj);
        recy_all_tj.setAdapter(adapte_anli_tj);
        recy_all_tj.setNestedScrollingEnabled(false);

        // The box only displays the keyword. All sends the serch field, and nothing here copies
        // edits in the box back into it.
        search_edit.setText(serch);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Both counters are reset before the calls so each request asks for page 1, and
                // num 1 makes both lists replace their contents.
                currentPage = 1;
                currentPage_tow = 1;
                All(Serch_next.this, 1);
                Tuijian(Serch_next.this, 1);
                // finishRefresh(2000) closes the indicator after a fixed 2000 ms delay, not when
                // the responses arrive.
                refreshLayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Both lists move forward one page together. A failed page is given back in its
                // callback; an empty page still counts, so the next load-more asks past it.
                currentPage++;
                currentPage_tow++;
                All(Serch_next.this, 2);
                Tuijian(Serch_next.this, 2);
                // As with refresh, the load-more indicator closes after 2000 ms whatever the two
                // requests return.
                refreshLayout.finishLoadMore(2000);
            }
        });
    }

    private void btn() {
        tv_qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Loads page currentPage of results for the keyword. num 1 replaces the list and any other
     * value appends to it.
     */
    public void All(final Activity activity, final int num) {
        final LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("page", currentPage);
        map.put("search", serch);
        // The page is read from currentPage when the request is built, so the listener must set
        // the counter before calling.
        OkHttpUtils.sendRequest("http://api.backend.example/api/Index/case_list", map, new OkHttpUtils.MyCallBack() {
            @Override
            public void onFailure(IOException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IOSToast.showFail(activity, "网络加载失败,请检查网络");
                        dialog.dismiss();
                        // Only a load-more rolls back. If page 3 fails, currentPage goes back to 2
                        // and the next load-more asks for 3 again; a refresh (num 1) stays on 1.
                        if (num != 1) {
                            currentPage--;
                        }
                    }
                });
            }

            @Override
            public void onResponse(String response) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        try {
                            LogUtil.e("AAA", "response===" + response);
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");
                            // A failed load-more gives back its page.
                            if (!code.equals("1") && num != 1) {
                                currentPage--;
                            }
                            if (code.equals("1")) {
                                Gson gson = new Gson();
                                AnliBean anliBean = gson.fromJson(response, AnliBean.class);
                                // The empty-state views are switched only on page 1, so an empty
                                // later page keeps the results shown. On page 1 with zero orders,
                                // relat_you is hidden and line1_no and relat_no are shown;
                                // otherwise the reverse.
                                if (currentPage == 1) {
                                    if (anliBean.getData().getOrder().size() == 0) {
                                        line1_no.setVisibility(View.VISIBLE);
                                        relat_you.setVisibility(View.GONE);
                                        relat_no.setVisibility(View.VISIBLE);
                                    } else {
                                        line1_no.setVisibility(View.GONE);
                                        relat_you.setVisibility(View.VISIBLE);
                                        relat_no.setVisibility(View.GONE);
                                    }
                                }
                                if (num == 1) {
                                    adapte_anli.setNewData(anliBean.getData().getOrder());
                                } else {
                                    adapte_anli.addData(anliBean.getData().getOrder());
                                }
                            } else {
                                IOSToast.showFail(activity, msg);
                            }
                        } catch (JSONException e) {
                            // If parsing throws, the JSONException is only printed and the page
                            // counter is not rolled back.
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Loads recommended cases. It sends no search value, so the keyword does not affect this list.
     * It only fills adapte_anli_tj and never toggles the empty-state views.
     */
    public void Tuijian(final Activity activity, final int num) {
        final LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        Map<String, Object> map = new HashMap<>();
        // The request reads the page from currentPage_tow, not currentPage, so this list pages on
        // its own.
        map.put("page", currentPage_tow);
        map.put("is_tj", 1);
        OkHttpUtils.sendRequest("http://api.backend.example/api/Index/case_list", map, new OkHttpUtils.MyCallBack() {
            @Override
            public void onFailure(IOException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IOSToast.showFail(activity, "网络加载失败,请检查网络");
                        dialog.dismiss();
                        // Rolls back only a load-more, as in All: a failed page 2 returns
                        // currentPage_tow to 1.
                        if (num != 1) {
                            currentPage_tow--;
                        }
                    }
                });
            }

            @Override
            public void onResponse(String response) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        LogUtil.e("AAA", "推荐====" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");
                            // A failed load-more gives back its page.
                            if (!code.equals("1") && num != 1) {
                                currentPage_tow--;
                            }
                            if (code.equals("1")) {
                                Gson gson = new Gson();
                                AnliBean anliBean = gson.fromJson(response, AnliBean.class);
                                // num 1 starts over with this page and any other value appends,
                                // matching All.
                                if (num == 1) {
                                    adapte_anli_tj.setNewData(anliBean.getData().getOrder());
                                } else {
                                    adapte_anli_tj.addData(anliBean.getData().getOrder());
                                }
                            } else {
                                IOSToast.showFail(activity, msg);
                            }
                        } catch (JSONException e) {
                            // As in All, a JSONException is only printed, leaving the list and
                            // currentPage_tow unchanged.
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }
}
