/*
 * Shows and hides the soft keyboard through InputMethodManager. attach registers a global layout
 * listener on the decor view that judges from the visible window frame whether the keyboard is up,
 * and it notifies an optional listener only when that verdict changes. KPSwitchConflictUtil calls
 * showKeyboard and hideKeyboard.
 */
package com.veldalin.lingmeng.common.kpswitch.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘：显示、隐藏，以及监听软键盘的显示状态
 */
public class KeyboardUtil {

    public interface OnKeyboardShowingListener {
        void onKeyboardShowing(boolean isShowing);
    }

    public static void showKeyboard(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(view, 0);
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        view.clearFocus();
    }

    /**
     * Watches the window's visible frame: when it shrinks by more than a quarter of the screen the
     * keyboard counts as showing, and the panel is hidden so the two never stack.
     */
    public static ViewTreeObserver.OnGlobalLayoutListener attach(final Activity activity, final View panel,
                                                                 final OnKeyboardShowingListener listener) {
        if (activity == null) return null;
        final View content = activity.getWindow().getDecorView();
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private Boolean lastShowing;

            @Override
            public void onGlobalLayout() {
                Rect frame = new Rect();
                content.getWindowVisibleDisplayFrame(frame);
                int screen = content.getRootView().getHeight();
                // With a 2000 px root view and a visible frame ending at 1400, the 600 px gap
                // exceeds 500, so showing is true.
                boolean showing = screen - frame.bottom > screen / 4;
                // lastShowing starts null, so the first layout always reports; later layouts with
                // the same verdict are ignored.
                if (lastShowing != null && lastShowing == showing) return;
                lastShowing = showing;
                if (showing && panel != null) panel.setVisibility(View.GONE);
                if (listener != null) listener.onKeyboardShowing(showing);
            }
        };
        content.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // Returned so it can be passed to removeOnGlobalLayoutListener; the result is null only
        // when activity is null.
        return layoutListener;
    }
}
