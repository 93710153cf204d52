/*
 * Loads the list from the my_yhq endpoint with type 1 and shows it as the third tab of Yhj_order.
 * onCreateView registers for EventBus, reads the token from the "isloading" preferences, builds
 * the RecyclerView in findId and then calls All. All's callback fills the adapter and toggles the
 * empty view. A "立即登陆" event reads the token again and repeats the request. The flow matches
 * Fragment_yhj_all except for the type value, the lack of an adapter callback and the lack of a
 * "1000" branch.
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

public class Fragment_yhj_quanlei extends Fragment {
    private RecyclerView recy_all;
    Adapte_Yhj_Order adapte_yhj_order;
    /**
     * This is the starting empty list handed to the adapter; results replace it through
     * setNewData.
     */
    private List<Yhj_Order.DataBean> beans = new ArrayList<>();
    private SharedPreferences sharedPreferences;
    private String token;
    /**
     * The empty-state view, visible only after a successful response with no items.
     */
    private LinearLayout linner_no;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all, null, false);
        // The guard stops a second register when onCreateView runs again for this instance;
        // onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        sharedPreferences = getActivity().getSharedPreferences("isloading", Context.MODE_PRIVATE);
        // The token is captured here and refreshed only by onEventLoging.
        token = sharedPreferences.getString("token", "");
        findId(view);
        // findId must come first, since the callback uses linner_no and adapte_yhj_order.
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
        // The dialog is shown before sending, and both callbacks close this same instance.
        final LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        HashMap<String, Object> transportMap = new HashMap<>();
        transportMap.put("token", token);
        // Type 1 is sent here, while the second tab's Fragment_yhj_sp sends 2 and Fragment_yhj_all
        // sends 0.
        transportMap.put("type", 1);
        OkHttpUtils.sendRequest("https://api.shop.example/api/Goods/my_yhq", transportMap, new OkHttpUtils.MyCallBack() {
            @Override
            public void onFailure(IOException e) {
                // UI work is wrapped in runOnUiThread so it runs on the main thread whichever
                // thread the callback uses.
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
                        // The dialog is closed before parsing, so a body without valid JSON, code
                        // or msg still closes it; the JSONException only prints, and the rows stay
                        // as they were.
                        dialog.dismiss();
                        try {
                            JSONObject object = new JSONObject(response);
                            String code = object.getString("code");
                            String msg = object.getString("msg");
                            if (code.equals("1")) {
                                Yhj_Order order = new Gson().fromJson(response, Yhj_Order.class);
                                // For example, five items hide linner_no and the adapter shows
                                // five rows, while an empty data list shows linner_no.
                                if (order.getData().size()==0){
                                    linner_no.setVisibility(View.VISIBLE);
                                }else {
                                    linner_no.setVisibility(View.GONE);
                                }
                                adapte_yhj_order.setNewData(order.getData());
                            } else {
                                // Every other code, "1000" included, only shows msg as a failure
                                // toast, and the list keeps its previous rows.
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
        // This releases the register made once in onCreateView.
        EventBus.getDefault().unregister(this);
    }

}
