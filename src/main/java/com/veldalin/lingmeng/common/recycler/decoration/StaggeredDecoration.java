/*
 * Spacing for a two-column staggered grid: half of 5dp on the inner side of each column, and 5dp
 * under every item.
 */
package com.veldalin.lingmeng.common.recycler.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.veldalin.lingmeng.common.utils.DensityUtils;

/**
 * 瀑布流两列：列与列之间、行与行之间各留 5dp
 */
public class StaggeredDecoration extends RecyclerView.ItemDecoration {

    private final int space = DensityUtils.dp2px(5f);

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Works only when the item views carry StaggeredGridLayoutManager params; any other params
        // fail the cast.
        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        if (params.getSpanIndex() == 0) {
            // Span 0 pads right and any other span pads left, so the two halves meet in the middle
            // gap.
            outRect.right = space / 2;
        } else {
            outRect.left = space / 2;
        }
        outRect.bottom = space;
    }
}
