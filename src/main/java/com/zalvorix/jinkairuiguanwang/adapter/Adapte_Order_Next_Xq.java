/*
 * Shows the goods from an order-detail response as a read-only RecyclerView list. It reuses the
 * item_order_next row layout, with a thumbnail, the name and a price prefixed with ¥. Rows have no
 * click handling. The list passed to the constructor is held by reference; setNewData replaces it
 * and addData appends to it, and each is followed by a full redraw.
 */
package com.zalvorix.jinkairuiguanwang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalvorix.jinkairuiguanwang.R;
import com.zalvorix.jinkairuiguanwang.bean.OrderXqBean;

import java.util.List;

public class Adapte_Order_Next_Xq extends RecyclerView.Adapter<Adapte_Order_Next_Xq.ViewHolder> {

    private LayoutInflater mLayoutInflater;
    private Context context;

    /**
     * getItemCount reports this list's size, so a null list throws NullPointerException as soon as
     * RecyclerView asks for the count.
     */
    private List<OrderXqBean.DataBean.GoodsBean> result;
    private CallBackListener callBackListener;

    public interface CallBackListener {
        void OnJoinListion(int position);
    }

    public Adapte_Order_Next_Xq(Context context, List<OrderXqBean.DataBean.GoodsBean> result) {
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.result = result;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_order_next, null));

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final OrderXqBean.DataBean.GoodsBean goodsBean = result.get(position);

        // The placeholder and the error image are both zanweitu, so a slow or failed thumbnail
        // load shows that image instead of an empty view.
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.zanweitu)
                .error(R.mipmap.zanweitu);
        Glide.with(context).load(goodsBean.getGoods_thumb()).apply(options).into(holder.iamgeView);

        holder.tv_name.setText(goodsBean.getGoods_name());
        // The price is shown as "¥" followed by the raw value; for example "59.9" becomes ¥59.9.
        holder.tv_price.setText("¥" + goodsBean.getGoods_price());

    }

    @Override
    public int getItemCount() {
        return result.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView iamgeView;
        private TextView tv_name, tv_price;

        public ViewHolder(View itemView) {
            super(itemView);
            iamgeView = itemView.findViewById(R.id.iamgeView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_price = itemView.findViewById(R.id.tv_price);

        }
    }

    public CallBackListener getCallBackListener() {
        return callBackListener;
    }

    public void setCallBackListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    public void setNewData(List<OrderXqBean.DataBean.GoodsBean> result) {
        this.result = result;
        notifyDataSetChanged();
    }

    public void addData(List<OrderXqBean.DataBean.GoodsBean> list) {
        // Grows the caller's own list in place; the new entries appear only after
        // notifyDataSetChanged rebinds every row.
        result.addAll(list);
        notifyDataSetChanged();
    }

}
