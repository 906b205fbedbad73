/*
 * Switches between a panel view and the soft keyboard. attach makes a button's click call
 * switchPanelAndKeyboard and passes the result to an optional listener. The panel's visibility
 * picks the direction, and KeyboardUtil shows or hides the keyboard. hidePanelAndKeyboard closes
 * both.
 */
package com.veldalin.lingmeng.common.kpswitch.util;

import android.view.View;

/**
 * 面板(如表情)与软键盘二选一：点切换按钮在两者之间切换
 */
public class KPSwitchConflictUtil {

    public interface SwitchClickListener {
        /**
         * @param switchToPanel true 切到了面板，false 切到了软键盘
         */
        void onClickSwitch(View v, boolean switchToPanel);
    }

    public static void attach(final View panelLayout, View switchPanelKeyboardBtn, final View focusView,
                              final SwitchClickListener listener) {
        switchPanelKeyboardBtn.setOnClickListener(v -> {
            boolean switchToPanel = switchPanelAndKeyboard(panelLayout, focusView);
            if (listener != null) listener.onClickSwitch(v, switchToPanel);
        });
    }

    /**
     * @return true 显示了面板，false 显示了软键盘
     */
    public static boolean switchPanelAndKeyboard(View panelLayout, View focusView) {
        // INVISIBLE counts as hidden too, so such a panel becomes VISIBLE and the keyboard goes.
        boolean switchToPanel = panelLayout.getVisibility() != View.VISIBLE;
        if (switchToPanel) {
            KeyboardUtil.hideKeyboard(focusView);
            panelLayout.setVisibility(View.VISIBLE);
        } else {
            panelLayout.setVisibility(View.GONE);
            KeyboardUtil.showKeyboard(focusView);
        }
        return switchToPanel;
    }

    public static void hidePanelAndKeyboard(View panelLayout) {
        panelLayout.setVisibility(View.GONE);
        // The keyboard is hidden through the focused view, or through the panel when nothing holds
        // focus.
        View focus = panelLayout.getRootView().findFocus();
        KeyboardUtil.hideKeyboard(focus != null ? focus : panelLayout);
    }
}
