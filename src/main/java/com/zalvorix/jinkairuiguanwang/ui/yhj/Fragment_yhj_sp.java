/*
 * Loads the list from the my_yhq endpoint with type 2 and shows it as the second tab of Yhj_order.
 * onCreateView registers for EventBus, takes the token from the "isloading" preferences, prepares
 * the RecyclerView in findId and then calls All. All's callback hands the data to the adapter and
 * switches the empty view. A "立即登陆" event refreshes the token and sends the request again. Apart
 * from the type value it behaves like Fragment_yhj_quanlei, with no "1000" handling and no adapter
 * callback.
 */
package com.zalvorix.jinkairuiguanwang.ui.yhj;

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
import com.zalvorix.jinkairuiguanwang.R;
import com.zalvorix.jinkairuiguanwang.adapter.Adapte_Yhj_Order;
import com.zalvorix.jinkairuiguanwang.bean.EventLoging;
import com.zalvorix.jinkairuiguanwang.bean.Yhj_Order;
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

public class Fragment_yhj_sp extends Fragment {
    private RecyclerView recy_all;
    Adapte_Yhj_Order adapte_yhj_order;
    /**
     * This empty list is only the adapter's starting data; responses arrive through setNewData.
     */
    private List<Yhj_Order.DataBean> beans = new ArrayList<>();
    private SharedPreferences sharedPreferences;
    private String token;
    /**
     * The empty-state view, made visible when a successful response has zero items.
     */
    private LinearLayout linner_no;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all, null, false);
        // The check keeps one registration even if the view, and so onCreateView, is created
        // again; onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        sharedPreferences = getActivity().getSharedPreferences("isloading", Context.MODE_PRIVATE);
        // The token is read here and refreshed only through onEventLoging.
        token = sharedPreferences.getString("token", "");
        findId(view);
        // Must follow findId, because the callback writes to linner_no and adapte_yhj_order.
        All(getActivity());
        return view;
    }

    private void findId(View view) {
        linner_no = view.findViewById(R.id.linner_no);
        recy_all = view.findViewById(R.id.recy_all);
        adapte_yhj_order = new Adapte_Yhj_Order(getContext(), beans);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recy_all.setLayoutManager(layoutManager);
        recy_all.setAdapter(adapte_yhj_order);
        recy_all.setNestedScrollingEnabled(false);
    }

    public void All(final Activity activity) {
        // The dialog is shown before the request, and the failure or response callback dismisses
        // this exact instance.
        final LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        HashMap<String, Object> transportMap = new HashMap<>();
        transportMap.put("token", token);
        // Type 2 is sent here, while Fragment_yhj_all sends 0 and Fragment_yhj_quanlei sends 1.
        transportMap.put("type", 2);
        OkHttpUtils.sendRequest("https://api.shop.example/api/Goods/my_yhq", transportMap, new OkHttpUtils.MyCallBack() {
            @Override
            public void onFailure(IOException e) {
                // The dialog, toasts and views are touched only through runOnUiThread, which keeps
                // them on the main thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IOSToast.showFail(activity, "网络加载失败,请检查网络");
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onResponse(final String response) {
                LogUtil.e("AAA", "response===" + response);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is dismissed first, so it closes even when parsing throws a
                        // JSONException. That exception is only printed, and the list stays
                        // unchanged.
                        dialog.dismiss();
                        try {
                            JSONObject object = new JSONObject(response);
                            String code = object.getString("code");
                            String msg = object.getString("msg");
                            if (code.equals("1")) {
                                Yhj_Order order = new Gson().fromJson(response, Yhj_Order.class);
                                // For example, three items make linner_no GONE and fill three
                                // rows, while none makes it VISIBLE.
                                if (order.getData().size()==0){
                                    linner_no.setVisibility(View.VISIBLE);
                                }else {
                                    linner_no.setVisibility(View.GONE);
                                }
                                adapte_yhj_order.setNewData(order.getData());
                            } else {
                                // Any code other than "1", "1000" included, shows msg as a failure
                                // toast and keeps the current rows.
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
    public void onEventLoging(EventLoging event) {
        String type = event.getType();
        if (type.equals("立即登陆")) {
            sharedPreferences = getActivity().getSharedPreferences("isloading", Context.MODE_PRIVATE);
            token = sharedPreferences.getString("token", "");
            All(getActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This undoes the single register made in onCreateView.
        EventBus.getDefault().unregister(this);
    }

}
