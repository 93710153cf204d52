/*
 * Lists development methods, each a Bean with an image, a name and a check box. The caller sets
 * the data through setShoppingCartBeanList, which also refreshes the list. Ticking a box writes
 * the state into its Bean and then tells the optional CheckInterface, so the Bean list stays the
 * record of what is checked.
 */
package com.zalvorix.jinkairuiguanwang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalvorix.jinkairuiguanwang.R;
import com.zalvorix.jinkairuiguanwang.bean.Bean;

import java.util.ArrayList;
import java.util.List;

/*开发方式*/
public class KffsAdapter extends BaseAdapter {
    private Context context;
    private List<Bean> shoppingCartBeanList = new ArrayList<>();
    private CheckInterface checkInterface;

    public KffsAdapter(Context context) {
        this.context = context;
    }

    public void setShoppingCartBeanList(List<Bean> shoppingCartBeanList) {
        this.shoppingCartBeanList = shoppingCartBeanList;
        // Replacing the list refreshes the views at once.
        notifyDataSetChanged();
    }

    public void setCheckInterface(CheckInterface checkInterface) {
        this.checkInterface = checkInterface;
    }

    @Override
    public int getCount() {
        return shoppingCartBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return shoppingCartBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when items move.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated only when none is offered for reuse; otherwise the holder comes back
        // from the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_kffs, null);
            holder.ck_chose = convertView.findViewById(R.id.ck_chose);
            holder.img_kffs = convertView.findViewById(R.id.img_kffs);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Bean bean = shoppingCartBeanList.get(position);
        // The listener is set again on every call so a recycled box acts on the Bean and position
        // it now shows.
        holder.ck_chose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isChecked = ((CheckBox) v).isChecked();
                // The Bean is updated before the callback, so the callback already sees the new
                // state.
                bean.setCheck(isChecked);
                if (checkInterface != null) {
                    checkInterface.checkGroup(position, isChecked);
                }
            }
        });
        // setChecked does not fire the click listener, so restoring the state while binding
        // reports nothing.
        holder.ck_chose.setChecked(bean.isCheck());
        holder.tv_name.setText(bean.getName());
        Glide.with(context)
                .load(bean.getImage())
                .into(holder.img_kffs);
        return convertView;
    }

    private class ViewHolder {
        CheckBox ck_chose;
        ImageView img_kffs;
        TextView tv_name;
    }

    public interface CheckInterface {
        void checkGroup(int position, boolean isChecked);
    }
}
