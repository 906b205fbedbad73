package com.veldalin.lingmeng.common.widgets.live.chatInput

import androidx.annotation.DrawableRes

/**
 * 表情：content 为文字中的写法，如 [微笑]
 */
data class Emoji(val content: String, @DrawableRes val res: Int)
