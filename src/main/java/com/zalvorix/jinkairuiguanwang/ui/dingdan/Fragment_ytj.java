/*
 * Fetches a paged order list for one tab from the order_list endpoint with the saved token,
 * currentPage and a fixed status, and feeds it to a RecyclerView with pull-to-refresh and
 * load-more. Both listeners adjust currentPage and call All; its callbacks hop to the UI thread,
 * dismiss the loading dialog and replace the list (num 1) or append to it. When a load-more fails,
 * the page number goes back so the same page is tried again. A login event rereads the token and
 * starts over from page 1.
 */
package com.zalvorix.jinkairuiguanwang.ui.dingdan;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zalvorix.jinkairuiguanwang.R;
import com.zalvorix.jinkairuiguanwang.adapter.Adapte_order;
import com.zalvorix.jinkairuiguanwang.bean.EventLoging;
import com.zalvorix.jinkairuiguanwang.bean.OrderBeanALl;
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

public class Fragment_ytj extends Fragment {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recy_all;
    private LinearLayout linner_no;

    private SharedPreferences sharedPreferences;
    private String token;
    /**
     * All reads this field when it builds the request, so callers change it before calling All.
     */
    private int currentPage = 1;//当前的页面
private List<OrderBeanALl.DataBean.OrderBean> Data = new ArrayList<>();
    Adapte_order adapte_order;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all, null, false);
        sharedPreferences = getActivity().getSharedPreferences("isloading", Context.MODE_PRIVATE);
        token = sharedPreferences.getString("token", "");
        // The guard matters because onCreateView may run again for this same instance, and
        // EventBus throws on a second registration of one subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        findId(view);
        // A rebuilt view starts again from page 1.
        currentPage = 1;
        All(getActivity(),1);
        return view;
    }
    private void findId(View view) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        linner_no = view.findViewById(R.id.linner_no);
        recy_all = view.findViewById(R.id.recy_all);
        adapte_order = new Adapte_order(getContext(),Data);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        recy_all.setLayoutManager(manager);
        recy_all.setAdapter(adapte_order);
        recy_all.setNestedScrollingEnabled(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                currentPage =1;
                All(getActivity(),1);
                // The header is closed after 2000 ms whatever the request does.
                refreshlayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Advanced before the call so All asks for the following page, e.g. 2 becomes 3.
                currentPage++;
                All(getActivity(),2);
                refreshlayout.finishLoadMore(2000);
            }
        });
    }

    /**
     * Requests currentPage with this tab's status; num 1 replaces the shown orders and any other
     * value appends to them. Each call shows its own loading dialog, which either callback
     * dismisses.
     */
    public void All(Activity activity,int num) {
        final LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("page", currentPage);
        // Only this status value differs from the requests of the other tabs (1, 2 and 4).
        map.put("status", 0);
        OkHttpUtils.sendRequest("https://orders.example/api/Order/order_list", map, new OkHttpUtils.MyCallBack() {
            @Override
            public void onFailure(IOException e) {
                // The callback is moved to the UI thread before it touches the dialog, the views
                // or currentPage.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IOSToast.showFail(activity, "网络加载失败,请检查网络");
                        dialog.dismiss();
                        // Gives back a failed load-more's page: from 3 it returns to 2; a page-1
                        // load is left alone.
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
                        LogUtil.e("AAA", "response===" + response);
                        try {
                            JSONObject json = new JSONObject(response);
                            String code = json.getString("code");
                            String msg = json.getString("msg");
                            // A failed load-more gives back its page.
                            if (!code.equals("1") && num != 1) {
                                currentPage--;
                            }
                            if (code.equals("1")) {
                                OrderBeanALl orderBean = new Gson().fromJson(response, OrderBeanALl.class);
                                // The empty view follows only page-1 results; an empty later page
                                // does not change it.
                                if (currentPage==1){
                                    if (orderBean.getData().getOrder().size()==0){
                                        linner_no.setVisibility(View.VISIBLE);
                                    }else {
                                        linner_no.setVisibility(View.GONE);
                                    }
                                }
                                if (num==1){
                                    adapte_order.setNewData(orderBean.getData().getOrder());
                                }else{
                                    adapte_order.addData(orderBean.getData().getOrder());
                                }
                            } else {
                                IOSToast.showFail(activity, msg);
                            }
                        } catch (JSONException e) {
                            // Catches replies that are not JSON or have no code or msg; the dialog
                            // has already been dismissed.
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }
    /**
     * Called on the main thread; the "立即登陆" type rereads the token and reloads page 1, replacing
     * the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLoging(EventLoging loging) {
        if (loging.getType().equals("立即登陆")){
            sharedPreferences = getActivity().getSharedPreferences("isloading", Context.MODE_PRIVATE);
            token = sharedPreferences.getString("token", "");
            currentPage = 1;
            All(getActivity(),1);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration from onCreateView so EventBus stops delivering to the destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }
}
