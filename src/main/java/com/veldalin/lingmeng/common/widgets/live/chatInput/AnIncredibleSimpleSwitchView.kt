/*
 * A SwitchCompat that can also change state without showing the toggle animation.
 */
package com.veldalin.lingmeng.common.widgets.live.chatInput

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat

/**
 * 开关
 */
class AnIncredibleSimpleSwitchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        SwitchCompat(context, attrs) {

    /**
     * 不播放切换动画，直接改变状态
     */
    fun setCheckedImmediately(checked: Boolean) {
        isChecked = checked
        // Moves the thumb straight to its final state, so any change started by isChecked does not
        // show.
        jumpDrawablesToCurrentState()
    }
}
