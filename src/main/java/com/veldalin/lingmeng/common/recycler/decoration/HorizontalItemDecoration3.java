/*
 * Offset at both ends of a horizontal list and between its items.
 */
package com.veldalin.lingmeng.common.recycler.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 横向列表：两端和项与项之间都留 offset
 */
public class HorizontalItemDecoration3 extends RecyclerView.ItemDecoration {

    private final int offset;

    public HorizontalItemDecoration3(int offset) {
        this.offset = offset;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only position 0 gets a left offset, and the right offset on every item fills each gap
        // and the end, so n items use n+1 offsets.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = offset;
        }
        outRect.right = offset;
    }
}
