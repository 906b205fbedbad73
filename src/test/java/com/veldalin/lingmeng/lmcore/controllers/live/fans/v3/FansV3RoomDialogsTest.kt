/*
 * Each test enters a PlayerActivity for program 1001 through enterRoom, then makes the room open a
 * dialog itself, either through its view model or through a dispatched message. It finds that
 * dialog with shown and checks its texts, the page it starts, or which paths the no-answer server
 * saw. enterRoom stores the activity in room, which shown searches, so it must run first in every
 * test. Every wait goes through ScreensHost.idleUntil with a condition, and each wait is followed
 * by an assertion of the same fact, so a wait that gives up still fails the test.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.fans.v3

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.basic.function.common.MessageProcessor
import com.veldalin.lingmeng.common.bean.beans.BottomActionBean
import com.veldalin.lingmeng.common.bean.beans.FansGroupV3ClockInfo
import com.veldalin.lingmeng.common.bean.beans.FansGroupV3WelfareInfo
import com.veldalin.lingmeng.common.bean.beans.FansGroupV3WelfareItemInfo
import com.veldalin.lingmeng.common.bean.beans.UserEnterRoomRespBase
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.ScreensHost
import com.veldalin.lingmeng.lmcore.controllers.live.NoAnswerServer
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import com.veldalin.lingmeng.lmcore.controllers.live.fans.NewFansExplainDialogFragment
import com.veldalin.lingmeng.lmcore.viewmodel.FansV3ViewModel
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The fans club's dialogs in the live room, opened as the room opens them, with no server
 * answering: the club (from the room's "FANS" action) and what its taps open, the clock-in and
 * hot-task awards.
 */
@RunWith(RobolectricTestRunner::class)
class FansV3RoomDialogsTest {

    /**
     * Each test reads the rule's saw(path) to check that a request for that path went out, even
     * though no answer ever comes back.
     */
    @get:Rule
    val server = NoAnswerServer()

    /**
     * Set only by enterRoom; shown and openClub read it.
     */
    private lateinit var room: PlayerActivity

