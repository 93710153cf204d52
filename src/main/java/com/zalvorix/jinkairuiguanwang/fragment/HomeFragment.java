/*
 * Builds the home screen: it inflates the layout, wires views and click handlers, then sends three
 * HTTP requests whose callbacks hop back to the UI thread to fill the banner carousel, four stored
 * counter values, and the radar chart with its five labels. The ScrollView's position drives the
 * toolbar's background alpha. It also switches the search bar between a full-width state, which
 * replays the counter animations, and an 80dp state. Each of the four category tiles re-requests
 * the radar data for its index and flips its icon with a two-stage 3D rotation. The counters show
 * whatever Number's callback stored by the time expand() runs, which is 0 if that response has not
 * arrived yet.
 */
package com.zalvorix.jinkairuiguanwang.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import com.google.gson.Gson;
import com.zalvorix.jinkairuiguanwang.App;
import com.zalvorix.jinkairuiguanwang.R;
import com.zalvorix.jinkairuiguanwang.adapter.Adapte_Fwxm;
import com.zalvorix.jinkairuiguanwang.bean.Banners;
import com.zalvorix.jinkairuiguanwang.bean.HomeNumber;
import com.zalvorix.jinkairuiguanwang.bean.Home_Fwxm;
import com.zalvorix.jinkairuiguanwang.bean.Home_Youshi;
import com.zalvorix.jinkairuiguanwang.ui.person.Person_Kefu;
import com.zalvorix.jinkairuiguanwang.ui.serch.serch;
import com.zalvorix.jinkairuiguanwang.ui.xinwen.WebNes;
import com.zalvorix.jinkairuiguanwang.uitls.AutoPollRecyclerView;
import com.zalvorix.jinkairuiguanwang.uitls.CountNumberView;
import com.zalvorix.jinkairuiguanwang.uitls.IOSToast;
import com.zalvorix.jinkairuiguanwang.uitls.LoadingDialog;
import com.zalvorix.jinkairuiguanwang.uitls.OkHttpUtils;
import com.zalvorix.jinkairuiguanwang.uitls.RadarViewNgmm;
import com.zalvorix.jinkairuiguanwang.uitls.Rotate3dAnimation;
import com.zalvorix.jinkairuiguanwang.uitls.banner.views.BannerViewPager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment whose view state is set up in onCreateView; every later method assumes findID has
 * already filled the view fields.
 */
public class HomeFragment extends Fragment {

