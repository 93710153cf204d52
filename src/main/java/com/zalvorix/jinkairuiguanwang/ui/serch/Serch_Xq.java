/*
 * Shows one case's detail page and lets the user step to the neighbouring case. onCreate reads the
 * int extra "id", binds the views in findID and wires the clicks in btn. It then calls Fanye with
 * an empty order to load that case from case_pre_next. Fanye's response fills the title, summary,
 * cover and background images, tag labels, rich-text body and the recommended list, and stores
 * pre, next and the returned product id in fields. The previous and next handlers read those
 * fields, rebuild the layout and call Fanye again with order "1" or "2", so each step is requested
 * relative to the case now on screen.
 */
package com.zalvorix.jinkairuiguanwang.ui.serch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.previewlibrary.GPreviewBuilder;
import com.zalvorix.jinkairuiguanwang.App;
import com.zalvorix.jinkairuiguanwang.R;
import com.zalvorix.jinkairuiguanwang.adapter.Adapte_Serch;
import com.zalvorix.jinkairuiguanwang.bean.SerchXqBean;
import com.zalvorix.jinkairuiguanwang.bean.UserViewInfo;
import com.zalvorix.jinkairuiguanwang.ui.Acvity_kszx;
import com.zalvorix.jinkairuiguanwang.ui.person.Person_Kefu;
import com.zalvorix.jinkairuiguanwang.ui.person.Person_fwxy;
import com.zalvorix.jinkairuiguanwang.uitls.BaseActivity;
import com.zalvorix.jinkairuiguanwang.uitls.IOSToast;
import com.zalvorix.jinkairuiguanwang.uitls.LineBreakLayout;
import com.zalvorix.jinkairuiguanwang.uitls.LoadingDialog;
import com.zalvorix.jinkairuiguanwang.uitls.LogUtil;
import com.zalvorix.jinkairuiguanwang.uitls.OkHttpUtils;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.callback.OnImageClickListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Serch_Xq extends BaseActivity {

    private Adapte_Serch adapte_serch;
    /**
     * Backing list given to each new Adapte_Serch in findID; Fanye passes the recommended products
     * to the adapter through setNewData rather than by adding to this list.
     */
    private List<SerchXqBean.DataBean.TjProductBean> beans = new ArrayList<>();
    private List<SerchXqBean.DataBean.ProductBean> Data = new ArrayList<>();
    private int currentPage = 1;
    private TextView tv_kszx;
    private ScrollView mScrollView;
    private TextView tv_kefu;
    /**
     * Case id sent to case_pre_next. It starts as the "id" extra and is overwritten with the
     * returned product's id after each successful load, so it names the case on screen.
     */
    private int id;
    private TextView tv_title;
    private TextView tv_content;
    private TextView tv_rich;
    private ImageView img_tx;
    private TextView tv_xia;
    private TextView tv_shang;
    private TextView tv_jyblj;
    private RecyclerView recy_all;
    private RelativeLayout relat_back;
    private TextView tv_gxdz;
    private ImageView img_bj;
    private LineBreakLayout lineBreakLayout;
    /**
     * Tag labels of the current case; Fanye appends to it and hands the whole list to
     * lineBreakLayout.
     */
    List<String> leixingLabels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.serch_xq);
        Bundle bundle = getIntent().getExtras();
        // getExtras() is dereferenced directly, so the activity must be started with an extras
        // bundle; getInt gives 0 if "id" is absent.
        id = bundle.getInt("id");
        App.setStatusBar(Color.parseColor("#FFFFFF"), this);
        findID();
        btn();
        // An empty order asks for the case with this id itself; the previous and next buttons send
        // "1" and "2" instead.
        Fanye(this, "");
    }

    private void findID() {
        tv_kefu = findViewById(R.id.tv_kefu);
        tv_rich = findViewById(R.id.tv_rich);
        tv_gxdz = findViewById(R.id.tv_gxdz);
        tv_kszx = findViewById(R.id.tv_kszx);
        mScrollView = findViewById(R.id.mScrollView);
        img_bj = findViewById(R.id.img_bj);
        lineBreakLayout = findViewById(R.id.lineBreakLayout);//标签
        tv_title = findViewById(R.id.tv_title);
        tv_content = findViewById(R.id.tv_content);
        img_tx = findViewById(R.id.img_tx);
        tv_xia = findViewById(R.id.tv_xia);
        tv_shang = findViewById(R.id.tv_shang);
        tv_jyblj = findViewById(R.id.tv_jyblj);
        recy_all = findViewById(R.id.recy_all);
        relat_back = findViewById(R.id.relat_back);

        // findID builds a new adapter on every call, so after the layout is rebuilt the fresh
        // RecyclerView gets its own adapter and Fanye's setNewData reaches the visible list.
        adapte_serch = new Adapte_Serch(this, beans);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recy_all.setLayoutManager(linearLayoutManager);
        recy_all.setAdapter(adapte_serch);
        // With nested scrolling off, the list moves with the enclosing ScrollView rather than
        // scrolling on its own.
        recy_all.setNestedScrollingEnabled(false);
    }

    private void btn() {

        tv_kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Serch_Xq.this, Person_Kefu.class);
                startActivity(intent);
            }
        });
        relat_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_jyblj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Serch_Xq.this, Person_fwxy.class);
                Bundle bundle = new Bundle();
                // The extras carry the page title and type "5" for Person_fwxy to read.
                bundle.putString("title", "进一步了解开发");
                bundle.putString("type", "5");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        tv_gxdz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Serch_Xq.this, Person_Kefu.class);
                startActivity(intent);
            }
        });

        tv_shang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pre comes from the last response, and 1 is treated as "no previous case". Before
                // any response arrives pre is still 0, so a tap at that point goes ahead with a
                // request.
                if (pre == 1) {
                    IOSToast.showWarn(Serch_Xq.this, "没有上一篇了");
                } else {
                    // Re-inflating the layout discards the old views. findID must run again to
                    // rebind every view field and make a new adapter, and btn must run again
                    // because the listeners sat on the discarded views; without both, Fanye would
                    // write into detached views.
                    setContentView(R.layout.serch_xq);
                    findID();
                    btn();
                    // Fanye appends labels to leixingLabels without clearing it, so the list
                    // must be emptied here or the old labels would repeat.
                    leixingLabels.clear();
                    Data.clear();
                    Fanye(Serch_Xq.this, "1");
                    // fullScroll is posted to the view's queue so it runs after the new layout is
                    // attached, putting the page back at the top.
                    mScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            mScrollView.fullScroll(ScrollView.FOCUS_UP);
                        }
                    });
                }
            }
        });
        tv_xia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as the previous handler: next == 1 from the last response means there
                // is no following case, and order "2" asks for the case after the one in id.
                if (next == 1) {
                    IOSToast.showWarn(Serch_Xq.this, "没有下一篇了");
                } else {
                    setContentView(R.layout.serch_xq);
                    findID();
                    btn();
                    leixingLabels.clear();
                    Data.clear();
                    Fanye(Serch_Xq.this, "2");
                    mScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            mScrollView.fullScroll(ScrollView.FOCUS_UP);
                        }
                    });
                }
            }
        });
        tv_kszx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Serch_Xq.this, Acvity_kszx.class);
                startActivity(intent);
            }
        });
    }

    private int pre = 0;
    private int next = 0;

    /**
     * Requests case_pre_next for the current id and order and renders the reply on the UI thread.
     * The loading dialog is shown before sending and dismissed in both callbacks.
     */
    public void Fanye(final Activity activity, String order) {
        final LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("order", order);
        OkHttpUtils.sendRequest("http://api.backend.example/api/Index/case_pre_next", map, new OkHttpUtils.MyCallBack() {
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
                        // The dialog is closed before parsing, so a JSONException, which is only
                        // printed, leaves the screen as it is with no message.
                        dialog.dismiss();
                        try {
                            LogUtil.e("AAA", "详情===" + response);
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");
                            // Only code "1" is rendered; any other code shows the server's msg as
                            // a failure toast.
                            if (code.equals("1")) {
                                Gson gson = new Gson();
                                SerchXqBean serchXqBean = gson.fromJson(response, SerchXqBean.class);
                                // A success without a product leaves pre, next and id as they
                                // were, so the next tap asks again from the same case.
                                if (serchXqBean.getData().getProduct() == null) {
                                    IOSToast.showWarn(Serch_Xq.this, "没有更多了");
                                } else {
                                    // Stored for the previous and next click handlers, which
                                    // compare them with 1.
                                    pre = serchXqBean.getData().getPre();
                                    next = serchXqBean.getData().getNext();
                                    adapte_serch.setNewData(serchXqBean.getData().getTj_product());
                                    tv_title.setText(serchXqBean.getData().getProduct().getName());
                                    tv_content.setText(serchXqBean.getData().getProduct().getProfile());
                                    RequestOptions options = new RequestOptions()
                                            .placeholder(R.mipmap.zanweitu)
                                            .error(R.mipmap.zanweitu);
                                    Glide.with(Serch_Xq.this).load(serchXqBean.getData().getProduct().getPic()).apply(options).into(img_tx);


                                    // Each type string is appended in order. The click handlers
                                    // clear the list before calling, and it starts empty on first
                                    // load, so it holds only this case's tags.
                                    for (int i = 0; i < serchXqBean.getData().getProduct().getLeixing().size(); i++) {
                                        String leixing = serchXqBean.getData().getProduct().getLeixing().get(i);
                                        LogUtil.e("AAA", "leixing===" + leixing);
                                        leixingLabels.add(leixing);
                                    }
                                    lineBreakLayout.setLables(leixingLabels, true);//标签显示
                                    LogUtil.e("AAA", "leixingLabels===" + leixingLabels.toString());
                                    Glide.with(Serch_Xq.this).load(serchXqBean.getData().getProduct().getBj_image()).apply(options).into(img_bj);

                                    // Replaced so the next step is counted from this case. Opened
                                    // with id 12, tapping next sends 12 with order "2"; if the
                                    // reply is product 15, id becomes 15 and another tap on next
                                    // sends 15.
                                    id = serchXqBean.getData().getProduct().getId();

                                    // Renders the product content into tv_rich through RichText
                                    // and attaches an image-tap handler.
                                    RichText.from(serchXqBean.getData().getProduct().getContent())// 数据源
                                            .autoFix(true) // 是否自动修复
                                            .autoPlay(true)    // gif图片是否自动播放
                                            .scaleType(3)// 图片缩放方式
                                            .size(Integer.MAX_VALUE, Integer.MIN_VALUE) // 尺寸
                                            .imageClick(new OnImageClickListener() {
                                                @Override
                                                public void imageClicked(List<String> imageUrls, int position) {
                                                    // Every image URL in the content becomes a
                                                    // UserViewInfo, so the preview pages through all of
                                                    // them and opens at the tapped position.
                                                    List<UserViewInfo> infos = new ArrayList();
                                                    for (int i = 0; i < imageUrls.size(); i++) {
                                                        String data = imageUrls.get(i);
                                                        LogUtil.e("AAA", "imageUrl====" + data);
                                                        infos.add(new UserViewInfo(data));
                                                    }
                                                    GPreviewBuilder.from(Serch_Xq.this)
                                                            .setData(infos)
                                                            .setCurrentIndex(position)
                                                            .setSingleFling(true)
                                                            .setDrag(true)
                                                            .setType(GPreviewBuilder.IndicatorType.Number)
                                                            .start();//启动
                                                }
                                            })
                                            .into(tv_rich);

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
