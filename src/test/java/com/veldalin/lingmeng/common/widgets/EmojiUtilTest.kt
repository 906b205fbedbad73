/*
 * Converts a message holding one known emoji token and one unknown bracketed token. The spanned
 * text must keep every character, and only the known token gets an ImageSpan.
 */
package com.veldalin.lingmeng.common.widgets

import android.text.Spanned
import android.text.style.ImageSpan
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.widgets.live.chatInput.EmojiUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EmojiUtilTest {

    @Test
    fun knownTokensBecomeImagesAndOthersStayText() {
        CommonInit.getInstance().init(RuntimeEnvironment.getApplication())
        val text = "hi[微笑]and[nothing]"
        val spanned = EmojiUtil.message2emoji(text) as Spanned
        assertEquals(text, spanned.toString())
        val spans = spanned.getSpans(0, spanned.length, ImageSpan::class.java)
        assertEquals(1, spans.size)
        // [微笑] starts after "hi" at 2 and is four characters with its brackets, so the span ends
        // at 6. [nothing] has no image and stays plain text.
        assertEquals(2, spanned.getSpanStart(spans[0]))
        assertEquals(6, spanned.getSpanEnd(spans[0]))
    }
}
