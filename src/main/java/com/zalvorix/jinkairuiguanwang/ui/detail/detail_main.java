/*
 * Shows one product's detail page and lets a logged-in user buy it with chosen options and an
 * optional coupon. On creation it reads the login token and the product "id" extra, then starts
 * two requests: All, which loads the detail, and Yhj_title, which checks whether any coupons
 * exist. All's success fills the banner, prices, rich-text body, download link and labels, wires
 * the buy button and then loads recommendations through Tuijian. The buy button opens a spec sheet
 * or a simple sheet; spec clicks and coupon picks update a shared total shown on tv_sure, and
 * submitting calls Add, which places the order and opens Order_Xq. Fields such as AllPrice, price,
 * yhj_id, yhj_price, tv_sure and tv_yhj_price are shared across these steps, so AllPrice must
 * already be set by All before any total is computed.
 */
package com.zalvorix.jinkairuiguanwang.ui.detail;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.previewlibrary.GPreviewBuilder;
import com.previewlibrary.ZoomMediaLoader;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.zalvorix.jinkairuiguanwang.App;
import com.zalvorix.jinkairuiguanwang.R;
import com.zalvorix.jinkairuiguanwang.adapter.Adapte_Shop_Dp;
import com.zalvorix.jinkairuiguanwang.adapter.Adapte_Yhj_detail;
import com.zalvorix.jinkairuiguanwang.adapter.ShopCartAdapter;
import com.zalvorix.jinkairuiguanwang.bean.Banners;
import com.zalvorix.jinkairuiguanwang.bean.DetailYhjBean;
import com.zalvorix.jinkairuiguanwang.bean.EventLoging;
import com.zalvorix.jinkairuiguanwang.bean.GoodBean;
import com.zalvorix.jinkairuiguanwang.bean.GoodDetailBean;
import com.zalvorix.jinkairuiguanwang.bean.UserViewInfo;
import com.zalvorix.jinkairuiguanwang.ui.dingdan.Order_Xq;
import com.zalvorix.jinkairuiguanwang.ui.loging.Loging_Mian;
import com.zalvorix.jinkairuiguanwang.uitls.BaseActivity;
import com.zalvorix.jinkairuiguanwang.uitls.CustomExpandableListView;
import com.zalvorix.jinkairuiguanwang.uitls.GlideImageLoader;
import com.zalvorix.jinkairuiguanwang.uitls.IOSToast;
import com.zalvorix.jinkairuiguanwang.uitls.LoadingDialog;
import com.zalvorix.jinkairuiguanwang.uitls.LogUtil;
import com.zalvorix.jinkairuiguanwang.uitls.OkHttpUtils;
import com.zalvorix.jinkairuiguanwang.uitls.TestImageLoader;
import com.zalvorix.jinkairuiguanwang.uitls.ToastUtils;
import com.zalvorix.jinkairuiguanwang.uitls.ToolUtils;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.callback.OnImageClickListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class detail_main extends BaseActivity implements ShopCartAdapter.CheckInterface {

    /**
     * Bound in findId; tv_lj opens the coupon sheet and is hidden or shown by the coupon requests,
     * and tv_xzlj displays the product's download address.
     */
    private TextView tv_one, tv_tow, tv_there, tv_four, tv_web, tv_title, tv_price_old, tv_price, tv_lj, tv_xzlj;
    private RecyclerView recy_dp;
    /**
     * Starts empty and is handed to the coupon adapter each time showCouponSheet runs; Yhj then
     * replaces the adapter's contents through setNewData.
     */
    private List<DetailYhjBean.DataBean.ListBean> yhjList = new ArrayList<>();
    Adapte_Shop_Dp adapteShopDp;
    Adapte_Yhj_detail adapte_yhj_detail;
    /**
     * Starts empty and is wrapped by adapteShopDp in findId; Tuijian later replaces the adapter's
     * data with the recommended goods.
     */
    private List<GoodBean.DataBean.ListBean> tuijianList = new ArrayList<>();
    private List<Banners.DataBean> banners = new ArrayList<>();
    /**
     * Holds whichever purchase sheet (simple or spec) was opened last, so the submit and cancel
     * handlers can dismiss it; showCouponSheet uses its own local dialog instead.
     */
    Dialog bottomDialog;
    private Banner banner;
    private ArrayList<String> listimg = new ArrayList<>();
    private RelativeLayout relat_phone, relat_back, relat_ljgm;
    /**
     * AllPrice is the product's shop price string, set only by a successful All response and
     * parsed by calculate and onActivityResult. price is the running sum of selected option prices
     * as a decimal string, which calculate resets to "0.00" before summing.
     */
    private String id, AllPrice, price = "0.00";
    public static final String CSS_STYLE = "<style>* {font-size:15px;line-height:20px;}p {color:#000;}</style>";
    /**
     * yhj_id is sent to the order request and yhj_price is subtracted from the total; an empty
     * string means no coupon. Both are cleared whenever a purchase sheet opens, so a coupon picked
     * for an earlier sheet is not applied again.
     */
    private String yhj_id = "", yhj_price = "";
    /**
     * Point at views inside the most recently opened purchase sheet; calculate and
     * onActivityResult write to them, so those methods rely on a sheet having been shown first.
     */
    TextView tv_sure, tv_yhj_price;
    CustomExpandableListView listView;
    private ShopCartAdapter adapter;
    /**
     * Option groups of the product, refilled from the detail data on each buy click. The
     * checkChild flag on each child is the selection state shared with ShopCartAdapter and read by
     * calculate and the submit handler.
     */
    private List<GoodDetailBean.DataBean.GoodsAttrBean> attrBeanArrayList;
    /**
     * An empty token means the user is not logged in; onEventLoging reloads it after a login.
     */
    private String token;
    private SharedPreferences sharedPreferences;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_main);
        // Preferences file holding the login token; dialog() clears this whole file before sending
        // the user to log in.
        sharedPreferences = getSharedPreferences("isloading", MODE_PRIVATE);
        token = sharedPreferences.getString("token", "");
        // The preview library needs its loader set before GPreviewBuilder is used by the banner or
        // rich-text image clicks.
        ZoomMediaLoader.getInstance().init(new TestImageLoader());
        // Registered here so login events can reach onEventLoging; onDestroy unregisters it.
        EventBus.getDefault().register(detail_main.this);
        // The launching intent must carry extras with an "id" string; it becomes the goods id for
        // every request on this screen.
        id = getIntent().getExtras().getString("id");
        attrBeanArrayList = new ArrayList<>();
        // Views must be bound before btn attaches listeners and before the request callbacks write
        // to them, so findId runs first.
        findId();
        btn();
        // The detail and coupon requests run at the same time, each showing and dismissing its own
        // loading dialog.
        All(this);
        Yhj_title(this, id);
    }

    private void findId() {
        tv_one = findViewById(R.id.tv_one);
        tv_tow = findViewById(R.id.tv_tow);
        tv_there = findViewById(R.id.tv_there);
        tv_four = findViewById(R.id.tv_four);
        tv_web = findViewById(R.id.tv_web);
        relat_phone = findViewById(R.id.relat_phone);
        tv_title = findViewById(R.id.tv_title);
        tv_price_old = findViewById(R.id.tv_price_old);
        tv_price = findViewById(R.id.tv_price);
        banner = findViewById(R.id.banner);
        relat_ljgm = findViewById(R.id.relat_ljgm);
        tv_lj = findViewById(R.id.tv_lj);
        recy_dp = findViewById(R.id.recy_dp);
        tv_xzlj = findViewById(R.id.tv_xzlj);
        relat_back = findViewById(R.id.relat_back);
        // The adapter wraps the shared tuijianList, and turning off nested scrolling keeps the
        // RecyclerView from handling nested scroll events itself.
        adapteShopDp = new Adapte_Shop_Dp(detail_main.this, tuijianList);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        recy_dp.setLayoutManager(linearLayoutManager1);
        recy_dp.setAdapter(adapteShopDp);
        recy_dp.setNestedScrollingEnabled(false);
    }

    /**
     * Wires the back, coupon and phone controls; the buy button is wired later inside All because
     * its handler needs the loaded detail.
     */
    private void btn() {
        relat_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_lj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCouponSheet();
            }
        });
        relat_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.dialog(detail_main.this);
            }
        });
    }


    /**
     * Bottom sheet listing the product's coupons. A fresh adapter over yhjList is built on each
     * open, Yhj then fills it, and a claim callback calls Lingqu, which reloads the list through
     * Yhj when the claim succeeds.
     */
    private void showCouponSheet() {
        final Dialog bottomDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_detail_yhj, null);
        TextView tv_qd = contentView.findViewById(R.id.tv_qd);
        RecyclerView recy_yhj = contentView.findViewById(R.id.recy_yhj);
        bottomDialog.setContentView(contentView);
        // This must follow setContentView: the view was inflated without a parent, so it only has
        // layout params once the dialog's window has added it. Its width is then stretched to the
        // full screen width.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.AnimationFromButtom);
        bottomDialog.show();

        // The adapter has to exist before Yhj is called below, because Yhj's success handler calls
        // setNewData on it.
        adapte_yhj_detail = new Adapte_Yhj_detail(detail_main.this, yhjList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(detail_main.this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recy_yhj.setLayoutManager(linearLayoutManager);
        recy_yhj.setAdapter(adapte_yhj_detail);
        adapte_yhj_detail.setCallBackListener(new Adapte_Yhj_detail.CallBackListener() {
            @Override
            public void OnlinquListion(String id) {
                Lingqu(detail_main.this, id);
            }
        });
        recy_yhj.setNestedScrollingEnabled(false);
        Yhj(detail_main.this, id);

        tv_qd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
            }
        });
    }

    /**
     * Purchase sheet for products that have no option groups. The submit label shows the price
     * passed in, and submitting orders with an empty attr_id plus whatever coupon onActivityResult
     * has stored.
     */
    private void showSimpleSheet(String title, String price) {
        yhj_id = "";
        yhj_price = "";
        bottomDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_detail_ljgm_no, null);
        ImageView tv_quxiao = contentView.findViewById(R.id.tv_quxiao);
        TextView tv_title = contentView.findViewById(R.id.tv_title);
        tv_sure = contentView.findViewById(R.id.tv_sure);
        tv_yhj_price = contentView.findViewById(R.id.tv_yhj);
        RelativeLayout relat_yhj = contentView.findViewById(R.id.relat_yhj);
        bottomDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.AnimationFromButtom);
        tv_title.setText(title);
        // For a price of "99.00" this reads 提交（¥99.00）; it only changes if a coupon result arrives
        // through onActivityResult.
        tv_sure.setText("提交（¥" + price + "）");
        bottomDialog.show();
        tv_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
            }
        });

        // Opens the coupon picker for this product with request code 0; the chosen coupon comes
        // back in onActivityResult.
        relat_yhj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(detail_main.this, Acvity_detail_yhj.class);
                Bundle bundle = new Bundle();
                bundle.putString("goods_id", id);
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
            }
        });

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Add reads yhj_id when it is called, so the coupon picked for this sheet is the
                // one sent.
                Add(detail_main.this, id, "");
                bottomDialog.dismiss();
            }
        });
    }

    /**
     * Purchase sheet for products with option groups. It fills an expandable list, selects the
     * first child of each group by default, keeps the total current through calculate, and on
     * submit sends the checked child ids joined by commas.
     */
    private void showSpecSheet(List<GoodDetailBean.DataBean.GoodsAttrBean> attrBean, String title) {
        yhj_id = "";
        yhj_price = "";
        bottomDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_detail_ljgm, null);
        TextView tv_title = contentView.findViewById(R.id.tv_title);
        tv_sure = contentView.findViewById(R.id.tv_sure);
        ImageView tv_quxiao = contentView.findViewById(R.id.tv_quxiao);
        tv_yhj_price = contentView.findViewById(R.id.tv_yhj_price);
        listView = contentView.findViewById(R.id.aty_cart_list);
        ScrollView mScrollView = contentView.findViewById(R.id.mScrollView);
        // Posting defers the scroll until after layout, so the sheet opens scrolled to the top.
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                mScrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
        RelativeLayout relat_yhj = contentView.findViewById(R.id.relat_yhj_hb);
        bottomDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.AnimationFromButtom);
        bottomDialog.show();

        tv_title.setText(title);

        // This method is already running on the UI thread, where runOnUiThread runs its action at
        // once. That means the adapter exists before the default-selection loop below.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                addToCart(attrBean);
            }
        });

        //默认选中每组的第一个规格
        for (int k = 0; k < attrBeanArrayList.size(); k++) {
            // calculate runs after each child flag is set, and the last call sees every group's
            // default. Example: AllPrice "100" with first children priced "20" and "5" gives price
            // 25 and a label of 提交（¥125.00）.
            for (int j = 0; j < attrBeanArrayList.get(k).getAttr().size(); j++) {
                attrBeanArrayList.get(k).getAttr().get(j).setCheckChild(j == 0);
                calculate();
            }
        }

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Walks every group and joins the checked child ids. For checked ids 3 and 7 the
                // loop builds "3,7," and the trailing comma is cut to give "3,7"; with no groups
                // or nothing checked the result is "".
                String attr_ids = "";
                if (attrBeanArrayList.size() != 0) {
                    String attr_id = "";
                    for (int i = 0; i < attrBeanArrayList.size(); i++) {
                        for (int j = 0; j < attrBeanArrayList.get(i).getAttr().size(); j++) {
                            if (attrBeanArrayList.get(i).getAttr().get(j).isCheckChild()) {
                                attr_id = attr_id + attrBeanArrayList.get(i).getAttr().get(j).getId() + ",";
                            }
                        }
                    }
                    attr_ids = attr_id.isEmpty() ? "" : attr_id.substring(0, attr_id.length() - 1);
                }
                // Order against the simple sheet does not matter here, because Add takes the ids
                // as an argument and reads yhj_id from the field.
                bottomDialog.dismiss();
                Add(detail_main.this, id, attr_ids);
            }
        });

        tv_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
            }
        });

        relat_yhj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(detail_main.this, Acvity_detail_yhj.class);
                Bundle bundle = new Bundle();
                bundle.putString("goods_id", id);
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
            }
        });
    }


    /**
     * Loads the product detail under a loading dialog. A response code of "1" fills the page and
     * the buy handler and then triggers Tuijian; any other code shows the server's msg; a JSON
     * error is only printed after the dialog has already been dismissed.
     */
    public void All(final Activity activity) {
        final com.zalvorix.jinkairuiguanwang.uitls.LoadingDialog dialog = new com.zalvorix.jinkairuiguanwang.uitls.LoadingDialog(activity);
        dialog.show();
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        OkHttpUtils.sendRequest("http://shop.example/api/Goods/goods_detail", params, new OkHttpUtils.MyCallBack() {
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
                // Both callbacks switch to the activity's UI thread before touching dialogs or
                // views.
                LogUtil.e("AAA", "商品详情response===" + response);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        try {
                            JSONObject object = new JSONObject(response);
                            String code = object.getString("code");
                            String msg = object.getString("msg");
                            if (code.equals("1")) {
                                final GoodDetailBean bean = new Gson().fromJson(response, GoodDetailBean.class);
                                // With no images the banner is left unset and has no click
                                // handler.
                                if (bean.getData().getImage().size() != 0) {
                                    // Both lists are filled in the same order, so a banner click
                                    // position is also the index into the preview list.
                                    final List<UserViewInfo> list = new ArrayList<>();
                                    final List<String> bannerImages = new ArrayList<>();
                                    bannerImages.clear();
                                    for (int k = 0; k < bean.getData().getImage().size(); k++) {
                                        String pic = bean.getData().getImage().get(k);
                                        LogUtil.e("AAA", "pic" + pic);
                                        bannerImages.add(pic);
                                        UserViewInfo userViewInfo = new UserViewInfo(pic);
                                        list.add(userViewInfo);
                                    }
                                    banner.setBannerStyle(1);
                                    banner.setImageLoader(new GlideImageLoader());
                                    banner.setImages(bannerImages);
                                    banner.isAutoPlay(true);
                                    // Auto-play advances the banner every five seconds.
                                    banner.setDelayTime(5000);
                                    banner.setIndicatorGravity(7);
                                    banner.start();
                                    banner.setOnBannerListener(new OnBannerListener() {
                                        @Override
                                        public void OnBannerClick(int position) {
                                            GPreviewBuilder.from(detail_main.this)
                                                    .setData(list)
                                                    .setCurrentIndex(position)
                                                    .setSingleFling(true)
                                                    .setDrag(true)
                                                    .setType(GPreviewBuilder.IndicatorType.Number)
                                                    .start();
                                        }
                                    });
                                }
                                // The only place AllPrice is set; totals computed before this
                                // point have no base price to parse.
                                AllPrice = bean.getData().getShop_price();
                                tv_price.setText("¥" + bean.getData().getShop_price());
                                tv_price_old.setText("¥" + bean.getData().getMarket_price());
                                tv_price_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                // Renders the HTML body into tv_web; tapping an image opens a
                                // preview of every image in the body, starting at the tapped one.
                                RichText.from(bean.getData().getContent())
                                        .autoFix(true)
                                        .autoPlay(true)//自动显示 gif 动图
                                        .scaleType(3)
                                        .size(Integer.MAX_VALUE, Integer.MIN_VALUE)//图片加载大小限制
                                        .imageClick(new OnImageClickListener() {
                                            @Override
                                            public void imageClicked(List<String> imageUrls, int position) {
                                                List<UserViewInfo> list = new ArrayList<>();
                                                for (int i = 0; i < imageUrls.size(); i++) {
                                                    String url = imageUrls.get(i);
                                                    LogUtil.e("AAA", "imageUrl====" + url);
                                                    UserViewInfo userViewInfo = new UserViewInfo(url);
                                                    list.add(userViewInfo);
                                                }
                                                GPreviewBuilder.from(detail_main.this)
                                                        .setData(list)
                                                        .setCurrentIndex(position)
                                                        .setSingleFling(true)
                                                        .setDrag(true)
                                                        .setType(GPreviewBuilder.IndicatorType.Number)
                                                        .start();
                                            }
                                        }).into(tv_web);

                                tv_xzlj.setText(bean.getData().getDown_url());

                                tv_xzlj.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Only addresses matching isTrueURL are opened with an
                                        // ACTION_VIEW intent; anything else shows 无效网址.
                                        if (isTrueURL(bean.getData().getDown_url())) {
                                            Intent intent = new Intent();
                                            intent.setAction(Intent.ACTION_VIEW);
                                            intent.setData(Uri.parse(bean.getData().getDown_url()));
                                            startActivity(intent);
                                        } else {
                                            ToastUtils.showToast(detail_main.this, "无效网址");
                                        }
                                    }
                                });
                                // Type 1 and every other type get different headline and badge
                                // texts; the same type selects the recommendations in Tuijian.
                                if (bean.getData().getType() == 1) {
                                    tv_title.setText("专业建站,一站服务，无忧售后");
                                    tv_one.setText("精选服务");
                                    tv_tow.setText("服务稳定");
                                    tv_there.setText("性价比高");
                                    tv_four.setText("效率准确");
                                } else {
                                    tv_title.setText("专业贴心，一对一量身定制，安全稳定");
                                    tv_one.setText("安全稳定");
                                    tv_tow.setText("专属定制");
                                    tv_there.setText("数据安全");
                                    tv_four.setText("无忧售后");
                                }


                                // Until the first successful detail response the buy button has no
                                // listener. Without a token a click shows the login prompt;
                                // otherwise it refills attrBeanArrayList from the detail and opens
                                // the spec sheet if there are groups, or the simple sheet if not.
                                relat_ljgm.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (token.equals("")) {
                                            dialog();
                                        } else {
                                            // The same child objects are added back on each click,
                                            // so flags from a past selection remain until
                                            // showSpecSheet resets them to the defaults.
                                            attrBeanArrayList.clear();
                                            attrBeanArrayList.addAll(bean.getData().getGoods_attr());
                                            if (detail_main.this != null){
                                            detail_main.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (attrBeanArrayList.size() != 0) {
                                                        showSpecSheet(attrBeanArrayList, bean.getData().getGoods_name());
                                                    } else {
                                                        showSimpleSheet(bean.getData().getGoods_name(), bean.getData().getShop_price());
                                                    }
                                                }
                                            });
                                            }
                                        }
                                    }
                                });
                                // Recommendations are requested only after the detail arrives,
                                // because they need the product's type.
                                Tuijian(detail_main.this, bean.getData().getType());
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
     * Fetches the first page of recommended goods of the given type and replaces the
     * recommendation list. A failure to connect shows a toast, while a non-"1" code or bad JSON
     * leaves the list unchanged with no message.
     */
    public void Tuijian(final Activity activity, int type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", 1);
        params.put("type", type);
        params.put("is_tj", 1);
        OkHttpUtils.sendRequest("http://shop.example/api/Goods/get_goods_list", params, new OkHttpUtils.MyCallBack() {
            @Override
            public void onFailure(IOException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IOSToast.showFail(activity, "网络加载失败,请检查网络");
                    }
                });
            }

            @Override
            public void onResponse(final String response) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject object = new JSONObject(response);
                            String code = object.getString("code");
                            String msg = object.getString("msg");
                            if (code.equals("1")) {
                                GoodBean bean = new Gson().fromJson(response, GoodBean.class);
                                adapteShopDp.setNewData(bean.getData().getList());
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
     * Asks for this product's coupons only to decide whether tv_lj is visible. Code "1000" shows
     * the login prompt and posts a "退出登陆" login event.
     */
    public void Yhj_title(final Activity activity, String goods_id) {
        final com.zalvorix.jinkairuiguanwang.uitls.LoadingDialog dialog = new com.zalvorix.jinkairuiguanwang.uitls.LoadingDialog(activity);
        dialog.show();
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("goods_id", goods_id);
        LogUtil.e("AAA", "goods_id===" + goods_id);
        OkHttpUtils.sendRequest("https://shop.example/api/Goods/yhq", params, new OkHttpUtils.MyCallBack() {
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
                LogUtil.e("AAA", "youhuiresponseyouhuij111111111111111111111111===" + response);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        try {
                            JSONObject object = new JSONObject(response);
                            String code = object.getString("code");
                            String msg = object.getString("msg");
                            // An empty coupon list hides the coupon entry so the sheet cannot be
                            // opened with nothing in it.
                            if (code.equals("1")) {
                                DetailYhjBean bean = new Gson().fromJson(response, DetailYhjBean.class);
                                if (bean.getData().getList().size() == 0) {
                                    tv_lj.setVisibility(View.GONE);
                                } else {
                                    tv_lj.setVisibility(View.VISIBLE);
                                }
                            } else if (code.equals("1000")) {
                                dialog();
                                EventBus.getDefault().post(new EventLoging("退出登陆"));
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
     * Same request as Yhj_title, but it also fills the coupon sheet's adapter, so it relies on
     * showCouponSheet having created adapte_yhj_detail.
     */
    public void Yhj(final Activity activity, String goods_id) {
        final com.zalvorix.jinkairuiguanwang.uitls.LoadingDialog dialog = new com.zalvorix.jinkairuiguanwang.uitls.LoadingDialog(activity);
        dialog.show();
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("goods_id", goods_id);
        LogUtil.e("AAA", "goods_id===" + goods_id);
        OkHttpUtils.sendRequest("https://shop.example/api/Goods/yhq", params, new OkHttpUtils.MyCallBack() {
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
                LogUtil.e("AAA", "youhuiresponseyouhuij111111111111111111111111===" + response);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        try {
                            JSONObject object = new JSONObject(response);
                            String code = object.getString("code");
                            String msg = object.getString("msg");
                            if (code.equals("1")) {
                                DetailYhjBean bean = new Gson().fromJson(response, DetailYhjBean.class);
                                if (bean.getData().getList().size() == 0) {
                                    tv_lj.setVisibility(View.GONE);
                                } else {
                                    tv_lj.setVisibility(View.VISIBLE);
                                }
                                adapte_yhj_detail.setNewData(bean.getData().getList());

                            } else if (code.equals("1000")) {
                                dialog();
                                EventBus.getDefault().post(new EventLoging("退出登陆"));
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
     * Claims one coupon. The parameter id is the coupon id and hides the field, so the product id
     * is read as this.id; on success the coupon list is reloaded so the sheet shows the claim.
     */
    public void Lingqu(final Activity activity, String id) {
        final com.zalvorix.jinkairuiguanwang.uitls.LoadingDialog dialog = new com.zalvorix.jinkairuiguanwang.uitls.LoadingDialog(activity);
        dialog.show();
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("yhq_id", id);
        params.put("goods_id", this.id);
        LogUtil.e("AAA", "params==yhq_id=" + id + ", goods_id=" + this.id);
        OkHttpUtils.sendRequest("https://shop.example/api/Goods/lingqu_yhq", params, new OkHttpUtils.MyCallBack() {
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
                        try {
                            LogUtil.e("AAA", "response===" + response);
                            JSONObject object = new JSONObject(response);
                            String code = object.getString("code");
                            String msg = object.getString("msg");
                            if (code.equals("1")) {
                                Yhj(detail_main.this, detail_main.this.id);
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
     * Places an order for a quantity of 1 with the given option ids and the stored coupon id. On
     * code "1" it reads order_id from the nested data object and opens Order_Xq for it; otherwise
     * it shows the server's msg.
     */
    public void Add(final Activity activity, String goods_id, String attr_id) {
        final com.zalvorix.jinkairuiguanwang.uitls.LoadingDialog dialog = new com.zalvorix.jinkairuiguanwang.uitls.LoadingDialog(activity);
        dialog.show();
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("goods_id", goods_id);
        params.put("goods_number", 1);
        params.put("attr_id", attr_id);
        params.put("my_yhq_id", yhj_id);
        LogUtil.e("AAA", "goods_id===" + goods_id);
        OkHttpUtils.sendRequest("https://shop.example/api/Order/add_order", params, new OkHttpUtils.MyCallBack() {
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
                        LogUtil.e("AAA", "添加订单 response===" + response);
                        try {
                            JSONObject object = new JSONObject(response);
                            String code = object.getString("code");
                            String msg = object.getString("msg");
                            String data = object.getString("data");
                            if (!code.equals("1")) {
                                IOSToast.showFail(detail_main.this, msg);
                            } else {
                                // data was read as a string, so it is parsed again as a JSON
                                // object to get order_id.
                                JSONObject dataObject = new JSONObject(data);
                                String order_id = dataObject.getString("order_id");
                                Intent intent = new Intent(detail_main.this, Order_Xq.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("id", order_id);
                                intent.putExtras(bundle);
                                startActivity(intent);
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
     * Called by ShopCartAdapter when an option is tapped. In a group whose getIs_danxuan() is 1 it
     * clears every child and then marks the tapped one, whether isChecked is true or false; for
     * example, tapping child 2 of three leaves the flags false, false, true. Other groups are not
     * changed here. The list is then refreshed and the total recomputed.
     */
    @Override
    public void checkChild(int groupPosition, int childPosition, boolean isChecked) {
        if (attrBeanArrayList.size() != 0)
            if (attrBeanArrayList.get(groupPosition).getIs_danxuan() == 1) {
                if (isChecked) {
                    for (int k = 0; k < attrBeanArrayList.get(groupPosition).getAttr().size(); k++) {
                        attrBeanArrayList.get(groupPosition).getAttr().get(k).setCheckChild(false);
                        attrBeanArrayList.get(groupPosition).getAttr().get(childPosition).setCheckChild(true);
                    }
                } else {
                    for (int k = 0; k < attrBeanArrayList.get(groupPosition).getAttr().size(); k++) {
                        attrBeanArrayList.get(groupPosition).getAttr().get(k).setCheckChild(false);
                        attrBeanArrayList.get(groupPosition).getAttr().get(childPosition).setCheckChild(true);
                    }
                }
            }
        adapter.notifyDataSetChanged();
        calculate();
    }

    @Override
    public void checkGroup(int groupPosition, boolean isChecked) {

    }

    /**
     * 列表界面更新
     */
    private void addToCart(List<GoodDetailBean.DataBean.GoodsAttrBean> shops) {
        adapter = new ShopCartAdapter(detail_main.this, shops);
        adapter.setCheckInterface(detail_main.this);//设置监听接口
        listView.setAdapter(adapter);
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
        calculate();
    }

    /**
     * 总价格等的具体计算
     */
    private void calculate() {
        price = "0.00";
        for (int i = 0; i < attrBeanArrayList.size(); i++) {
            List<GoodDetailBean.DataBean.GoodsAttrBean.AttrBean> attr = attrBeanArrayList.get(i).getAttr();
            for (int j = 0; j < attr.size(); j++) {
                GoodDetailBean.DataBean.GoodsAttrBean.AttrBean shopBean = attr.get(j);
                if (shopBean.isCheckChild()) {
                    price = ToolUtils.twoStringAdd(price, ToolUtils.twoStringMultiply(shopBean.getAttr_price(), 1 + "")); // 获取被选中的商品的总价格
                }
            }
        }

        // Parsing AllPrice requires that All has already succeeded.
        Double goodsPrice = Double.parseDouble(AllPrice);
        Double attrPrice = Double.parseDouble(price);

        if (!yhj_price.equals("")) {
            Double couponPrice = Double.parseDouble(yhj_price);
            Double total = goodsPrice + attrPrice - couponPrice;
            tv_sure.setText("提交（¥" + String.format("%.2f", total) + "）");
        } else {
            Double total = goodsPrice + attrPrice;
            tv_sure.setText("提交（¥" + String.format("%.2f", total) + "）");
        }
    }

    /**
     * Receives the coupon chosen in the coupon picker, stores its id and price and updates the
     * sheet. An empty price means no coupon: the label reads 不使用优惠卷 and the total is AllPrice plus
     * price. Otherwise the coupon is subtracted, so AllPrice "100", price "0.00" and coupon "15"
     * give 提交（¥85.00）.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bundle bundle = data.getExtras();
        yhj_id = bundle.getString("yhj_id");
        yhj_price = bundle.getString("yhj_price");
        // Written first and then replaced below when the returned price is empty.
        tv_yhj_price.setText("-¥" + yhj_price);

        if (yhj_price.equals("")) {
            tv_yhj_price.setText("不使用优惠卷");
            Double goodsPrice = Double.parseDouble(AllPrice);
            Double attrPrice = Double.parseDouble(price);
            Double total = goodsPrice + attrPrice;
            tv_sure.setText("提交（¥" + String.format("%.2f", total) + "）");
        } else {
            Double goodsPrice = Double.parseDouble(AllPrice);
            Double couponPrice = Double.parseDouble(yhj_price);
            Double jia = Double.parseDouble(price);

            Double total = goodsPrice + jia - couponPrice;
            tv_sure.setText("提交（¥" + String.format("%.2f", total) + "）");
        }
    }

    /**
     * Login prompt. Cancel closes the prompt and finishes this screen. Confirm clears every entry
     * in the "isloading" preferences, committing at once, and opens Loging_Mian while this screen
     * stays open to receive the login event.
     */
    private void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.TransparentDialog);
        View view = View.inflate(this, R.layout.dialog_tcdl, null);
        builder.setView(view);
        builder.setCancelable(true);
        RelativeLayout btn_qx = view.findViewById(R.id.btn_qx);
        RelativeLayout btn_sure = view.findViewById(R.id.btn_sure);
        TextView textView = view.findViewById(R.id.tv_title);
        textView.setText("您还没有登录，确定去登录？");
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        btn_qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                finish();
            }
        });

        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedPreferences.edit().clear().commit();
                Intent intent = new Intent(detail_main.this, Loging_Mian.class);
                Bundle bundle = new Bundle();
                bundle.putString("msg", "");
                intent.putExtras(bundle);
                startActivity(intent);
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Delivered on the main thread. After a "立即登陆" event it rereads the token and reloads the
     * detail, so the buy handler checks the new token; Yhj_title is not run again here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLoging(EventLoging event) {
        if (event.getType().equals("立即登陆")) {
            sharedPreferences = getSharedPreferences("isloading", MODE_PRIVATE);
            token = sharedPreferences.getString("token", "");
            All(this);
        }
    }

    /**
     * 判断是否是合法的网址
     */
    public static boolean isTrueURL(String url) {
        Pattern pattern = Pattern.compile("^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]");
        return pattern.matcher(url).matches();
    }

    /**
     * Unregistering matches the register call in onCreate, so the bus stops delivering events to
     * this screen once it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销事件总线
        EventBus.getDefault().unregister(this);
    }
}
