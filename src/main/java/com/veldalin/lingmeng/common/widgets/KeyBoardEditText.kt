/*
 * Lets a screen hear the back key while the keyboard is up, before the input method handles it.
 */
package com.veldalin.lingmeng.common.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.widget.EditText
import com.veldalin.lingmeng.common.interfaces.KeyBoardHideListener

/**
 * 输入框：键盘打开时按返回键先通知 mKeyBoardHideListener
 */
class KeyBoardEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        EditText(context, attrs) {

    var mKeyBoardHideListener: KeyBoardHideListener? = null

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
        // Only the key-up fires the listener, so one back press calls hideKeyBoard once instead of
        // on both down and up.
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP) {
            mKeyBoardHideListener?.hideKeyBoard()
        }
        // The listener does not consume the key; whether it is consumed is left to the superclass.
        return super.onKeyPreIme(keyCode, event)
    }
}
