/*
 * Gives each grid cell left and right insets by column so every gap, outer edges included, is
 * spacing wide. Only the first row gets top spacing; every row gets bottom spacing.
 */
package com.yl.shuazhanggui.myView.recyclerviewgrid;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 宫格间距：格子四周（含最外圈）都留 spacing
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int spacing;

    public GridItemDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // Example with spacing 20 and 4 columns: left insets are 20, 15, 10, 5 and right insets 5,
        // 10, 15, 20, so each inner gap is 5 + 15 = 20 px.
        outRect.left = spacing - column * spacing / spanCount;
        outRect.right = (column + 1) * spacing / spanCount;
        if (position < spanCount) {
            outRect.top = spacing;
        }
        outRect.bottom = spacing;
    }
}
