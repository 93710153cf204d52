/*
 * Shows each Bean as one row inflated from item_yhj_sy, with the bean's name in tv_man. setNewData
 * replaces the backing list and addData appends to it, and both call notifyDataSetChanged so every
 * visible row is rebound.
 */
package com.zalvorix.jinkairuiguanwang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvorix.jinkairuiguanwang.R;
import com.zalvorix.jinkairuiguanwang.bean.Bean;

import java.util.List;

public class Adapte_Xz_yhj extends RecyclerView.Adapter<Adapte_Xz_yhj.ViewHolder> {

    private LayoutInflater mLayoutInflater;

    private Context context;

    private List<Bean> result;

    //不继承的点击方法
    private CallBackListener callBackListener;

    public Adapte_Xz_yhj(Context context, List<Bean> result) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.result = result;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = mLayoutInflater.inflate(R.layout.item_yhj_sy, null);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position is always below getItemCount, which is result.size(), so the get stays in range
        // as long as the list is not changed without a notify.
        final Bean bean = result.get(position);
        holder.tv_man.setText(bean.getName());

    }

    @Override
    public int getItemCount() {
        // The row count tracks the current list, so an empty list shows nothing.
        return result.size();
    }

    public interface CallBackListener{
        void OnJoinListion(int pos);
    }

    //刷新
    public void setNewData(List<Bean> result) {
        // Keeps the caller's list by reference, so a later addData writes into it.
        this.result = result;
        notifyDataSetChanged();
    }

    //加载
    public void addData(List<Bean> dataBean) {
        // Mutates the current list in place; it must support addAll. A page of 4 added to 6 rows
        // gives 10.
        this.result.addAll(dataBean);
        notifyDataSetChanged();
    }

    public CallBackListener getCallBackListener() {
        return callBackListener;
    }

    public void setCallBackListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    /**
     * Caches tv_man, the only view this adapter writes to.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_man;

        public ViewHolder(View view) {
            super(view);
            tv_man = view.findViewById(R.id.tv_man);
        }

    }
}
