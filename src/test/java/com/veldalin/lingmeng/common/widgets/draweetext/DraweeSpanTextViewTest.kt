/*
 * Decodes a pushed welcome template, runs preProcess and renders the bean in a DraweeSpanTextView.
 * The view must show the filled text with exactly one ForegroundColorSpan, in the style's color,
 * over the substituted nickname.
 */
package com.veldalin.lingmeng.common.widgets.draweetext

import android.graphics.Color
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.veldalin.lingmeng.common.bean.MessageUtil
import com.veldalin.lingmeng.common.init.CommonInit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DraweeSpanTextViewTest {

    @Test
    fun pushedLineDrawsItsColouredPlaceholderInThatColour() {
        CommonInit.getInstance().init(RuntimeEnvironment.getApplication())
        val json = """{"textTpl":"欢迎${'$'}{nickname}进入直播间","textParams":{"nickname":"小明"},
            "styleParams":[{"el":"${'$'}{nickname}","styleType":"basic","color":"#F7E230"}]}"""
        val view = DraweeSpanTextView(RuntimeEnvironment.getApplication())
        // render is given the preprocessed bean; its placeholder ranges and style map decide where
        // the color span goes.
        view.render(MessageUtil.decodeMessageContent(json).preProcess())

        val text = view.text as Spanned
        assertEquals("欢迎小明进入直播间", text.toString())
        val spans = text.getSpans(0, text.length, ForegroundColorSpan::class.java)
        assertEquals(1, spans.size)
        assertEquals(Color.parseColor("#F7E230"), spans[0].foregroundColor)
        // 欢迎 fills 0–1, so 小明 occupies 2 and 3 and the span ends, exclusive, at 4. The rest of the
        // line gets no color span.
        assertEquals(2, text.getSpanStart(spans[0]))
        assertEquals(4, text.getSpanEnd(spans[0]))
    }
}
