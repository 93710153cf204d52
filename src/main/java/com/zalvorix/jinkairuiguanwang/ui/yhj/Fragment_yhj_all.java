/*
 * Loads the list from the my_yhq endpoint with type 0 and shows it as the first tab of Yhj_order.
 * onCreateView registers for EventBus, reads the token from the "isloading" preferences, builds
 * the RecyclerView in findId and then calls All. All's callback fills the adapter and shows or
 * hides the empty view. A response code of "1000" clears the preferences, opens Loging_Mian and
 * posts a "退出登陆" event. A "立即登陆" event reads the token again and repeats the request.
 */
package com.zalvorix.jinkairuiguanwang.ui.yhj;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.zalvorix.jinkairuiguanwang.ui.loging.Loging_Mian;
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

public class Fragment_yhj_all extends Fragment {
    private RecyclerView recy_all;
    Adapte_Yhj_Order adapte_yhj_order;
    /**
     * This is the initial, empty list given to the adapter in findId; later responses reach the
     * adapter through setNewData.
     */
    private List<Yhj_Order.DataBean> beans = new ArrayList<>();
    private SharedPreferences sharedPreferences;
    private String token;
    /**
     * The empty-state view. It is shown when a successful response carries no items.
     */
    private LinearLayout linner_no;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all, null, false);
        // onCreateView can run again on the same fragment when its view is rebuilt, so the check
        // avoids a second register; the matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The token is read once here. After a login it stays stale until onEventLoging reads it
        // again.
        sharedPreferences = getActivity().getSharedPreferences("isloading", Context.MODE_PRIVATE);
        // If no token is stored, an empty string is read here and sent as is.
        token = sharedPreferences.getString("token", "");
        findId(view);
        // This must run after findId, because the response callback writes to linner_no and
        // adapte_yhj_order.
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
        adapte_yhj_order.setCallBackListener(new Adapte_Yhj_Order.CallBackListener() {
            @Override
            public void OnlinquListion() {

            }
        });
    }

    public void All(final Activity activity) {
        // Each call of All makes its own dialog, and whichever callback runs dismisses that same
        // instance.
        final LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        HashMap<String, Object> transportMap = new HashMap<>();
        transportMap.put("token", token);
        // All three list fragments call this endpoint and differ only in this value: 0 here, 2 in
        // Fragment_yhj_sp and 1 in Fragment_yhj_quanlei.
        transportMap.put("type", 0);
        OkHttpUtils.sendRequest("https://api.shop.example/api/Goods/my_yhq", transportMap, new OkHttpUtils.MyCallBack() {
            @Override
            public void onFailure(IOException e) {
                // Views, the dialog and toasts are touched only inside runOnUiThread, so this
                // works on whatever thread OkHttpUtils calls back.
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
                        // The dialog is dismissed before parsing, so it also closes when the body
                        // is not valid JSON or lacks code or msg. In that case a JSONException is
                        // thrown and the list keeps its old rows.
                        dialog.dismiss();
                        try {
                            JSONObject object = new JSONObject(response);
                            String code = object.getString("code");
                            String msg = object.getString("msg");
                            // getString returns the value as text, so a numeric 1 in the JSON
                            // still matches "1".
                            if (code.equals("1")) {
                                Yhj_Order order = new Gson().fromJson(response, Yhj_Order.class);
                                // For example, two items hide linner_no and show two rows, while
                                // zero items show linner_no over an empty list.
                                if (order.getData().size()==0){
                                    linner_no.setVisibility(View.VISIBLE);
                                }else {
                                    linner_no.setVisibility(View.GONE);
                                }
                                adapte_yhj_order.setNewData(order.getData());
                            } else if (code.equals("1000")) {
                                // This clears every key in "isloading", not just the token. commit
                                // writes synchronously, so the login screen sees the cleared
                                // values. The activity opens it, as this fragment may be gone by
                                // now.
                                sharedPreferences.edit().clear().commit();
                                Intent intent = new Intent(activity, Loging_Mian.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("msg", "");
                                intent.putExtras(bundle);
                                activity.startActivity(intent);
                                // This fragment does not act on "退出登陆" itself, because its own
                                // handler reacts only to "立即登陆".
                                EventBus.getDefault().post(new EventLoging("退出登陆"));
                            } else {
                                // Any other code shows the server's msg as a failure toast and
                                // leaves the list unchanged.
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
        // Unregistering happens when the fragment is destroyed, not when its view is, and matches
        // the single guarded register in onCreateView.
        EventBus.getDefault().unregister(this);
    }

}