    private BannerViewPager banner;
    /**
     * Category tiles; btn() maps them to Hexin indexes 0, 1, 2 and 3 in this order.
     */
    private RelativeLayout relat_xybz,relat_ksbs,relat_dptzd,relat_gjsfw;
    private RadarViewNgmm rardar;
    private LinearLayout mSearchLayout;
    private ScrollView mScrollView;
    private TransitionSet mSet;
    /**
     * img is shown only while the search bar is expanded; img_one to img_four are the flip
     * targets, one per category tile.
     */
    private ImageView img,img_one,img_tow,img_there,img_four;
    private TextView tvSearch,button1,button2,button3,button4,button5;
    Toolbar toolbar;
    /**
     * Set by a tile click just before applyRotation and read again when SwapViews runs, so the
     * second half of a flip animates whatever view this holds at that moment.
     */
    private View view_img;
    private AutoPollRecyclerView recy_fwxm;
    private Adapte_Fwxm adapte_fwxm;
    private RelativeLayout relat_kf,relat_phone;
    private CountNumberView CountNumberview_Yh,CountNumberView_Al,CountNumberView_Lx
            ,CountNumberView_Dw,CountNumberview_Ys;
    private SharedPreferences sharedPreferences;
    private String token;
    /**
     * Written only by Number's response handler and read only by expand(); they stay 0 until a
     * successful response arrives.
     */
    private int CountNumberview_Yh_num,CountNumberView_Al_num,
            CountNumberView_Lx_num,CountNumberView_Dw_num;
    /**
     * Rebuilt in findID each time the view is created.
     */
    private List<Home_Fwxm> beans=new ArrayList<>();
    /**
     * Records which search-bar state is applied, so expand() and reduce() run once per threshold
     * crossing instead of on every scroll event.
     */
    boolean isExpand = false;
    /**
     * Reused buffer: each Hexin response clears it and refills it with five scores before handing
     * it to the radar view.
     */
    List<Double> datas = new ArrayList<>(5);//存放五个属性的值
    /**
     * Replaced wholesale on each successful banner response that has data.
     */
    private List<Banners.DataBean> banners=new ArrayList<>();
    private List<Home_Youshi.DataBean.NextBean> Youshi = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home,null,false);
        sharedPreferences=getActivity().getSharedPreferences("isloading", Context.MODE_PRIVATE);
        token=sharedPreferences.getString("token","");
        // findID must come before btn() and before the scroll listener is added, because both
        // dereference the fields it assigns.
        findID(view);
        btn();
        // mutate() gives the toolbar its own drawable state, so the alpha change does not reach
        // other views sharing the same background resource; starting at 0 makes the toolbar
        // invisible over the banner at the top.
        toolbar.getBackground().mutate().setAlpha(0);
        mScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                changeToolbarAlpha();
                // The threshold is the scroll distance at which the toolbar becomes fully opaque.
                // With a 600px banner and a 150px toolbar, the bar expands once scrollY reaches
                // 450 but collapses only back at 0, so positions 1–449 keep whichever state was
                // last applied.
                if (mScrollView.getScrollY() >= banner.getHeight() - toolbar.getHeight() && !isExpand) {
                    expand();
                    isExpand = true;
                    img.setVisibility(View.VISIBLE);
                } else if (mScrollView.getScrollY() <= 0 && isExpand) {
                    reduce();
                    isExpand = false;
                    img.setVisibility(View.GONE);
                }
            }
        });
        // Posted so the scroll to the top runs after the first layout pass, when the content
        // height is known.
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                mScrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
        // The three requests each show their own loading dialog and complete independently, in any
        // order.
        Banner(getActivity());
        Number(getActivity());
        Hexin(getActivity(),0);
        App.Number(getActivity());
        return view;
    }

    /**
     * Looks up every view field, then builds the auto-scrolling service strip from three fixed
     * entries.
     */
    private void findID(View v) {
        relat_phone = v.findViewById(R.id.relat_phone);
        img_four = v.findViewById(R.id.img_four);
        img_there = v.findViewById(R.id.img_there);
        button1 = v.findViewById(R.id.button1);
        button2 = v.findViewById(R.id.button2);
        button3 = v.findViewById(R.id.button3);
        button4 = v.findViewById(R.id.button4);
        button5 = v.findViewById(R.id.button5);
        recy_fwxm = v.findViewById(R.id.recy_fwxm);
        CountNumberview_Ys = v.findViewById(R.id.CountNumberview_Ys);
        img_one = v.findViewById(R.id.img_one);
        img_tow = v.findViewById(R.id.img_tow);
        relat_xybz = v.findViewById(R.id.relat_xybz);
        relat_ksbs = v.findViewById(R.id.relat_ksbs);
        relat_dptzd = v.findViewById(R.id.relat_dptzd);
        relat_gjsfw = v.findViewById(R.id.relat_gjsfw);
        rardar = v.findViewById(R.id.rardar);
        relat_kf = v.findViewById(R.id.relat_kf);
        mSearchLayout = v.findViewById(R.id.ll_search);
        img = v.findViewById(R.id.img);
        tvSearch = v.findViewById(R.id.tv_search);
        mScrollView = v.findViewById(R.id.mScrollView);
        toolbar = v.findViewById(R.id.toolbar);
        CountNumberview_Yh = v.findViewById(R.id.CountNumberview_Yh);
        CountNumberView_Al= v.findViewById(R.id.CountNumberView_Al);
        CountNumberView_Lx= v.findViewById(R.id.CountNumberView_Lx);
        CountNumberView_Dw= v.findViewById(R.id.CountNumberView_Dw);
        // A rebuilt view fills the strip afresh.
        beans.clear();
        // Each entry holds an image resource and two ints; the loop below splits them into three
        // parallel lists.
        beans.add(new Home_Fwxm(R.mipmap.appkaifa,1,1));
        beans.add(new Home_Fwxm(R.mipmap.wangzhanjianse,2,3));
        beans.add(new Home_Fwxm(R.mipmap.xiaochengxu,3,2));
        List<Integer> img_id=new ArrayList<>();
        List<Integer> postion=new ArrayList<>();
        List<Integer> type=new ArrayList<>();
        // Index i in img_id, type and postion always describes the same bean, in insertion order.
        for (int i=0;i<beans.size();i++){
            img_id.add(beans.get(i).getImg_id());
            type.add(beans.get(i).getType());
            postion.add(beans.get(i).getPostion());
        }
        Adapte_Fwxm adapte_fwxm = new Adapte_Fwxm(getContext(),img_id,type,postion);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false);
        recy_fwxm.setLayoutManager(manager);
        recy_fwxm.setAdapter(adapte_fwxm);
        // Started only after the layout manager and adapter are attached.
        recy_fwxm.start();//自动滚动
        // The banner is looked up last; only the scroll listener and the Banner callback use it,
        // and both run later.
        banner = v.findViewById(R.id.banner);
    }

    /**
     * Each tile handler calls Hexin with its index and sets view_img before applyRotation, which
     * reads it. The flip starts at once, while the labels and radar update only when the response
     * arrives.
     */
    private void btn() {
        relat_xybz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Hexin(getActivity(),0);
                view_img = img_one;
                applyRotation(0,90);
            }
        });
        relat_ksbs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Hexin(getActivity(),1);
                view_img = img_tow;
                applyRotation(0,90);
            }
        });
        relat_dptzd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Hexin(getActivity(),2);
                view_img = img_there;
                applyRotation(0,90);
            }
        });
        relat_gjsfw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Hexin(getActivity(),3);
                view_img = img_four;
                applyRotation(0,90);
            }
        });
        // The search bar opens the serch activity in either width state.
        mSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(),serch.class);
                startActivity(intent);
            }
        });
        relat_kf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(),Person_Kefu.class);
                startActivity(intent);
            }
        });
        relat_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.dialog(getActivity());
            }
        });
    }

    /**
     * Maps scroll progress over the distance banner height minus toolbar height to an alpha of
     * 0–255. With a 600px banner and a 150px toolbar the divisor is 450.0: scrollY 225 gives 0.5,
     * so alpha 127, and scrollY 900 is clamped to 1, so alpha 255. Multiplying by 1.0f forces
     * float division; integer division would stay 0 until full scroll.
     */
    private void changeToolbarAlpha() {
        int scrollY = mScrollView.getScrollY();
        // A negative scroll value, as during overscroll, keeps the toolbar fully transparent.
        if (scrollY < 0) {
            toolbar.getBackground().mutate().setAlpha(0);
        } else {
            float alpha = Math.min(1, scrollY / (banner.getHeight() - toolbar.getHeight() * 1.0f));
            toolbar.getBackground().mutate().setAlpha((int) (alpha * 255));
        }
    }

    /**
     * Widens the search bar to full width and replays the four counter animations with the stored
     * values, so they count up again on every collapse-and-expand cycle.
     */
    private void expand() {
        tvSearch.setText("搜索");
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSearchLayout.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.setMargins(dip2px(10), dip2px(10), dip2px(10), dip2px(10));
        mSearchLayout.setLayoutParams(layoutParams);
        // The 300 ms AutoTransition animates the width change on the bar's layout.
        beginDelayedTransition(mSearchLayout);
        CountNumberview_Yh.showNumberWithAnimation(CountNumberview_Yh_num,"%1$01.0f");
        CountNumberView_Al.showNumberWithAnimation(CountNumberView_Al_num,"%1$01.0f");
        CountNumberView_Lx.showNumberWithAnimation(CountNumberView_Lx_num,"%1$01.0f");
        CountNumberView_Dw.showNumberWithAnimation(CountNumberView_Dw_num,"%1$01.0f");
    }

    private void reduce() {
        tvSearch.setText("搜索");
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSearchLayout.getLayoutParams();
        // Collapsed width is 80dp; the margins match expand(), so only the width animates.
        layoutParams.width = dip2px(80);
        layoutParams.setMargins(dip2px(10), dip2px(10), dip2px(10), dip2px(10));
        mSearchLayout.setLayoutParams(layoutParams);
        beginDelayedTransition(mSearchLayout);
    }

    /**
     * A fresh AutoTransition is created per call and kept in mSet.
     */
    void beginDelayedTransition(ViewGroup view) {
        mSet = new AutoTransition();
        mSet.setDuration(300);
        TransitionManager.beginDelayedTransition(view, mSet);
    }

    /**
     * Converts dp to pixels using the display density. At density 3.0, 10dp gives 30.5, truncated
     * to 30; at density 2.75, 80dp gives 220.5, truncated to 220. Adding 0.5 rounds positive
     * values to the nearest pixel.
     */
    private int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * First half of the flip: 0° to 90° around the view's centre over 500 ms with acceleration.
     * The listener then chains SwapViews for 90° back to 0°, giving a full flip of about 1000 ms.
     */
    private void applyRotation(float start, float end) {
        // Find the center of the container
        float centerX = view_img.getWidth() / 2.0f;
        float centerY = view_img.getHeight() / 2.0f;
        // Create a new 3D rotation with the supplied parameter
        // The animation listener is used to trigger the next animation
        final Rotate3dAnimation rotation =
                new Rotate3dAnimation(start, end, centerX, centerY, 0, true);
        rotation.setDuration(500);
        // fillAfter holds the view edge-on at 90° between the halves, so it does not snap back to
        // its start before the second half begins.
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new DisplayNextView());
        view_img.startAnimation(rotation);
    }

    /**
     * Only the end callback is used; it triggers the second half of the flip.
     */
    private final class DisplayNextView implements Animation.AnimationListener {

        public void onAnimationStart(Animation animation) {
        }

        public void onAnimationEnd(Animation animation) {

                // Posting defers the second animation to the next pass of the message queue
                // instead of starting it inside the finishing animation's callback.
                view_img.post(new SwapViews());

        }

        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Second half of the flip: 90° back to 0° with deceleration, using arguments 310 and false
     * where the first half used 0 and true; the centre is recomputed from the view's current size.
     */
    private final class SwapViews implements Runnable {
        @Override
        public void run() {
            // Find the center of the container
            float centerX = view_img.getWidth() / 2.0f;
            float centerY = view_img.getHeight() / 2.0f;
            // Create a new 3D rotation with the supplied parameter
            view_img.requestFocus();

            Rotate3dAnimation rotation =
                    new Rotate3dAnimation(90, 0, centerX, centerY, 310, false);
            rotation.setDuration(500);
            rotation.setFillAfter(true);
            rotation.setInterpolator(new DecelerateInterpolator());
            view_img.startAnimation(rotation);
        }
    }

    /**
     * Requests the banner list with type 1. The loading dialog is shown before sending and
     * dismissed on both the failure and the response path, always inside runOnUiThread, because
     * views and dialogs must be touched on the UI thread.
     */
    public void Banner(Activity activity){
        LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("type",1);
        OkHttpUtils.sendRequest("http://company.example/api/User/get_banner", parameters, new OkHttpUtils.MyCallBack() {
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
            public void onResponse(final String response) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Dismissed before parsing, so a JSONException still leaves the dialog
                        // closed.
                        loadingDialog.dismiss();
                        try {
                            //解析json数据
                            JSONObject json = new JSONObject(response);
                            // The response is parsed twice: JSONObject reads code and msg, and
                            // Gson maps the same text into Banners for the list. A JSONException,
                            // for example from a missing code or msg, is only printed.
                            Banners banners_beans = new Gson().fromJson(response,Banners.class);
                            String code = json.getString("code");
                            String msg = json.getString("msg");
                            // code is compared as the string "1"; any other value shows msg, and
                            // an empty data list leaves the banner as it was.
                            if (code.equals("1")){
                                if (banners_beans.getData().size()!=0){
                                    // The fragment-level list holds this response's items only,
                                    // as the click looks them up by position there.
                                    banners.clear();
                                    banners.addAll(banners_beans.getData());
                                    List<String> banner_url = new ArrayList<>();
                                    banner_url.clear();
                                    for (int i=0;i<banners.size();i++){
                                        banner_url.add(banners.get(i).getPic());

                                    }
                                    // Per the inline note, initBanner must come first in the
                                    // chain; it gets both the image URLs and the bean list, and
                                    // finishConfig comes before the click listener is attached.
                                    banner.initBanner(banner_url, true,banners)//必须先调用这个）
                                            .addPageMargin(10, 50)
                                            .addPointMargin(6)
                                            .addStartTimer(8)//不需要自动播放就不用写
                                            .addPointBottom(7)
                                            .addRoundCorners(12)
                                            .finishConfig()
                                            .addBannerListener(new BannerViewPager.OnClickBannerListener() {
                                                @Override
                                                public void onBannerClick(int postion) {
                                                    // postion indexes the same response list whose pic
                                                    // values built banner_url, so page and item line up.
                                                    // A news_id of "0" opens nothing; any other value
                                                    // opens WebNes with the id under the key "id".
                                                    if (!banners_beans.getData().get(postion).getNews_id().equals("0")){
                                                        Intent intent = new Intent(getContext(), WebNes.class);
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString("id",banners_beans.getData().get(postion).getNews_id());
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
    /**
     * Fetches the four counts and only stores them; nothing is displayed until the next expand().
     */
    public void Number(Activity activity){
        LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("","");
        OkHttpUtils.sendRequest("http://company.example/api/Index/data_num", parameters, new OkHttpUtils.MyCallBack() {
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
            public void onResponse(final String response) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        try {
                            //解析json数据
                            JSONObject json = new JSONObject(response);
                            String code = json.getString("code");
                            String msg = json.getString("msg");
                            if (code.equals("1")){
                                HomeNumber homeNumber = new Gson().fromJson(response,HomeNumber.class);
                                // A stored value takes effect on the next expand(), not at once,
                                // even if the bar is already expanded.
                                CountNumberview_Yh_num = homeNumber.getData().getUser_num();
                                CountNumberView_Al_num = homeNumber.getData().getAnli_num();
                                CountNumberView_Lx_num = homeNumber.getData().getKaifa_num();
                                CountNumberView_Dw_num = homeNumber.getData().getUse_num();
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
    /**
     * Fetches the category data and applies the entry at index id, which is 0–3 from the tiles.
     * The size check only rules out an empty list: the entry at id must exist and hold at least
     * five next items, and the labels and scores are read by position 0–4.
     */
    public void Hexin(Activity activity,int id){
        LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("","");
        OkHttpUtils.sendRequest("http://company.example/api/Index/center_num", parameters, new OkHttpUtils.MyCallBack() {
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
            public void onResponse(final String response) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        try {
                            //解析json数据
                            JSONObject json = new JSONObject(response);
                            String code = json.getString("code");
                            String msg = json.getString("msg");
                            if (code.equals("1")){
                                Home_Youshi home_youshi = new Gson().fromJson(response,Home_Youshi.class);
                                if (home_youshi.getData().size()!=0){
                                    button1.setText(home_youshi.getData().get(id).getNext().get(0).getName());
                                    button2.setText(home_youshi.getData().get(id).getNext().get(1).getName());
                                    button3.setText(home_youshi.getData().get(id).getNext().get(2).getName());
                                    button4.setText(home_youshi.getData().get(id).getNext().get(3).getName());
                                    button5.setText(home_youshi.getData().get(id).getNext().get(4).getName());
                                    // The category's total count animates with the same format
                                    // string as the top counters.
                                    CountNumberview_Ys.showNumberWithAnimation(home_youshi.getData().get(id).getNum(),"%1$01.0f");
                                    // Cleared before refilling, so the radar always receives
                                    // exactly five values, in the same order as the five button
                                    // labels set above.
                                    datas.clear();
                                    datas.add(Double.valueOf(home_youshi.getData().get(id).getNext().get(0).getScore()));
                                    datas.add(Double.valueOf(home_youshi.getData().get(id).getNext().get(1).getScore()));
                                    datas.add(Double.valueOf(home_youshi.getData().get(id).getNext().get(2).getScore()));
                                    datas.add(Double.valueOf(home_youshi.getData().get(id).getNext().get(3).getScore()));
                                    datas.add(Double.valueOf(home_youshi.getData().get(id).getNext().get(4).getScore()));
                                    rardar.setData(datas, true);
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

    /**
     * Stops the strip's automatic scrolling; the null check covers a destroy that happens before
     * onCreateView has assigned the view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (recy_fwxm != null) {
            recy_fwxm.stop();
        }
    }

}
