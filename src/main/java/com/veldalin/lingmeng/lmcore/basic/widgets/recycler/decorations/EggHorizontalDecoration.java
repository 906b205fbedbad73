/*
 * Centres each item of a horizontal list in an equal slot, so that count items of itemWidth
 * together fill the visible width.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets.recycler.decorations;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 横向排列，每屏放 count 个宽 itemWidth 的项：把剩下的宽度平分到每项两边
 */
public class EggHorizontalDecoration extends RecyclerView.ItemDecoration {

    private final int itemWidth;
    private final int count;

    public EggHorizontalDecoration(int itemWidth, int count) {
        this.itemWidth = itemWidth;
        this.count = count;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        // Example: an inner width of 1080 px, count 4 and itemWidth 200 give slots of 270 px and
        // 35 px on each side. A count below 1 is treated as 1, and a negative margin is clamped to
        // 0.
        int side = Math.max(0, (width / Math.max(1, count) - itemWidth) / 2);
        outRect.left = side;
        outRect.right = side;
    }
}
