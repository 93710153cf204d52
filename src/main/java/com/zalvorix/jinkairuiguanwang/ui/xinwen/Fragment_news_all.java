/*
 * Fragment that shows a paged news list under an image banner, both filled from HTTP requests.
 * onCreateView binds the views and starts two requests: All fetches news of type 3 for
 * currentPage, and Banner fetches banners of type 2. Pull-to-refresh and load-more both call All,
 * which replaces or appends the adapter's data. currentPage is shared by the listeners and the
 * callbacks, so a failed load-more moves it back. Each request opens its own loading dialog, and
 * every callback dismisses it on the activity's UI thread.
 */
package com.zalvorix.jinkairuiguanwang.ui.xinwen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zalvorix.jinkairuiguanwang.R;
import com.zalvorix.jinkairuiguanwang.adapter.Adapte_news;
import com.zalvorix.jinkairuiguanwang.bean.Banners;
import com.zalvorix.jinkairuiguanwang.bean.NewsBean;
import com.zalvorix.jinkairuiguanwang.uitls.IOSToast;
import com.zalvorix.jinkairuiguanwang.uitls.LoadingDialog;
import com.zalvorix.jinkairuiguanwang.uitls.LogUtil;
import com.zalvorix.jinkairuiguanwang.uitls.OkHttpUtils;
import com.zalvorix.jinkairuiguanwang.uitls.banner.views.BannerViewPager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_news_all extends Fragment {
    Adapte_news adapte_news;
    private RecyclerView recy_all;
    private SmartRefreshLayout samrtrefrsh;
    /**
     * The adapter is built on this list, and All changes the shown data only through the adapter's
     * setNewData and addData.
     */
    private List<NewsBean.DataBean.OrderBean> beans = new ArrayList<>();
    private List<Banners.DataBean> banners=new ArrayList<>();
    private BannerViewPager banner;
    /**
     * Page number sent by All. Load-more raises it before the request, and a failed load-more
     * lowers it again, so it tracks the last page that loaded.
     */
    private int currentPage = 1;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_news,null,false);
        // Reset here because the fragment instance can outlive its view, and each new view starts
        // again from page 1.
        currentPage=1;
        findId(view);
        // Both requests start at once, so two loading dialogs can be open together.
        All(getActivity(),1);
        Banner(getActivity());
        return view;

    }

    private void findId(View view) {
        samrtrefrsh = view.findViewById(R.id.samrtrefrsh);
        banner = view.findViewById(R.id.banner);
        recy_all = view.findViewById(R.id.recy_all);
        adapte_news = new Adapte_news(getContext(),beans);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recy_all.setLayoutManager(linearLayoutManager);
        recy_all.setAdapter(adapte_news);
        // Nested scrolling is off for the list, so it does not pass nested scroll events up to its
        // parents.
        recy_all.setNestedScrollingEnabled(false);

        samrtrefrsh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh goes back to page 1 and replaces the list contents (num 1).
                currentPage=1;
                All(getActivity(),1);
                // The refresh indicator closes after 2000 ms whether or not the request has
                // returned.
                refreshLayout.finishRefresh(2000);
            }
        });
        samrtrefrsh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before All so the request carries the next page. Example: after page 2
                // has loaded, load-more sends page 3, and a failure brings the counter back to 2.
                currentPage++;
                All(getActivity(),2);
                refreshLayout.finishLoadMore(2000);
            }
        });




    }
    /**
     * num 1 replaces the adapter data and any other value appends. The page sent is always
     * currentPage.
     */
    public void All(Activity activity,int num){
        // Each call creates a new dialog, and its callbacks capture that instance, so each call
        // dismisses only its own dialog.
        LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        HashMap<String, Object> params = new HashMap<>();
        params.put("type",3);
        // currentPage is read when the params are built, so later changes to it do not alter this
        // request.
        params.put("page",currentPage);
        OkHttpUtils.sendRequest("http://news-api.example/api/User/get_news", params, new OkHttpUtils.MyCallBack() {
            @Override
            public void onFailure(IOException e) {
                // Dialog and toast work is posted to the activity's UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IOSToast.showFail(activity,"网络加载失败,请检查网络");
                        loadingDialog.dismiss();
                        // A failed refresh leaves currentPage at 1; only a load-more gives back
                        // its page.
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
                        LogUtil.e("AAA","response==="+response);
                        // The dialog is dismissed before parsing, so a malformed response still
                        // closes it. A JSONException is only printed, and the list stays as it
                        // was.
                        loadingDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws when code or msg is missing, and that lands in the
                            // catch below.
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");
                            // A failed load-more gives back its page.
                            if (!code.equals("1") && num != 1) {
                                currentPage--;
                            }
                            if (code.equals("1")){
                                // Gson parses the whole response again into the typed bean, and
                                // the adapter receives the order list inside its data.
                                NewsBean bean = new Gson().fromJson(response, NewsBean.class);

                                if (num==1){
                                    adapte_news.setNewData(bean.getData().getOrder());
                                }else {
                                    adapte_news.addData(bean.getData().getOrder());
                                }

                            }else {
                                IOSToast.showFail(activity,msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }
    public void Banner(Activity activity){
        LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        HashMap<String, Object> params = new HashMap<>();
        params.put("type",2);
        OkHttpUtils.sendRequest("http://news-api.example/api/User/get_banner", params, new OkHttpUtils.MyCallBack() {
            @Override
            public void onFailure(IOException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IOSToast.showFail(activity,"网络加载失败,请检查网络");
                        loadingDialog.dismiss();
                    }
                });
            }

            @Override
            public void onResponse(String response) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        try {
                            LogUtil.e("AAA","response"+response);
                            JSONObject jsonObject = new JSONObject(response);
                            // The typed parse runs before the code check, so it also happens for
                            // error responses.
                            Banners data = new Gson().fromJson(response, Banners.class);
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");
                            if (code.equals("1")){
                                // An empty banner list leaves any earlier banner setup in place.
                                if (data.getData().size() != 0) {
                                    // banners is a field that outlives the view: it holds this
                                    // response's items only, as the click looks them up there.
                                    banners.clear();
                                    banners.addAll(data.getData());
                                    List<String> list = new ArrayList<>();
                                    list.clear();
                                    // The picture list is built in the same order as the
                                    // response's items, so a banner index matches positions in
                                    // data.getData().
                                    for (int i = 0; i < banners.size(); i++) {
                                        list.add(banners.get(i).getPic());
                                    }
                                    banner.initBanner(list, false, banners)
                                            .addPageMargin(50, 10)
                                            .addPointMargin(6)
                                            .addStartTimer(8)
                                            .addPointBottom(7)
                                            .addRoundCorners(12)
                                            .finishConfig().addBannerListener(new BannerViewPager.OnClickBannerListener() {
                                        @Override
                                        public void onBannerClick(int index) {
                                            // A news_id equal to "0" opens nothing; any other id
                                            // is passed to WebNes under the key "id".
                                            if (!data.getData().get(index).getNews_id().equals("0")){
                                                Intent intent=new Intent(getContext(), WebNes.class);
                                                Bundle bundle=new Bundle();
                                                bundle.putString("id",data.getData().get(index).getNews_id());
                                                intent.putExtras(bundle);
                                                startActivity(intent);
                                            }

                                        }
                                    });


                                }
                            }else {
                                IOSToast.showFail(activity,msg);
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
