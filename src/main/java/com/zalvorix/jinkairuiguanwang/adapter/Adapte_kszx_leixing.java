/*
 * Shows software entries as one text row each, using item_pop_kszx_lexing, and reports which entry
 * the user tapped. Binding writes the entry's name into the row and attaches a click listener that
 * passes that same name to the registered CallBackListener. With no listener set, taps do nothing.
 * setNewData replaces the data and addData appends to it, and each triggers a full refresh.
 */
package com.zalvorix.jinkairuiguanwang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvorix.jinkairuiguanwang.R;
import com.zalvorix.jinkairuiguanwang.bean.RuanJianBean;

import java.util.List;

public class Adapte_kszx_leixing extends RecyclerView.Adapter<Adapte_kszx_leixing.ViewHolder> {


    private Context context;
    private CallBackListener callBackListener;
    private List<RuanJianBean.DataBean> result;
    private LayoutInflater mLayoutInflater;


    public Adapte_kszx_leixing(Context context, List<RuanJianBean.DataBean> result) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.result = result;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_pop_kszx_lexing, null));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        RuanJianBean.DataBean bean = result.get(position);

        holder.tv_content.setText(bean.getName());

        // A new listener is set on every bind and replaces the one from the row's previous item,
        // so a recycled row reports the entry it now shows.
        holder.tv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at tap time, so a listener registered after binding
                // still receives taps.
                if (callBackListener != null) {
                    callBackListener.OnDianjiListion(bean.getName());
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return result.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        private TextView tv_content;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_content = itemView.findViewById(R.id.tv_content);


        }
    }

    public void setNewData(List<RuanJianBean.DataBean> result) {
        this.result = result;
        notifyDataSetChanged();
    }

    /**
     * Appends to the held list in place, so that list must be mutable and non-null.
     */
    public void addData(List<RuanJianBean.DataBean> list) {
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
        /**
         * Receives the tapped item's name.
         */
        void OnDianjiListion(String name);
    }


}
