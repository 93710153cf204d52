/*
 * Builds a case-list screen that, once its view is inflated, starts three separate HTTP requests:
 * a banner list, a paged list of cases, and a status flag that shows or hides three images. Each
 * request shows its own LoadingDialog and passes its response to the UI thread. There the dialog
 * is dismissed and the JSON code field is checked against "1" before any view changes. The case
 * rows live in a list shared with Adapte_Anli, and currentPage is the one counter that
 * pull-to-refresh resets, load-more advances and a failed load-more rolls back. Click listeners on
 * four views open other screens with fixed extras.
 */
package com.zalvorix.jinkairuiguanwang.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zalvorix.jinkairuiguanwang.R;
import com.zalvorix.jinkairuiguanwang.adapter.Adapte_Anli;
import com.zalvorix.jinkairuiguanwang.bean.AnliBean;
import com.zalvorix.jinkairuiguanwang.bean.Banners;
import com.zalvorix.jinkairuiguanwang.bean.Bean;
import com.zalvorix.jinkairuiguanwang.ui.Acvity_Fwxm;
import com.zalvorix.jinkairuiguanwang.ui.person.Person_Kefu;
import com.zalvorix.jinkairuiguanwang.ui.serch.Serch_Xq;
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

public class AnliFragment extends Fragment {

    private Adapte_Anli adapte_anli;
    /**
     * Passed to Adapte_Anli when it is built; rows are later supplied through the adapter's
     * setNewData and addData rather than written here directly.
     */
    private List<AnliBean.DataBean.OrderBean> beans = new ArrayList<>();
    private RecyclerView recy_all;
    /**
     * Entries from the last banner response that had code "1" and a non-empty list; the banner
     * view receives this list alongside the picture URLs.
     */
    private List<Banners.DataBean> banners = new ArrayList<>();
    /**
     * Page number sent by the next All call. All reads it while building the request, so callers
     * must set it before calling. It starts at 1.
     */
    private int currentPage = 1;
    private List<Bean> beanList = new ArrayList<>();

    private BannerViewPager banner;

