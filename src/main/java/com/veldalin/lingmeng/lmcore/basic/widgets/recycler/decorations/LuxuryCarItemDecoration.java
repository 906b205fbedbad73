/*
 * Puts a gap between neighbouring items of a horizontal list, with none before the first item or
 * after the last.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets.recycler.decorations;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veldalin.lingmeng.common.utils.DensityUtils;

/**
 * 横向的豪车列表：相邻两项之间隔 space dp，首尾不留
 */
public class LuxuryCarItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public LuxuryCarItemDecoration(int spaceDp) {
        space = DensityUtils.dp2px((float) spaceDp);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Each inner edge takes half the gap, so an odd space loses a pixel to integer halving:
        // space 15 gives 7 + 7 = 14 px between items.
        outRect.left = position == 0 ? 0 : space / 2;
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // Without an adapter count is 0, so no position is treated as the last.
        int count = adapter == null ? 0 : adapter.getItemCount();
        outRect.right = position == count - 1 ? 0 : space / 2;
    }
}
