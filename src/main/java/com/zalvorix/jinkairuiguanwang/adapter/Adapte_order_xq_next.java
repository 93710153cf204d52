/*
 * Lists the options of one attribute group. Each option shows its name and its price prefixed with
 * ¥, and options whose is_check is 0 are hidden. The postion value is set at construction and does
 * not change for the adapter's life. It picks both the row layout and the set of ViewHolder views
 * that gets filled. A value of 0 selects item_order_xq_next with the *_one views, and any other
 * value selects item_order_xq_next_tow with tv_name, tv_price and relat_tow. So every row of one
 * inner list uses the same layout, and viewType plays no part.
 */
package com.zalvorix.jinkairuiguanwang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvorix.jinkairuiguanwang.R;
import com.zalvorix.jinkairuiguanwang.bean.OrderXqBean;
import com.zalvorix.jinkairuiguanwang.uitls.LogUtil;

import java.util.List;

public class Adapte_order_xq_next extends RecyclerView.Adapter<Adapte_order_xq_next.ViewHolder> {


    private Context context;
    private CallBackListener callBackListener;
    private List<OrderXqBean.DataBean.GoodsBean.GtaBean.AtNameBean> result;
    private LayoutInflater mLayoutInflater;
    /**
     * Holds the position of the owning group in the outer list, not the position of a row in this
     * list.
     */
    private int postion;


    public Adapte_order_xq_next(Context context, List<OrderXqBean.DataBean.GoodsBean.GtaBean.AtNameBean> result, int postion) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.result = result;
        this.postion = postion;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // the first group uses its own item layout
        if (postion == 0) {
            return new ViewHolder(mLayoutInflater.inflate(R.layout.item_order_xq_next, null));
        } else {
            return new ViewHolder(mLayoutInflater.inflate(R.layout.item_order_xq_next_tow, null));
        }

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        OrderXqBean.DataBean.GoodsBean.GtaBean.AtNameBean bean = result.get(position);

        // Logs each option name under the tag AAA as it is bound.
        LogUtil.e("AAA","bean.getName()===="+bean.getName());


        if (postion == 0) {

            // An option with is_check 0 has its relat_one container set to GONE, so it takes no
            // space in the list.
            if (bean.getIs_check() == 0) {
                holder.relat_one.setVisibility(View.GONE);
            }

            holder.tv_name_one.setText(bean.getName());
            // The price text is built by concatenation, so an attr_price of 12.5 shows as "¥12.5".
            holder.tv_price_one.setText("¥" + bean.getAttr_price());


        } else {
            if (bean.getIs_check() == 0) {

                holder.relat_tow.setVisibility(View.GONE);
            }

            holder.tv_name.setText(bean.getName());
            holder.tv_price.setText("¥" + bean.getAttr_price());
        }


    }


    @Override
    public int getItemCount() {
        return result.size();
    }

    /**
     * Holds fields for the views of both layouts. Each bind path touches only the fields that
     * belong to the layout chosen by postion.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {


        private RelativeLayout relat_one;
        private TextView tv_name;
        private TextView tv_price;
        private TextView tv_name_one;
        private TextView tv_price_one;
        private RelativeLayout relat_tow;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            relat_one = itemView.findViewById(R.id.relat_one);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_name_one = itemView.findViewById(R.id.tv_name_one);
            tv_price_one = itemView.findViewById(R.id.tv_price_one);
            relat_tow = itemView.findViewById(R.id.relat_tow);
        }
    }

    public void setNewData(List<OrderXqBean.DataBean.GoodsBean.GtaBean.AtNameBean> result) {
        this.result = result;
        notifyDataSetChanged();
    }

    public void addData(List<OrderXqBean.DataBean.GoodsBean.GtaBean.AtNameBean> list) {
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
