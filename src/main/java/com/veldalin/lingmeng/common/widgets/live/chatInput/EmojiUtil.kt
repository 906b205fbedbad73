/*
 * Holds the fixed emoji table and turns bracketed names in a message into inline images. Names
 * that match the pattern but are not in the table stay as plain text.
 */
package com.veldalin.lingmeng.common.widgets.live.chatInput

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import com.veldalin.lingmeng.common.R
import com.veldalin.lingmeng.common.init.CommonInit
import java.util.regex.Pattern

/**
 * 表情与文字互转：文字里的 [名称] 显示为对应的表情图片
 */
object EmojiUtil {

    /**
     * List order is also the order of the emoji panel's grid.
     */
    val EmojiList = listOf(
            Emoji("[微笑]", R.drawable.lm_common_emoji_01),
            Emoji("[大笑]", R.drawable.lm_common_emoji_02),
            Emoji("[害羞]", R.drawable.lm_common_emoji_03),
            Emoji("[哭]", R.drawable.lm_common_emoji_04),
            Emoji("[生气]", R.drawable.lm_common_emoji_05),
            Emoji("[爱心]", R.drawable.lm_common_emoji_06),
            Emoji("[点赞]", R.drawable.lm_common_emoji_07),
            Emoji("[鲜花]", R.drawable.lm_common_emoji_08)
    )

    /**
     * 所有表情的文字写法
     */
    val EmojiTextArray: List<String> = EmojiList.map { it.content }

    /**
     * A bracketed run of ASCII letters, digits or CJK ideographs, such as "[微笑]". Brackets inside
     * the name do not match.
     */
    private val EMOJI_PATTERN = Pattern.compile("""\[[a-zA-Z0-9\u4e00-\u9fa5]+\]""")

    /**
     * 一个表情的文字写法转成图片
     */
    fun emoji2Text(content: String): CharSequence = message2emoji(content)

    /**
     * 把文字中认识的 [名称] 换成表情图片，其余文字不变
     */
    fun message2emoji(message: String?): CharSequence {
        // A null message gives empty text.
        val spannable = SpannableString(message ?: "")
        // With no app context, the plain text is returned without images.
        val context = CommonInit.getInstance().context ?: return spannable
        // Images are 20dp square.
        val size = (context.resources.displayMetrics.density * 20).toInt()
        val matcher = EMOJI_PATTERN.matcher(spannable)
        while (matcher.find()) {
            // Names not in the table, such as "[abc]", are left as text.
            val emoji = EmojiList.firstOrNull { it.content == matcher.group() } ?: continue
            val drawable = context.resources.getDrawable(emoji.res, null)
            drawable.setBounds(0, 0, size, size)
            // The span covers the whole bracketed name, so the image is drawn in its place while
            // the characters stay in the text.
            spannable.setSpan(ImageSpan(drawable), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }
}
