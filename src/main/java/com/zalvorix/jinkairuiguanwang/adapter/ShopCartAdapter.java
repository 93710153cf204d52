/*
 * Feeds an ExpandableListView with goods attributes as groups and each attribute's attr options as
 * children. Each group shows its name, and each child shows a checkbox, a name and a price. Views
 * are recycled through convertView, with a holder kept in the view's tag. A child's checked state
 * lives on its AttrBean: a checkbox tap writes the state back to the bean and reports the group
 * and child positions to the registered CheckInterface, and each bind restores the checkbox from
 * the bean.
 */
package com.zalvorix.jinkairuiguanwang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.zalvorix.jinkairuiguanwang.R;
import com.zalvorix.jinkairuiguanwang.bean.GoodDetailBean;

import java.util.List;

public class ShopCartAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<GoodDetailBean.DataBean.GoodsAttrBean> cartList ;
    private RequestManager glideRequest;
    int num=1;


    private CheckInterface checkInterface;

    /**
     * Keeps the caller's list itself, and the group and child counts are read from it on every
     * call.
     */
    public ShopCartAdapter(Context context, List<GoodDetailBean.DataBean.GoodsAttrBean> cartList) {
        this.context = context;
        this.cartList = cartList;
    }

    public void setCheckInterface(CheckInterface checkInterface) {
        this.checkInterface = checkInterface;
    }

    @Override
    public int getGroupCount() {
        return cartList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's getAttr() must be non-null, because its size is read directly.
        return cartList.get(groupPosition).getAttr().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return cartList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return cartList.get(groupPosition).getAttr().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every id is 0 and hasStableIds returns false, so the list cannot track items by id
        // across data changes.
        return 0L;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0L;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpand, View convertView, ViewGroup parent) {
        GroupHolder holder;
        // The first use inflates the group layout and stores the holder in the tag. A recycled
        // view reuses that holder and skips the findViewById lookups.
        if (convertView==null){
            holder=new GroupHolder();
            convertView= View.inflate(context, R.layout.item_shopcat_group,null);
            holder.tv_title=convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        }else{
            holder= (GroupHolder) convertView.getTag();
        }
        //赋值
        if (cartList.size()!=0){
            // The cast holds because getGroup returns the list entry at that position.
            final GoodDetailBean.DataBean.GoodsAttrBean groupBean= (GoodDetailBean.DataBean.GoodsAttrBean) getGroup(groupPosition);
            if (groupBean!=null){
                holder.tv_title.setText(groupBean.getName());
            }
        }

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        if (convertView==null){
            holder=new ChildHolder();
            convertView= View.inflate(context, R.layout.item_shopcat_product,null);
            holder.checkChild=convertView.findViewById(R.id.ck_chose);
            holder.tv_title=convertView.findViewById(R.id.tv_title);
            holder.tv_price=convertView.findViewById(R.id.tv_price);

            convertView.setTag(holder);
        }else{
            holder= (ChildHolder) convertView.getTag();
        }
        //赋值
        if (cartList.size()!=0){
            final GoodDetailBean.DataBean.GoodsAttrBean.AttrBean wareListBean= (GoodDetailBean.DataBean.GoodsAttrBean.AttrBean) getChild(groupPosition,childPosition);
            if (wareListBean !=null){
                // The listener is reattached on each bind with this child's bean and positions, so
                // a recycled view reports the item it now shows.
                holder.checkChild.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View checkView) {
                        // Without a CheckInterface, a tap changes only the checkbox and not the
                        // bean, so the next bind resets the box to the bean's stored state.
                        if (checkInterface!=null){
                            wareListBean.setCheckChild(((CheckBox) checkView).isChecked());
                            checkInterface.checkChild(groupPosition,childPosition,((CheckBox) checkView).isChecked());
                        }
                    }
                });

                // setChecked does not fire the OnClickListener, so restoring the state here sends
                // no callback.
                holder.checkChild.setChecked(wareListBean.isCheckChild());
                holder.tv_title.setText(wareListBean.getName());
                holder.tv_price.setText(wareListBean.getAttr_price());

            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false tells the list not to select children itself, so checking happens only
        // through the checkbox.
        return false;
    }

    private class GroupHolder{
        CheckBox checkGroup;
        TextView tv_title;

    }
    private class ChildHolder{
        CheckBox checkChild;
        TextView tv_title;
        TextView tv_price;
    }

    /**
     * Callbacks that receive the tapped item's positions and its new checked state.
     */
    public interface CheckInterface {

        void checkGroup(int groupPosition, boolean isCheck);

        void checkChild(int groupPosition, int childPosition, boolean isCheck);

    }

}
