package com.veldalin.lingmeng.lmcore.controllers.live.player.zego

import android.view.View
import android.widget.TextView
import com.veldalin.lingmeng.AppDriver
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.form.NewProgramForm
import com.veldalin.lingmeng.common.net.requestservice.ProgramService
import com.veldalin.lingmeng.lmapp.controllers.live.PublishOverActivity
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import com.veldalin.lingmeng.lmcore.controllers.user.clickText
import io.rong.imlib.RongIMClient
import io.rong.message.TextMessage
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.HttpURLConnection
import java.net.URL
import java.time.LocalDate
import java.time.LocalDateTime

/**
 * An anchor of the data file goes live from the publish menu: the show starts on the stand-in and the
 * room is live in the home list, the publish settings open from the room, and closing there ends the
 * show; the room's messages to the anchor open their dialogs; PK and connect-mic open from the settings
 * with nothing running (the video engine is not rebuilt), the PK panel's tabs switch by their words, an
 * anchor invited to PK is the panel's choice, and 发起PK answers only once one is. The ended show, with
 * the gifts a viewer sent in it, is on the anchor's live data page (Mine tab, 直播收益, 直播数据).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h3000dp") // tall enough for the anchors to invite
class GoLiveTest {

    /** Signs in as room 2003's anchor (not live in the data file), and starts the show from the publish menu. */
    private fun goLive(): AppDriver {
        val app = AppDriver().signIn("13900001003")
        // the data file's anchor agreement, which this anchor has not yet agreed to, is asked first
        assertTrue(app.shows("主播入驻协议"))
        app.click("tv_agree").click("tv_yes")
        // the system's prompts, for the camera and storage, then for the camera and microphone, allowed
        app.click("iv_publish").answer(allow = true).click("tvStartLive").answer(allow = true)
        assertTrue(app.until { app.current is PlayerActivity })
        app.click("tv_start").settle(5000) // 3, 2, 1, GO
        return app
    }

    /** Whether the hot list of the home tab, as the app asks for it, shows room 2003 live. */
    private fun liveInHomeList() = Requests.create(ProgramService::class.java).listHot(NewProgramForm(offset = 0)).blockingFirst()
            .data!!.baseVO!!.programList.first { it.programId == 2003 }.living

    @Test
    fun anchorGoesLiveOpensTheSettingsAndEndsTheShow() {
        val app = goLive()
        assertTrue(app.until { liveInHomeList() })
        // Another viewer's app sends two lollipops (200 beans) to the show.
        val http = URL(app.backend!!.url() + "live/room/consume/sendGift").openConnection() as HttpURLConnection
        http.requestMethod = "POST"
        http.doOutput = true
        http.setRequestProperty("Content-Type", "application/json")
        http.setRequestProperty("x-inf", """{"sessionId":"${app.backend.store().login(app.backend.store().user(1004))}"}""")
        http.outputStream.use { it.write("""{"programId":2003,"giftId":2,"count":2}""".toByteArray()) }
        http.inputStream.use { it.readBytes() }
        app.click("tv_action_more")
        assertTrue(app.shows("麦克风已打开")) // the publish settings panel
        app.click("rl_close")
        assertTrue(app.until { app.current is PublishOverActivity })
        assertFalse(liveInHomeList())
        // the youth-mode prompt comes again on the main screen: "我知道了"
        app.click("back_btn").click("tvGet").click("view_mine").clickText("直播收益").tap("直播数据")
        assertTrue(app.until { app.texts().containsAll(listOf("tv_day: 1天", "tv_income_last_watch: 200", "tv_send_count_last_match: 1")) })
    }

    @Test
    fun theAnchorsGiftButtonListsTheGiftsReceivedAndOpensTheBagFromThere() {
        val app = goLive()
        // the manager's app sends a rose to the show
        post(app, 1004, "live/room/consume/sendGift", """{"programId":2003,"giftId":1,"count":1}""")
        app.click("tv_action_gift")
        assertTrue(app.shows("房管老王") && app.shows("玫瑰"))
        app.click("iv_bag")
        assertTrue(app.shows("背包空空如也"))
    }

    @Test
    fun theAnchorOpensABoxOfHerBagAndWhatItHeldGoesToTheBag() {
        // the data file's 小鹿主播 holds two 麒麟蛋 in her bag
        val app = AppDriver().signIn("13900001001")
        app.click("iv_publish").answer(allow = true).click("tvStartLive").answer(allow = true)
        assertTrue(app.until { app.current is PlayerActivity })
        app.click("tv_start").settle(5000)
        app.click("tv_action_gift").click("iv_bag").tap("麒麟蛋").click("tv_use")
        assertTrue(app.texts().contains("toast: 打开1个麒麟蛋，获得棒棒糖x1、玫瑰x10"))
    }

    @Test
    fun goingLiveWhileTheShowRunsElsewhereIsRefusedWithTheServersWords() {
        val app = AppDriver().signIn("13900001003").also { assertTrue(it.shows("主播入驻协议")) }.click("tv_agree").click("tv_yes") // asked first
        // the anchor's show already runs, started from another phone
        post(app, 1003, "live/anchor/show/startAppLiving", """{"programId":2003}""")
        app.click("iv_publish").answer(allow = true).click("tvStartLive").answer(allow = true)
        assertTrue(app.texts().contains("toast: 你的直播间正在直播中，请先结束那场直播"))
        assertFalse(app.current is PlayerActivity)
    }

    @Test
    fun refusingThePermissionsLeavesThePublishMenuClosed() {
        val app = AppDriver().signIn("13900001003").also { assertTrue(it.shows("主播入驻协议")) }.click("tv_agree").click("tv_yes") // asked first
        app.click("iv_publish").answer(allow = false)
        assertTrue(app.shows("无法获取到相关权限"))
        assertFalse(app.texts().any { it.startsWith("tvStartLive") })
    }

    /** A message the IM server hands to the anchor's room (RongIMClient.receive: the IM server's side). */
    private fun receive(json: String) = RongIMClient.getInstance().receive("U2003", "U1004", TextMessage.obtain(json))

    @Test
    fun messagesToTheAnchorOpenTheirDialogs() {
        val app = goLive()
        // A manager of the room (the data file's 1004, made one of room 2003 here) reminds the anchor from
        // another app: the stand-in hands the remind to the anchor alone.
        app.backend!!.store().user(1004).getJSONArray("managerOf").add(2003)
        val http = URL(app.backend.url() + "live/room/anchor/remindAnchor").openConnection() as HttpURLConnection
        http.requestMethod = "POST"
        http.doOutput = true
        http.setRequestProperty("Content-Type", "application/json")
        http.setRequestProperty("x-inf", """{"sessionId":"${app.backend.store().login(app.backend.store().user(1004))}"}""")
        http.outputStream.use { it.write("""{"programId":2003,"reason":"请注意直播内容"}""".toByteArray()) }
        http.inputStream.use { it.readBytes() }
        assertTrue(app.shows("请注意直播内容"))
        // the platform's patrol (the data file's 1008) warns the anchor from its app: the stand-in hands it on alike
        post(app, 1008, "live/room/anchor/warnAnchor", """{"programId":2003,"reason":"直播间画面违规"}""")
        assertTrue(app.shows("直播间画面违规"))
        receive("""{"msgType":"SnatchTreasureAwardToUser","data":{"programId":2001,"userBeans":"520","anchorBeans":"52","anchorName":"小鹿主播"}}""")
        assertTrue(app.shows("系统以您的名义送TA52萌豆礼物"))
    }

    @Test
    fun pkAndConnectMicOpenFromTheSettings() {
        val app = goLive()
        // no PK left to start (no video engine mixes the streams), and the other live rooms' anchors to invite
        app.click("tv_action_more").click("rl_pk")
        assertTrue(app.shows("2人PK剩余次数：0次"))
        // the guide bubble that comes over the panel takes the next tap: closed first
        assertTrue(app.shows("新增欢乐斗模式"))
        app.back()
        // the panel's tabs, tapped by their words: the ranked PK, the records (none yet), and back
        app.tap("段位PK")
        // at the first tap, before PK记录 was opened: the rank window loads the anchor's ranked state (the data
        // file's season counts her PKs, so she has joined it) and the PK left for today: five a day, less her PK of 900
        // minutes ago once it falls on today (after three in the afternoon)
        val left = if (LocalDateTime.now().minusMinutes(900).toLocalDate() == LocalDate.now()) 4 else 5
        assertTrue(app.shows("发起2人段位PK") && app.shows("剩余次数：${left}次"))
        assertFalse(app.texts().any { it.contains("2人PK剩余次数") })
        app.tap("PK记录")
        assertTrue(app.shows("暂无PK记录"))
        app.tap("普通PK")
        assertTrue(app.shows("2人PK剩余次数：0次"))
        // with no anchor invited, 发起PK can't be tapped
        val refused = assertThrows(AssertionError::class.java) { app.tap("发起PK") }
        assertTrue(refused.message, refused.message!!.contains("con_go_normal"))
        app.click("iav_middle")
        assertTrue(app.shows("小鹿主播") && app.shows("阿杰舞蹈"))
        // inviting one returns to the room's open panel (single-task: onNewIntent), which holds the choice
        app.tap("邀请", near = "阿杰舞蹈")
        assertTrue(app.current is PlayerActivity && app.find("iav_middle").findViewById<TextView>(R.id.tv_name).text == "阿杰舞蹈")
        // beside the anchor's own slot, and the panel's button on screen below them
        val at = { id: String -> IntArray(2).also { app.find(id).getLocationOnScreen(it) } }
        assertTrue(at("iav_middle")[1] == at("iav_left")[1] && at("iav_middle")[0] > at("iav_left")[0])
        assertTrue(at("con_go_normal")[1] < app.current.resources.displayMetrics.heightPixels)
        // with a guest, 发起PK answers: the stand-in has no PK to start
        app.tap("发起PK")
        assertTrue(app.shows("PK暂未开放"))
        // removed, the slot is empty again: 邀请 without her name, and 发起PK can't be tapped
        app.tap("移除")
        val slot = app.find("iav_middle")
        assertTrue(!slot.findViewById<View>(R.id.tv_name).isShown && slot.findViewById<View>(R.id.iv_empty).isShown)
        assertThrows(AssertionError::class.java) { app.tap("发起PK") }
        app.back()
        app.click("tv_action_more").click("rl_contact_each_other")
        assertTrue(app.shows("发起连麦"))
    }

    /** What another phone of this user asks the server (user id from the data file). */
    private fun post(app: AppDriver, userId: Long, path: String, body: String) {
        val http = URL(app.backend!!.url() + path).openConnection() as HttpURLConnection
        http.requestMethod = "POST"
        http.doOutput = true
        http.setRequestProperty("Content-Type", "application/json")
        http.setRequestProperty("x-inf", """{"sessionId":"${app.backend.store().login(app.backend.store().user(userId))}"}""")
        http.outputStream.use { it.write(body.toByteArray()) }
        http.inputStream.use { it.readBytes() }
    }
}
