/*
 * Lists question entries. Each WentiBean.DataBean.OrderBean shows its name as a title, and its
 * content is rendered through the RichText library into a TextView. The caller owns the backing
 * list: setNewData swaps in a new list, addData appends to whichever list is current, and both
 * redraw every row with notifyDataSetChanged. The row count follows the list size, so an empty
 * list shows no rows.
 */
package com.zalvorix.jinkairuiguanwang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvorix.jinkairuiguanwang.R;
import com.zalvorix.jinkairuiguanwang.bean.WentiBean;
import com.zzhoujay.richtext.RichText;

import java.util.List;

public class Adapte_Wenti extends RecyclerView.Adapter<Adapte_Wenti.ViewHolder> {

    private LayoutInflater mLayoutInflater;

    private Context context;

    private List<WentiBean.DataBean.OrderBean> result;

    //不继承的点击方法
    private CallBackListener callBackListener;

    public Adapte_Wenti(Context context, List<WentiBean.DataBean.OrderBean> result) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.result = result;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = mLayoutInflater.inflate(R.layout.item_wenti, null);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        WentiBean.DataBean.OrderBean orderBean = result.get(position);

        holder.tv_title.setText(orderBean.getName());
        // The chained options are applied before into() writes the rendered content to tv_rich.
        // Each bind calls into() again, so a recycled holder is rendered afresh with the new row's
        // content rather than keeping the old one.
        RichText.from(orderBean.getContent()).autoFix(true).autoPlay(true).scaleType(3).size(Integer.MAX_VALUE, Integer.MIN_VALUE).into(holder.tv_rich);
    }

    @Override
    public int getItemCount() {
        return result.size();
    }

    public interface CallBackListener{
        void OnJoinListion(int pos);
    }

    public Adapte_Wenti.CallBackListener getCallBackListener() {
        return callBackListener;
    }

    public void setCallBackListener(Adapte_Wenti.CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    /**
     * Holds the title view and the rich-text view of one row, looked up once when the row is
     * inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_rich;
        private TextView tv_title;

        public ViewHolder(View view) {
            super(view);
            tv_title = view.findViewById(R.id.tv_title);
            tv_rich = view.findViewById(R.id.tv_rich);
        }

    }

    //刷新
    public void setNewData(List<WentiBean.DataBean.OrderBean> result) {
        // Stores the given list itself, not a copy, so later addData calls append into the list
        // the caller passed here.
        this.result = result;
        notifyDataSetChanged();
    }

    //加载
    public void addData(List<WentiBean.DataBean.OrderBean> dataBean) {
        // Appends in place to the current list, so that list must be mutable; addAll on an
        // unmodifiable list throws UnsupportedOperationException. Example: 10 rows plus a page of
        // 5 gives getItemCount 10 + 5 = 15. An empty page leaves the count as it was but still
        // rebinds every row.
        this.result.addAll(dataBean);
        notifyDataSetChanged();
    }
}
