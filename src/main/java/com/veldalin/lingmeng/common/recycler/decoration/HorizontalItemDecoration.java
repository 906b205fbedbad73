package com.veldalin.lingmeng.common.recycler.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 横向列表：项与项之间留 horizontalItemOffset
 */
public class HorizontalItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalItemOffset;

    public HorizontalItemDecoration(int horizontalItemOffset) {
        this.horizontalItemOffset = horizontalItemOffset;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = horizontalItemOffset;
        }
    }
}
