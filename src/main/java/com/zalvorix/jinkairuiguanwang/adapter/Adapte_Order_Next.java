/*
 * Shows the goods of one order as a RecyclerView list, with one row per goods entry showing its
 * thumbnail, its name and a price prefixed with ¥. The constructor takes the goods list and a
 * single order id. Tapping any row opens Order_Xq with that same id, not with anything from the
 * tapped goods entry. setNewData swaps in another list and addData appends to the one already
 * held; both then redraw all rows.
 */
package com.zalvorix.jinkairuiguanwang.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalvorix.jinkairuiguanwang.R;
import com.zalvorix.jinkairuiguanwang.bean.OrderBeanALl;
import com.zalvorix.jinkairuiguanwang.ui.dingdan.Order_Xq;

import java.util.List;

public class Adapte_Order_Next extends RecyclerView.Adapter<Adapte_Order_Next.ViewHolder> {

    private LayoutInflater mLayoutInflater;
    private Context context;

    /**
     * Held by reference, not copied: the list the caller passed in is the one that getItemCount
     * and onBindViewHolder read, and the one that addData grows.
     */
    private List<OrderBeanALl.DataBean.OrderBean.GoodsBean> result;
    private CallBackListener callBackListener;
    /**
     * One order id shared by all rows; the click handler puts it into the launch bundle as a
     * String under the key "id".
     */
    private String id;

    public interface CallBackListener {
        void OnJoinListion(int position);
    }

    public Adapte_Order_Next(Context context, List<OrderBeanALl.DataBean.OrderBean.GoodsBean> result, String id) {
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.result = result;
        this.id = id;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_order_next, null));

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final OrderBeanALl.DataBean.OrderBean.GoodsBean goodsBean = result.get(position);

        // Glide shows zanweitu both while the thumbnail loads and after a failed load, so the row
        // shows that image rather than a blank view.
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.zanweitu)
                .error(R.mipmap.zanweitu);
        Glide.with(context).load(goodsBean.getGoods_thumb()).apply(options).into(holder.iamgeView);

        holder.tv_name.setText(goodsBean.getGoods_name());
        // The price is joined to the prefix as returned, without formatting; for example "128.00"
        // shows as ¥128.00.
        holder.tv_price.setText("¥" + goodsBean.getGoods_price());

        holder.relat_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Order_Xq.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return result.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView iamgeView;
        private TextView tv_name, tv_price;
        private RelativeLayout relat_next;

        public ViewHolder(View itemView) {
            super(itemView);
            iamgeView = itemView.findViewById(R.id.iamgeView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_price = itemView.findViewById(R.id.tv_price);
            relat_next = itemView.findViewById(R.id.relat_next);

        }
    }

    public CallBackListener getCallBackListener() {
        return callBackListener;
    }

    public void setCallBackListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    public void setNewData(List<OrderBeanALl.DataBean.OrderBean.GoodsBean> result) {
        this.result = result;
        notifyDataSetChanged();
    }

    public void addData(List<OrderBeanALl.DataBean.OrderBean.GoodsBean> list) {
        // Appends to the held list, so the caller's list changes too, and an unmodifiable list
        // throws here; notifyDataSetChanged then rebinds every row, not only the new ones.
        result.addAll(list);
        notifyDataSetChanged();
    }

}