    private ImageView img_xcx,img_phone,img_wz;
    private TextView tv_wykf;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout linner_ydongduan, linner_xiaochengxu, linner_wangzhan;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.fragment_anli,null,false);
        // Views are found and the adapter attached before any request starts, because every
        // response callback writes to these fields.
        findID(view);
        Banner(getActivity());
        btn();
        // The first page is loaded in replace mode (num 1) while currentPage is still 1.
        All(getActivity(),1);
        index(getActivity());
        return view;
    }

    private void findID(View view) {
        img_xcx= view.findViewById(R.id.img_xcx);
        img_wz= view.findViewById(R.id.img_wz);
        img_phone= view.findViewById(R.id.img_phone);
        linner_xiaochengxu = view.findViewById(R.id.linner_xiaochengxu);
        tv_wykf=view.findViewById(R.id.tv_wykf);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        banner = view.findViewById(R.id.banner);
        linner_ydongduan = view.findViewById(R.id.linner_ydongduan);
        linner_wangzhan = view.findViewById(R.id.linner_wangzhan);
        recy_all = view.findViewById(R.id.recy_all);
        adapte_anli=new Adapte_Anli(getContext(),beans);
        final LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        recy_all.setLayoutManager(manager);
        recy_all.setAdapter(adapte_anli);
        recy_all.setNestedScrollingEnabled(false);


        // Refresh reloads the first page and the status flag, but not the banner.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                currentPage = 1;
                All(getActivity(),1);
                index(getActivity());
                // The refresh animation is closed by a 2000 ms timer, not by the requests
                // finishing, so it may end before or after the data arrives.
                refreshlayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the request so that All sends the new number. For
                // example, 1 becomes 2, and if that request fails All sets it back to 1.
                currentPage++;
                // Mode 2 makes All append the returned rows instead of replacing them.
                All(getActivity(),2);
                refreshlayout.finishLoadMore(2000);
            }
        });
    }

    /**
     * Each tile opens Acvity_Fwxm with a type and a postion extra. The pairs are (1,1), (3,2) and
     * (2,3), so for the last two tiles the two values differ and are not interchangeable.
     */
    private void btn() {
        tv_wykf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), Person_Kefu.class);
                startActivity(intent);
            }
        });

        linner_ydongduan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), Acvity_Fwxm.class);
                Bundle bundle=new Bundle();
                bundle.putInt("type",1);
                bundle.putInt("postion",1);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        linner_wangzhan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), Acvity_Fwxm.class);
                Bundle bundle=new Bundle();
                bundle.putInt("type",3);
                bundle.putInt("postion",2);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        linner_xiaochengxu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), Acvity_Fwxm.class);
                Bundle bundle=new Bundle();
                bundle.putInt("type",2);
                bundle.putInt("postion",3);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Fetches banners with type 3. On code "1" with a non-empty list it rebuilds the banner view;
     * an empty list leaves the current banner as it was.
     */
    public void Banner(final Activity activity) {
        final LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", 3);
        OkHttpUtils.sendRequest("http://app.example/api/User/get_banner", map, new OkHttpUtils.MyCallBack() {
            @Override
            public void onFailure(IOException e) {
                // A failure only reports the error and closes the dialog; the banner keeps what it
                // showed before.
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
                // Work is posted to the UI thread because the dialog, toast and banner view are
                // touched. The activity used is the one passed in, not getActivity() read again.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Dismissed before parsing, so the dialog closes even when the JSON
                        // parsing below throws.
                        dialog.dismiss();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                            final Banners data = new Gson().fromJson(response, Banners.class);
                            // getString throws JSONException when code or msg is absent. That is
                            // caught below and only printed, with no toast shown.
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");
                            if (code.equals("1")) {
                                if (data.getData().size() != 0) {
                                    banners.clear();
                                    banners.addAll(data.getData());
                                    // This local list of picture URLs shadows the field of the
                                    // same name, which is why the field is reached through
                                    // AnliFragment.this below.
                                    List<String> banners = new ArrayList<>();
                                    banners.clear();
                                    for (int i = 0; i < AnliFragment.this.banners.size(); i++) {
                                        String pic = AnliFragment.this.banners.get(i).getPic();
                                        LogUtil.e("AAA", "pic" + pic);
                                        banners.add(pic);
                                    }
                                    // initBanner gets the URLs and the entries in matching order,
                                    // so index i in both lists describes the same banner.
                                    AnliFragment.this.banner.initBanner(banners, true,AnliFragment.this.banners).addPageMargin(20, 100)
                                            .addPointMargin(6)
                                            .addStartTimer(5)
                                            .addPointBottom(7)
                                            .addRoundCorners(12)
                                            .finishConfig().addBannerListener(new BannerViewPager.OnClickBannerListener() {
                                        @Override
                                        public void onBannerClick(int index) {
                                            // A news_id of "0" marks a banner with no linked
                                            // article, so the click does nothing. Any other value
                                            // is parsed to int and passed as the id extra to
                                            // Serch_Xq. The lookup reads this response's data,
                                            // whose entries were copied into the field above.
                                            if(!data.getData().get(index).getNews_id().equals("0")){
                                                int nid = Integer.parseInt(data.getData().get(index).getNews_id());
                                                Intent intent = new Intent(getContext(), Serch_Xq.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putInt("id", nid);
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
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Requests page currentPage of the case list. num 1 replaces the adapter rows and any other
     * value appends to them. Only calls with num other than 1 roll currentPage back on failure, so
     * a failed first page leaves it at 1.
     */
    public void All(final Activity activity,int num) {
        final LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", currentPage);
        OkHttpUtils.sendRequest("http://app.example/api/Index/case_list", map, new OkHttpUtils.MyCallBack() {
            @Override
            public void onFailure(IOException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IOSToast.showFail(activity, "网络加载失败,请检查网络");
                        dialog.dismiss();
                        // A network failure on a load-more undoes the increment. For example, if
                        // page 4 fails, currentPage drops to 3, and the next load-more asks for 4
                        // again.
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
                        JSONObject jsonObject = null;
                        try {
                            LogUtil.e("AAA", "response===" + response);
                            jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");
                            // A failed load-more gives back its page.
                            if (!code.equals("1") && num != 1) {
                                currentPage--;
                            }
                            if (code.equals("1")) {
                                // Gson maps the body only after the code check, so error
                                // responses, whose shape may differ, are never mapped to AnliBean.
                                AnliBean bean = new Gson().fromJson(response, AnliBean.class);
                                if (num == 1) {
                                    // A refresh swaps in the first page wholesale; a load-more
                                    // appends the new page after the rows already shown.
                                    adapte_anli.setNewData(bean.getData().getOrder());
                                }else {
                                    adapte_anli.addData(bean.getData().getOrder());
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
     * Sends an empty parameter map. The data field is read as a string and parsed again, and its
     * status then sets the three images: 1 shows them, and any other number hides them with GONE
     * so they take no space.
     */
    public void index(final Activity activity) {
        final LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        HashMap<String, Object> map = new HashMap<>();
        OkHttpUtils.sendRequest("http://app.example/api/shangjia/index", map, new OkHttpUtils.MyCallBack() {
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
            public void onResponse(final String response) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        JSONObject jsonObject = null;
                        try {
                            LogUtil.e("AAA", "上架----------response===" + response);
                            jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");
                            // Read before the code check, so a response without data throws
                            // JSONException even when code is not "1", and the msg toast is then
                            // skipped.
                            String data = jsonObject.getString("data");



                            if (code.equals("1")) {
                                JSONObject object=new JSONObject(data);
                                int status=object.getInt("status");
                                if(status==1){
                                    img_phone.setVisibility(View.VISIBLE);
                                    img_wz.setVisibility(View.VISIBLE);
                                    img_xcx.setVisibility(View.VISIBLE);
                                }else {
                                    img_phone.setVisibility(View.GONE);
                                    img_wz.setVisibility(View.GONE);
                                    img_xcx.setVisibility(View.GONE);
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


}
