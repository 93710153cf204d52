/*
 * Lists recommended products from a search-detail response as image tiles in the item_anli layout.
 * Each bind loads the product image and sets a tap handler that opens Serch_Xq for that product.
 * The id goes into the bundle as an int under "id", so the opened screen must read it with getInt.
 * The product list is the caller's own; setNewData replaces it and addData appends to it.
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

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalvorix.jinkairuiguanwang.R;
import com.zalvorix.jinkairuiguanwang.bean.SerchXqBean;
import com.zalvorix.jinkairuiguanwang.ui.serch.Serch_Xq;

import java.util.List;

public class Adapte_Serch extends RecyclerView.Adapter<Adapte_Serch.ViewHolder> {

    private LayoutInflater mLayoutInflater;
    private Context context;

    /**
     * onBindViewHolder indexes straight into this list, so its size bounds every position.
     */
    private List<SerchXqBean.DataBean.TjProductBean> result;
    private CallBackListener callBackListener;

    public interface CallBackListener {
        void OnJoinListion(int position);
    }

    public Adapte_Serch(Context context, List<SerchXqBean.DataBean.TjProductBean> result) {
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.result = result;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_anli, null));

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Declared final so the anonymous click listener below can capture it. Each bind creates a
        // new listener tied to this row's current product, which replaces the listener from the
        // row's earlier use.
        final SerchXqBean.DataBean.TjProductBean bean = result.get(position);

        RequestOptions options = new RequestOptions().placeholder(R.mipmap.zanweitu)
                .error(R.mipmap.zanweitu);
        Glide.with(context).load(bean.getImage()).apply(options).into(holder.imgs);

        holder.relat_anli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Serch_Xq.class);
                Bundle bundle = new Bundle();
                // Taken from the tapped product itself, unlike the order adapters, which pass one
                // shared id; for example, tapping the tile at position 2 sends
                // result.get(2).getId().
                bundle.putInt("id", bean.getId());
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

        private ImageView imgs;
        private RelativeLayout relat_anli;

        public ViewHolder(View itemView) {
            super(itemView);
            imgs = itemView.findViewById(R.id.imgs);
            relat_anli = itemView.findViewById(R.id.relat_anli);

        }
    }

    public CallBackListener getCallBackListener() {
        return callBackListener;
    }

    public void setCallBackListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    public void setNewData(List<SerchXqBean.DataBean.TjProductBean> result) {
        this.result = result;
        notifyDataSetChanged();
    }

    public void addData(List<SerchXqBean.DataBean.TjProductBean> list) {
        // Appends in place to the caller's list, then redraws every row.
        result.addAll(list);
        notifyDataSetChanged();
    }

}
