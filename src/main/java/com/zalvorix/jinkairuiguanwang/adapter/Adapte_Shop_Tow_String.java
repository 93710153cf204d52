/*
 * Feeds a RecyclerView with colored cards built from two parallel string lists: name gives each
 * card's label and id gives its target, and each list is indexed by position modulo its own size.
 * getItemCount reports Integer.MAX_VALUE, so the list scrolls far past the data while the same
 * entries repeat in a cycle. Each card's background is a GradientDrawable from
 * DrawableUtils.getGradientDrawable in one of three colors picked by position. Tapping a card
 * starts detail_main and passes the card's id in a Bundle under the key "id".
 */
package com.zalvorix.jinkairuiguanwang.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvorix.jinkairuiguanwang.R;
import com.zalvorix.jinkairuiguanwang.ui.detail.detail_main;
import com.zalvorix.jinkairuiguanwang.uitls.DrawableUtils;

import java.util.List;

public class Adapte_Shop_Tow_String extends RecyclerView.Adapter<Adapte_Shop_Tow_String.ViewHolder> {

    private Context context;
    private LayoutInflater mLayoutInflater;

    /**
     * The three background colors cycle by position: 0 takes the first, 1 the second, 2 the third,
     * and 3 the first again.
     */
    private int[] colors = {Color.parseColor("#FFBB37"), Color.parseColor("#7862EB"),
            Color.parseColor("#2E67F7")};

    private int size;

    private List<String> name;
    private List<String> id;

    //不继承的点击方法
    private Adapte_Shop_Tow_String.CallBackListener callBackListener;

    /**
     * Both lists are kept by reference, and result is stored as id. Each list must hold at least
     * one entry, because onBindViewHolder takes position modulo its size and a size of zero throws
     * ArithmeticException.
     */
    public Adapte_Shop_Tow_String(Context context, List<String> name,List<String> result) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.name = name;
        this.id = result;
    }

    @Override
    public Adapte_Shop_Tow_String.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = mLayoutInflater.inflate(R.layout.item_shop_tow, null);
        return new Adapte_Shop_Tow_String.ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(Adapte_Shop_Tow_String.ViewHolder holder, int position) {
        // The two lists need not be the same length, but then the pairing shifts as positions
        // grow. With 4 names and 3 ids, position 5 shows name 5 % 4 = 1 and sends id 5 % 3 = 2.
        final String itemName = name.get(position % name.size());
        final String itemId = id.get(position % id.size());

        // Example: position 7 gives 7 % 3 = 1, so the card is drawn in the second color.
        int backgroundColor = colors[position % colors.length];
        GradientDrawable shapeRoundRect = DrawableUtils.getGradientDrawable(10, backgroundColor);
        holder.relat_bj.setBackground(shapeRoundRect);

        holder.tv_content.setText(itemName);

        holder.relat_bj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, detail_main.class);
                Bundle bundle = new Bundle();
                // itemId is final, so the listener sends the id that was bound to this card.
                bundle.putString("id", itemId);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    public interface CallBackListener{
        void OnJoinListion(int pos);
    }

    public CallBackListener getCallBackListener() {
        return callBackListener;
    }

    public void setCallBackListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    /**
     * Looks up relat_bj, the background and click target, along with tv_content and tv_price. This
     * is done once per inflated view, so a recycled holder is rebound without another
     * findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_content;
        private RelativeLayout relat_bj;
        private TextView tv_price;

        public ViewHolder(View view) {
            super(view);
            relat_bj = view.findViewById(R.id.relat_bj);
            tv_content = view.findViewById(R.id.tv_content);
            tv_price = view.findViewById(R.id.tv_price);
        }

    }

    @Override
    public int getItemCount() {
        // The count does not depend on the lists. Positions up to Integer.MAX_VALUE - 1 are folded
        // back into name, id and colors by the modulo in onBindViewHolder.
        return Integer.MAX_VALUE;
    }
}
