/*
 * Runs an XML danmaku document through the library's loader and BiliDanmukuParser, then checks
 * each parsed item's time, size, colour and text. The loader must load first, because the parser
 * reads the loader's dataSource. The parser also needs a DanmakuContext through setConfig before
 * load.
 */
package com.veldalin.lingmeng.lmcore

import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory
import master.flame.danmaku.danmaku.model.android.DanmakuContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A danmaku file in the Bilibili format becomes danmakus with their time, size, colour and text.
 */
@RunWith(RobolectricTestRunner::class)
class BiliDanmukuParserTest {

    @Test
    fun readsEachDanmakuOfTheFile() {
        // In each p attribute the first value is seconds (1.5 becomes 1500 ms), the third is the
        // text size and the fourth the colour, read with full alpha: 16711680 is asserted as
        // 0xFFFF0000.
        val xml = """<?xml version="1.0" encoding="UTF-8"?><i>
            <d p="1.5,1,25,16777215,0,0,0,0">first</d>
            <d p="3,1,18,16711680,0,0,0,0">second</d></i>"""
        val loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_BILI)
        loader.load(xml.byteInputStream())
        val parser = BiliDanmukuParser()
        parser.setConfig(DanmakuContext.create())
        parser.load(loader.dataSource)

        val items = parser.danmakus.collection
        assertEquals(2, items.size)
        assertEquals(1500L, items[0].time)
        assertEquals(25f, items[0].textSize)
        assertEquals("first", items[0].text.toString())
        assertEquals(0xFFFF0000.toInt(), items[1].textColor)
        assertEquals(3000L, items[1].time)
    }
}
