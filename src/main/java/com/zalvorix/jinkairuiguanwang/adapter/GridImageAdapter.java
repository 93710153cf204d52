/*
 * Backs the picture-picking grid: the chosen media followed by one add tile while fewer than
 * selectMax are chosen. getItemCount and getItemViewType together decide where the add tile sits,
 * and onBindViewHolder wires each cell to the add, delete or item-click listeners. The list is
 * stored by reference, so deleting a cell removes the entry from the caller's list as well. Owners
 * are told of a deletion through CallBackListener with the removed index.
 */
package com.zalvorix.jinkairuiguanwang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.zalvorix.jinkairuiguanwang.R;

import java.util.ArrayList;
import java.util.List;

/*选择图片*/
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    private static final int TYPE_CAMERA = 1;
    private static final int TYPE_PICTURE = 2;
    private Context context;
    private LayoutInflater mInflater;
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Example: with the default 9 and 3 pictures chosen, the grid has 4 cells and the fourth is
     * the add tile.
     */
    private int selectMax = 9;
    private onAddPicClickListener mOnAddPicClickListener;
    private OnItemClickListener mItemClickListener;
    private CallBackListener callBackListener;

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setList(List<LocalMedia> list) {
        // This does not call notifyDataSetChanged; the caller has to refresh after replacing the
        // list.
        this.list = list;
    }

    public void setCallBackListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mItemClickListener = l;
    }

    @Override
    public int getItemCount() {
        // When the list reaches selectMax, the extra cell disappears and the add tile is no longer
        // offered.
        if (list.size() < selectMax) {
            return list.size() + 1;
        } else {
            return list.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The add tile always comes after the pictures, so a picture's position is its list index.
        if (position == list.size()) {
            return TYPE_CAMERA;
        } else {
            return TYPE_PICTURE;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // One layout serves both view types, so a holder can be reused for either; each branch
        // below therefore sets scale type and delete-icon visibility itself.
        return new ViewHolder(mInflater.inflate(R.layout.item_grid_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            holder.fiv.setImageResource(android.R.drawable.ic_input_add);
            holder.fiv.setScaleType(ImageView.ScaleType.CENTER);
            holder.iv_del.setVisibility(View.GONE);
            holder.fiv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
        } else {
            LocalMedia media = list.get(position);
            // The compressed copy is shown when it exists, otherwise the original path.
            String path = media.getCompressPath();
            if (TextUtils.isEmpty(path)) {
                path = media.getPath();
            }
            holder.fiv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(context)
                    .load(path)
                    .centerCrop()
                    .into(holder.fiv);
            holder.iv_del.setVisibility(View.VISIBLE);
            holder.iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time because earlier deletions shift cells
                    // after they were bound.
                    int index = holder.getAdapterPosition();
                    if (index != RecyclerView.NO_POSITION) {
                        list.remove(index);
                        // A full refresh rebinds every cell, which also brings the add tile back
                        // when the count drops below selectMax.
                        notifyDataSetChanged();
                        if (callBackListener != null) {
                            callBackListener.OnHfListion(index);
                        }
                    }
                }
            });
            holder.fiv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(holder.getAdapterPosition(), v);
                    }
                }
            });
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView fiv;
        ImageView iv_del;

        public ViewHolder(@NonNull View view) {
            super(view);
            fiv = view.findViewById(R.id.fiv);
            iv_del = view.findViewById(R.id.iv_del);
        }
    }

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public interface CallBackListener {
        void OnHfListion(int position);
    }
}
