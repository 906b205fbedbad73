/*
 * Two groups of tests. The first builds a PlayerActivity for program 1001 directly and opens user
 * and anchor cards there. It feeds each card's UserInfoViewModel after the card's own request
 * fails, then follows taps into the manage menu, the action dialog, the report sheet and the chat
 * box. The second group drives the whole app through AppDriver: a signed-in patrol account enters
 * a room and manages a viewer or the room through card taps. ask() then checks what the backend
 * answers another user's app, and toasts carry each action's outcome.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manageruser

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.veldalin.lingmeng.AppDriver
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.bean.beans.ManagerInfo
import com.veldalin.lingmeng.common.bean.beans.UserEnterRoomRespBase
import com.veldalin.lingmeng.common.bean.beans.UserEnterRoomRespDto
import com.veldalin.lingmeng.common.bean.beans.UserInfo
import com.veldalin.lingmeng.common.bean.beans.UserInfoBean
import com.veldalin.lingmeng.common.bean.beans.UserInfoInRoom
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.viewModel.JoinChatRoomViewModel
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.ScreensHost
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import com.veldalin.lingmeng.lmcore.controllers.live.player.cardfragment.AnchorCardFragment2
import com.veldalin.lingmeng.lmcore.controllers.live.player.cardfragment.UserCardFragment
import com.veldalin.lingmeng.lmcore.viewmodel.UserInfoViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL

/**
 * The room's user cards and what a tap on them opens: the manage menu and its action dialog, the
 * report sheet, the mention in the chat box. No server answers: each card's data is handed to its
 * view model as its request would. Then the platform's patrol (the data file's 13900001008) manages
 * from the cards on the stand-in, from the app's start.
 */
@RunWith(RobolectricTestRunner::class)
class CardManageTest {

    /**
     * Builds the room without RoomDialogs, with program 1001 and anchor 7, and posts an enter
     * answer with a user so the room acts as entered.
     */
    private fun enterRoom(): PlayerActivity {
        ScreensHost.start()
        // Set before the activity is built, so the room starts for a registered user.
        SessionUtils.isRegUser = true
        val intent = Intent(RuntimeEnvironment.getApplication(), PlayerActivity::class.java)
                .putExtra(IntentParamKey.PROGRAM_ID.name, 1001)
        val activity = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().get()
        activity.viewModel.baseData.value = UserEnterRoomRespBase().apply { programId = 1001; anchorId = 7; programName = "Room" }
        activity.mVideoViewModel!!.loginSuccessData.value = UserEnterRoomRespDto().apply { user = UserInfo() }
        return activity
    }

    /** Opens the card the way the room does and, once its request has failed, hands it the data the request would bring. */
    private fun <T : DialogFragment> openCard(activity: PlayerActivity, clazz: Class<T>, open: () -> Unit, data: UserInfoInRoom): T {
        open()
        // The card is a dialog added asynchronously; once its view exists, it has been created and
        // has issued its request.
        ScreensHost.idleUntil { activity.supportFragmentManager.fragments.any { clazz.isInstance(it) && it.view != null } }
        val card = clazz.cast(activity.supportFragmentManager.fragments.first { clazz.isInstance(it) })!!
        val cardData = ViewModelProviders.of(card).get(UserInfoViewModel::class.java).data
        var failed = false
        // observeForever needs no lifecycle owner. A null value marks the failed request, and the
        // data is set only after that, so the failure cannot overwrite it.
        cardData.observeForever { if (it == null) failed = true }
        ScreensHost.idleUntil { failed }
        cardData.value = data
        // Running the looper lets the card render the data before it is returned.
        shadowOf(Looper.getMainLooper()).idle()
        return card
    }

    /** Taps the manage row [row] of the card's manage menu and returns the action dialog it opens. */
    private fun manage(activity: PlayerActivity, card: DialogFragment, button: Int, row: Int): UserManagerFragment {
        card.requireView().findViewById<View>(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The manage menu is a child of the card under tag MasterFragment; rows follow
        // operateList's order, so row 0 is gagUser and row 1 is warnAnchor.
        val menu = card.childFragmentManager.findFragmentByTag("MasterFragment")!!
        menu.requireView().findViewById<LinearLayout>(R.id.contentContainer).getChildAt(row).performClick()
        ScreensHost.idleUntil { activity.supportFragmentManager.findFragmentByTag("UserManagerFragment")?.view != null }
        // The action dialog is added to the activity, not to the card.
        return activity.supportFragmentManager.findFragmentByTag("UserManagerFragment") as UserManagerFragment
    }

    /**
     * Each entry holds a code, a title and a description; both manage tests share them.
     */
    private val operations = arrayListOf(ManagerInfo("gagUser", "禁言", "禁言"), ManagerInfo("warnAnchor", "警告", "警告主播"))

    @Test
    fun viewerCardManageGagShowsItsDurationsLoadError() {
        val activity = enterRoom()
        val card = openCard(activity, UserCardFragment::class.java, { activity.viewModel.userInfoView.value = UserInfoBean(42) },
                UserInfoInRoom().apply { nickname = "Guest"; operateList = operations })
        // masterText is the user card's manage button.
        val dialog = manage(activity, card, R.id.masterText, 0)
        val view = dialog.requireView()
        assertEquals("禁言", view.findViewById<TextView>(R.id.tv_manager_title).text.toString())
        // The description joins the card's nickname into the operation text.
        assertEquals("将 Guest 禁言", view.findViewById<TextView>(R.id.tv_manager_des).text.toString())
        // The dialog loads the gag durations itself; when that load fails it shows tv_error_view.
        ScreensHost.idleUntil { view.findViewById<View>(R.id.tv_error_view).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.tv_error_view).visibility)
    }

