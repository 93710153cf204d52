/*
 * Builds a shop screen that loads a banner carousel, a goods list for an auto-scrolling strip, and
 * a paged goods list for a two-column grid, each from its own network request. Every request shows
 * its own loading dialog, then posts its result back through the activity's runOnUiThread, where
 * the JSON "code" is checked against "1" before views are updated. Pull-to-refresh resets
 * currentPage to 1 and reloads both goods lists, while load-more advances currentPage, appends to
 * the grid, and steps the page back if the request fails. A saved token decides whether tapping
 * img_xslj opens Acvityy_yhj or a login prompt; EventBus events re-read that token. onDestroy
 * stops the strip's auto-scrolling and unregisters from EventBus.
 */
package com.zalvorix.jinkairuiguanwang.fragment;

import static android.content.Context.MODE_PRIVATE;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zalvorix.jinkairuiguanwang.R;
import com.zalvorix.jinkairuiguanwang.adapter.Adapte_Shop_Dp;
import com.zalvorix.jinkairuiguanwang.adapter.Adapte_Shop_There;
import com.zalvorix.jinkairuiguanwang.adapter.Adapte_Shop_Tow;
import com.zalvorix.jinkairuiguanwang.adapter.Adapte_Shop_Tow_String;
import com.zalvorix.jinkairuiguanwang.bean.Banners;
import com.zalvorix.jinkairuiguanwang.bean.EventLoging;
import com.zalvorix.jinkairuiguanwang.bean.GoodBean;
import com.zalvorix.jinkairuiguanwang.ui.Acvityy_yhj;
import com.zalvorix.jinkairuiguanwang.ui.detail.detail_main;
import com.zalvorix.jinkairuiguanwang.ui.loging.Loging_Mian;
import com.zalvorix.jinkairuiguanwang.uitls.AutoPollRecyclerView;
import com.zalvorix.jinkairuiguanwang.uitls.IOSToast;
import com.zalvorix.jinkairuiguanwang.uitls.LoadingDialog;
import com.zalvorix.jinkairuiguanwang.uitls.LogUtil;
import com.zalvorix.jinkairuiguanwang.uitls.OkHttpUtils;
import com.zalvorix.jinkairuiguanwang.uitls.banner.views.BannerViewPager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopFragment extends Fragment {
    private SmartRefreshLayout smallLabel;
    private BannerViewPager banner;
    /**
     * Holds the banner entries from the latest non-empty banner response, in the same order as the
     * picture list handed to the carousel.
     */
    private List<Banners.DataBean> banners = new ArrayList<>();
    private ImageView img_xslj;
    private RecyclerView recy_dingzhi;
    private AutoPollRecyclerView recy_tow;
    Adapte_Shop_There adapter_quanzi;
    private RecyclerView recy_dp;
    Adapte_Shop_Tow adapteShopTow;
    Adapte_Shop_Dp adapte_shop_dp;
    private String token;
    private SharedPreferences sharedPreferences;
    /**
     * Page number shared by All and All_tow, which both read it when they build their request
     * maps; refresh sets it to 1 and load-more raises it by one.
     */
    private int currentPage = 1;
    /**
     * The same list instance is passed to both Adapte_Shop_Dp and Adapte_Shop_There, and nothing
     * in this class adds to it directly.
     */
    private List<GoodBean.DataBean.ListBean> Data_Dp = new ArrayList<>();

    public ShopFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // With a null parent, the layout's root layout_ attributes are not resolved against the
        // container, and attachToRoot false leaves adding the view to the fragment machinery.
        View view = inflater.inflate(R.layout.fragment_shop, null, false);
        // The "isloading" preferences file is the one re-read in onEventLoging and wiped by the
        // login prompt's confirm button.
        sharedPreferences = getActivity().getSharedPreferences("isloading", MODE_PRIVATE);
        token = sharedPreferences.getString("token", "");
        // onCreateView can run again on the same fragment instance when its view is recreated, and
        // greenrobot EventBus throws if an already-registered subscriber registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // findId must run first: btn sets a listener on img_xslj, and All_tow's response writes
        // into adapter_quanzi, both of which are created here.
        findId(view);
        btn();
        Banner(getActivity());
        All(getActivity());
        // Passing 1 makes the grid replace its contents; at this point currentPage is still 1, so
        // the first page is requested.
        All_tow(getActivity(), 1);
        return view;
    }

    private void findId(View view) {
        smallLabel = view.findViewById(R.id.smallLabel);
        img_xslj = view.findViewById(R.id.img_xslj);
        recy_dingzhi = view.findViewById(R.id.recy_dingzhi);
        recy_tow = view.findViewById(R.id.recy_tow);
        recy_dp = view.findViewById(R.id.recy_dp);
        banner = view.findViewById(R.id.banner);
        adapte_shop_dp = new Adapte_Shop_Dp(getContext(), Data_Dp);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recy_dp.setLayoutManager(linearLayoutManager);
        recy_dp.setAdapter(adapte_shop_dp);
        // Nested scrolling is turned off so the list does not scroll on its own inside the
        // enclosing refresh layout's content.
        recy_dp.setNestedScrollingEnabled(false);

        adapter_quanzi = new Adapte_Shop_There(getContext(), Data_Dp);
        // Two columns stacked vertically; cells in each column can have different heights.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        recy_dingzhi.setLayoutManager(staggeredGridLayoutManager);
        recy_dingzhi.setAdapter(adapter_quanzi);
        recy_dingzhi.setNestedScrollingEnabled(false);

        smallLabel.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Reset before calling All and All_tow, because both copy currentPage into their
                // "page" parameter when they build the request.
                currentPage = 1;
                All(getActivity());
                All_tow(getActivity(), 1);
                // Ends the refresh animation after a 2000 ms delay, whether or not the requests
                // have answered by then.
                refreshLayout.finishRefresh(2000);
            }
        });
        smallLabel.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request so All_tow sends the next page, e.g. 1 becomes 2 and
                // page 2 is requested; if that load fails, All_tow lowers it back to 1. Load-more
                // does not call All, so the strip keeps its items.
                currentPage++;
                All_tow(getActivity(), 2);
                refreshLayout.finishLoadMore(2000);
            }
        });
    }

    private void btn() {
        img_xslj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The token field is read when the click happens, so a value changed later by
                // onEventLoging is used. An empty token, which is also the default when none is
                // saved, leads to the login prompt.
                if (token.equals("")) {
                    dialog();
                } else {
                    Intent intent = new Intent(getContext(), Acvityy_yhj.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Requests the banners with "type" 4; the loading dialog is dismissed in both the failure and
     * the response callbacks.
     */
    public void Banner(Activity activity) {
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", 4);
        OkHttpUtils.sendRequest("http://api.shop.example/api/User/get_banner", map, new OkHttpUtils.MyCallBack() {
            @Override
            public void onFailure(IOException e) {
                // Dialogs, toasts and views are only touched on the main thread, so every callback
                // posts its work to the activity's UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IOSToast.showFail(activity, "网络加载失败,请检查网络");
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onResponse(String response) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                            // The body is parsed twice: JSONObject reads code and msg, and Gson
                            // maps the same text to Banners for the typed list.
                            Banners banner1 = new Gson().fromJson(response, Banners.class);
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");
                            // JSONObject.getString turns a numeric value into text, so a code sent
                            // as the number 1 or the string "1" both match.
                            if (code.equals("1")) {
                                // An empty banner list leaves the earlier banners and the carousel
                                // setup unchanged.
                                if (banner1.getData().size() != 0) {
                                    banners.clear();
                                    banners.addAll(banner1.getData());
                                    List<String> list = new ArrayList<>();
                                    list.clear();
                                    // Builds the picture list in parallel with banners, so index i
                                    // in one matches index i in the other and the click position
                                    // lines up with the data.
                                    for (int i = 0; i < banners.size(); i++) {
                                        String pic = banners.get(i).getPic();
                                        LogUtil.e("AAA", "商城轮播response" + pic);
                                        list.add(pic);
                                    }
                                    // The carousel is set up again on each successful response,
                                    // with its page margins, indicator spacing, a timer value of
                                    // 8, and rounded corners set through the builder chain.
                                    banner.initBanner(list, false, banners)
                                            .addPageMargin(50, 10)
                                            .addPointMargin(6)
                                            .addStartTimer(8)
                                            .addPointBottom(7)
                                            .addRoundCorners(12)
                                            .finishConfig()
                                            .addBannerListener(new BannerViewPager.OnClickBannerListener() {
                                                @Override
                                                public void onBannerClick(int position) {
                                                    // A news id of "0" means the banner has no detail
                                                    // page. Any other id is passed to detail_main as the
                                                    // "id" extra.
                                                    if (!banner1.getData().get(position).getNews_id().equals("0")) {
                                                        Intent intent = new Intent(getContext(), detail_main.class);
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString("id", banner1.getData().get(position).getNews_id());
                                                        intent.putExtras(bundle);
                                                        startActivity(intent);
                                                    }
                                                }
                                            });
                                }
                            } else {
                                IOSToast.showFail(activity, msg);
                            }

                        } catch (JSONException e) {
                            // dismiss ran before parsing, so a malformed body leaves no dialog
                            // showing, and the only trace is the printed stack trace.
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
    }

    /**
     * Loads "type" 1 goods for the page in currentPage and shows their names in the auto-scrolling
     * strip.
     */
    public void All(Activity activity) {
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", currentPage);
        map.put("type", 1);
        OkHttpUtils.sendRequest("http://api.shop.example/api/Goods/get_goods_list", map, new OkHttpUtils.MyCallBack() {
            @Override
            public void onFailure(IOException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IOSToast.showFail(activity, "网络加载失败,请检查网络");
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onResponse(String response) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");
                            if (code.equals("1")) {
                                GoodBean goodBean = new Gson().fromJson(response, GoodBean.class);
                                List<String> list = new ArrayList<>();
                                List<String> listid = new ArrayList<>();
                                // Names and ids are collected into two parallel lists, so the
                                // adapter can match each shown name to its id by position.
                                for (int i = 0; i < goodBean.getData().getList().size(); i++) {
                                    String goods_name = goodBean.getData().getList().get(i).getGoods_name();
                                    String id = goodBean.getData().getList().get(i).getId();
                                    list.add(goods_name);
                                    listid.add(id);
                                }
                                // A new adapter and layout manager are set on every successful
                                // load, so a refresh replaces the strip's items instead of adding
                                // to them.
                                Adapte_Shop_Tow_String adapter = new Adapte_Shop_Tow_String(activity, list, listid);
                                recy_tow.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
                                recy_tow.setAdapter(adapter);
                                // start() is paired with the stop() call in onDestroy.
                                recy_tow.start();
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
     * num selects the mode: 1 replaces the grid's data (first load and refresh), and any other
     * value appends (load-more passes 2).
     */
    public void All_tow(Activity activity, int num) {
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", currentPage);
        map.put("type", 2);
        OkHttpUtils.sendRequest("http://api.shop.example/api/Goods/get_goods_list", map, new OkHttpUtils.MyCallBack() {
            @Override
            public void onFailure(IOException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IOSToast.showFail(activity, "网络加载失败,请检查网络");
                        dialog.dismiss();
                        // Only a load-more steps the page back. A refresh is already on page 1, so
                        // the next load-more still asks for page 2.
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
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");
                            // A failed load-more gives back its page.
                            if (!code.equals("1") && num != 1) {
                                currentPage--;
                            }
                            // When code is "1", the data is applied as in this example: on
                            // refresh, page 1's list replaces the grid; after a load-more of page
                            // 2, that page's items are added after the earlier ones.
                            if (code.equals("1")) {
                                GoodBean goodBean = new Gson().fromJson(response, GoodBean.class);
                                if (num == 1) {
                                    adapter_quanzi.setNewData(goodBean.getData().getList());
                                } else {
                                    adapter_quanzi.addData(goodBean.getData().getList());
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

    private void dialog() {
        // Uses a custom layout with the TransparentDialog style; setCancelable(true) lets back or
        // an outside tap close it without choosing.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.TransparentDialog);
        View view = View.inflate(getContext(), R.layout.dialog_tcdl, null);
        builder.setView(view);
        builder.setCancelable(true);
        RelativeLayout btn_qx = view.findViewById(R.id.btn_qx);
        RelativeLayout btn_sure = view.findViewById(R.id.btn_sure);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText("您还没有登录，确定去登录？");
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        btn_qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every entry in the "isloading" preferences is removed, not just the token, and
                // commit writes synchronously before the login screen opens with an empty "msg"
                // extra.
                sharedPreferences.edit().clear().commit();
                Intent intent = new Intent(getContext(), Loging_Mian.class);
                Bundle bundle = new Bundle();
                bundle.putString("msg", "");
                intent.putExtras(bundle);
                startActivity(intent);
                alertDialog.dismiss();
            }
        });
    }

    // Reloads the login token when the user logs out or logs in
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLoging(EventLoging event) {
        // Both handled event types run the same steps: re-read the token from preferences, then
        // set a listener that repeats btn's check. Events of any other type change nothing.
        if (event.getType().equals("退出登陆")) {
            sharedPreferences = getActivity().getSharedPreferences("isloading", MODE_PRIVATE);
            token = sharedPreferences.getString("token", "");
            img_xslj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (token.equals("")) {
                        dialog();
                    } else {
                        Intent intent = new Intent(getContext(), Acvityy_yhj.class);
                        startActivity(intent);
                    }

                }
            });
        }
        if (event.getType().equals("立即登陆")) {
            // The preferences object is fetched again here; the fresh read of "token" is what
            // updates the field the click listeners use.
            sharedPreferences = getActivity().getSharedPreferences("isloading", MODE_PRIVATE);
            token = sharedPreferences.getString("token", "");
            img_xslj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (token.equals("")) {
                        dialog();
                    } else {
                        Intent intent = new Intent(getContext(), Acvityy_yhj.class);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // recy_tow is only assigned once the view is created in findId, so the null check covers a
        // fragment destroyed before that happens.
        if (recy_tow != null){
            recy_tow.stop();
        }
        //注销事件总线
        EventBus.getDefault().unregister(this);

    }
}
