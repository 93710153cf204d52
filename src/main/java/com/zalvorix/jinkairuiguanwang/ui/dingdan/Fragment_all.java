/*
 * Shows one tab of the order list by posting the saved token, a page number and a fixed status to
 * the order_list endpoint, then showing the parsed orders in a RecyclerView with pull-to-refresh
 * and load-more. currentPage is shared by the refresh and load-more listeners, the network
 * callbacks and the login event, and every change to it runs on the UI thread. A first load or
 * refresh replaces the list (num 1), load-more appends (num 2), and a failed load-more steps the
 * page back. A server code of 1000 posts a logout event instead of showing a toast.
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

public class Fragment_all extends Fragment {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recy_all;
    private LinearLayout linner_no;

    private SharedPreferences sharedPreferences;
    private String token;
    /**
     * Page sent with the next request; callers set it before All runs, because All reads it while
     * building the parameters.
     */
    private int currentPage = 1;//当前的页面
private List<OrderBeanALl.DataBean.OrderBean> Data = new ArrayList<>();
    Adapte_order adapte_order;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all, null, false);
        sharedPreferences = getActivity().getSharedPreferences("isloading", Context.MODE_PRIVATE);
        token = sharedPreferences.getString("token", "");
        // onCreateView can run several times for one fragment while onDestroy runs once at the
        // end, so this guard keeps EventBus from being asked to register the same subscriber
        // twice, which it rejects with an exception.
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
                // The header closes after a fixed 2000 ms, not when the response arrives.
                refreshlayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before All so the request asks for the next one, e.g. from
                // page 2 to page 3.
                currentPage++;
                All(getActivity(),2);
                refreshlayout.finishLoadMore(2000);
            }
        });
    }

    /**
     * Sends one list request for currentPage; num 1 replaces the adapter's data and any other
     * value appends to it. A loading dialog is shown for each request and dismissed in both
     * callbacks.
     */
    public void All(Activity activity,int num) {
        final LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("page", currentPage);
        // This status value is the only request difference from the other tabs, which send 0, 1
        // and 2.
        map.put("status", 4);
        OkHttpUtils.sendRequest("https://orders.example/api/Order/order_list", map, new OkHttpUtils.MyCallBack() {
            @Override
            public void onFailure(IOException e) {
                // Callbacks move to the UI thread before touching the dialog, the views or
                // currentPage.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IOSToast.showFail(activity, "网络加载失败,请检查网络");
                        dialog.dismiss();
                        // Undoes a failed load-more's increment: at page 3 it drops back to 2, so
                        // the next load-more asks for 3 again.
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
                                // The empty view is updated only for page 1; an empty later page
                                // leaves it as it was.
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
                            } else if (code.equals("1000")){
                                // Only this tab handles code 1000, by posting a logout event; the
                                // other tabs show msg as a toast.
                                EventBus.getDefault().post(new EventLoging("退出登陆"));
                            }else {
                                IOSToast.showFail(activity, msg);
                            }
                        } catch (JSONException e) {
                            // A reply that is not JSON or lacks code or msg ends here with only a
                            // stack trace; the dialog was already dismissed above.
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Delivered on the main thread; on the "立即登陆" type it rereads the token from preferences and
     * reloads page 1 with it.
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
        // Pairs with the registration in onCreateView; without it EventBus would keep the
        // destroyed fragment and still deliver login events to it.
        EventBus.getDefault().unregister(this);
    }
}
