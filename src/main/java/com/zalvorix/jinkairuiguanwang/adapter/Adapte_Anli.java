/*
 * Binds case entries (AnliBean.DataBean.OrderBean) to image tiles in a RecyclerView and opens
 * Serch_Xq with the entry's id when a tile is tapped. The adapter reads straight from the list it
 * holds. setNewData swaps that reference and addData appends to it in place, and both rebind every
 * row.
 */
package com.zalvorix.jinkairuiguanwang.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zalvorix.jinkairuiguanwang.R;
import com.zalvorix.jinkairuiguanwang.bean.AnliBean;
import com.zalvorix.jinkairuiguanwang.ui.serch.Serch_Xq;

import java.util.List;

/*案例适配器*/
public class Adapte_Anli extends RecyclerView.Adapter<Adapte_Anli.ViewHolder> {
    private Context context;
    private LayoutInflater mLayoutInflater;
    /**
     * Held by reference, not copied, and must be non-null because getItemCount calls size on it.
     */
    private List<AnliBean.DataBean.OrderBean> result;

    public Adapte_Anli(Context contexts, List<AnliBean.DataBean.OrderBean> results) {
        mLayoutInflater = LayoutInflater.from(contexts);
        context = contexts;
        result = results;
    }

    private CallBackListener callBackListener;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         // Inflated with no parent, so layout params declared on the item's root view in XML are
         // not applied.
         return new ViewHolder(mLayoutInflater.inflate(R.layout.item_anli, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AnliBean.DataBean.OrderBean bean = result.get(position);
        // The same image serves as the placeholder while loading and as the fallback when loading
        // fails.
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.zanweitu).error(R.mipmap.zanweitu);
        Glide.with(context).load(bean.getImage()).apply(options).into(holder.imgs);

        holder.relat_anli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Serch_Xq.class);
                Bundle bundle = new Bundle();
                // Only the id is passed; the detail screen reads it back under the key "id".
                bundle.putInt("id",bean.getId());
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
        private RoundedImageView imgs;
        private RelativeLayout relat_anli;

        public ViewHolder(View view) {
            super(view);
            imgs = view.findViewById(R.id.imgs);
            relat_anli = view.findViewById(R.id.relat_anli);
        }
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

    public void setNewData(List<AnliBean.DataBean.OrderBean> data) {
        this.result = data;
        notifyDataSetChanged();
    }

    public void addData(List<AnliBean.DataBean.OrderBean> data) {
        // Appends to whatever list the adapter holds. After setNewData that is the caller's own
        // list, so it must be mutable and the caller sees the added rows too.
        this.result.addAll(data);
        notifyDataSetChanged();
    }

}
