/*
 * Adds a gap of space pixels above every item except the one at layout position 0, so items are
 * spaced apart but the first has no gap before it; with space 12, item 0 gets top 0 and item 1
 * gets top 12.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets.recycler.decorations;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 分割线
 */
public class FollowSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public FollowSpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);
        if (position != 0) {
            outRect.top = space;
        }

    }
}
