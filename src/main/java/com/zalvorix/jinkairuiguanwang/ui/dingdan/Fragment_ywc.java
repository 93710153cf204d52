/*
 * Shows a paged, pull-to-refresh list of orders requested with status 2 from the order_list
 * endpoint, authenticated by a token kept in the "isloading" preferences. onCreateView reads the
 * token, registers on the EventBus, wires the list and refresh callbacks, then loads page 1. Every
 * load goes through All: num 1 replaces the adapter's data and any other num appends to it.
 * currentPage is the shared page counter that the refresh, load-more and login-event paths set
 * before calling All.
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

public class Fragment_ywc extends Fragment {

    private RecyclerView recy_all;
    private SmartRefreshLayout refreshLayout;
    Adapte_order adapte_order;
    /**
     * Handed to the adapter once at construction; later content changes go through the adapter's
     * setNewData and addData.
     */
    private List<OrderBeanALl.DataBean.OrderBean> Data = new ArrayList<>();
    private SharedPreferences sharedPreferences;
    private String token;
    /**
     * Page number that All sends. Load-more raises it before the request and the failure paths
     * lower it again, so it stays on the last page that loaded.
     */
    private int currentPage=1;
    private LinearLayout linner_no;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all, null, false);
        // The token is read once here, or is the empty string if none is stored; it is read again
        // only when a login event arrives.
        sharedPreferences = getActivity().getSharedPreferences("isloading", Context.MODE_PRIVATE);
        token = sharedPreferences.getString("token", "");

        // onCreateView can run again on the same fragment instance, and EventBus throws if an
        // already registered subscriber registers again, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        findId(view);
        currentPage = 1;
        All(getActivity(),1);
        return view;
    }

    private void findId(View view) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        linner_no = view.findViewById(R.id.linner_no);
        recy_all = view.findViewById(R.id.recy_all);
        adapte_order = new Adapte_order(getContext(), Data);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recy_all.setLayoutManager(manager);
        recy_all.setAdapter(adapte_order);
        recy_all.setNestedScrollingEnabled(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPage = 1;
                All(getActivity(),1);
                // The spinner closes after a fixed 2000 ms, whether or not the response has
                // arrived by then.
                refreshLayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

                // Raised before the call so All requests the next page. For example, 1 becomes 2
                // and page 2 is requested; if that request fails, the counter returns to 1.
                currentPage ++;
                All(getActivity(),2);
                refreshLayout.finishLoadMore(2000);
            }
        });
    }

    /**
     * Shows a loading dialog and posts the token, currentPage as read at call time, and status 2.
     * Both callbacks hop to the UI thread before touching views and dismiss the dialog there. num
     * 1 means a fresh load from page 1, and any other value means load-more.
     */
    public void All(Activity activity, int num) {
        //创建dialog
        LoadingDialog dialog_add = new LoadingDialog(activity);
        dialog_add.show();
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("page", currentPage);
        map.put("status", 2);
        OkHttpUtils.sendRequest("https://shop.example/api/Order/order_list", map, new OkHttpUtils.MyCallBack() {
            @Override
            public void onFailure(IOException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IOSToast.showFail(activity, "网络加载失败,请检查网络");
                        dialog_add.dismiss();
                        // Only a load-more gives its page back; a fresh load stays on page 1.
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
                        dialog_add.dismiss();
                        LogUtil.e("AAA", "response===" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws JSONException when code or msg is absent. The catch
                            // below then leaves the list as it was, and the dialog is already
                            // dismissed. org.json turns a numeric code into its text, so a numeric
                            // 1 also compares equal to "1".
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");

                            // A failed load-more gives back its page.
                            if (!code.equals("1") && num != 1) {
                                currentPage--;
                            }
                            if (code.equals("1")) {
                                OrderBeanALl orderBeanALl = new Gson().fromJson(response, OrderBeanALl.class);
                                // The empty-state view is toggled only for the first page; an
                                // empty later page leaves it unchanged and simply appends nothing.
                                if(currentPage==1){
                                    if(orderBeanALl.getData().getOrder().size()==0){
                                        linner_no.setVisibility(View.VISIBLE);
                                    }else{
                                        linner_no.setVisibility(View.GONE);
                                    }
                                }

                                if (num==1){
                                    adapte_order.setNewData(orderBeanALl.getData().getOrder());
                                }else{

                                    adapte_order.addData(orderBeanALl.getData().getOrder());
                                }

                            } else {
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
     * Delivered on the main thread. Only the type "立即登陆" triggers a reload, which rereads the
     * token and starts again from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLoging(EventLoging event) {
        String type=event.getType();
        if (type.equals("立即登陆")) {
            sharedPreferences = getActivity().getSharedPreferences("isloading", Context.MODE_PRIVATE);
            token = sharedPreferences.getString("token", "");
            currentPage = 1;
            All(getActivity(),1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView so the destroyed fragment stops receiving
        // login events.
        EventBus.getDefault().unregister(this);
    }
}
