/*
 * Shows a goods list as an endlessly repeating strip of text cards in the item_shop_tow layout.
 * getItemCount reports Integer.MAX_VALUE, and onBindViewHolder wraps each position by taking it
 * modulo the list size, so the goods cycle practically without end as the user scrolls.
 * Backgrounds depend on the raw position, not the wrapped index. A tap opens detail_main with the
 * wrapped entry's id under "id". setNewData and addData change the list that this wrap reads from.
 */
package com.zalvorix.jinkairuiguanwang.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvorix.jinkairuiguanwang.R;
import com.zalvorix.jinkairuiguanwang.bean.GoodBean;
import com.zalvorix.jinkairuiguanwang.ui.detail.detail_main;

import java.util.List;

public class Adapte_Shop_Tow extends RecyclerView.Adapter<Adapte_Shop_Tow.ViewHolder> {

    private LayoutInflater mLayoutInflater;
    private Context context;

    /**
     * Must hold at least one entry before the first bind, because an empty list makes position %
     * result.size() divide by zero and throw ArithmeticException.
     */
    private List<GoodBean.DataBean.ListBean> result;
    private CallBackListener callBackListener;

    public interface CallBackListener {
        void OnJoinListion(int position);
    }

    public Adapte_Shop_Tow(Context context, List<GoodBean.DataBean.ListBean> result) {
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.result = result;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_shop_tow, null));

    }

    private int[] colors = {
            Color.parseColor("#3C87FC"), Color.parseColor("#FF8B2E"),
            Color.parseColor("#FF74EB")};

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Positions run far past the list size (see getItemCount), so they wrap.
        final GoodBean.DataBean.ListBean bean = result.get(position % result.size());

        // With three goods, position 4 shows entry 1 on zi_5, while position 1 shows the same
        // entry on lan_5, because the background branch uses the unwrapped position.
        if (position == 0) {
            holder.relat_bj.setBackground(context.getDrawable(R.drawable.juse_5));
        } else if (position % 2 != 0) {
            holder.relat_bj.setBackground(context.getDrawable(R.drawable.lan_5));
        } else {
            holder.relat_bj.setBackground(context.getDrawable(R.drawable.zi_5));
        }

        holder.tv_content.setText(bean.getGoods_name());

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
        // A fixed count that never follows the list, which is why binding must wrap; changing the
        // list size only changes which entry each position maps to.
        return Integer.MAX_VALUE;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_content, tv_price;
        private RelativeLayout relat_bj;

        public ViewHolder(View itemView) {
            super(itemView);
            relat_bj = itemView.findViewById(R.id.relat_bj);
            tv_content = itemView.findViewById(R.id.tv_content);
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
        // After the append, the modulo in onBindViewHolder uses the new size; for example, going
        // from 3 goods to 5 remaps position 4 from entry 1 to entry 4.
        result.addAll(list);
        notifyDataSetChanged();
    }

}
