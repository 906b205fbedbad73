/*
 * Decodes a pushed template with MessageUtil, runs preProcess, and checks three results: the
 * filled text, the position of each placeholder in that text, and the style found by placeholder.
 * A second preProcess must return the same bean and keep the style map as the page left it.
 */
package com.veldalin.lingmeng.common.bean

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class TplBeanTest {

    @Test
    fun pushedTemplateIsFilledAndItsPlaceholdersLocated() {
        val json = """{"textTpl":"恭喜${'$'}{nickname}获得${'$'}{extMap.awardBeans}萌豆${'$'}{gone}",
            "textParams":{"nickname":"小明","extMap":{"awardBeans":100}},
            "styleParams":[{"el":"${'$'}{nickname}","styleType":"basic","color":"#F7E230"}]}"""
        val bean = MessageUtil.decodeMessageContent(json).preProcess()

        assertEquals("恭喜小明获得100萌豆", bean.realTxt)
        // Each range is a start and an exclusive end in realTxt. 恭喜 fills 0–1, so 小明 spans 2 to 4;
        // 获得 fills 4–5, so 100 spans 6 to 9. ${gone} has no value in textParams and is filled with
        // nothing, leaving an empty range at 11, the text's length.
        assertArrayEquals(intArrayOf(2, 4), bean.paramIndexInRealText["\${nickname}"]!![0])
        assertArrayEquals(intArrayOf(6, 9), bean.paramIndexInRealText["\${extMap.awardBeans}"]!![0])
        assertArrayEquals(intArrayOf(11, 11), bean.paramIndexInRealText["\${gone}"]!![0])
        assertEquals("#F7E230", bean.styleParamMap["\${nickname}"]!!.color)

        // A style set by the page after the first pass stays: the bean is processed once.
        bean.styleParamMap["\${nickname}"] = StyleParam("\${nickname}", "basic", "#FFFFFF")
        assertSame(bean, bean.preProcess())
        assertEquals("#FFFFFF", bean.styleParamMap["\${nickname}"]!!.color)
    }
}
