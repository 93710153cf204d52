/*
 * Shows a goods list as cards in the item_shop_dp layout, each with a round-cropped thumbnail, the
 * goods name and a shop price prefixed with ¥. Card backgrounds follow the row position: the first
 * row gets one drawable, odd rows a second and the other even rows a third. Tapping a card opens
 * detail_main with that goods entry's id as a String under "id". The list is shared with the
 * caller; setNewData replaces it and addData appends to it, and each is followed by a full redraw.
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

public class Adapte_Shop_Dp extends RecyclerView.Adapter<Adapte_Shop_Dp.ViewHolder> {

    private LayoutInflater mLayoutInflater;
    private Context context;

    /**
     * Every position from 0 to size minus 1 reads this list directly, with no wrapping, unlike
     * Adapte_Shop_Tow.
     */
    private List<GoodBean.DataBean.ListBean> result;
    private CallBackListener callBackListener;

    public interface CallBackListener {
        void OnJoinListion(int position);
    }

    public Adapte_Shop_Dp(Context context, List<GoodBean.DataBean.ListBean> result) {
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.result = result;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_shop_dp, null));
    }
    private int[] colors = {
            Color.parseColor("#3C87FC"), Color.parseColor("#FF8B2E"),
            Color.parseColor("#FF74EB")};


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final GoodBean.DataBean.ListBean bean = result.get(position);
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.zanweitu)
                .error(R.mipmap.zanweitu)
                .circleCrop();
        Glide.with(context).load(bean.getGoods_thumb()).apply(options).into(holder.img_logo);

        // Worked cases: position 0 gets bj_ps_3f3_12, positions 1, 3 and 5 get bj_ps_f4f9ff_12,
        // and positions 2, 4 and 6 get bj_ps_fffbef_12. Every branch sets a background, so a
        // recycled card never keeps its previous one.
        if (position==0) {
            holder.relat_bj.setBackground(context.getDrawable(R.drawable.bj_ps_3f3_12));
        } else if (position % 2 != 0) {
            holder.relat_bj.setBackground(context.getDrawable(R.drawable.bj_ps_f4f9ff_12));
        } else {
            holder.relat_bj.setBackground(context.getDrawable(R.drawable.bj_ps_fffbef_12));
        }


            holder.tv_price.setText("¥" + bean.getShop_price());

        holder.tv_content.setText(bean.getGoods_name());

        // The listener is set again on each bind, so a recycled card opens the goods it currently
        // shows.
        holder.relat_bj.setOnClickListener(new View.OnClickListener() {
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
        return result.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView img_logo;
        private TextView tv_content, tv_price;
        private RelativeLayout relat_bj;

        public ViewHolder(View itemView) {
            super(itemView);
            img_logo = itemView.findViewById(R.id.img_logo);
            relat_bj = itemView.findViewById(R.id.relat_bj);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_content = itemView.findViewById(R.id.tv_content);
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
        // Appends in place to the held list, which is the caller's list, then redraws every row
        // rather than only the new range.
        result.addAll(list);
        notifyDataSetChanged();
    }

}
