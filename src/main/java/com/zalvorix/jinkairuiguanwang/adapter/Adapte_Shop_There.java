/*
 * Shows a goods list in the item_shop_there layout, each row with the goods name, the shop price
 * and a thumbnail. Tapping a row's relat_next view opens detail_main for that goods entry and
 * passes its id as a String under "id". Unlike Adapte_Shop_Dp, rows get no position-based
 * background and the price has no currency sign. The list is the caller's own; setNewData replaces
 * it and addData appends to it, and each then triggers a full redraw.
 */
package com.zalvorix.jinkairuiguanwang.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.zalvorix.jinkairuiguanwang.bean.GoodBean;
import com.zalvorix.jinkairuiguanwang.ui.detail.detail_main;

import java.util.List;

public class Adapte_Shop_There extends RecyclerView.Adapter<Adapte_Shop_There.ViewHolder> {

    private LayoutInflater mLayoutInflater;
    private Context context;

    private List<GoodBean.DataBean.ListBean> result;
    private CallBackListener callBackListener;

    public interface CallBackListener {
        void OnJoinListion(int position);
    }

    public Adapte_Shop_There(Context context, List<GoodBean.DataBean.ListBean> result) {
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.result = result;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_shop_there, null));

    }

    private int[] colors = {
            Color.parseColor("#3C87FC"), Color.parseColor("#FF8B2E"),
            Color.parseColor("#FF74EB")};

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final GoodBean.DataBean.ListBean bean = result.get(position);

        holder.tv_title.setText(bean.getGoods_name());
        // The shop price is set as returned, so "128.00" shows as 128.00 with no ¥ prefix.
        holder.tv_price.setText(bean.getShop_price());

        RequestOptions options = new RequestOptions().placeholder(R.mipmap.zanweitu)
                .error(R.mipmap.zanweitu);
        // Placeholder and error both use zanweitu, so the view shows that image while loading and
        // after a failed load.
        Glide.with(context).load(bean.getGoods_thumb()).apply(options).into(holder.img_one);

        // The listener is built anew on each bind and captures the final bean, so a recycled row
        // opens the goods it shows now.
        holder.relat_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, detail_main.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getId());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // One row per list entry; an empty list shows no rows.
        return result.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView img_one;
        private TextView tv_title, tv_price;
        private RelativeLayout relat_next;

        public ViewHolder(View itemView) {
            super(itemView);
            img_one = itemView.findViewById(R.id.img_one);
            tv_title = itemView.findViewById(R.id.tv_title);
            relat_next = itemView.findViewById(R.id.relat_next);
            tv_price = itemView.findViewById(R.id.tv_price);
        }
    }

    public CallBackListener getCallBackListener() {
        return callBackListener;
    }

    public void setCallBackListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }


    public void setNewData(List<GoodBean.DataBean.ListBean> result) {
        this.result = result;
        notifyDataSetChanged();
    }

    /**
     * 上拉加载更多的时候做处理
     */
    public void addData(List<GoodBean.DataBean.ListBean> list) {
        // Grows the caller's list in place; an unmodifiable list throws
        // UnsupportedOperationException here.
        result.addAll(list);
        notifyDataSetChanged();
    }

}
