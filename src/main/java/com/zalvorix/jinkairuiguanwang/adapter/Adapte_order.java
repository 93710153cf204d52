/*
 * Lists orders. Each row shows a status label, a progress bar with a percentage, the order time
 * and a nested vertical list of the order's goods. Binding builds a fresh Adapte_Order_Next from
 * the order's goods and id and installs it on the row's inner RecyclerView, then fills the status
 * and progress from the bean. Tapping the row starts Order_Xq with the order id. setNewData
 * replaces the held list and addData extends it, and both refresh every row.
 */
package com.zalvorix.jinkairuiguanwang.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvorix.jinkairuiguanwang.R;
import com.zalvorix.jinkairuiguanwang.bean.OrderBeanALl;
import com.zalvorix.jinkairuiguanwang.ui.dingdan.Order_Xq;

import java.util.List;

public class Adapte_order extends RecyclerView.Adapter<Adapte_order.ViewHolder> {


    private Context context;
    private CallBackListener callBackListener;
    private List<OrderBeanALl.DataBean.OrderBean> result;
    private LayoutInflater mLayoutInflater;


    public Adapte_order(Context context, List<OrderBeanALl.DataBean.OrderBean> result) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.result = result;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_order, null));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        OrderBeanALl.DataBean.OrderBean bean = result.get(position);

        // A new inner adapter and layout manager are created on every bind, so a recycled row
        // never shows the goods of the order it held before.
        Adapte_Order_Next order_adapter = new Adapte_Order_Next(context, bean.getGoods(), bean.getId());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        holder.recy_all.setLayoutManager(linearLayoutManager);
        holder.recy_all.setAdapter(order_adapter);
        // With nested scrolling off, the inner list does not act as a nested scroller, and scroll
        // gestures move the outer list.
        holder.recy_all.setNestedScrollingEnabled(false);

        // The bar and the text label both come from jindu. For a jindu of 45, the bar is set to 45
        // and the label reads "45%".
        holder.my_progress.setProgress(bean.getJindu());




        holder.linner_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order id is passed as a String extra under the key "id".
                Intent intent = new Intent(context, Order_Xq.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getId());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        // Status codes 0, 1 and 2 each map to a fixed label. Any other code writes no text to the
        // label.
        if (bean.getStatus_code() == 0) {
            holder.tv_zhuangtai.setText("已提交，等待支付");
        } else if (bean.getStatus_code() == 1) {
            holder.tv_zhuangtai.setText("进行中");
        } else if (bean.getStatus_code() == 2) {
            holder.tv_zhuangtai.setText("已完成");
        }

        // String concatenation appends the percent sign to the integer, so a value of 7 becomes
        // "7%".
        holder.tv_jindu.setText(bean.getJindu()+"%");
        holder.tv_time.setText(bean.getAdd_time());

    }

    @Override
    public int getItemCount() {
        return result.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_zhuangtai;
        private ProgressBar my_progress;
        private LinearLayout linner_next;
        private RecyclerView recy_all;
        private TextView tv_jindu;
        private TextView tv_time;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_zhuangtai = itemView.findViewById(R.id.tv_zhuangtai);
            my_progress = itemView.findViewById(R.id.my_progress);
            linner_next = itemView.findViewById(R.id.linner_next);
            recy_all = itemView.findViewById(R.id.recy_all);
            tv_jindu = itemView.findViewById(R.id.tv_jindu);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }

    public void setNewData(List<OrderBeanALl.DataBean.OrderBean> result) {
        this.result = result;
        notifyDataSetChanged();
    }

    public void addData(List<OrderBeanALl.DataBean.OrderBean> list) {
        this.result.addAll(list);
        notifyDataSetChanged();
    }

    public CallBackListener getCallBackListener() {
        return callBackListener;
    }

    public void setCallBackListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    public interface CallBackListener {
        void OnJoinListion(int postion);
    }


}
