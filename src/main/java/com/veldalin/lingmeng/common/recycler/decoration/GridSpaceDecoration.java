/*
 * Centres fixed-width items in equal cells: the leftover of each cell's share of width goes half
 * to each side, and rows after the first get rowSpace above.
 */
package com.veldalin.lingmeng.common.recycler.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 每行 count 个宽 itemWidth 的项排满 width：剩下的宽度平分到每项两边，行与行之间留 rowSpace
 */
public class GridSpaceDecoration extends RecyclerView.ItemDecoration {

    private final int count;
    private final int width;
    private final int itemWidth;
    private final int rowSpace;

    public GridSpaceDecoration(int count, int width, int itemWidth, int rowSpace) {
        this.count = count;
        this.width = width;
        this.itemWidth = itemWidth;
        this.rowSpace = rowSpace;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // At least one column, and no more than the grid's span count.
        int columns = Math.max(1, count);
        if (manager instanceof GridLayoutManager) {
            columns = Math.min(columns, ((GridLayoutManager) manager).getSpanCount());
        }
        // With width 1080, three columns and itemWidth 300, 1080/3 = 360 and (360-300)/2 = 30 px
        // go on each side, while an item wider than its cell gets 0.
        int side = Math.max(0, (width / columns - itemWidth) / 2);
        outRect.left = side;
        outRect.right = side;
        if (parent.getChildAdapterPosition(view) >= columns) {
            outRect.top = rowSpace;
        }
    }
}
