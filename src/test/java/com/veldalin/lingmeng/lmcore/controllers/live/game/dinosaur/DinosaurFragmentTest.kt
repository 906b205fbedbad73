/*
 * open shows a DinosaurFragment built from an EggBaseBean in a bare activity and runs the looper a
 * fixed number of turns. It returns the fragment together with the activity's PlayerViewModel,
 * which is where a guest's tap raises needLogin. Each tap test sets SessionUtils.isRegUser before
 * opening, since that flag chooses between asking for the login and sending the hit. The last test
 * plants a sound file where the game looks for it and drives Robolectric's SoundPool shadow by
 * hand.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.game.dinosaur

import android.media.SoundPool
import android.view.View
import android.widget.TextView
import com.alibaba.fastjson.JSON
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import com.veldalin.lingmeng.common.bean.beans.EggBaseBean
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.FileUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.ScreensHost
import com.veldalin.lingmeng.lmcore.controllers.live.NoAnswerServer
import com.veldalin.lingmeng.lmcore.controllers.live.game.dinosaur.fragment.DinosaurFragment
import com.veldalin.lingmeng.lmcore.controllers.live.game.dinosaur.viewmodel.DinosaurViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The dinosaur-egg game with no server answering: a guest's tap on an egg asks the room for the
 * login instead of hitting; a registered user's tap sends the hit and, when it fails, says so.
 * The room's egg answer sets the free-ticket labels and the hit counts, most first. With the game's
 * sounds downloaded, its background music plays once loaded.
 */
@RunWith(RobolectricTestRunner::class)
class DinosaurFragmentTest {

    @get:Rule
    val server = NoAnswerServer()

    private fun open(info: EggBaseBean = EggBaseBean()): Pair<DinosaurFragment, PlayerViewModel> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = DinosaurFragment.newInstance(info)
        fragment.show(activity.supportFragmentManager, "DinosaurFragment")
        // False on the first 21 checks, so the looper turns a fixed number of times for the show
        // and for the view's binding of info.
        var turns = 0
        ScreensHost.idleUntil { turns++ > 20 }
        return fragment to ViewModelProviders.of(activity).get(PlayerViewModel::class.java)
    }

    @Test
    fun aGuestsTapAsksForTheLogin() {
        // isRegUser is a global session flag; each tap test sets it itself rather than relying on
        // what an earlier test left.
        SessionUtils.isRegUser = false
        val (fragment, room) = open()
        fragment.requireView().findViewById<View>(R.id.sdv_egg_jl).performClick()
        // needLogin is already set right after the click, with no looper turn, and no hit request
        // was made.
        assertEquals(true, room.needLogin.value)
        assertFalse(server.saw("live/game/egg/hit"))
    }

    @Test
    fun aUsersTapSendsTheHitAndReportsItsFailure() {
        SessionUtils.isRegUser = true
        val (fragment, _) = open()
        fragment.requireView().findViewById<View>(R.id.sdv_egg_jl).performClick()
        // The failure toast only comes after the request fails, so the wait is for any toast at
        // all.
        ScreensHost.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertTrue(server.saw("live/game/egg/hit"))
        assertEquals("砸蛋失败，再砸一次试试吧", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun eggAnswerSetsFreeTicketsAndSortsTheHitCounts() {
        // EggJL has 3 free tickets and EggYL has 0; countList is given out of order, as 1, 10, 5.
        val info = JSON.parseObject("""{"beans":12,"rankingUrl":"","ruleUrl":"",
            "ticketList":[{"eggType":"EggJL","count":3,"pic":""},{"eggType":"EggYL","count":0,"pic":""}],
            "countList":[{"countValue":1,"countName":"1"},{"countValue":10,"countName":"10"},{"countValue":5,"countName":"5"}]}""",
                EggBaseBean::class.java)
        val (fragment, _) = open(info)
        val view = fragment.requireView()
        // A count of 3 gives the label 免费3次 and hides the JL price, while a count of 0 hides the
        // YL free label and shows its price.
        assertEquals("免费3次", view.findViewById<TextView>(R.id.tv_free_jl).text.toString())
        assertEquals(View.GONE, view.findViewById<View>(R.id.iv_price_jl).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.tv_free_yl).visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.iv_price_yl).visibility)
        // The fragment's own DinosaurViewModel publishes the counts sorted by countValue, largest
        // first, so 1, 10, 5 becomes 10, 5, 1.
        val model = ViewModelProviders.of(fragment).get(DinosaurViewModel::class.java)
        ScreensHost.idleUntil { model.eggCountList.value != null }
        assertEquals(listOf(10, 5, 1), model.eggCountList.value!!.map { it.countValue })
    }

    @Test
    fun theBackgroundMusicPlaysOnceItsDownloadedSoundHasLoaded() {
        // The path is the app's cache path followed by the egg config's folder and
        // background-music name, which is where the fragment looks for the downloaded sound.
        val music = File("${FileUtils.getCachePath(RuntimeEnvironment.getApplication())}${BusiConstant.EggConfig.FOLDER}/${BusiConstant.EggConfig.BG}")
        music.parentFile.mkdirs()
        music.writeBytes(ByteArray(16))
        val (fragment, _) = open()
        // sp is private, so it is read by reflection, and this name must match the fragment's
        // field.
        val pool = DinosaurFragment::class.java.getDeclaredField("sp").apply { isAccessible = true }.get(fragment) as SoundPool
        // Reporting a successful load for that path fires the pool's load callback, and the
        // fragment's response to it is to play the path, which wasPathPlayed checks.
        shadowOf(pool).notifyPathLoaded(music.absolutePath, true)
        assertTrue(shadowOf(pool).wasPathPlayed(music.absolutePath))
    }
}
