/*
 * Binds YhjXzBean.DataBean coupons into the item_yhj_all card with a threshold line, amount,
 * validity range and scope title. A tap on tv_ljlq is forwarded to the optional CallBackListener
 * with the coupon's id and amount. Binding here never changes the visibility of img_yl, so it
 * stays as the layout inflates it. setNewData replaces the backing list and addData appends to it,
 * and each then refreshes all rows.
 */
package com.zalvorix.jinkairuiguanwang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvorix.jinkairuiguanwang.R;
import com.zalvorix.jinkairuiguanwang.bean.YhjXzBean;

import java.util.List;

public class Adapte_Yhj_Sy extends RecyclerView.Adapter<Adapte_Yhj_Sy.ViewHolder> {

    private LayoutInflater mLayoutInflater;

    private Context context;

    private List<YhjXzBean.DataBean> result;

    //不继承的点击方法
    private CallBackListener callBackListener;

    public Adapte_Yhj_Sy(Context context, List<YhjXzBean.DataBean> result) {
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
        final YhjXzBean.DataBean bean = result.get(position);
        // For example, a yhq_syprice of "50" gives "满50使用".
        holder.tv_man.setText("满"+bean.getYhq_syprice()+"使用");
        holder.tv_price.setText(bean.getYhq_price());
        // A start of A and an end of B are shown as "A-B".
        holder.tv_time.setText(bean.getStart_time() + "-" + bean.getEnd_time());

        // Types other than 1 and 2 leave tv_title unchanged, so it keeps the text it already held.
        if (bean.getType() == 1){
            holder.tv_title.setText("全类品");
        }else if (bean.getType() == 2){
            holder.tv_title.setText("商品");
        }

        // A new listener is installed on each bind, so a recycled view always reports its current
        // bean.
        holder.tv_ljlq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the tap has no effect.
                if (callBackListener != null){
                    callBackListener.OnlinquListion(bean.getId(),bean.getYhq_price());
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
         * Receives the coupon id and the yhq_price string of the tapped card.
         */
        void OnlinquListion(String id,String cash);
    }

    //刷新
    public void setNewData(List<YhjXzBean.DataBean> result) {
        // Stores the given list itself, not a copy.
        this.result = result;
        notifyDataSetChanged();
    }

    //加载
    public void addData(List<YhjXzBean.DataBean> dataBean) {
        // Adds to the current list in place, so the list must accept addAll.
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
            tv_price = view.findViewById(R.id.tv_price);
            tv_man = view.findViewById(R.id.tv_man);
            img_yl = view.findViewById(R.id.img_yl);
            tv_time = view.findViewById(R.id.tv_time);
            tv_ljlq = view.findViewById(R.id.tv_ljlq);
            tv_title = view.findViewById(R.id.tv_title);
        }

    }
}
