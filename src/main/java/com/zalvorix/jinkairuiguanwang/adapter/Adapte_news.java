/*
 * Renders news items in a RecyclerView. Each row shows a rounded cover image, a title, a time and
 * rich-text content, and tapping the row opens WebNes for that item. onBindViewHolder takes one
 * OrderBean, hands the image to Glide and the content to RichText, then attaches the tap handler.
 * setNewData replaces the held list and addData appends to it, and both are followed by a full
 * refresh.
 */
package com.zalvorix.jinkairuiguanwang.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zalvorix.jinkairuiguanwang.R;
import com.zalvorix.jinkairuiguanwang.bean.NewsBean;
import com.zalvorix.jinkairuiguanwang.ui.xinwen.WebNes;
import com.zzhoujay.richtext.RichText;

import java.util.List;

public class Adapte_news extends RecyclerView.Adapter<Adapte_news.ViewHolder> {


    private Context context;
    private CallBackListener callBackListener;
    private List<NewsBean.DataBean.OrderBean> result;
    private LayoutInflater mLayoutInflater;


    public Adapte_news(Context context, List<NewsBean.DataBean.OrderBean> result) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.result = result;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_news, null));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        NewsBean.DataBean.OrderBean bean = result.get(position);

        RequestOptions req = new RequestOptions()//初始化请求配置参数
                .error(R.mipmap.zanweitu);//请求异常时显示的图片
        // Rounds the loaded bitmap's corners with a 20-pixel radius before it is shown.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(20));

        // Glide ties the request to the context's lifecycle and replaces any earlier load into the
        // same recycled ImageView, so an old image does not land on a reused row.
        Glide.with(context).load(bean.getPic()).apply(requestOptions).into(holder.img_title);

        holder.tv_title.setText(bean.getName());

        holder.tv_time.setText(bean.getAdd_time());

        // Parses the content string as rich text and sets it on the view, so markup in the text is
        // shown formatted instead of raw.
        RichText.from(bean.getContent()).into(holder.tv_content);



        // The listener captures this row's bean and is replaced on every rebind, so a tap always
        // opens the item the row currently shows.
        holder.linner_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The id travels as a String extra under the key "id", so the receiving screen
                // must read it with that same key and type.
                Intent intent = new Intent(context, WebNes.class);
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


        private TextView tv_title;
        private ImageView img_title;
        private TextView tv_time;
        private TextView tv_content;
        private LinearLayout linner_next;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            img_title = itemView.findViewById(R.id.img_title);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_content = itemView.findViewById(R.id.tv_content);
            linner_next = itemView.findViewById(R.id.linner_next);

        }
    }

    public void setNewData(List<NewsBean.DataBean.OrderBean> result) {
        this.result = result;
        notifyDataSetChanged();
    }

    /**
     * Appends in place, so the list given to the constructor or to setNewData must be mutable.
     */
    public void addData(List<NewsBean.DataBean.OrderBean> list) {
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
