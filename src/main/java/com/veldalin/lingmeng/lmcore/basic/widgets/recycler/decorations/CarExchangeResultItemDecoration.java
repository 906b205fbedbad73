/*
 * Gives every item in the exchange result list the same gap on all four sides. Adjacent items
 * therefore sit two gaps apart, and the list edges get one gap.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets.recycler.decorations;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veldalin.lingmeng.common.utils.DensityUtils;

/**
 * 兑换结果的网格：每项四周留 space dp 的间距
 */
public class CarExchangeResultItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public CarExchangeResultItemDecoration(int spaceDp) {
        // Converted once here by DensityUtils.dp2px; getItemOffsets reuses the result for every
        // item.
        space = DensityUtils.dp2px((float) spaceDp);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
