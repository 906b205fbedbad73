/*
 * Two independent tests cover the buried-treasure dialogs. The draw test shows
 * BuriedTreasureDialogFragment in a plain AppCompatActivity, with no room around it. It checks the
 * lotto and cancelable state right after the click, then again once the draw request has been seen
 * and has failed. The award test enters a PlayerActivity for room 1001 and sets
 * showBuriedTreasureAwardDialog on its view model, then waits for the award dialog's view.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.buried_treasure

import android.content.Intent
import android.view.View
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.bean.beans.BuriedTreasureAwardInfo
import com.veldalin.lingmeng.common.bean.beans.BuriedTreasureGiftInfo
import androidx.appcompat.app.AppCompatActivity
import com.veldalin.lingmeng.common.widgets.NineLottoGroupView
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.ScreensHost
import com.veldalin.lingmeng.lmcore.controllers.live.NoAnswerServer
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The buried-treasure draw with no server answering: a single draw locks the dialog and runs the
 * nine-box lotto while the draw is sent; its failure stops the lotto and frees the dialog. An award
 * handed to the room opens the award dialog with its total.
 */
@RunWith(RobolectricTestRunner::class)
class BuriedTreasureDialogFragmentTest {

    /**
     * server.saw confirms that the draw was actually sent to saveHideTreasureDrawV2.
     */
    @get:Rule
    val server = NoAnswerServer()

    @Test
    fun failedDrawStopsTheLottoAndFreesTheDialog() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = BuriedTreasureDialogFragment()
        fragment.show(activity.supportFragmentManager, "BuriedTreasureDialogFragment")
        // show commits the fragment asynchronously, so its view is waited for before the lotto is
        // looked up.
        ScreensHost.idleUntil { fragment.view != null }
        val lotto = fragment.requireView().findViewById<NineLottoGroupView>(R.id.nlgv_nine_lotto)

        fragment.requireView().findViewById<View>(R.id.btn_lotto_once).performClick()
        // Checked before any idling: the lotto starts and the dialog locks synchronously within
        // the click.
        assertTrue(lotto.isStart())
        assertFalse(fragment.isCancelable)
        // Waits for both the request and the lotto's stop. Checking cancelable without the stop
        // could run before the failure is handled.
        ScreensHost.idleUntil { server.saw("live/room/interact/saveHideTreasureDrawV2") && !lotto.isStart() }
        assertTrue(server.saw("live/room/interact/saveHideTreasureDrawV2"))
        assertFalse(lotto.isStart())
        assertTrue(fragment.isCancelable)
    }

    @Test
    fun awardHandedToTheRoomShowsItsTotal() {
        val intent = Intent(RuntimeEnvironment.getApplication(), PlayerActivity::class.java).putExtra(IntentParamKey.PROGRAM_ID.name, 1001)
        val activity = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().get()
        // The award is handed over only once errorState reads -1.
        ScreensHost.idleUntil { activity.viewModel.errorState.value == -1 }
        activity.viewModel.showBuriedTreasureAwardDialog.value = BuriedTreasureAwardInfo().apply {
            // The expected text is built from this totalBeans value "300", not from the award
            // entry's count of 3.
            totalBeans = "300"
            awardList.add(BuriedTreasureGiftInfo().apply { name = "Rose"; count = 3 })
        }
        // The fragment list is read again on every call, because the award dialog is added some
        // time after the value is set.
        val award = { activity.supportFragmentManager.fragments.firstOrNull { it is BuriedTreasureAwardDialogFragment }?.view }
        ScreensHost.idleUntil { award() != null }
        assertTrue(ScreensHost.waitForText(award()!!, "共计300萌豆"))
    }
}
