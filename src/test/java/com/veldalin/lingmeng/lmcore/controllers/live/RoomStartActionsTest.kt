/*
 * The tests enter PlayerActivity for room 1001 in several ways and then check which dialog
 * fragment the room shows. A room is entered from the intent that a welfare page or the
 * account-deletion page started, from a hand-built intent, or by a new intent sent to a room
 * already entered. Every route ends in enter, which stores the ActivityController in controller.
 * The fans-club test relies on that stored controller, so enter must run before
 * controller.newIntent. When an answer is needed, a test sets the view-model value itself rather
 * than waiting for a server.
 */
package com.veldalin.lingmeng.lmcore.controllers.live

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.bean.beans.OneYuanInfo
import com.veldalin.lingmeng.common.bean.beans.OpenOperateBean
import com.veldalin.lingmeng.common.bean.beans.WithdrawInfo
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.lmcore.controllers.dialog.CashRedPacketResultDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.live.fans.v3.FansV3ClubDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.live.game.PlanetFragment
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import com.veldalin.lingmeng.common.bean.beans.LiveGiftDto
import com.veldalin.lingmeng.common.bean.beans.SigninAward
import com.veldalin.lingmeng.common.bean.beans.SigninAwardInfo
import com.veldalin.lingmeng.common.bean.beans.UserEnterRoomRespDto
import com.veldalin.lingmeng.common.bean.beans.UserInfo
import com.veldalin.lingmeng.lmapp.controllers.user.DestroyAccountActivity
import com.veldalin.lingmeng.lmapp.viewmodel.DestroyAccountModel
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.ScreensHost
import com.veldalin.lingmeng.lmcore.controllers.live.pk.RoomDialogs
import com.veldalin.lingmeng.lmcore.controllers.live.player.SendGiftFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.ShareDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.SigninSuccessDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.initiative.OneYuanDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.welfare.WelfareActivity
import com.veldalin.lingmeng.lmcore.viewmodel.FirstRechargeViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.WelfareCenterViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The room started by the welfare centre (a task or the sign-in sends the viewer to a recommended
 * room), the account-deletion page, a push, the private chat and the new user's cash red packet:
 * once entered, the room does what their extras ask.
 */
@RunWith(RobolectricTestRunner::class)
class RoomStartActionsTest {

    /**
     * No test in this class reads server. It is held only as a JUnit rule around each test.
     */
    @get:Rule
    val server = NoAnswerServer()

    /** The room the welfare centre starts for its recommended room 1001, after [task] set what it should do there. */
    private fun fromWelfare(task: WelfareCenterViewModel.() -> Unit): PlayerActivity {
        // Logs in before the welfare page is built. The deletion test does the same before
        // building its page.
        ScreensHost.login(8)
        val welfare = Robolectric.buildActivity(WelfareActivity::class.java).setup().get()
        val model = ViewModelProviders.of(welfare).get(WelfareCenterViewModel::class.java)
        // The task runs before getProgramId is set. Whatever the task puts on the model is
        // therefore already there when the program id leads the page to start the room.
        model.task()
        model.getProgramId.value = 1001
        // The room is entered with the intent the page itself started. It therefore sees exactly
        // the extras the page put on that intent.
        return enter(shadowOf(welfare).nextStartedActivity)
    }

    /**
     * Set only by enter, so reading it before enter throws.
     * chatsFansActionForThisRoomOpensItsFansClub uses it to deliver a second intent to the same
     * activity.
     */
    private lateinit var controller: ActivityController<PlayerActivity>

    /** The room entered as RoomDialogs.enterRoom does, started with [intent]. */
    private fun enter(intent: Intent): PlayerActivity {
        // The controller is kept rather than dropped so that later steps can drive this same
        // activity instance.
        controller = RoomDialogs.enterRoom(intent)
        return controller.get()
    }

    @Test
    fun welfareBagGiftTaskOpensTheBagOnItsGift() {
        // The task asks for the bag with gift 93.
        val room = fromWelfare { playerAction = "knapsack"; giftId = 93 }
        val panel = RoomDialogs.shown(room, SendGiftFragment::class.java)!!
        // Gift 93 is the second of the two bag entries. A selection that simply took the first
        // entry would give 12 and fail the last assert.
        panel.viewModel!!.bagData.value = listOf(LiveGiftDto().apply { giftId = 12; giftName = "Map" }, LiveGiftDto().apply { giftId = 93; giftName = "Ticket" })
        // Waits until "Ticket" is rendered, so the pager and the selection are checked only after
        // the bag data has been bound.
        assertTrue(ScreensHost.waitForText(panel.requireView(), "Ticket"))
        assertEquals(View.VISIBLE, panel.requireView().findViewById<View>(R.id.bagViewPager).visibility)
        // A null selection also fails here, because null is not equal to 93.
        assertEquals(93, panel.selectedGift?.giftId)
    }

    @Test
    fun welfareShareTaskOpensTheRoomsShare() {
        val room = fromWelfare { needShare = true }
        assertNotNull(RoomDialogs.shown(room, ShareDialogFragment::class.java))
    }

