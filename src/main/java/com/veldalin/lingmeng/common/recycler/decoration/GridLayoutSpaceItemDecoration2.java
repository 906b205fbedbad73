/*
 * Grid offsets that put space between columns and rows and around all four edges, with each cell
 * giving up the same width.
 */
package com.veldalin.lingmeng.common.recycler.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格间距：列与列、行与行之间和四边都留 space
 */
public class GridLayoutSpaceItemDecoration2 extends RecyclerView.ItemDecoration {

    private final int space;

    public GridLayoutSpaceItemDecoration2(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        int spanCount = manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
        int column = position % spanCount;
        // With space 30 and three columns, left/right are 30/10, 20/20 and 10/30, so the edges and
        // the gaps are all 30.
        outRect.left = space - column * space / spanCount;
        outRect.right = (column + 1) * space / spanCount;
        // Only the first row gets space on top, and the bottom space on every item separates the
        // rows and closes the last one.
        if (position < spanCount) {
            outRect.top = space;
        }
        outRect.bottom = space;
    }
}
