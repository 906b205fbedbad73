package com.veldalin.lingmeng.lmapp.controllers.user

import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.veldalin.lingmeng.AppDriver
import com.veldalin.lingmeng.lmcore.controllers.user.assertSees
import com.veldalin.lingmeng.lmcore.controllers.user.clickText
import com.veldalin.lingmeng.lmcore.controllers.user.toasted
import com.veldalin.lingmeng.lmcore.controllers.user.user
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.HttpURLConnection
import java.net.URL

/**
 * An anchor's info page (Mine tab, edit): hobbies picked from the stand-in's list are saved and shown
 * when the page opens again; a picture deleted from the photo wall leaves it. The anchor's income (Mine tab, 直播收益) counts the gifts a viewer sent to the room.
 */
@RunWith(RobolectricTestRunner::class)
class AnchorInfoTest {

    @Test
    fun anchorHobbiesAreSavedAndReadBack() {
        val app = AppDriver().signIn("13900001001").click("view_mine").click("flEdit").click("view_interest")
        app.clickText("唱歌").clickText("旅行").click("tv_submit").click("tvOperation")
        assertTrue(app.toasted("修改成功~！"))
        assertEquals("唱歌,旅行", app.user("13900001001")!!.getString("hobbies"))

        app.click("flEdit")
        app.assertSees("唱歌")
        app.assertSees("旅行")
    }

    @Test
    fun aPictureDeletedFromThePhotoWallLeavesItsOther() {
        val app = AppDriver().signIn("13900001001").click("view_mine").click("flEdit")
        app.row("recycler_view_pic", 1).click("tv_del_pic")
        assertTrue(app.until { (app.find("recycler_view_pic") as RecyclerView).adapter!!.itemCount == 2 }) // the other picture and the add tile
        assertEquals(listOf("2"), app.user("13900001001")!!.getJSONArray("pictures").map { (it as JSONObject).getString("recordId") })
    }

    @Test
    fun theIncomeCountsTheGiftsAViewerSent() {
        val app = AppDriver()
        // Another viewer's app sends two gifts to the anchor's room 2001.
        val session = app.backend!!.store().login(app.backend.store().user(1004))
        for (gift in listOf("""{"programId":2001,"giftId":2,"count":2}""", """{"programId":2001,"giftId":1,"count":3}""")) {
            val http = URL(app.backend.url() + "live/room/consume/sendGift").openConnection() as HttpURLConnection
            http.requestMethod = "POST"
            http.doOutput = true
            http.setRequestProperty("Content-Type", "application/json")
            http.setRequestProperty("x-inf", """{"sessionId":"$session"}""")
            http.outputStream.use { it.write(gift.toByteArray()) }
            http.inputStream.use { it.readBytes() }
        }
        app.signIn("13900001001").click("view_mine").clickText("直播收益")
        assertTrue(app.until { app.texts().contains("tv_meng: 230") })
        app.assertSees("房管老王送出棒棒糖x2")
        app.assertSees("房管老王送出玫瑰x3")
    }
}