    @Test
    fun welfareSignInAwardShowsInTheRoomOnce() {
        // The award carries a single entry with count "x2", which is enough for the dialog to
        // show.
        val room = fromWelfare { mSigninSuccess = SigninAward().apply { awardList = arrayListOf(SigninAwardInfo().apply { count = "x2" }) } }
        val award = RoomDialogs.shown(room, SigninSuccessDialogFragment::class.java)!!
        assertTrue(ScreensHost.waitForText(award.requireView(), "完成签到 获得奖励"))
        // The award is dismissed first, so the later check sees only a dialog raised again by the
        // room switch.
        award.dismiss()
        // Switches to room 1002 and then fakes that room's enter answer with an empty UserInfo.
        // This is the point at which a second award dialog could appear.
        room.checkoutRoom(1002)
        room.mVideoViewModel!!.loginSuccessData.value = UserEnterRoomRespDto().apply { user = UserInfo() }
        // Runs the main looper's pending work so that observers of loginSuccessData have acted
        // before the fragment list is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, room.supportFragmentManager.fragments.firstOrNull { it is SigninSuccessDialogFragment })
    }

    @Test
    fun deletionPagesGiftOpensTheGiftPanel() {
        ScreensHost.login(8)
        val page = Robolectric.buildActivity(DestroyAccountActivity::class.java).setup().get()
        // Only the program id is set on the deletion page, with no task. Even so, the room it
        // starts opens the gift panel.
        ViewModelProviders.of(page).get(DestroyAccountModel::class.java).getProgramId.value = 1001
        assertNotNull(RoomDialogs.shown(enter(shadowOf(page).nextStartedActivity), SendGiftFragment::class.java))
    }

    @Test
    fun pushedPlanetAttackOpensThePlanetGame() {
        // The push's operate bean names "starGame" with starGameMode "PlanetAttack". The room must
        // read both to pick the planet game.
        val push = Intent(RuntimeEnvironment.getApplication(), PlayerActivity::class.java).putExtra(IntentParamKey.PROGRAM_ID.name, 1001)
                .putExtra(IntentParamKey.OPEN_OPERATE.name, OpenOperateBean("starGame", hashMapOf<String, Any?>("starGameMode" to "PlanetAttack")))
        assertNotNull(RoomDialogs.shown(enter(push), PlanetFragment::class.java))
    }

    @Test
    fun newUserCashResultShowsInTheRoom() {
        // The cash info carries todayMoney "1.88", and the result dialog's text is checked for
        // exactly that string.
        val cash = Intent(RuntimeEnvironment.getApplication(), PlayerActivity::class.java).putExtra(IntentParamKey.PROGRAM_ID.name, 1001)
                .putExtra(IntentParamKey.CASH_INFO.name, WithdrawInfo(todayMoney = "1.88", sourceToHome = true))
        val result = RoomDialogs.shown(enter(cash), CashRedPacketResultDialogFragment::class.java)!!
        assertTrue(ScreensHost.waitForText(result.requireView(), "1.88"))
    }

    /** The private chat's fans-group touch for the room the viewer is in: the room says so and opens its fans club. */
    @Test
    fun chatsFansActionForThisRoomOpensItsFansClub() {
        // The room is entered for 1001 first, so the next intent targets the room the viewer is
        // already in.
        val room = enter(Intent(RuntimeEnvironment.getApplication(), PlayerActivity::class.java).putExtra(IntentParamKey.PROGRAM_ID.name, 1001))
        // The new intent repeats program id 1001 and adds CHECK_OUT_FAIL_CONTENT. The room shows
        // that text as a toast and still acts on the fans-group operate.
        controller.newIntent(Intent(room, PlayerActivity::class.java).putExtra(IntentParamKey.PROGRAM_ID.name, 1001)
                .putExtra(IntentParamKey.OPEN_OPERATE.name, OpenOperateBean(GlobalUtils.getOpenAction("OpenFansGroup")))
                .putExtra(IntentParamKey.CHECK_OUT_FAIL_CONTENT.name, "已在该直播间"))
        assertEquals("已在该直播间", ShadowToast.getTextOfLatestToast())
        assertNotNull(RoomDialogs.shown(room, FansV3ClubDialogFragment::class.java))
    }

    /** The private chat's first-recharge touch: the room opens the offer once the offer's info came. */
    @Test
    fun chatsFirstRechargeActionOpensTheOneYuanOffer() {
        // The first-recharge operate is on the entry intent itself, and no offer info has arrived
        // yet.
        val room = enter(Intent(RuntimeEnvironment.getApplication(), PlayerActivity::class.java).putExtra(IntentParamKey.PROGRAM_ID.name, 1001)
                .putExtra(IntentParamKey.OPEN_OPERATE.name, OpenOperateBean(GlobalUtils.getOpenAction("PopupFirstRecharge"))))
        // Setting oneYuanInfo after entry is what lets the pending offer open.
        ViewModelProviders.of(room).get(FirstRechargeViewModel::class.java).oneYuanInfo.value = OneYuanInfo(status = OneYuanInfo.Unclaimed)
        val offer = RoomDialogs.shown(room, OneYuanDialogFragment::class.java)!!
        // With status Unclaimed, the offer shows its unclaimed layout.
        assertEquals(View.VISIBLE, offer.requireView().findViewById<View>(R.id.ll_unclaimed_root).visibility)
    }
}