    @Test
    fun anchorCardManageWarnsTheAnchorWithAPrefilledReason() {
        val activity = enterRoom()
        // Tapping the room name opens the anchor card.
        val card = openCard(activity, AnchorCardFragment2::class.java, { activity.findViewById<View>(R.id.tv_room_name).performClick() },
                UserInfoInRoom().apply { nickname = "Anchor"; operateList = operations })
        val view = manage(activity, card, R.id.btn_manager, 1).requireView()
        assertEquals("警告", view.findViewById<TextView>(R.id.tv_manager_title).text.toString())
        // For warnAnchor, the reason field starts filled with the warning_title string.
        assertEquals(activity.getString(R.string.warning_title), view.findViewById<EditText>(R.id.et_manager_reason).text.toString())
    }

    @Test
    fun reportOnARoomCardOpensTheReportPage() {
        val activity = enterRoom()
        // The report sheet and the mention below run with a logged-in user.
        ScreensHost.login()
        val card = openCard(activity, UserCardFragment::class.java, { activity.viewModel.userInfoView.value = UserInfoBean(42) },
                UserInfoInRoom().apply { nickname = "Guest" })
        card.requireView().findViewById<View>(R.id.reportContainer).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The report sheet is a child of the card under tag ReportPullBlackFragment.
        val sheet = card.childFragmentManager.findFragmentByTag("ReportPullBlackFragment")!!
        val started = ScreensHost.startedBy { sheet.requireView().findViewById<View>(R.id.reportText).performClick() }
        // The report page gets TargetUserId 42, the id the card was opened for, and ProgramId 1001
        // from the room.
        assertEquals(42, started!!.getIntExtra("TargetUserId", 0))
        assertEquals(1001, started.getIntExtra("ProgramId", 0))
    }

    @Test
    fun atOnTheAnchorCardOpensTheChatBoxWithAMention() {
        val activity = enterRoom()
        ScreensHost.login()
        val card = openCard(activity, AnchorCardFragment2::class.java, { activity.findViewById<View>(R.id.tv_room_name).performClick() },
                UserInfoInRoom().apply { nickname = "Anchor"; showAt = true })
        // With showAt set, btn_attention is the card's mention button.
        card.requireView().findViewById<View>(R.id.btn_attention).performClick()
        val box = activity.findViewById<View>(R.id.chatInputView)
        ScreensHost.idleUntil { box.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, box.visibility)
        assertEquals("@Anchor ", box.findViewById<EditText>(R.id.chatInputText).text.toString())
        // While the chat box is open, the bottom action view is not visible.
        assertTrue(activity.findViewById<View>(R.id.actionView).visibility != View.VISIBLE)
    }

    /** The patrol signed in, in 小鹿的歌房 (room 2001) and its chat room. */
    private fun patrolInRoom(): AppDriver {
        // The room counts as entered once JoinChatRoomViewModel's joinData turns true; until
        // returns whether that happened in time.
        val app = AppDriver().signIn("13900001008")
        app.click("view_home").tap("小鹿的歌房")
        assertTrue(app.until { (app.current as? PlayerActivity)?.let { room ->
            ViewModelProviders.of(room).get(JoinChatRoomViewModel::class.java).joinData.value == true } == true })
        return app
    }

