/*
 * Binds a list of goods attribute entries to a RecyclerView, one item_detail row per entry, and
 * writes each entry's name into the row's two text views. The adapter keeps a direct reference to
 * the list. setNewData swaps that list and addData appends to it, and each one then triggers a
 * full refresh. The listener is stored and returned through its accessors.
 */
package com.zalvorix.jinkairuiguanwang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvorix.jinkairuiguanwang.R;
import com.zalvorix.jinkairuiguanwang.bean.GoodDetailBean;

import java.util.List;

public class Adapte_detail extends RecyclerView.Adapter<Adapte_detail.ViewHolder> {


    private Context context;
    private CallBackListener callBackListener;
    private List<GoodDetailBean.DataBean.GoodsAttrBean> result;
    private LayoutInflater mLayoutInflater;


    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list appear after the
     * next notify call. The inflater is built once from the context.
     */
    public Adapte_detail(Context context, List<GoodDetailBean.DataBean.GoodsAttrBean> result) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.result = result;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row is not attached here and RecyclerView attaches it
        // later.
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_detail, null));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        GoodDetailBean.DataBean.GoodsAttrBean bean = result.get(position);
        holder.tv_price.setText(bean.getName());
        holder.tv_old_price.setText(bean.getName());


    }

    @Override
    public int getItemCount() {
        // The list must be non-null before the first layout pass, because size() is called on it
        // directly.
        return result.size();
    }

    /**
     * Caches the two text views once per inflated row, so binding does not repeat the lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {


        private TextView tv_price;
        private TextView tv_old_price;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_old_price = itemView.findViewById(R.id.tv_old_price);
            tv_price = itemView.findViewById(R.id.tv_price);


        }
    }

    /**
     * Replaces the whole list and redraws every row. Use it when the new data is a different list
     * object.
     */
    public void setNewData(List<GoodDetailBean.DataBean.GoodsAttrBean> result) {
        this.result = result;
        notifyDataSetChanged();
    }

    /**
     * Appends in place, so the held list must be mutable. An unmodifiable list throws
     * UnsupportedOperationException here.
     */
    public void addData(List<GoodDetailBean.DataBean.GoodsAttrBean> list) {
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
