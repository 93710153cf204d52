/*
 * Shows service-item titles with their descriptions and highlights the one row chosen through
 * setSelection. The selected index lives in the adapter, and each bind writes the matching check
 * flag into that row's Bean, so bound beans mirror the selection. Taps are only reported through
 * OnItemClickLitener with the position and the bean id. The highlight moves only when the caller
 * passes a new index to setSelection.
 */
package com.zalvorix.jinkairuiguanwang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvorix.jinkairuiguanwang.R;
import com.zalvorix.jinkairuiguanwang.bean.Bean;
import com.zalvorix.jinkairuiguanwang.uitls.OnItemClickLitener;

import java.util.List;

/*服务项目产品*/
public class Adapte_Fwx_title extends RecyclerView.Adapter<Adapte_Fwx_title.ViewHolder> {
    private Context context;
    private LayoutInflater mLayoutInflater;
    private List<Bean> result;
    /**
     * -1 matches no position, so every row starts unhighlighted.
     */
    private int selected = -1;

    public void setSelection(int postion) {
        this.selected = postion;
        // Rebinds every row, so the previously selected row loses its styling and the new one
        // gains it.
        notifyDataSetChanged();
    }
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public Adapte_Fwx_title(Context contexts, List<Bean> results) {
        mLayoutInflater = LayoutInflater.from(contexts);
        context = contexts;
        result = results;
    }

    private CallBackListener callBackListener;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         return new ViewHolder(mLayoutInflater.inflate(R.layout.item_fwxm_title, null));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final Bean bean = result.get(position);
        // Example: after setSelection(2), only position 2 gets the orange size-14 title and white
        // size-10 description on the drawable background. Every other row goes back to sizes 15
        // and 13 on the plain colour. Both branches set each property because a recycled holder
        // keeps the styling of the last row it showed.
        if (selected == position){
        bean.setCheck(true);
        holder.tv_ttle.setTextSize(14);
        holder.tv_ttle.setTextColor((context.getResources().getColor(R.color.FF9B3B)));

        holder.tv_content.setTextColor(context.getResources().getColor(R.color.white));
        holder.tv_content.setBackgroundResource(R.drawable.juse_5_tow);
        holder.tv_content.setTextSize(10);
        }else {
            bean.setCheck(false);
            holder.tv_ttle.setTextSize(15);
            holder.tv_ttle.setTextColor((context.getResources().getColor(R.color.tv_222)));

            holder.tv_content.setTextColor(context.getResources().getColor(R.color.c_808080));
            holder.tv_content.setBackgroundResource(R.color.bj);
            holder.tv_content.setTextSize(13);

        }

        holder.tv_ttle.setText(bean.getName());
        holder.tv_content.setText(bean.getContent());

        holder.relat_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickLitener != null) {
                    // getAdapterPosition is read at tap time, so it gives the row's current place.
                    // It returns RecyclerView.NO_POSITION (-1) while the adapter is mid-update.
                    mOnItemClickLitener.onItemClick(holder.itemView, holder.getAdapterPosition(),bean.getId());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return result.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_ttle,tv_content;
        private RelativeLayout relat_check;
        public ViewHolder(View view) {
            super(view);
            tv_ttle = view.findViewById(R.id.tv_ttle);
            tv_content = view.findViewById(R.id.tv_content);
            relat_check = view.findViewById(R.id.relat_check);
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

    public void setNewData(List<Bean> data) {
        this.result = data;
        notifyDataSetChanged();
    }

    public void addData(List<Bean> data) {
        // Appends in place to the held list, which must therefore be mutable.
        this.result.addAll(data);
        notifyDataSetChanged();
    }

}