    /** What user [userId]'s app, signed in elsewhere, gets from the stand-in for [path]: the answer's envelope. */
    private fun ask(app: AppDriver, userId: Long, path: String, body: String): JSONObject {
        // The backend's store issues a session for userId, so the request is made as that user and
        // not as the patrol.
        val store = app.backend!!.store()
        val http = URL(app.backend.url() + path).openConnection() as HttpURLConnection
        http.requestMethod = "POST"
        http.doOutput = true
        http.setRequestProperty("Content-Type", "application/json")
        // The session id travels in the x-inf header as JSON.
        http.setRequestProperty("x-inf", """{"sessionId":"${store.login(store.user(userId))}"}""")
        http.outputStream.use { it.write(body.toByteArray()) }
        // The whole response body is parsed as the envelope that holds code, message and data.
        return JSON.parseObject(http.inputStream.use { String(it.readBytes()) })
    }

    @Test
    fun thePatrolShieldsAViewerInTheRoomAndGagsAndBlocksThemOnEveryRoom() {
        val app = patrolInRoom()
        // User 1002 enters room 2001, so that their entry line shows in the patrol's chat, ready
        // to tap.
        ask(app, 1002, "live/room/info/enter", """{"programId":2001}""")
        // Each call opens the viewer's card from their entry line, then the card's manage menu,
        // then the named operation.
        fun manage(operation: String) = app.tap("阿杰舞蹈 进入直播间").click("masterText").tap(operation)
        // shielded: the viewer's lines show to them alone
        manage("屏蔽发言").click("tv_manager_commit")
        assertEquals("屏蔽发言成功", ShadowToast.getTextOfLatestToast())
        // A resultCode of Only marks a message that shows to its sender alone.
        assertEquals("Only", ask(app, 1002, "live/room/consume/sendPubMessage", """{"programId":2001,"content":"hi"}""")
                .getJSONObject("data").getString("resultCode"))
        // gagged on every room, 阿杰's own included
        manage("全站禁言").click("tv_manager_commit")
        assertEquals("禁言成功", ShadowToast.getTextOfLatestToast())
        // Program 2003 is another room, and the send there is refused with code 501.
        assertEquals(501, ask(app, 1002, "live/room/consume/sendPubMessage", """{"programId":2003,"content":"hi"}""").getIntValue("code"))
        // blocked, with a reason, out of every room
        manage("封禁").click("tv_manager_commit")
        // Committing without a reason is refused with this toast, and the dialog stays open so the
        // reason can be typed.
        assertEquals("请填写封禁理由", ShadowToast.getTextOfLatestToast())
        app.type("et_manager_reason", "恶意刷屏").click("tv_manager_commit")
        assertEquals("封禁成功", ShadowToast.getTextOfLatestToast())
        // The blocked user's info request for another room answers 1202.
        assertEquals(1202, ask(app, 1002, "live/room/info/basic", """{"programId":2003}""").getIntValue("code"))
    }

    @Test
    fun thePatrolMonitorsWarnsAndBlocksTheRoomWhoseShowEnds() {
        val app = patrolInRoom()
        // The room path goes from the room name to the anchor card's btn_manager, then to the
        // operation.
        fun manage(operation: String) = app.click("tv_room_name").click("btn_manager").tap(operation)
        manage("监控直播间").click("tv_manager_commit")
        assertEquals("监控成功", ShadowToast.getTextOfLatestToast())
        // the card offers the monitoring's end now
        app.click("tv_room_name").click("btn_manager")
        assertTrue(app.shows("取消监控"))
        // Two backs close the manage menu and the card, so the next manage call starts from the
        // room.
        app.back().back()
        // the warning's words come filled in
        manage("警告主播").click("tv_manager_commit")
        assertEquals("警告成功", ShadowToast.getTextOfLatestToast())
        // Blocking the room also needs a reason, typed before the commit.
        manage("封禁直播间").type("et_manager_reason", "直播内容违规").click("tv_manager_commit")
        assertEquals("封禁成功", ShadowToast.getTextOfLatestToast())
        // the show ends, and its anchor can't go live again for the time chosen
        assertFalse(app.backend!!.store().list("rooms").first { it.getIntValue("programId") == 2001 }.getBooleanValue("living"))
        // User 1001 is asked as the room's anchor; starting a stream returns the blocked message.
        assertEquals("你的直播间已被封禁", ask(app, 1001, "live/anchor/show/streamV1", "{}").getString("message"))
    }

    /** The report sheet opened with no entry type lists the reasons, and a reason tapped sends the report. */
    @Test
    fun aReasonTappedOnTheReportSheetWithNoEntryTypeReportsTheUser() {
        val app = patrolInRoom()
        ReportPullBlackFragment.newInstance().apply { setParams(1002, false, 2001, 0) }
                .show((app.current as PlayerActivity).supportFragmentManager, "ReportPullBlackFragment")
        // settle lets the sheet show before it is tapped.
        app.settle()
        app.click("reportText").tap("头像")
        // The report is answered asynchronously, so the test polls for the toast.
        assertTrue(app.until { ShadowToast.getTextOfLatestToast() == "举报成功" })
    }
}
