/*
 * Opens the room's guard list the way a card does, then feeds it one row. guardList signs in,
 * starts PlayerActivity for program 1001 and waits for errorState -1. It then writes the base
 * data, sets openOnlineDialog to "guard" and searches the whole fragment tree for the guard page.
 * It writes a one-row result into the page's view model and waits until "Guest42" is drawn. Both
 * tests start from that page. One clicks the row and reads the card's arguments; the other clicks
 * the bottom button and waits for the open-guard path to appear in the server's recorded requests.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.online

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.bean.beans.NewOnlineLiveData
import com.veldalin.lingmeng.common.bean.beans.OnlineUserInfo
import com.veldalin.lingmeng.common.bean.beans.UserCardInfo
import com.veldalin.lingmeng.common.bean.beans.UserEnterRoomRespBase
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.ScreensHost
import com.veldalin.lingmeng.lmcore.controllers.live.NoAnswerServer
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import com.veldalin.lingmeng.lmcore.controllers.live.player.cardfragment.UserCardFragment
import com.veldalin.lingmeng.lmcore.viewmodel.NewOnLineViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The room's guard list (opened as a card's guard entry opens it), its rows handed to it as its
 * request would: a row opens that viewer's card, and the signed-in viewer's "open guard" asks the
 * server to open it.
 */
@RunWith(RobolectricTestRunner::class)
class NewOnlineListInRoomTest {

    @get:Rule
    val server = NoAnswerServer()

    /**
     * Set only by guardList, so a test must call guardList before reading it.
     */
    private lateinit var room: PlayerActivity

    /**
     * Flattens the tree with each parent ahead of its children. It only looks inside the child
     * manager of fragments that are added, which is how the guard page is reached inside the
     * dialog.
     */
    private fun fragments(fm: FragmentManager): List<Fragment> =
            fm.fragments.flatMap { listOf(it) + if (it.isAdded) fragments(it.childFragmentManager) else emptyList() }

    private fun guardList(): NewOnlineListFragment {
        // Signs in before the room is built, so the room starts with a signed-in viewer.
        ScreensHost.login()
        val intent = Intent(RuntimeEnvironment.getApplication(), PlayerActivity::class.java)
                .putExtra(IntentParamKey.PROGRAM_ID.name, 1001)
        room = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().get()
        // Waits for the room's view model to report errorState -1 before writing anything into it.
        ScreensHost.idleUntil { room.viewModel.errorState.value == -1 }
        // Program 1001, anchor 7, and living is the string "False".
        room.viewModel.baseData.value = UserEnterRoomRespBase().apply { programId = 1001; anchorId = 7; living = "False" }
        room.viewModel.openOnlineDialog.value = "guard"
        // The dialog can hold several NewOnlineListFragment pages. Matching on the PAGE_NAME
        // argument "guard" and on a present view picks the guard page, and only once it is laid
        // out.
        val find = { fragments(room.supportFragmentManager).filterIsInstance<NewOnlineListFragment>()
                .firstOrNull { it.view != null && it.arguments?.getString(IntentParamKey.PAGE_NAME.name) == "guard" } }
        ScreensHost.idleUntil { find() != null }
        val page = find()!!
        // ViewModelProviders.of(page) returns the page's own NewOnLineViewModel. Writing
        // listResult there hands the page one row (user 42, "Guest42") marked as a pull, with
        // goodsId 3.
        ViewModelProviders.of(page).get(NewOnLineViewModel::class.java).listResult.value = NewOnlineLiveData<OnlineUserInfo>(isPull = true).apply {
            list = listOf(OnlineUserInfo(userId = 42, nickname = "Guest42")); goodsId = 3
        }
        // Searches the dialog's root view rather than the page's, so the row counts wherever the
        // dialog draws it.
        val dialog = fragments(room.supportFragmentManager).filterIsInstance<NewOnlineDialogFragment>().first().requireView()
        assertTrue(ScreensHost.waitForText(dialog, "Guest42"))
        return page
    }

    @Test
    fun guardRowOpensThatViewersCard() {
        val rows = guardList().requireView().findViewById<RecyclerView>(R.id.rvList)
        (0 until rows.childCount).map { rows.getChildAt(it) }.first { "Guest42" in ScreensHost.shownTexts(it) }.performClick()
        val card = { fragments(room.supportFragmentManager).filterIsInstance<UserCardFragment>().firstOrNull() }
        ScreensHost.idleUntil { card() != null }
        // The card receives the viewer as a serialized UserCardInfo under "card_info". Its userId
        // of 42 ties the card back to the clicked row.
        assertEquals(42, (card()!!.arguments!!.getSerializable("card_info") as UserCardInfo).userId)
    }

    @Test
    fun openGuardAsksTheServerToOpenIt() {
        guardList().requireView().findViewById<View>(R.id.tvBottomBtnTwo).performClick()
        // Polls until the path is recorded, then asserts the same check so a timeout fails the
        // test.
        ScreensHost.idleUntil { server.saw("live/room/consume/openGuard") }
        assertTrue(server.saw("live/room/consume/openGuard"))
    }
}
