/*
 * Binds product entries from a search-detail response, each to one item_serch_xq_lx row whose
 * single text view lists that product's type names. Nothing in the row is clickable. The product
 * list is held by reference: setNewData swaps it, and addData appends to it and triggers a full
 * redraw.
 */
package com.zalvorix.jinkairuiguanwang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvorix.jinkairuiguanwang.R;
import com.zalvorix.jinkairuiguanwang.bean.SerchXqBean;
import com.zalvorix.jinkairuiguanwang.uitls.LogUtil;

import java.util.List;

/**
 * One text row per product, showing the type names of its leixing list.
 */
public class Adapte_Serch_Xq_lx extends RecyclerView.Adapter<Adapte_Serch_Xq_lx.ViewHolder> {

    private LayoutInflater mLayoutInflater;
    private Context context;

    /**
     * Each entry's getLeixing() must return a non-null list, because the bind loop calls size() on
     * it.
     */
    private List<SerchXqBean.DataBean.ProductBean> result;
    private CallBackListener callBackListener;

    public interface CallBackListener {
        void OnJoinListion(int position);
    }

    public Adapte_Serch_Xq_lx(Context context, List<SerchXqBean.DataBean.ProductBean> result) {
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.result = result;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_serch_xq_lx, null));

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final SerchXqBean.DataBean.ProductBean bean = result.get(position);

        // The row shows every leixing entry, space-separated, e.g. ["A","B","C"] shows "A B C"; an
        // empty list shows nothing, also on a recycled row. Every entry is also logged.
        holder.tv_title.setText("");
        for (int i = 0; i < bean.getLeixing().size(); i++) {
            holder.tv_title.append((i == 0 ? "" : " ") + bean.getLeixing().get(i));
            LogUtil.e("AAA", "bean.getLeixing().get(i))===" + bean.getLeixing().get(i));
        }
    }

    @Override
    public int getItemCount() {
        // One row per product, not per type name; a product with three types still takes a single
        // row.
        return result.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_title;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);

        }
    }

    public CallBackListener getCallBackListener() {
        return callBackListener;
    }

    public void setCallBackListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    public void setNewData(List<SerchXqBean.DataBean.ProductBean> result) {
        // Replaces the held list without copying it; the next getItemCount and bind read the new
        // list.
        this.result = result;
        notifyDataSetChanged();
    }

    public void addData(List<SerchXqBean.DataBean.ProductBean> list) {
        // Appends to the list given to the constructor or last passed to setNewData, so the
        // caller's list grows as well; an unmodifiable list throws UnsupportedOperationException.
        result.addAll(list);
        notifyDataSetChanged();
    }

}
