/*
 * Opens PassThroughFragment through either of the room's two triggers and checks what it shows.
 * openGame starts PlayerActivity for program 1001 without signing in and waits for errorState -1.
 * It then runs the caller's trigger and waits until a PassThroughFragment in the activity's
 * top-level fragment manager has a view. One test opens the game from the menu and feeds a level
 * into PassThroughViewModel to check the title and the tips dialog. The other opens it from the
 * chat-line action and goes to the rank page.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.passthrough

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.MenuActionType
import com.veldalin.lingmeng.common.bean.beans.BottomActionBean
import com.veldalin.lingmeng.common.bean.beans.MenuActionItem
import com.veldalin.lingmeng.common.bean.beans.PassLevelNeedGiftBean
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.ScreensHost
import com.veldalin.lingmeng.lmcore.controllers.live.NoAnswerServer
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import com.veldalin.lingmeng.lmcore.viewmodel.PassThroughViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The room's pass-through game as the room opens it, with no server answering: a level's data shows
 * its title and its time tips open the tips dialog; the rank page ends in its empty placeholder.
 */
@RunWith(RobolectricTestRunner::class)
class PassThroughFragmentTest {

    @get:Rule
    val server = NoAnswerServer()

    /** The room opens the game from its menu (PassLevel) or from a chat line (OpenPassLevelView). */
    private fun openGame(open: (PlayerActivity) -> Unit): Pair<PlayerActivity, PassThroughFragment> {
        val intent = Intent(RuntimeEnvironment.getApplication(), PlayerActivity::class.java).putExtra(IntentParamKey.PROGRAM_ID.name, 1001)
        val activity = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().get()
        ScreensHost.idleUntil { activity.viewModel.errorState.value == -1 }
        open(activity)
        // Searches only the activity's own fragment list, so a game nested inside another fragment
        // would not be found.
        val game = { activity.supportFragmentManager.fragments.firstOrNull { it is PassThroughFragment } as PassThroughFragment? }
        ScreensHost.idleUntil { game()?.view != null }
        return activity to game()!!
    }

    @Test
    fun levelTimeTipsOpenTheTipsDialog() {
        // Sets a PASSLEVEL item on openOtherAction, the room's menu path.
        val (activity, game) = openGame { it.viewModel.openOtherAction.value = MenuActionItem(itemCode = MenuActionType.PASSLEVEL) }
        // Writing passNeedGift directly on the game's view model gives it level 2 without a reset.
        // The level number goes into the title, so level 2 reads 第2关.
        ViewModelProviders.of(game).get(PassThroughViewModel::class.java).passNeedGift.value = PassLevelNeedGiftBean(level = 2, reset = false)
        assertEquals("第2关", game.requireView().findViewById<TextView>(R.id.pass_title).text.toString())

        game.requireView().findViewById<View>(R.id.pass_time_tips).performClick()
        // The tips dialog is also looked for among the activity's top-level fragments.
        val tips = { activity.supportFragmentManager.fragments.firstOrNull { it is PassTipsDialog }?.view }
        ScreensHost.idleUntil { tips() != null }
        // Waits for the dialog to show the tips text instead of checking right away.
        assertTrue(ScreensHost.waitForText(tips()!!, "闯关礼物达到数量即可通关"))
    }

    @Test
    fun rankPageEndsInItsEmptyPlaceholder() {
        // Sets a BottomActionBean carrying the OpenPassLevelView text-touch action, the room's
        // chat-line path.
        val (_, game) = openGame { it.viewModel.actionBeanData.value = BottomActionBean(BusiConstant.TextTouch.OpenPassLevelView) }
        game.requireView().findViewById<View>(R.id.pass_to_rank).performClick()
        // With no answer, the rank list stays empty, and the wait ends once its placeholder text
        // is shown.
        assertTrue(ScreensHost.waitForText(game.requireView(), "暂未有主播上榜"))
    }
}
