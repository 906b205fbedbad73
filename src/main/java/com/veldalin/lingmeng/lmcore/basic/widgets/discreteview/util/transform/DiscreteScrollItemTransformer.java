/*
 * Callback that DiscreteScrollView runs on each laid-out child when set, after layout and on every
 * scroll delta.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets.discreteview.util.transform;

import android.view.View;

/**
 * 滚动时按离中心的距离改变每一项：position 为 0 是正中间，-1、1 是左右各一项的距离
 */
public interface DiscreteScrollItemTransformer {
    void transformItem(View item, float position);
}
