/*
 * Shows a filterable, paged list of case entries. A horizontal tab strip picks a request type, a
 * pair of header texts describes the chosen tab, and a vertical list shows the cases fetched from
 * a remote list endpoint. onCreate reads the launch extras type and postion, findId wires the
 * views, tabs and refresh layout, btn wires the back, phone and support buttons, and All loads
 * page one. All reads the shared fields currentPage and type when it runs, so every caller sets
 * them before calling it. Pull-to-refresh and tab clicks reset to page one and replace the list,
 * while load-more advances the page and appends.
 */
package com.zalvorix.jinkairuiguanwang.ui;

import android.app.Activity;
import android.content.Intent;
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
import com.zalvorix.jinkairuiguanwang.adapter.Adapte_Anli;
import com.zalvorix.jinkairuiguanwang.adapter.Adapte_Fwx_title;
import com.zalvorix.jinkairuiguanwang.bean.AnliBean;
import com.zalvorix.jinkairuiguanwang.bean.Bean;
import com.zalvorix.jinkairuiguanwang.ui.person.Person_Kefu;
import com.zalvorix.jinkairuiguanwang.uitls.BaseActivity;
import com.zalvorix.jinkairuiguanwang.uitls.IOSToast;
import com.zalvorix.jinkairuiguanwang.uitls.LoadingDialog;
import com.zalvorix.jinkairuiguanwang.uitls.LogUtil;
import com.zalvorix.jinkairuiguanwang.uitls.OkHttpUtils;
import com.zalvorix.jinkairuiguanwang.uitls.OnItemClickLitener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Acvity_Fwxm extends BaseActivity {

    private TextView tv_tow;
    private RecyclerView recy_title;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recy_all;
    /**
     * Backing list handed to Adapte_Anli; later loads go through the adapter's setNewData and
     * addData rather than through this field.
     */
    private List<AnliBean.DataBean.OrderBean> Data = new ArrayList<>();
    /**
     * One-based page number sent as the page parameter. Load-more raises it before the request and
     * a failed load-more lowers it again, so after a failure on page 4 the next swipe asks for
     * page 4 again.
     */
    private int currentPage = 1;
    private RelativeLayout relat_back, relat_phone;
    /**
     * type is the request type sent to the server, first taken from the launch extras and later
     * replaced by a clicked tab's id; postion is the tab index chosen at launch.
     */
    private int type,postion;
    private TextView tv_dzkf;
    private RelativeLayout relat_kf;
    private List<Bean> beanList = new ArrayList<>();
    private Adapte_Anli adapte_anli;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acvity_fwxm);
        App.setStatusBar(Color.parseColor("#FFFFFF"),this);
        Bundle extras = getIntent().getExtras();
        // Both extras are read with getInt, so a missing key yields 0, which selects the first tab
        // and type 0.
        type = extras.getInt("type");
        postion = extras.getInt("postion");
        findId();
        btn();
        // First load asks for page 1 with the launch type and replaces the still empty list.
        All(this, 1);
    }


    private void findId() {

        tv_tow = findViewById(R.id.tv_tow);
        recy_title = findViewById(R.id.recy_title);
        relat_kf = findViewById(R.id.relat_kf);
        relat_phone = findViewById(R.id.relat_phone);
        refreshLayout = findViewById(R.id.refreshLayout);
        tv_dzkf = findViewById(R.id.tv_dzkf);
        recy_all = findViewById(R.id.recy_all);
        relat_back = findViewById(R.id.relat_back);

        // the last argument is the request type sent for each tab
        beanList.add(new Bean("全部","为您推荐",false,0));
        beanList.add(new Bean("APP","定制开发",false,1));
        beanList.add(new Bean("网站","官网建设",false,3));
        beanList.add(new Bean("小程序","方便快捷",false,2));

        final Adapte_Fwx_title adapte_fwx_title = new Adapte_Fwx_title(this, beanList);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recy_title.setLayoutManager(manager);
        recy_title.setAdapter(adapte_fwx_title);
        recy_title.setNestedScrollingEnabled(false);

        // Highlights the launch tab before the header texts below are set to match it; an index
        // outside 0 to 3 leaves the header texts as the layout defines them.
        adapte_fwx_title.setSelection(postion);

        if (postion == 0) {
            tv_dzkf.setText("为您推荐");
            tv_tow.setText("一对一服务，专业定制，专业团队制作，报价透明");
        } else if (postion == 1) {
            tv_dzkf.setText("移动APP定制");
            tv_tow.setText("iOS/Android原生态开发，打造极致用户体验。");
        } else if (postion == 2) {
            tv_dzkf.setText("网站系统定制");
            tv_tow.setText("强大的web管理系统为协同办公、业务运营提供强力引擎。");
        } else if (postion == 3) {
            tv_dzkf.setText("公众号/小程序开发");
            tv_tow.setText("“掌控”10亿微信用户，您还在等什么？");
        }

        adapte_fwx_title.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position, int id) {
                adapte_fwx_title.setSelection(position);

                if (position == 0) {
                    tv_dzkf.setText("为您推荐");
                    tv_tow.setText("一对一服务，专业定制，专业团队制作，报价透明");
                } else if (position == 1) {
                    tv_dzkf.setText("移动APP定制");
                    tv_tow.setText("iOS/Android原生态开发，打造极致用户体验。");
                } else if (position == 2) {
                    tv_dzkf.setText("网站系统定制");
                    tv_tow.setText("强大的web管理系统为协同办公、业务运营提供强力引擎。");
                } else if (position == 3) {
                    tv_dzkf.setText("公众号/小程序开发");
                    tv_tow.setText("“掌控”10亿微信用户，您还在等什么？");
                }
                // The item's id, not the tab index, becomes the request type; the postion field
                // stays at its launch value.
                type = id;
                // The page resets so a new filter starts from its first page instead of continuing
                // the previous tab's page count.
                currentPage = 1;
                // Example: tapping the fourth tab gives id 2, so page 1 of type 2 is requested and
                // replaces the current list.
                All(Acvity_Fwxm.this, 1);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        adapte_anli = new Adapte_Anli(this, Data);
        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        recy_all.setLayoutManager(manager1);
        recy_all.setAdapter(adapte_anli);
        recy_all.setNestedScrollingEnabled(false);


        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPage = 1;
                All(Acvity_Fwxm.this, 1);
                // The header closes after a fixed 2000 ms delay, not when the request ends; the
                // loading dialog covers the actual load.
                refreshLayout.finishRefresh(2000);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advanced before the request because All reads currentPage when it builds its
                // parameters.
                currentPage++;
                All(Acvity_Fwxm.this, 2);
                refreshLayout.finishLoadMore(2000);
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

        relat_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.dialog(Acvity_Fwxm.this);
            }
        });
        relat_kf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Acvity_Fwxm.this, Person_Kefu.class);
                startActivity(intent);

            }
        });
    }


    // num == 1 replaces the list, any other value appends the next page
    public void All(final Activity activity, final int num) {

        // A new dialog is made for each call, shown now and dismissed in whichever callback runs.
        final LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", currentPage);
        params.put("type", type);

        LogUtil.e("AAA", "params===" + params);

        // Both callbacks hand their work to the UI thread with runOnUiThread because they touch
        // the dialog, the toasts and the adapter.
        OkHttpUtils.sendRequest("http://app.example/api/Index/case_list", params, new OkHttpUtils.MyCallBack() {
            @Override
            public void onFailure(IOException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IOSToast.showFail(activity, "网络加载失败,请检查网络");
                        dialog.dismiss();
                        // Only load-more undoes its increment; a failed first-page load keeps
                        // currentPage at 1.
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
                            LogUtil.e("AAA", "response===" + response);
                            JSONObject object = new JSONObject(response);
                            // code and msg are read with getString, so a response missing either
                            // one throws JSONException, which is only printed, and the list stays
                            // unchanged.
                            String code = object.getString("code");
                            String msg = object.getString("msg");
                            // A failed load-more gives back its page.
                            if (!code.equals("1") && num != 1) {
                                currentPage--;
                            }
                            // Only code "1" counts as success; the whole response is then parsed
                            // again with Gson into AnliBean to reach the order list under data.
                            if (code.equals("1")) {
                                Gson gson = new Gson();
                                AnliBean anliBean = gson.fromJson(response, AnliBean.class);

                                if (num == 1) {
                                    adapte_anli.setNewData(anliBean.getData().getOrder());
                                } else {
                                    adapte_anli.addData(anliBean.getData().getOrder());
                                }
                            } else {
                                // Any other code shows the server's msg as a failure toast and
                                // leaves the list as it was.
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
