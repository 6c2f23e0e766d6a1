/*
 * Adapter that inflates one cell per GridItem, shows its icon and title, and reports taps. It
 * sizes each cell from the parent width, the column count and the spacing. That spacing totals
 * spacing × (columns + 1) per row, the same amount GridItemDecoration adds when given equal
 * arguments.
 */
package com.yl.shuazhanggui.myView.recyclerviewgrid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yl.shuazhanggui.R;

import java.util.List;

/**
 * 宫格入口列表（RecyclerView + GridLayoutManager），每格宽度按列数和间距平分
 */
public class GridAdapter extends RecyclerView.Adapter<GridAdapter.ViewHolder> {

    private final Context context;
    private final List<GridItem> itemList;
    /**
     * spanCount and spacingPx are used only to work out the cell width.
     */
    private final int spanCount;
    private final int spacingPx;
    private OnItemClickListener onItemClickListener;

    public GridAdapter(Context context, List<GridItem> itemList, int spanCount, int spacingPx) {
        this.context = context;
        this.itemList = itemList;
        this.spanCount = spanCount;
        this.spacingPx = spacingPx;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recyclerview_grid, parent, false);
        // 格子宽 =（列表宽 - 间距 ×（列数 + 1））/ 列数
        int width = parent.getWidth() - spacingPx * (spanCount + 1);
        // Before the RecyclerView has been laid out its width can be 0, which makes this negative;
        // the cell then keeps the width from its layout file.
        if (width > 0) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.width = width / spanCount;
            view.setLayoutParams(lp);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final GridItem item = itemList.get(position);
        holder.icon.setImageResource(item.getIconRes());
        holder.title.setText(item.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than taken from the bind, so the right
                // item is reported after moves or inserts. NO_POSITION, seen while an item is
                // being removed, is ignored.
                int pos = holder.getAdapterPosition();
                if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(pos, itemList.get(pos));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.grid_item_icon);
            title = itemView.findViewById(R.id.grid_item_title);
        }
    }

    /**
     * 点击某一格
     */
    public interface OnItemClickListener {
        void onItemClick(int position, GridItem item);
    }
}
