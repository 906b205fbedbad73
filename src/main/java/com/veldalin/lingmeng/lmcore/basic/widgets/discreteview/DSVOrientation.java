/*
 * Pairs each direction with the RecyclerView orientation constant that
 * DiscreteScrollView.setOrientation hands to its LinearLayoutManager.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets.discreteview;

import androidx.recyclerview.widget.RecyclerView;

/**
 * DiscreteScrollView 的滚动方向
 */
public enum DSVOrientation {
    HORIZONTAL(RecyclerView.HORIZONTAL),
    VERTICAL(RecyclerView.VERTICAL);

    final int recyclerOrientation;

    DSVOrientation(int recyclerOrientation) {
        this.recyclerOrientation = recyclerOrientation;
    }
}
