/*
 * Splits grid gaps so that each cell gives up the same width, with space between columns and rows
 * and nothing at the outer edges.
 */
package com.veldalin.lingmeng.common.recycler.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格间距：列与列、行与行之间留 space，四边不留
 */
public class GridLayoutSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public GridLayoutSpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // The column comes from the adapter position alone, as if each item fills one span, and
        // without a GridLayoutManager there is one column.
        int spanCount = manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
        int column = position % spanCount;
        outRect.left = column * space / spanCount;
        // With space 30 and three columns, the columns get left/right 0/20, 10/10 and 20/0, so
        // each gap sums to 30.
        outRect.right = space - (column + 1) * space / spanCount;
        // Every row but the first gets space above it.
        if (position >= spanCount) {
            outRect.top = space;
        }
    }
}
