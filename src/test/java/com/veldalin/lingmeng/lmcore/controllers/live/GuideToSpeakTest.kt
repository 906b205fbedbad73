package com.veldalin.lingmeng.lmcore.controllers.live

import android.os.Looper
import android.view.View
import com.veldalin.lingmeng.common.bean.beans.UserEnterRoomRespDto
import com.veldalin.lingmeng.common.bean.beans.UserInfo
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.live.pk.RoomDialogs
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/**
 * The speak guide (留存引导发言) over the room's speak button: shown 10 s after the entry and put
 * away 5 s later, until the viewer opens the public chat.
 */
@RunWith(RobolectricTestRunner::class)
class GuideToSpeakTest {

    @get:Rule
    val server = NoAnswerServer()

    private val clock = TestScheduler()

    @After
    fun resetClock() = RxJavaPlugins.setComputationSchedulerHandler(null)

    /** The room entered again (as a room switch does) with the guide's timers on [clock]. */
    private fun reenter(room: PlayerActivity) {
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        room.mVideoViewModel!!.loginSuccessData.value = UserEnterRoomRespDto().apply { user = UserInfo() }
    }

    private fun after(seconds: Long) {
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun guideShowsAfterTheEntryUntilTheViewerOpensTheChat() {
        val room = RoomDialogs.enterRoom()
        val guide = room.findViewById<View>(R.id.guideSendMessageView)
        reenter(room)
        after(9)
        assertFalse(guide.isShown)
        after(1)
        assertTrue(guide.isShown)
        after(5)
        assertFalse(guide.isShown)

        room.findViewById<View>(R.id.tv_action_chat).performClick()
        reenter(room)
        after(10)
        assertFalse(guide.isShown)
    }
}
