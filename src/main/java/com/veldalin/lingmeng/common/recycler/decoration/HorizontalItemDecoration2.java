/*
 * Puts offset to the left of every item in a horizontal list, including the first, and nothing
 * after the last.
 */
package com.veldalin.lingmeng.common.recycler.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 横向列表：每项左边都留 offset（第一项也留）
 */
public class HorizontalItemDecoration2 extends RecyclerView.ItemDecoration {

    private final int offset;

    public HorizontalItemDecoration2(int offset) {
        this.offset = offset;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Every position gets the same offset, so the list starts with a gap.
        outRect.left = offset;
    }
}
