package com.veldalin.lingmeng.common.interfaces

/**
 * Whether the keyboard or the emoji panel is showing.
 */
interface KeyboardAndEmojiVisiableListener {
    fun keyboardAndEmojiVisiable(keyboardShow: Boolean, isEmojiShow: Boolean)
}
