package com.veldalin.lingmeng.lmcore.controllers.live.player.pk

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.veldalin.lingmeng.common.bean.beans.DoublePkGuessInfo
import com.veldalin.lingmeng.common.bean.beans.GuessInfoResult
import com.veldalin.lingmeng.common.bean.beans.SinglePkGuessInfo
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.ScreensHost
import com.veldalin.lingmeng.lmcore.controllers.live.NoAnswerServer
import com.veldalin.lingmeng.lmcore.controllers.live.pk.RoomDialogs
import com.veldalin.lingmeng.lmcore.viewmodel.PkGuessViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * A bet on the PK guess once its odds came: the bet page opens with the picked guess and its odds
 * and stays usable while time passes (its slider's label, set on every layout pass, must not ask
 * for a new pass each time, which laid the page out without end).
 */
@RunWith(RobolectricTestRunner::class)
class PkGuessBetFragmentTest {

    @get:Rule
    val server = NoAnswerServer()

    @Test
    fun betPageShowsThePickedGuess() {
        val page = betPage(5000)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(page.context.getString(R.string.uneven), page.findViewById<TextView>(R.id.tv_type_name).text.toString())
        assertEquals("1.9", page.findViewById<TextView>(R.id.tv_odds_real).text.toString())
    }

    // a preset the balance can't afford, tapped after one it can, leaves no amount picked: no bet on the first
    @Test
    fun unaffordablePresetAfterAnAffordableOneLeavesNoBet() {
        val page = betPage(500)
        page.findViewById<View>(R.id.tv_one).performClick()
        page.findViewById<View>(R.id.tv_two).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(page.findViewById<View>(R.id.tv_bet).isEnabled)
    }

    /** The bet page opened from the room's PK guess on its first guess, once odds and this balance came. */
    private fun betPage(moeCoins: Long): View {
        val room = RoomDialogs.enterRoom()
        room.viewModel.showDialog.value = PkGuessFragment::class.java
        val guess = RoomDialogs.shown(room, PkGuessFragment::class.java)!!
        ScreensHost.idleUntil { server.saw("live/pk/guess/queryGuessInfo") }
        ViewModelProviders.of(room).get(PkGuessViewModel::class.java).guessInfoResult.value = GuessInfoResult().apply {
            this.moeCoins = moeCoins
            pkInfo = arrayListOf(DoublePkGuessInfo(arrayListOf(SinglePkGuessInfo("1.9", "Single"), SinglePkGuessInfo("2.1", "Double"))))
        }
        guess.requireView().findViewById<View>(R.id.iv_guess_red).performClick()

        return RoomDialogs.shown(room, PkGuessBetFragment::class.java)!!.requireView()
    }
}
