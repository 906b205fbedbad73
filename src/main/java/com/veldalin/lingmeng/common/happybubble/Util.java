/*
 * Finds the status bar height in px for bubble placement.
 */
package com.veldalin.lingmeng.common.happybubble;

import android.app.Activity;
import android.graphics.Rect;

/**
 * 气泡定位用的屏幕工具
 */
public class Util {

    /**
     * 状态栏高度(px)
     */
    public static int getStatusHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // When frame.top is not positive, the system status bar dimension is read instead, and 0
        // is returned if that resource is absent.
        if (frame.top > 0) return frame.top;
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
    }
}
