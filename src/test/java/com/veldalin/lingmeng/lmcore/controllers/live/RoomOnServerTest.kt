package com.veldalin.lingmeng.lmcore.controllers.live

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.AppDriver
import com.veldalin.lingmeng.common.commonviewmodel.PlayerConfigViewModel
import com.veldalin.lingmeng.common.utils.SharedPreferencesUtils
import com.veldalin.lingmeng.common.viewModel.JoinChatRoomViewModel
import com.veldalin.lingmeng.lmcore.controllers.user.ornament.OrnamentCenterActivity
import com.veldalin.lingmeng.lmcore.viewmodel.AnchorNoLiveViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.ui.widget.DanmakuView
import server.ProgramServiceHandler
import server.UserServiceHandler

/**
 * The live room's jobs on the backend stand-in, each from the app's start: sign-in, a room picked in
 * the home list, then the user's own taps. What the room shows and what the stand-in keeps are checked;
 * another viewer, where a job needs one, is another app making its requests to the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class RoomOnServerTest {

    private lateinit var app: AppDriver
    private val store get() = app.backend!!.store()

    /** The theme room's test pauses the host's frames to the clock: the tests that follow get them at once again. */
    @After
    fun framesAtOnce() = ShadowChoreographer.setPaused(false)

    /** Signs [mobile] in and enters the home list's room named [room] (the data file's rooms 2001 and 2002). */
    private fun enter(mobile: String = MANAGER, room: String = "小鹿的歌房"): AppDriver {
        if (!::app.isInitialized) app = AppDriver().signIn(mobile)
        app.click("view_home")
        tap(room)
        // Entered, and in the room's chat room (the IM stand-in hands its lines only to who joined).
        assertTrue(app.until { (app.current as? PlayerActivity)?.let { room ->
            ViewModelProviders.of(room).get(JoinChatRoomViewModel::class.java).joinData.value == true } == true })
        return app
    }

    /** Opens the anchor's card from the room's name. */
    private fun anchorCard(): AppDriver {
        app.click("tv_room_name")
        assertTrue(app.shows("@TA"))
        return app
    }

    private fun tap(text: String): AppDriver = app.tap(text)

    /** Another viewer's app, signed in as [userId], asks the stand-in for [path]; its answer's envelope. */
    private fun viewer(userId: Long, path: String, body: String): JSONObject {
        val session = store.login(store.user(userId))
        val http = URL(app.backend!!.url() + path).openConnection() as HttpURLConnection
        http.requestMethod = "POST"
        http.doOutput = true
        http.setRequestProperty("Content-Type", "application/json")
        http.setRequestProperty("x-inf", """{"sessionId":"$session"}""")
        http.outputStream.use { it.write(body.toByteArray()) }
        return JSON.parseObject(http.inputStream.use { String(it.readBytes()) })
    }

    @Test
    fun watchingARoomCountsItsViewersAndLeavingTakesTheViewerOff() {
        enter()
        assertTrue(app.shows("房间号：2001"))
        viewer(1002, "live/room/info/enter", """{"programId":2001}""")
        app.click("tv_online_count")
        assertTrue(app.shows("观众(2)"))
        assertTrue(app.shows("阿杰舞蹈"))

        app.back().click("iv_close_room") // the online list closed first
        val online = viewer(1002, "live/room/info/listRoomUserV2", """{"programId":2001,"offset":0}""").getJSONObject("data")
        assertEquals(listOf(1002), online.getJSONArray("list").map { (it as JSONObject).getIntValue("userId") })

        enter(room = "阿杰的舞台")
        assertTrue(app.shows("房间号：2002"))
        assertEquals(listOf(1004), viewer(1002, "live/room/info/listRoomUserV2", """{"programId":2002,"offset":0}""")
                .getJSONObject("data").getJSONArray("list").map { (it as JSONObject).getIntValue("userId") })
    }

    @Test
    fun aChatLineShowsInTheRoomAndAnEmptyOneIsNotSent() {
        enter().click("tv_action_chat").type("chatInputText", "大家好").click("sendBtn")
        assertTrue(app.shows("房管老王：大家好"))
        // 表情 opens the emoji panel; the first emoji picked goes into the line after the words typed
        app.type("chatInputText", "你好").click("emojiImage").row("emojiView", 1).click("sendBtn")
        assertTrue(app.shows("房管老王：你好[微笑]"))
        app.type("chatInputText", "   ").click("sendBtn")
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast())
        // a danmu is paid from the balance
        app.click("notificationSwitch") // the switch toggles; it has no click listener
        app.type("chatInputText", "主播加油").click("sendBtn")
        assertTrue(app.until { store.user(1004).getLongValue("coin") == 49800L })
        // with the danmu off again, the bubble button opens the ornament centre
        app.click("notificationSwitch")
        app.click("btn_ornament_bubble")
        assertTrue(app.until { app.current is OrnamentCenterActivity })
    }

    @Test
    fun aNewUserTakesTheNewUserCoinsAndPaysGiftsWithThemUntilTooFewLeftOpenTheRecharge() {
        app = AppDriver().signIn("13800000017").closePopups(keep = "red_packet_ensure")
        val user = store.userByMobile("13800000017")
        app.click("red_packet_ensure").closePopups()
        assertEquals(1000L, user.getLongValue("coin"))
        // the claim carries the device id stored when the main screen's permission prompt was allowed (signIn)
        val udid = app.backend!!.handler(ProgramServiceHandler::class.java).newGiftCoinTaken[user.getLongValue("userId")]
        assertTrue(udid!!.isNotEmpty() && udid == SharedPreferencesUtils.getString("UUID", "").toUpperCase())

        enter().click("tv_action_gift")
        assertTrue(app.shows("1,000"))
        // the official channel's download gift, taken at the first sign-in: its 棒棒糖 is in the room's bag, sent from there
        app.click("gtv_package")
        assertTrue(app.until { (app.find("giftBagInfo", near = "棒棒糖") as TextView).text.trim() == "1" }) // the count held
        tap("棒棒糖").click("sendActionBtn")
        assertEquals(1000L, user.getLongValue("coin"))
        assertTrue(app.until { app.textView("棒棒糖") == null }) // the bag is empty
        tap("热门").tap("玫瑰").click("sendActionBtn")
        tap("棒棒糖").click("sendActionBtn")
        assertTrue(app.shows("${user.getString("nickname")} 送出 1个玫瑰"))
        assertTrue(app.shows("${user.getString("nickname")} 送出 1个棒棒糖"))
        assertTrue(app.shows("890"))
        assertEquals(890L, user.getLongValue("coin"))

        tap("豪华").tap("城堡").click("sendActionBtn")
        tap("放弃") // the first-recharge offer comes first
        assertTrue(app.shows("微信支付") && app.shows("支付宝支付") && app.texts().none { it.contains("OPPO支付") })
        assertEquals(890L, user.getLongValue("coin"))
        // a new user (level 1) may speak
        app.closePopups().click("tv_action_chat").type("chatInputText", "你好").click("sendBtn") // the recharge and the gift panel closed
        assertTrue(app.shows("${user.getString("nickname")}：你好"))
    }

    @Test
    fun theGiftPanelOpenedAgainAnswersItsSends() {
        enter().click("tv_action_gift")
        tap("玫瑰").click("sendActionBtn")
        assertTrue(app.shows("49,990"))
        // closed and opened again, the rose still selected
        app.back().click("tv_action_gift").click("sendActionBtn")
        assertTrue(app.shows("49,980"))
        assertTrue(app.until { (app.find("sendActionBtn") as TextView).text == app.current.getString(com.veldalin.lingmeng.lmcore.R.string.send_gift) })
        assertEquals(49980L, store.user(1004).getLongValue("coin"))
    }

    @Test
    fun theBagsLastGiftSentIsNoLongerSelected() {
        app = AppDriver().signIn("13800000020").closePopups()
        enter().click("tv_action_gift").click("gtv_package")
        tap("棒棒糖").click("sendActionBtn") // the download gift's one 棒棒糖
        assertTrue(app.until { app.textView("棒棒糖") == null })
        app.click("sendActionBtn")
        assertEquals("选择要送出的礼物喔~", ShadowToast.getTextOfLatestToast())
        assertEquals(0L, store.userByMobile("13800000020").getLongValue("coin"))
    }

    @Test
    fun aViewersCardInTheRoomOffersAFriendRequest() {
        enter("13900001005").click("ivLuckyGuardClose") // the lucky user's trial guard pops up on entering: closed
        viewer(1004, "live/room/info/enter", """{"programId":2001}""")
        tap("房管老王 进入直播间")
        assertTrue(app.shows("加好友"))
    }

    @Test
    fun aNewUsersDanmuShortOfBeansBringsTheRecharge() {
        app = AppDriver().signIn("13800000019").closePopups()
        enter(room = "阿杰的舞台").click("tv_action_chat").click("notificationSwitch")
        app.type("chatInputText", "新人弹幕试试").click("sendBtn")
        tap("放弃") // the first-recharge offer comes first
        assertTrue(app.shows("微信支付"))
    }

    @Test
    fun theAnchorsCardOpensAPrivateChatWithHerInTheRoom() {
        enter()
        anchorCard()
        tap("私信").click("tvNewAlertBtnRight")
        assertTrue(app.shows("你们很有缘，关注Ta >") && app.current is PlayerActivity)
        assertTrue(app.texts().none { it.startsWith("notificationSwitch") }) // the private chat's input has no danmu switch
    }

    @Test
    fun theAnchorIsFollowedFromItsCardAndUnfollowed() {
        enter()
        anchorCard()
        tap("关注")
        assertTrue(app.shows("已关注"))
        assertTrue(store.following(1004).contains(1001L))
        Thread.sleep(500) // the button drops a second tap within half a second
        app.back() // the offer of her live push, in front
        tap("已关注")
        assertTrue(app.until { !store.following(1004).contains(1001L) })
    }

    @Test
    fun followingTheAnchorInHerRoomOffersToTurnOnHerLivePush() {
        enter()
        anchorCard()
        tap("关注")
        assertTrue(app.shows("关注成功，开启开播提醒"))
        // the reminder, off at the follow as the offer shows it, is on only after the offer's tap
        val reminder = { viewer(1004, "live/program/info/followList", """{"offset":0}""").getJSONObject("data").getJSONArray("list").getJSONObject(0).getBooleanValue("pushOpen") }
        assertFalse(reminder())
        app.click("open_notify")
        assertTrue(app.shows("开播提醒已开启"))
        assertTrue(reminder())
    }

    @Test
    fun aGiftThatLiftsANewUsersLevelShowsTheLevelUp() {
        app = AppDriver().signIn("13800000018").closePopups(keep = "red_packet_ensure")
        app.click("red_packet_ensure").closePopups()
        enter().click("tv_action_gift")
        tap("趣味").tap("麒麟蛋").click("sendActionBtn") // 300 beans: level 1 (100 exp) reaches level 2 (400)
        assertTrue(app.shows("恭喜升级至"))
        assertTrue(app.shows("Lv2"))
        assertEquals(2, store.userByMobile("13800000018").getIntValue("userLevel"))
    }

    @Test
    fun aBoxAKylinEggAndABlindBoxShowWhatTheyYieldAndPutItInTheBag() {
        enter().click("tv_action_gift")
        tap("趣味").tap("回馈宝箱").click("sendActionBtn")
        assertTrue(app.shows("小鹿主播回馈的礼包"))
        assertTrue(app.shows("玫瑰*5"))
        app.click("tv_ok")
        tap("麒麟蛋").click("sendActionBtn")
        assertTrue(app.shows("总计200萌豆"))
        app.click("btn_get")
        tap("盲盒").click("sendActionBtn")
        assertTrue(app.shows("棒棒糖*1"))
        assertTrue(app.shows("价值100萌豆"))
        assertEquals(listOf("15", "2"), viewer(1004, "live/room/consume/bag", """{"programId":2001}""").getJSONArray("data")
                .map { (it as JSONObject).getString("count") })
        // the blind box's line in the chat shows what the blind boxes hold
        app.closePopups()
        tap("房管老王 送出 1个盲盒")
        assertTrue(app.shows("棒棒糖x1") && app.shows("概率50%"))
    }

    @Test
    fun theAnchorsCardReportsTheRoomAndPullsTheAnchorBlack() {
        enter()
        anchorCard().click("btn_report").click("reportText")
        tap("广告引流").type("etReportContent", "一直打广告").click("apply_button")
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast())
        val report = app.backend!!.handler(server.LiveRoomServiceHandler::class.java).reports.single()
        assertEquals(listOf(2001, "ADVERTISING"), listOf(report.getIntValue("programId"), report.getString("reportTypeValue")))

        app.click("btn_report").click("pullBlackText")
        assertEquals("拉黑成功", ShadowToast.getTextOfLatestToast())
        assertEquals(setOf(1001L), app.backend!!.handler(server.LiveRoomServiceHandler::class.java).blacklist[1004L])
    }

    @Test
    fun aGuardIsBoughtFromTheBalanceAndListed() {
        enter()
        anchorCard().click("btn_guard")
        assertTrue(app.shows("20000萌豆/30天"))
        app.click("tvBottomBtnTwo")
        assertTrue(app.until { store.user(1004).getLongValue("coin") == 30000L })
        anchorCard().click("btn_guard")
        assertTrue(app.shows("守护(1)"))
        assertTrue(app.shows("房管老王"))
        // renewed while the beans last; short of them, the first-recharge offer, then the recharge prompt
        assertTrue(app.shows("当前守护剩余30天"))
        app.click("tvBottomBtnTwo")
        assertTrue(app.until { store.user(1004).getLongValue("coin") == 10000L })
        anchorCard().click("btn_guard").click("tvBottomBtnTwo")
        tap("放弃")
        assertTrue(app.shows("微信支付"))
        app.back().closePopups() // the recharge, then the guard list closed
        // the follow tab's guarded rooms
        app.click("iv_close_room").click("view_attention")
        tap("守护")
        assertTrue(app.shows("小鹿的歌房"))
    }

    @Test
    fun aLuckyUserClaimsTheTrialGuardAndGuardsTheRoomWithItFree() {
        enter(mobile = "13900001005")
        app.click("ivBtnLuckyGuard").click("ivLuckyGuardClose") // the trial guard pops up on entering: claimed
        anchorCard().click("btn_guard")
        assertTrue(app.shows("仅限幸运玩家参与") && app.shows("体验守护：免费守护3天"))
        app.click("tvBottomBtnTwo")
        anchorCard().click("btn_guard")
        assertTrue(app.shows("守护(1)") && app.shows("萌币达人"))
        assertEquals(20000L, store.user(1005).getLongValue("coin"))
    }

    @Test
    fun theFansClubIsJoinedListsItsMemberAndItsCheckInPutsAGiftInTheBagThatIsSentFromThere() {
        enter().click("tv_online_count")
        tap("粉丝榜").tap("团成员：0人").click("ll_bottom_button_root")
        assertTrue(app.shows("团成员 1"))
        assertEquals(49900L, store.user(1004).getLongValue("coin"))
        tap("团任务").click("btn_status")
        assertTrue(app.shows("玫瑰x1"))
        assertTrue(app.shows("打卡 1天"))
        // the check-in's task done, told to the member alone
        assertTrue(app.shows("完成【每日打卡】，获得奖励") && app.shows("打卡成功"))
        app.closePopups(keep = "tv_head_fans_name") // the task's and the check-in's awards closed
        // the welfare of the check-in: this week's intimacy, and the gift given
        tap("团福利")
        assertTrue(app.shows("本周团亲密度：1"))
        assertTrue(app.shows("已发放"))

        app.closePopups().click("tv_action_gift").click("gtv_package") // the club's and the online list's dialogs closed first
        tap("玫瑰").click("sendActionBtn")
        assertTrue(app.shows("房管老王 送出 1个玫瑰"))
        assertEquals(49900L, store.user(1004).getLongValue("coin"))
        assertTrue(viewer(1004, "live/room/consume/bag", """{"programId":2001}""").getJSONArray("data").isEmpty())
    }

    @Test
    fun theFansClubExplainsItsWelfareTheLuckyClubAndItsTypesPrivileges() {
        enter().click("tv_online_count")
        tap("粉丝榜").tap("团成员：0人").click("ll_bottom_button_root")
        assertTrue(app.shows("团成员 1"))
        tap("团福利")
        // a new member: no privilege yet, one intimacy to the first
        assertTrue(app.shows("解锁下一特权还需亲密度：1") && app.shows("专属粉丝牌") && app.shows("Lv.1开通"))
        app.click("iv_head_explain")
        assertTrue(app.shows("什么是每周团福利"))
        app.click("iv_close")
        // the check-in gift's welfare opens the lucky club's explanation: no club drawn yet
        tap("亲密度1")
        assertTrue(app.shows("周亲密度50以上即可获得幸运粉团资格") && app.shows("待上榜") && app.shows("城堡x1"))
        app.click("iv_close")
        // the club's type: its tab first, with its privileges, the first one's words below
        app.click("sdv_head_group_type")
        assertTrue(app.shows("白银团") && app.shows("打卡礼物") && app.shows("佩戴主播的粉丝牌，在直播间发言时显示"))
    }

    @Test
    fun theFansClubsPrivilegeAndTitleExplanationsShowTheirPictures() {
        enter().click("tv_online_count")
        tap("粉丝榜").tap("团成员：0人").click("ll_bottom_button_root")
        tap("团福利")
        for ((explain, title) in listOf("iv_explain" to "粉丝特权说明", "iv_foot_explain" to "粉丝称号说明")) {
            app.click(explain)
            assertTrue(app.shows(title))
            // the stand-in's picture of that explanation, under its title
            assertTrue(app.until { runCatching { (app.find("sdv_image") as SimpleDraweeView).hierarchy.hasImage() }.getOrDefault(false) })
            app.click("iv_close")
        }
    }

    @Test
    fun theRoomsRanksWeekStarAndGiftBookCountTheGiftsSent() {
        enter().click("tv_action_gift")
        tap("玫瑰").click("sendActionBtn")
        tap("棒棒糖").click("sendActionBtn")
        viewer(1002, "live/room/info/enter", """{"programId":2001}""")
        app.back().click("tv_online_count") // the gift panel closed first
        assertTrue(app.shows("110"))
        // The room's heat beside this show's givers: the data file's 8800 and one for each viewer who entered.
        assertTrue(app.shows("本场累计人气值：8802"))
        app.back() // the online list closed
        anchorCard().click("btn_gift_wealthy")
        assertTrue(app.shows("解锁礼物：2/7"))
        // the manager's own book: two gifts lit, its award (the data file's 星光头像框) taken into the bag
        app.click("btn_tab_mine").click("iv_book_status", near = "礼物图鉴").click("btn_status")
        assertTrue(app.until { app.backend!!.handler(UserServiceHandler::class.java).bag(1004).any { it.getLongValue("goodsId") == 3004L } })
        assertTrue(app.texts().contains("TextView: 周星榜")) // the room's headline, by its name
        app.closePopups().click("vf_rank").click("tv_week_star") // the gift book and the card closed
        assertTrue(app.shows("周星榜"))
        assertTrue(app.shows("小鹿主播"))
    }

    @Test
    fun weekStarOpensOnTheServersGiftAndEachGiftTabListsItsRanking() {
        enter().click("tv_action_gift")
        tap("玫瑰").click("sendActionBtn").back()
        app.click("vf_rank").click("tv_week_star")
        assertTrue(app.until { app.texts().containsAll(listOf("tv_gift_name: 玫瑰", "tv_gift_name: 棒棒糖", "tv_nickname: 小鹿主播")) })
        tap("棒棒糖") // no one got one
        assertTrue(app.until { !app.texts().contains("tv_nickname: 小鹿主播") })
    }

    @Test
    fun theRoomsHotRankShowsOnItsRunwayAndOpensTheHotListAndHowToClimbIt() {
        enter()
        // the data file's 8800 and the manager who entered, above 阿杰的舞台's 6600
        assertTrue(app.shows("热门榜 第1名"))
        app.click("tv_hot_rank")
        assertTrue(app.shows("阿杰舞蹈"))
        tap("如何提升热度")
        assertTrue(app.shows("当前热度 8801，热门榜第1名"))
    }

    @Test
    fun theRanksWeekExplainsItsAwardWithThePictureTheServerNames() {
        enter().click("tv_online_count")
        tap("人气榜").tap("本周").click("iv_week_explain")
        assertTrue(app.shows("奖励说明"))
        assertTrue(app.until { (app.find("sdv_picture") as SimpleDraweeView).hierarchy.hasImage() })
    }

    @Test
    fun aRoomWhoseAnchorIsNotLiveShowsHerLastShowAndRecommendsALiveRoom() {
        enter(room = "月亮电台")
        // the data file's last show, 26 hours before; the first live room recommended, the hottest
        assertTrue(app.until { app.texts().containsAll(listOf("anchor_nickname: 月亮电台", "tv_previous_live: 上次直播：1天前")) })
        assertTrue(app.until { ViewModelProviders.of(app.current as PlayerActivity).get(AnchorNoLiveViewModel::class.java).recommendProgram.value?.programId == 2001 })
    }

    /** The lines the room's danmu layer scrolls while it is shown. */
    private fun danmus(): List<String> {
        fun field(name: String) = DanmakuView::class.java.getDeclaredField(name).apply { isAccessible = true }
        val layer = app.find("danma")
        if (field("shown").get(layer) != true) return emptyList()
        return (field("items").get(layer) as List<*>).map { item ->
            (item!!.javaClass.getDeclaredField("danmaku").apply { isAccessible = true }.get(item) as BaseDanmaku).text.toString()
        }
    }

    @Test
    fun aDanmuScrollsAcrossTheRoomOnceItsAnchorTurnsTheShowToLandscape() {
        enter()
        // the anchor's app turns the show to landscape: the viewer's room follows
        viewer(1001, "live/anchor/show/cutoverScreenType", """{"programId":2001,"screenType":"HP"}""")
        assertTrue(app.until { ViewModelProviders.of(app.current as PlayerActivity).get(PlayerConfigViewModel::class.java).horizonState.value == true })
        app.click("tv_action_chat").click("notificationSwitch").type("chatInputText", "主播加油").click("sendBtn")
        assertTrue(app.until { danmus().contains("房管老王：主播加油") })
    }

    @Test
    fun theRoomsEnteredAreTheWatchHistoryOfTheFollowTabUntilCleared() {
        enter()
        app.click("iv_close_room")
        enter(room = "阿杰的舞台")
        app.click("iv_close_room")
        app.click("view_attention")
        tap("看过")
        assertTrue(app.shows("阿杰的舞台"))
        assertTrue(app.shows("小鹿的歌房"))
        // Each page of the follow tab has its clear button: the shown one is the 看过 page's.
        fun shown(view: View): View? = if (view.id == com.veldalin.lingmeng.lmcore.R.id.ivClear && view.isShown) view
        else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { shown(group.getChildAt(it)) } }
        app.tap(shown(app.current.window.decorView)!!)
        app.click("tvNewAlertBtnRight")
        assertTrue(app.until { app.texts().none { it.endsWith("小鹿的歌房") } })
    }

    @Test
    fun theManagerMutesKicksAndSetsUpAViewerAsTheRoomsManager() {
        enter()
        viewer(1002, "live/room/info/enter", """{"programId":2001}""")
        tap("阿杰舞蹈 进入直播间").click("masterText")
        tap("禁言").click("tv_manager_commit")
        assertEquals("禁言成功", ShadowToast.getTextOfLatestToast())
        val said = viewer(1002, "live/room/consume/sendPubMessage", """{"programId":2001,"content":"hi"}""")
        assertEquals(501, said.getIntValue("code"))

        tap("阿杰舞蹈 进入直播间").click("masterText")
        tap("踢出房间").click("tv_manager_commit")
        assertEquals("踢人成功", ShadowToast.getTextOfLatestToast())
        assertEquals(1202, viewer(1002, "live/room/info/basic", """{"programId":2001}""").getIntValue("code"))

        tap("阿杰舞蹈 进入直播间").click("masterText")
        tap("设为房管")
        assertTrue(viewer(1002, "live/room/info/refreshUser", """{"programId":2001}""").getJSONObject("data").getBooleanValue("roomManager"))
        // and the room is among those the new manager's follow tab lists as managed
        assertEquals(listOf(2001), viewer(1002, "user/acct/info/managerList", """{"offset":0}""")
                .getJSONObject("data").getJSONArray("list").map { (it as JSONObject).getIntValue("programId") })
    }

    @Test
    fun theThemeRoomOpensOnItsProgrammeAndItsTreasureIsClaimedAfterAMinuteThere() {
        app = AppDriver().signIn(MANAGER)
        // The bar below the runway starts its next pass at the end of each: the host, which runs a frame at
        // once, would run them for ever; paused, its frames come as the clock moves, as a device's do.
        ShadowChoreographer.setPaused(true)
        enter(room = "星光主题夜")
        // the programme, opened at the first entry: the session's three anchors, the one on stage counting down
        assertTrue(app.shows("小鹿主播") && app.shows("阿杰舞蹈") && app.shows("月亮电台"))
        assertTrue(app.until { app.texts().any { it.startsWith("tv_time_status: 剩余") } })
        // 关注 on a row follows that anchor, and the row shows her followed at once (its 关注 gone); the other
        // rows and the room's own follow (whose follow brings the live push offer) stay as they were
        fun followOffered(anchor: String) = runCatching { app.find("iv_follow", anchor) }.isSuccess
        assertTrue(followOffered("月亮电台") && followOffered("阿杰舞蹈"))
        app.click("iv_follow", "月亮电台")
        assertTrue(app.texts().toString(), app.until { !followOffered("月亮电台") })
        assertEquals("订阅成功", ShadowToast.getTextOfLatestToast())
        assertTrue(store.following(1004).contains(1003L))
        assertTrue(followOffered("阿杰舞蹈") && !store.following(1004).contains(1009L))
        assertTrue(app.texts().none { it.contains("开启开播提醒") })
        app.back()
        // the banner counts the treasure's minute in the room down, then offers it; its awards show and are paid
        app.settle(60_000)
        tap("可领取")
        assertTrue(app.texts().toString(), app.until { store.user(1004).getLongValue("moCoin") == 20L })
        assertTrue(app.texts().toString(), app.shows("玫瑰x5") && app.shows("20萌币"))
    }

    companion object {
        /** The data file's manager of room 2001 (user 1004, 50000 coins). */
        const val MANAGER = "13900001004"
    }
}
