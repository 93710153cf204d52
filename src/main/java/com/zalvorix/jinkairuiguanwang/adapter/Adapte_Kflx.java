/*
 * Shows room-type choices from a goods-detail response as text chips, with one chip highlighted by
 * setSelection. Tapping a chip reports its position and name through CallBackListener. The
 * highlight moves only when the caller passes that position back to setSelection.
 */
package com.zalvorix.jinkairuiguanwang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvorix.jinkairuiguanwang.R;
import com.zalvorix.jinkairuiguanwang.bean.GoodDetailBean;

import java.util.List;

/*客房类型*/
public class Adapte_Kflx extends RecyclerView.Adapter<Adapte_Kflx.ViewHolder> {
    private Context context;
    private LayoutInflater mLayoutInflater;
    private List<GoodDetailBean.DataBean.GoodsAttrBean> result;
    /**
     * -1 matches no row, so nothing is highlighted at first.
     */
    private int selected = -1;
    public void setSelection(int postion) {
        this.selected = postion;
        notifyDataSetChanged();
    }

    public Adapte_Kflx(Context contexts, List<GoodDetailBean.DataBean.GoodsAttrBean> results) {
        mLayoutInflater = LayoutInflater.from(contexts);
        context = contexts;
        result = results;
    }

    private CallBackListener callBackListener;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         return new ViewHolder(mLayoutInflater.inflate(R.layout.item_kflx, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final GoodDetailBean.DataBean.GoodsAttrBean bean = result.get(position);
        holder.tv_content.setText(bean.getName());

        // Both branches set the background and the colour, so a recycled view does not keep an old
        // highlight.
        if (selected == position){
            holder.tv_content.setBackgroundResource(R.drawable.btn_leixing_5_ture);
            holder.tv_content.setTextColor(context.getResources().getColor(R.color.white));
        }else {
            holder.tv_content.setBackgroundResource(R.drawable.btn_leixing_5_false);
            holder.tv_content.setTextColor(context.getResources().getColor(R.color.AFAFAF));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a listener is set. position is the index captured at bind
                // time, and setNewData and addData rebind every row, which refreshes it.
                if (callBackListener != null)
                    callBackListener.OnCheck(position,bean.getName());

            }
        });

    }

    @Override
    public int getItemCount() {
        return result.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_content;
        public ViewHolder(View view) {
            super(view);
            tv_content = view.findViewById(R.id.tv_content);
        }
    }
    public void setNewData(List<GoodDetailBean.DataBean.GoodsAttrBean> data) {
        this.result = data;
        notifyDataSetChanged();
    }

    public void addData(List<GoodDetailBean.DataBean.GoodsAttrBean> data) {
        // Appends in place to the held list, which must therefore be mutable. After setNewData the
        // caller's list grows too.
        this.result.addAll(data);
        notifyDataSetChanged();
    }
    public CallBackListener getCallBackListener() {
        return callBackListener;
    }

    public void setCallBackListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    public interface CallBackListener {
        void OnCheck(int postion, String name);
    }

}