    private fun enterRoom(): PlayerActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), PlayerActivity::class.java)
                .putExtra(IntentParamKey.PROGRAM_ID.name, 1001)
        room = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().get()
        // The wait comes first, so the baseData set next replaces the room's value only after
        // errorState has reached -1.
        ScreensHost.idleUntil { room.viewModel.errorState.value == -1 }
        // programId matches the PROGRAM_ID extra of the intent; living is the string False, not a
        // boolean.
        room.viewModel.baseData.value = UserEnterRoomRespBase().apply { programId = 1001; anchorId = 7; living = "False" }
        return room
    }

    /**
     * Descends only into added fragments, because an unattached fragment's childFragmentManager
     * throws; this is how dialogs nested in other fragments, such as the welfare page inside the
     * club, are found.
     */
    private fun fragments(fm: FragmentManager): List<Fragment> =
            fm.fragments.flatMap { listOf(it) + if (it.isAdded) fragments(it.childFragmentManager) else emptyList() }

    /** The [clazz] fragment of the room, once its view is there. */
    private fun <T : Fragment> shown(clazz: Class<T>): T {
        // The lambda runs the search again on every call, as the fragment lists change while the
        // looper runs; an instance whose view is still null is skipped.
        val find = { fragments(room.supportFragmentManager).filterIsInstance(clazz).firstOrNull { it.view != null } }
        ScreensHost.idleUntil { find() != null }
        // The non-null assertion throws if idleUntil returned without the dialog appearing.
        return find()!!
    }

    private fun openClub(): FansV3ClubDialogFragment {
        enterRoom()
        // Setting the FANS action on the room's view model is what makes the room open the club.
        room.viewModel.actionBeanData.value = BottomActionBean("FANS")
        return shown(FansV3ClubDialogFragment::class.java)
    }

    @Test
    fun signedInViewerOpensTheClubWhichAsksForItsPage() {
        // Only this test signs in before opening the club.
        ScreensHost.login()
        openClub()
        ScreensHost.idleUntil { server.saw("live/fans/group/queryHomePageV3") }
        assertTrue(server.saw("live/fans/group/queryHomePageV3"))
    }

    @Test
    fun ruleOpensTheClubsRulePage() {
        val rule = openClub().requireView().findViewById<View>(R.id.ll_head_rule_root)
        // startedBy returns the intent the click started; the page is then identified by its
        // class-name suffix and by the rules URL carried in PUSH_URL.
        val page = ScreensHost.startedBy { rule.performClick() }!!
        assertTrue(page.component!!.className.endsWith("PushWebActivity"))
        assertTrue(page.getStringExtra(BusiConstant.PUSH_URL)!!.endsWith("/rules/fansListExplain.html"))
    }

    @Test
    fun rankIconOpensTheWeeklyRanksWhichShowTheNetworkError() {
        openClub().requireView().findViewById<View>(R.id.iv_head_bg_rank).performClick()
        val ranks = shown(FansV3RankDialogFragment::class.java).requireView()
        // The two tab titles are checked first, then the error text that replaces the week-rank
        // answer that never comes.
        assertTrue(ScreensHost.waitForText(ranks, "本周榜单") && ScreensHost.waitForText(ranks, "上周榜单"))
        assertTrue(ScreensHost.waitForText(ranks, "网络不给力，请稍后再试"))
        assertTrue(server.saw("live/fans/group/weekRank"))
    }

    @Test
    fun groupTypeIconOpensTheExplainWhichShowsTheNetworkError() {
        openClub().requireView().findViewById<View>(R.id.sdv_head_group_type).performClick()
        val explain = shown(NewFansExplainDialogFragment::class.java).requireView()
        // This dialog shows a different error string from the rank dialog.
        assertTrue(ScreensHost.waitForText(explain, "网络不可用，请检查网络"))
    }

    @Test
    fun welfareItemsOpenTheirPictureOrTheLuckyExplain() {
        val club = openClub().requireView()
        // The welfare page is a child fragment of the club and is reached only through the nested
        // search in fragments.
        val welfare = shown(FansV3GroupWelfareFragment::class.java)
        // Setting the page's own FansV3ViewModel result by hand gives it two rows without the
        // network: the first with a popRedPic, the second with only a desc.
        ViewModelProviders.of(welfare).get(FansV3ViewModel::class.java).welfareResult.value = FansGroupV3WelfareInfo(welfareList =
                listOf(FansGroupV3WelfareItemInfo(desc = "red", popRedPic = "http://127.0.0.1/red.png"), FansGroupV3WelfareItemInfo(desc = "lucky")))
        val list = welfare.requireView().findViewById<RecyclerView>(R.id.rv_head_welfare_list)
        // Waiting for this text gives the looper time to lay out the rows before getChildAt reads
        // them.
        assertTrue(ScreensHost.waitForText(club, "亲密度"))

        // Row 0 has a picture, and its tap opens the welfare explain dialog.
        list.getChildAt(0).performClick()
        assertTrue(shown(FansV3WelfareExplainDialogFragment::class.java).isAdded)
        Thread.sleep(500) // the list drops a second tap within half a second
        // Row 1 has no picture, and its tap opens the lucky explain instead, which sends
        // queryLucky and then shows the error.
        list.getChildAt(1).performClick()
        assertTrue(ScreensHost.waitForText(shown(FansV3LuckyExplainDialogFragment::class.java).requireView(), "网络不可用，请检查网络"))
        assertTrue(server.saw("live/fans/group/queryLucky"))
    }

    @Test
    fun firstClockInShowsItsAwardUntilClosed() {
        enterRoom()
        // firstClockIn true leads to the first-clock-in award dialog; its title and giftDesc are
        // the two texts checked below.
        room.viewModel.showClockInDialog.value = FansGroupV3ClockInfo(firstClockIn = true, giftDesc = "粉丝灯牌 x1", title = "首次打卡")
        val award = shown(FansV3FirstClockInAwardDialogFragment::class.java)
        assertTrue(ScreensHost.waitForText(award.requireView(), "首次打卡") && ScreensHost.waitForText(award.requireView(), "粉丝灯牌 x1"))
        award.requireView().findViewById<View>(R.id.iv_close).performClick()
        // Dismissal is asynchronous, so the test waits for isAdded to turn false before asserting
        // it.
        ScreensHost.idleUntil { !award.isAdded }
        assertFalse(award.isAdded)
    }

    @Test
    fun hotTaskFinishMessageShowsTheTaskAward() {
        enterRoom()
        // The TextMessage body is the JSON of an AnchorHotTaskFinish event whose programId, 1001,
        // is the room's own program.
        MessageProcessor.dispatch(Message.obtain("U7", Conversation.ConversationType.PRIVATE, TextMessage.obtain(
                """{"msgType":"AnchorHotTaskFinish","data":{"taskName":"热度任务","awardName":"亲密度+10","programId":1001}}""")))
        val award = shown(FansV3TaskAwardDialogFragment::class.java).requireView()
        // taskName appears inside 【】 in a fixed sentence, while awardName is shown as given.
        assertTrue(ScreensHost.waitForText(award, "完成【热度任务】，获得奖励") && ScreensHost.waitForText(award, "亲密度+10"))
    }
}
