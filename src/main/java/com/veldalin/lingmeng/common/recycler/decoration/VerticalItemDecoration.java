/*
 * Gaps between the rows of a vertical list, none above the first or below the last.
 */
package com.veldalin.lingmeng.common.recycler.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 纵向列表：项与项之间留 offset
 */
public class VerticalItemDecoration extends RecyclerView.ItemDecoration {

    private final int offset;

    public VerticalItemDecoration(int offset) {
        this.offset = offset;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Position 0, and views without an adapter position, get no top offset.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = offset;
        }
    }
}
