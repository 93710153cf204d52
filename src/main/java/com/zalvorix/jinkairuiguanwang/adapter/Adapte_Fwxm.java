/*
 * Shows service-item images in an endless RecyclerView. It reports Integer.MAX_VALUE items and
 * maps each position back onto three parallel lists with the modulo operator. A tap opens
 * Acvity_Fwxm with the type and position values taken for that slot.
 */
package com.zalvorix.jinkairuiguanwang.adapter;

import android.annotation.SuppressLint;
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
import com.zalvorix.jinkairuiguanwang.ui.Acvity_Fwxm;

import java.util.List;

/*首页服务项目适配器*/
public class Adapte_Fwxm extends RecyclerView.Adapter<Adapte_Fwxm.ViewHolder> {
    private Context context;
    private LayoutInflater mLayoutInflater;
    /**
     * result holds the images passed to Glide, while Type and Postion hold values forwarded on
     * tap. Each list wraps by its own size, so their lengths may differ, but none may be empty.
     */
    private List<Integer> result,Type,Postion;

    public Adapte_Fwxm(Context contexts, List<Integer> results, List<Integer> Type, List<Integer> Postion) {
        mLayoutInflater = LayoutInflater.from(contexts);
        context = contexts;
        result = results;
        this.Type = Type;
        this.Postion = Postion;
    }

    private CallBackListener callBackListener;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         return new ViewHolder(mLayoutInflater.inflate(R.layout.item_fwxm, null));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Example: with four images and three types, position 9 reads image index 9 % 4 = 1 and
        // type index 9 % 3 = 0. A list of size zero makes % throw ArithmeticException.
        int img = result.get(position % result.size());
        final int type = Type.get(position % Type.size());
        final int postion = Postion.get(position % Postion.size());
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.zanweitu).error(R.mipmap.zanweitu);
        // Glide reads an int passed to load as an Android resource id.
        Glide.with(context).load(img).apply(options).into(holder.img_xm);

        holder.img_xm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Acvity_Fwxm.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type",type);
                bundle.putInt("postion",postion);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_xm;
        private RelativeLayout relat_next;

        public ViewHolder(View view) {
            super(view);
            img_xm = view.findViewById(R.id.img_xm);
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

    @Override
    public int getItemCount() {
        // The huge count lets the list scroll practically without end; because every index is
        // reduced by modulo, no position falls outside the lists.
        return Integer.MAX_VALUE;
    }



}
