/*
 * Runs the room's lucky wheel under a Robolectric shadow that gives each SurfaceView a holder
 * whose lockCanvas returns a bitmap canvas, so LuckyPanView's drawing can run. The spin test sets
 * the senior page's awards, creates the surface by hand and taps start. It then sends a result
 * that names award B, waits for RotateResultFragment, and destroys the surface in finally whatever
 * the outcome. The second test only sets carComposeData and expects the compose dialog to appear.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.lucky

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.veldalin.lingmeng.common.bean.beans.LuckyPanPageBean
import com.veldalin.lingmeng.common.bean.beans.RotateResult
import com.veldalin.lingmeng.common.bean.beans.SingleAwardLuckyPan
import com.veldalin.lingmeng.common.bean.beans.SingleResultLuckyPan
import com.veldalin.lingmeng.common.widgets.LuckyPanView
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.ScreensHost
import com.veldalin.lingmeng.lmcore.controllers.live.NoAnswerServer
import com.veldalin.lingmeng.lmcore.controllers.live.game.CarCompoundedDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.live.pk.RoomDialogs
import com.veldalin.lingmeng.lmcore.viewmodel.LuckyPanViewModel
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowSurfaceView

/**
 * The room's lucky wheel: a spin turns until its result comes, slows onto the won award and, once
 * stopped, shows the result; a senior page that can compose a car shows the compose box.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [LuckyPanSpinTest.DrawnSurface::class])
class LuckyPanSpinTest {

    @get:Rule
    val server = NoAnswerServer()

    /** A device's surface, which gives a canvas to draw on (Robolectric's gives none, so no frame turns). */
    @Implements(SurfaceView::class)
    class DrawnSurface : ShadowSurfaceView() {
        // Each lockCanvas call makes a new 200 by 200 bitmap; nothing in the test reads what is
        // drawn, only that a canvas is returned.
        private val surface = object : FakeSurfaceHolder() {
            override fun lockCanvas(): Canvas = Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888))
        }

        // @Implementation makes Robolectric route getHolder to this method for every SurfaceView
        // while the shadow is listed in @Config.
        @Implementation
        public override fun getHolder(): SurfaceHolder = surface
    }

    @Test
    fun stoppedSpinShowsItsResult() {
        val room = RoomDialogs.enterRoom()
        room.viewModel.luckyPanView.value = true
        val page = RoomDialogs.shown(room, SingleLuckyPanFragment::class.java)!!
        val model = ViewModelProviders.of(room).get(LuckyPanViewModel::class.java)
        // Two awards, A and B, each with its code equal to its name; highLuckyPanPageData is the
        // page data for the senior wheel shown here.
        model.highLuckyPanPageData.value = LuckyPanPageBean().apply {
            awards = listOf("A", "B").map { SingleAwardLuckyPan().apply { code = it; name = it } }
        }
        val wheel = page.requireView().findViewById<LuckyPanView>(R.id.luckyPan)
        // The view's own surfaceCreated is called directly with its holder, in the place of the
        // callback a real surface would make.
        wheel.surfaceCreated(wheel.holder)
        // The finally block makes surfaceDestroyed run even when an assertion fails.
        try {
            page.requireView().findViewById<View>(R.id.iv_start).performClick()
            // isStart is true right after the tap and before any result: the wheel turns while it
            // waits.
            assertTrue(wheel.isStart())
            // Type Senior with code B matches the award set above, which is where the wheel should
            // stop; the award name is the text the result dialog shows.
            model.rotateResultData.value = RotateResult().apply {
                type = "Senior"; code = "B"; awards = listOf(SingleResultLuckyPan().apply { awardName = "金币" })
            }
            val result = RoomDialogs.shown(room, RotateResultFragment::class.java)
            assertTrue(ScreensHost.waitForText(result!!.requireView(), "金币"))
        } finally {
            wheel.surfaceDestroyed(wheel.holder)
        }
    }

    @Test
    fun composableCarShowsTheComposeBox() {
        val room = RoomDialogs.enterRoom()
        room.viewModel.luckyPanView.value = true
        RoomDialogs.shown(room, LuckyPanFragment::class.java)!!
        // Only the flag is set; no page data is needed for the compose dialog to come up.
        ViewModelProviders.of(room).get(LuckyPanViewModel::class.java).carComposeData.value = true
        assertNotNull(RoomDialogs.shown(room, CarCompoundedDialogFragment::class.java))
    }
}
