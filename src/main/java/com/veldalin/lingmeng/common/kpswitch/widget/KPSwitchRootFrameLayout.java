/*
 * A FrameLayout that adds no behavior of its own; both constructors just pass through to the
 * superclass.
 */
package com.veldalin.lingmeng.common.kpswitch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 页面根布局：软键盘和面板在它之内切换
 */
public class KPSwitchRootFrameLayout extends FrameLayout {

    public KPSwitchRootFrameLayout(Context context) {
        super(context);
    }

    public KPSwitchRootFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
