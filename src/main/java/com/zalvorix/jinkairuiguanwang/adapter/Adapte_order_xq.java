/*
 * Shows the attribute groups of an order's goods. Each row holds the group's name and a nested
 * vertical list of its options. For each group, binding creates an Adapte_order_xq_next over the
 * group's at_name entries and passes the row's adapter position. The inner adapter uses that
 * position to choose its item layout and the fields it fills. setNewData replaces the held list
 * and addData extends it, each with a full refresh.
 */
package com.zalvorix.jinkairuiguanwang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvorix.jinkairuiguanwang.R;
import com.zalvorix.jinkairuiguanwang.bean.OrderXqBean;

import java.util.List;

public class Adapte_order_xq extends RecyclerView.Adapter<Adapte_order_xq.ViewHolder> {


    private Context context;
    private CallBackListener callBackListener;
    private List<OrderXqBean.DataBean.GoodsBean.GtaBean> result;
    private LayoutInflater mLayoutInflater;


    public Adapte_order_xq(Context context, List<OrderXqBean.DataBean.GoodsBean.GtaBean> result) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.result = result;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_order_xq, null));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        OrderXqBean.DataBean.GoodsBean.GtaBean bean = result.get(position);
        holder.tv_title.setText(bean.getName());



        // Passing position makes the inner list's look depend on where the group sits: the group
        // at position 0 gets one layout and every other group gets the second one. A fresh inner
        // adapter is built on each bind, so a recycled row gets the right one.
        Adapte_order_xq_next order_adapter = new Adapte_order_xq_next(context, bean.getAt_name(),position);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        holder.recy_all.setLayoutManager(linearLayoutManager);
        holder.recy_all.setAdapter(order_adapter);
        // With nested scrolling off, the inner list does not take scroll gestures for itself and
        // the outer list scrolls the whole row.
        holder.recy_all.setNestedScrollingEnabled(false);

    }


    @Override
    public int getItemCount() {
        return result.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        private TextView tv_title;
        private RecyclerView recy_all;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            recy_all = itemView.findViewById(R.id.recy_all);
        }
    }

    public void setNewData(List<OrderXqBean.DataBean.GoodsBean.GtaBean> result) {
        this.result = result;
        notifyDataSetChanged();
    }

    public void addData(List<OrderXqBean.DataBean.GoodsBean.GtaBean> list) {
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
