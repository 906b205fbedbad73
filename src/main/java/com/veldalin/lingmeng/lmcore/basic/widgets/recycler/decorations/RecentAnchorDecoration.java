/*
 * Adds a 10 dp gap below every item of the recently watched anchors grid. Every item in a row gets
 * the same offset, and the last row gets it too.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets.recycler.decorations;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veldalin.lingmeng.common.utils.DensityUtils;

/**
 * 最近看过的主播：网格每行之间留 10dp
 */
public class RecentAnchorDecoration extends RecyclerView.ItemDecoration {

    private final int space = DensityUtils.dp2px(10f);

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.bottom = space;
    }
}
