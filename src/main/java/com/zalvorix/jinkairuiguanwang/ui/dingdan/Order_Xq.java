/*
 * Shows one order's detail, loaded once in onCreate from the order_detail endpoint using the "id"
 * string taken from the launching intent's extras. findId binds the views and sets up two vertical
 * lists: recy_all shows the order's goods, and recy_dz shows the gta entries of the first goods
 * item. btn wires the back and copy buttons. All sends the request and, when code is "1", parses
 * the whole response with Gson into OrderXqBean, then fills the status text, amounts, progress,
 * times and both lists on the UI thread.
 */
package com.zalvorix.jinkairuiguanwang.ui.dingdan;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zalvorix.jinkairuiguanwang.App;
import com.zalvorix.jinkairuiguanwang.R;
import com.zalvorix.jinkairuiguanwang.adapter.Adapte_Order_Next_Xq;
import com.zalvorix.jinkairuiguanwang.adapter.Adapte_order_xq;
import com.zalvorix.jinkairuiguanwang.bean.OrderXqBean;
import com.zalvorix.jinkairuiguanwang.uitls.BaseActivity;
import com.zalvorix.jinkairuiguanwang.uitls.CopyButtonLibrary;
import com.zalvorix.jinkairuiguanwang.uitls.IOSToast;
import com.zalvorix.jinkairuiguanwang.uitls.LoadingDialog;
import com.zalvorix.jinkairuiguanwang.uitls.LogUtil;
import com.zalvorix.jinkairuiguanwang.uitls.OkHttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Order_Xq extends BaseActivity {

    private TextView tv_wxsj,tv_fukuan,tv_tjsj,tv_time,tv_jindu,tv_yfk,tv_hongbao,tv_zhuangtai,tv_ddbh,tv_fz;
    private RecyclerView recy_all,recy_dz;
    private RelativeLayout relat_back;
    Adapte_order_xq adapte_order_xq;
    private ProgressBar my_progress;
    /**
     * Backing list for recy_dz; it is replaced by the first goods entry's gta list after a
     * successful load.
     */
    private List<OrderXqBean.DataBean.GoodsBean.GtaBean> beans = new ArrayList<>();
    /**
     * Backing list for recy_all; it is replaced by the order's goods list after a successful load.
     */
    private List<OrderXqBean.DataBean.GoodsBean> Data = new ArrayList<>();
    private Adapte_Order_Next_Xq adapte_order_next;
    /**
     * Order id from the intent extras; it is the only parameter All sends.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_xq);
        App.setStatusBar(Color.parseColor("#FFFFFF"), this);
        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras; getExtras returns null when there are none, and
        // this line would then throw.
        id = bundle.getString("id");
        // Views are bound first because btn attaches listeners to them and All's callback writes
        // to them.
        findId();
        btn();
        All(this);
    }

    private void findId() {
        tv_wxsj = findViewById(R.id.tv_wxsj);
        tv_fukuan = findViewById(R.id.tv_fukuan);
        tv_tjsj = findViewById(R.id.tv_tjsj);
        tv_time = findViewById(R.id.tv_time);
        tv_jindu = findViewById(R.id.tv_jindu);
        my_progress = findViewById(R.id.my_progress);
        tv_yfk = findViewById(R.id.tv_yfk);
        tv_hongbao = findViewById(R.id.tv_hongbao);
        recy_all = findViewById(R.id.recy_all);
        tv_zhuangtai = findViewById(R.id.tv_zhuangtai);
        tv_ddbh = findViewById(R.id.tv_ddbh);
        tv_fz = findViewById(R.id.tv_fz);
        recy_dz=findViewById(R.id.recy_dz);
        relat_back=findViewById(R.id.relat_back);


        adapte_order_next = new Adapte_Order_Next_Xq(this, Data);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recy_all.setLayoutManager(manager);
        recy_all.setAdapter(adapte_order_next);
        recy_all.setNestedScrollingEnabled(false);

        adapte_order_xq = new Adapte_order_xq(this, beans);
        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        recy_dz.setLayoutManager(manager1);
        recy_dz.setAdapter(adapte_order_xq);
        recy_dz.setNestedScrollingEnabled(false);



    }

    private void btn(){
        relat_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_fz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new CopyButtonLibrary is built on every tap over tv_ddbh, whose text carries
                // the "订单编号：" prefix set in All.
                CopyButtonLibrary copyButtonLibrary = new CopyButtonLibrary(getApplicationContext(), tv_ddbh);
                copyButtonLibrary.init();
            }
        });
    }

    public void All(Activity activity) {
        //创建dialog
        LoadingDialog dialog_add = new LoadingDialog(activity);
        dialog_add.show();
        HashMap<String, Object> map = new HashMap<>();
       // No token is sent; the request carries the order id alone.
       map.put("id", id);
        OkHttpUtils.sendRequest("https://shop.example/api/Order/order_detail", map, new OkHttpUtils.MyCallBack() {
            @Override
            public void onFailure(IOException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IOSToast.showFail(activity, "网络加载失败,请检查网络");
                        dialog_add.dismiss();
                    }
                });
            }

            @Override
            public void onResponse(final String response) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog_add.dismiss();
                        LogUtil.e("AAA", "response===" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");

                            // org.json's getString turns a numeric code into text, so a numeric 1
                            // also matches here.
                            if (code.equals("1")) {
                                OrderXqBean orderXqBean = new Gson().fromJson(response, OrderXqBean.class);

                               // Status codes 0, 1 and 2 map to waiting for payment, in progress
                               // and done. Any other code leaves the layout's default text.
                               if (orderXqBean.getData().getStatus_code()==0){
                                   tv_zhuangtai.setText("已提交，等待支付");
                               }else if (orderXqBean.getData().getStatus_code()==1){
                                   tv_zhuangtai.setText("进行中");
                               }else if (orderXqBean.getData().getStatus_code()==2){
                                   tv_zhuangtai.setText("已完成");
                               }
                                tv_hongbao.setText("-¥"+ orderXqBean.getData().getYhq_price());
                                // The amount is wrapped in a red font tag and rendered through
                                // Html.fromHtml. For example, an order_amount of 99.00 shows as
                                // "实付款  ¥99.00" with the price part in red.
                                String sum = "实付款" + "  <font color='#FF0000'>¥" +orderXqBean.getData().getOrder_amount() + "</font>";
                                tv_yfk.setText(Html.fromHtml(sum));
                                // The same jindu value drives the bar and the label. For example,
                                // 40 sets the progress to 40 and shows "40%"; the bar's maximum
                                // comes from the layout.
                                my_progress.setProgress(orderXqBean.getData().getJindu());
                                tv_jindu.setText(orderXqBean.getData().getJindu()+"%");
                                tv_time.setText(orderXqBean.getData().getAdd_time());
                                tv_ddbh.setText("订单编号："+orderXqBean.getData().getOrder_sn());
                                // Status 0 hides both the pay-time and finish-time rows, and
                                // status 1 hides only the finish-time row. Any other status keeps
                                // both rows. Rows are only ever hidden, which is enough because
                                // the page loads once.
                                if(orderXqBean.getData().getStatus()==0){
                                    tv_fukuan.setVisibility(View.GONE);
                                    tv_wxsj.setVisibility(View.GONE);
                                }
                                if(orderXqBean.getData().getStatus()==1){
                                    tv_wxsj.setVisibility(View.GONE);
                                }
                                // The time labels are filled even when their rows are hidden.
                                tv_tjsj.setText("提交时间："+orderXqBean.getData().getAdd_time());
                                tv_fukuan.setText("付款时间："+orderXqBean.getData().getPay_time());
                                tv_wxsj.setText("完成时间："+orderXqBean.getData().getConfirm_time());
                                // Expects at least one goods entry, since recy_dz shows only the
                                // gta list of goods index 0; only JSONException is caught around
                                // this.
                                adapte_order_xq.setNewData(orderXqBean.getData().getGoods().get(0).getGta());
                                adapte_order_next.setNewData(orderXqBean.getData().getGoods());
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
