/*
 * Binds Yhj_Order.DataBean coupons into the item_yhj_all card, and a tap on tv_ljlq navigates to a
 * place chosen by coupon type. For type 1 the tap posts an EventLoging event on the default
 * EventBus and then calls the optional CallBackListener, which takes no arguments. Every other
 * type opens detail_main with the coupon's goods_id under the key "id". The text binding follows
 * the other coupon adapters, except that any type other than 1 is titled "商品". setNewData and
 * addData manage the list.
 */
package com.zalvorix.jinkairuiguanwang.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvorix.jinkairuiguanwang.R;
import com.zalvorix.jinkairuiguanwang.bean.EventLoging;
import com.zalvorix.jinkairuiguanwang.bean.Yhj_Order;
import com.zalvorix.jinkairuiguanwang.ui.detail.detail_main;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class Adapte_Yhj_Order extends RecyclerView.Adapter<Adapte_Yhj_Order.ViewHolder> {

    private LayoutInflater mLayoutInflater;

    private Context context;

    private List<Yhj_Order.DataBean> result;

    //不继承的点击方法
    private CallBackListener callBackListener;

    public Adapte_Yhj_Order(Context context, List<Yhj_Order.DataBean> result) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.result = result;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = mLayoutInflater.inflate(R.layout.item_yhj_all, null);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Yhj_Order.DataBean bean = result.get(position);
        holder.tv_man.setText("满"+bean.getYhq_syprice()+"使用");
        holder.tv_price.setText(bean.getYhq_price());
        holder.tv_time.setText(bean.getStart_time() + "-" + bean.getEnd_time());

        // The else branch covers every type that is not 1, so a type of 0 or 3 also shows "商品",
        // and the title is rewritten on every rebind.
        if (bean.getType() == 1){
            holder.tv_title.setText("全类品");
        }else {
            holder.tv_title.setText("商品");
        }

        holder.tv_ljlq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type is read from the bean captured at bind time, so the branch always
                // matches the row the tapped view currently shows.
                if (bean.getType() == 1){
                    //商城页面
                    EventBus.getDefault().post(new EventLoging("跳转到商城"));
                    if (callBackListener != null){
                        callBackListener.OnlinquListion();
                    }
                }else {
                    //详情
                    Intent intent = new Intent(context,detail_main.class);
                    Bundle bundle = new Bundle();
                    // The goods_id field, not a coupon id, fills the "id" extra that detail_main
                    // is started with.
                    bundle.putString("id",bean.getGoods_id());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return result.size();
    }

    public interface CallBackListener{
        /**
         * Takes no arguments, because the owner is only told that a type 1 coupon was tapped.
         */
        void OnlinquListion();
    }

    //刷新
    public void setNewData(List<Yhj_Order.DataBean> result) {
        // Keeps the caller's list by reference; a later addData appends into it.
        this.result = result;
        notifyDataSetChanged();
    }

    //加载
    public void addData(List<Yhj_Order.DataBean> dataBean) {
        // Appends in place, so the current list must be mutable. For example, 8 rows plus 2 gives
        // 10.
        this.result.addAll(dataBean);
        notifyDataSetChanged();
    }

    public CallBackListener getCallBackListener() {
        return callBackListener;
    }

    public void setCallBackListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_title;
        private TextView tv_price;
        private TextView tv_man;
        private ImageView img_yl;
        private TextView tv_time;
        private TextView tv_ljlq;

        public ViewHolder(View view) {
            super(view);
            tv_title = view.findViewById(R.id.tv_title);
            tv_price = view.findViewById(R.id.tv_price);
            tv_man = view.findViewById(R.id.tv_man);
            img_yl = view.findViewById(R.id.img_yl);
            tv_time = view.findViewById(R.id.tv_time);
            tv_ljlq = view.findViewById(R.id.tv_ljlq);
        }

    }
}
