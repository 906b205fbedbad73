/*
 * Spaces grid items so that neighbouring columns and rows are space apart and the outer edges get
 * no gap. An optional full-width banner gets only bannerSpace below it. Items after the banner are
 * renumbered, so the grid's columns start fresh from the next item.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets.recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格的间距：列之间和行之间都是 space，最外面一圈不留
 */
public class StoreSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    // The full-width banner's position (-1: none) and the gap under it.
    private int bannerPosition = -1;
    private int bannerSpace;

    public StoreSpaceItemDecoration(int space) {
        this.space = space;
    }

    public void setBannerPosition(int bannerPosition) {
        this.bannerPosition = bannerPosition;
    }

    public void setBannerSpace(int bannerSpace) {
        this.bannerSpace = bannerSpace;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int spanCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        int position = parent.getChildAdapterPosition(view);
        if (position == bannerPosition) {
            outRect.set(0, 0, 0, bannerSpace);
            return;
        }
        // The grid counts from the item after the banner.
        if (bannerPosition >= 0 && position > bannerPosition) {
            // Example: with the banner at 2, position 5 becomes 2, the third grid cell.
            position -= bannerPosition + 1;
        }
        // Every column gives up the same total width, because the right offset of column c plus
        // the left offset of column c+1 is exactly space, even after integer rounding. Example
        // with spanCount 3 and space 30: column 0 gets 0/20, column 1 gets 10/10 and column 2 gets
        // 20/0.
        int column = position % spanCount;
        outRect.left = column * space / spanCount;
        outRect.right = space - (column + 1) * space / spanCount;
        // Only rows after the first get a top gap, and no item gets a bottom gap.
        if (position >= spanCount) {
            outRect.top = space;
        }
    }
}
