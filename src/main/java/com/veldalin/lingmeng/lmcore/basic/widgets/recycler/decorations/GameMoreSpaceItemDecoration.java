/*
 * Gives each item 10dp of horizontal offset on both sides, converted with DensityUtils.dp2px, then
 * sets the outer edge of the first and last items to zero. Neighbors therefore sit 20dp apart, and
 * the row has no padding at its two ends.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets.recycler.decorations;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veldalin.lingmeng.common.utils.DensityUtils;

/**
 * 分割线
 */
public class GameMoreSpaceItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);

        outRect.left = DensityUtils.dp2px(10f);
        outRect.right = DensityUtils.dp2px(10f);
        // The count comes from the layout manager. With a single item both checks below pass, so
        // that item gets no horizontal offset at all.
        int count = parent.getLayoutManager().getItemCount();
        if (position == 0) {
            outRect.left = DensityUtils.dp2px(0f);
        }
        if (position == count - 1) {
            outRect.right = DensityUtils.dp2px(0f);
        }
    }
}
