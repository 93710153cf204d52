/*
 * Shows a news list under a banner carousel, filling both from the server. onCreateView inflates
 * the layout and calls findId, which wires the RecyclerView, adapter and refresh listeners; it
 * then starts All for page 1 of news with type 2 and Banner for the carousel pictures. The field
 * currentPage is shared: a refresh sets it to 1, a load-more raises it before the request, and All
 * lowers it again when a load-more fails. Each request shows its own LoadingDialog, and its
 * callback dismisses that dialog on the UI thread. Tapping a banner whose news id is not "0" opens
 * WebNes with that id.
 */
package com.zalvorix.jinkairuiguanwang.ui.xinwen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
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

public class Fragment_news_jkr  extends Fragment {
    private RecyclerView recy_all;
    private SmartRefreshLayout samrtrefrsh;
    Adapte_news adapte_news;
    /**
     * List handed to Adapte_news when the adapter is built; the fragment writes nothing to it
     * afterwards, so new items reach the screen through setNewData and addData.
     */
    private List<NewsBean.DataBean.OrderBean> beans = new ArrayList<>();
    String one="https://gimg2.baidu.com/image_search/src=http%3A%2F%2Ffile16.zk71.com%2FFile%2FCorpProductImages%2F2017%2F12%2F20%2Fweixinkaifa_0885_0_20171220154241.png_w400.jpg&refer=http%3A%2F%2Ffile16.zk71.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=jpeg?sec=1617938376&t=4e3c335acb2fcbe661e61efe1350fa17";
    String tow="https://gimg2.baidu.com/image_search/src=http%3A%2F%2Ftu.ossfiles.cn%3A9186%2Fgroup2%2FM00%2F40%2F1E%2FrBgICV1gtP2ANSqgAAAqvA4eDmA164.jpg&refer=http%3A%2F%2Ftu.ossfiles.cn&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=jpeg?sec=1617938401&t=1eda768e3cdf06786e3312c2be405da0";
    /**
     * Filled from the last successful Banner response that had at least one entry; it is cleared
     * and refilled each time, and passed to initBanner alongside the picture URLs.
     */
    private List<Banners.DataBean> banners = new ArrayList<>();
    private BannerViewPager banner;
    /**
     * Sent as the page parameter. Example: starting at 1, a load-more raises it to 2 and asks for
     * page 2; if that fails it drops back to 1, so the next load-more asks for page 2 again.
     */
    private int currentPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout attributes are not resolved against
        // container.
        View inflate = inflater.inflate(R.layout.fragment_news, null, false);
        // Reset here because the field can keep an old page number when the view is rebuilt on the
        // same fragment instance.
        currentPage = 1;
        findId(inflate);
        // num 1 replaces the adapter's items rather than appending, so the first load shows page
        // 1 only.
        All(getActivity(),1);
        // Runs at the same time as the news request, and each shows its own dialog, so two dialogs
        // can be up at once.
        Banner(getActivity());
        return inflate;

    }



    /**
     * Must run before All or Banner, since both of them use adapte_news and banner, which are
     * assigned here.
     */
    private void findId(View view) {
        samrtrefrsh=view.findViewById(R.id.samrtrefrsh);
        banner=view.findViewById(R.id.banner);
        recy_all=view.findViewById(R.id.recy_all);
        adapte_news=new Adapte_news(getContext(),beans);
        LinearLayoutManager manager=new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        recy_all.setLayoutManager(manager);
        recy_all.setAdapter(adapte_news);
        // Turns off the RecyclerView's own nested scrolling, so it does not pass nested scroll
        // events up to its parents.
        recy_all.setNestedScrollingEnabled(false);
        // pull to refresh reloads page 1, load more appends the next page
        samrtrefrsh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Set before the call because All reads currentPage when it builds the request.
                currentPage=1;
                All(getActivity(),1);
                // The refresh animation ends after a fixed 2000 ms delay, not when the response
                // arrives.
                refreshLayout.finishRefresh(2000);
            }
        });
        samrtrefrsh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before All so the request asks for the next page; num 2 makes All append
                // instead of replace.
                currentPage++;
                All(getActivity(),2);
                refreshLayout.finishLoadMore(2000);
            }
        });

    }

    /**
     * Loads one page of news. num 1 replaces the items and any other value appends them. A
     * loading dialog stays up until either callback runs.
     */
    public void All(final Activity activity, int num) {
        final LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        HashMap<String, Object> param = new HashMap<>();
        // The page value is read from currentPage at call time, so callers must set currentPage
        // first.
        param.put("type",2);
        param.put("page",currentPage);
        OkHttpUtils.sendRequest("http://api.example/api/User/get_news", param, new OkHttpUtils.MyCallBack() {
            @Override
            public void onFailure(IOException e) {
                // Moved onto the UI thread because it touches the dialog, a toast and currentPage.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IOSToast.showFail(activity,"网络加载失败,请检查网络");
                        dialog.dismiss();
                        // Only a load-more gives back its page; a refresh stays at page 1.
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
                        // Dismissed before parsing, so a JSONException below still leaves the
                        // dialog closed.
                        dialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // If code or msg is missing, getString throws and the catch below
                            // skips the rest, leaving the list as it was.
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");
                            // A failed load-more gives back its page.
                            if (!code.equals("1") && num != 1) {
                                currentPage--;
                            }
                            if (code.equals("1")) {
                                // The response is parsed a second time with Gson, and only
                                // data.order is used from it.
                                NewsBean bean = new Gson().fromJson(response, NewsBean.class);
                                if (num==1){
                                    adapte_news.setNewData(bean.getData().getOrder());
                                }else {
                                    adapte_news.addData(bean.getData().getOrder());
                                }

                            } else {
                                IOSToast.showFail(activity,msg);
                            }
                        } catch (JSONException e) {
                            // Parse errors are only printed; no toast is shown to the user.
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

    }



    /**
     * Loads the carousel pictures with type 2. On code 1 with a non-empty list, the banner view is
     * rebuilt and given a click listener; an empty list leaves the previous carousel as it was.
     */
    public void Banner(final Activity activity) {
        final LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        HashMap<String, Object> param = new HashMap<>();
        param.put("type",2);
        OkHttpUtils.sendRequest("http://api.example/api/User/get_banner", param, new OkHttpUtils.MyCallBack() {
            @Override
            public void onFailure(IOException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IOSToast.showFail(activity,"网络加载失败,请检查网络");
                        dialog.dismiss();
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
                            LogUtil.e("AAA","response"+response);
                            JSONObject jsonObject = new JSONObject(response);
                            // Gson parses before the code check, but data is only read when code
                            // is "1".
                            final Banners data=new Gson().fromJson(response,Banners.class);
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");
                            if (code.equals("1")){
                                // An empty list skips the rebuild, so banners and the carousel
                                // keep their earlier content.
                                if (data.getData().size()!=0){
                                    banners.clear();
                                    banners.addAll(data.getData());
                                    // Picture URLs in the same order as banners, so carousel page
                                    // i shows banners.get(i).
                                    List<String> datas = new ArrayList<>();
                                    datas.clear();
                                    for (int i=0;i<banners.size();i++){
                                        datas.add(banners.get(i).getPic());
                                    }
                                    // The click listener indexes data.getData(), the same list
                                    // just copied into banners, so a tapped position matches the
                                    // picture shown.
                                    banner.initBanner(datas, false,banners)
                                            .addPageMargin(50, 10)
                                            .addPointMargin(6)
                                            .addStartTimer(8)
                                            .addPointBottom(7)
                                            .addRoundCorners(12)
                                            .finishConfig()
                                            .addBannerListener(new BannerViewPager.OnClickBannerListener() {
                                                @Override
                                                public void onBannerClick(int position) {
                                                    // a news id of "0" means the banner links to no article
                                                    if (!data.getData().get(position).getNews_id().equals(0+"")){
                                                        // WebNes reads the id extra from this bundle to load
                                                        // the article.
                                                        Intent intent=new Intent(getContext(), WebNes.class);
                                                        Bundle bundle=new Bundle();
                                                        bundle.putString("id",data.getData().get(position).getNews_id());
                                                        intent.putExtras(bundle);
                                                        startActivity(intent);
                                                    }
                                                }
                                            });
                                }
                            }else {
                                IOSToast.showFail(activity,msg);
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }
}
