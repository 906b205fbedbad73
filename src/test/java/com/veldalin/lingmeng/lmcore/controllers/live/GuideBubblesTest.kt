package com.veldalin.lingmeng.lmcore.controllers.live

import android.os.Looper
import android.widget.TextView
import com.veldalin.lingmeng.common.PopConstants
import com.veldalin.lingmeng.common.bean.beans.PopInfo
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.live.pk.RoomDialogs
import com.veldalin.lingmeng.lmcore.viewmodel.GuideBubbleHideConsumer
import com.veldalin.lingmeng.lmcore.viewmodel.GuideBubbleShowConsumer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The entry's guide bubbles (enter ext popInfo) over the room's speak and more buttons, shown and
 * put away as the entry's timers do (GuideBubbleShowConsumer / GuideBubbleHideConsumer).
 */
@RunWith(RobolectricTestRunner::class)
class GuideBubblesTest {

    @get:Rule
    val server = NoAnswerServer()

    /** The next frame, where the room lays out what changed. */
    private fun frame() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    @Test
    fun guideBubblesShowOverTheirButtonsAndGoAwayInTime() {
        val room = RoomDialogs.enterRoom()
        val show = { pop: PopInfo -> GuideBubbleShowConsumer(pop, room.viewModel).accept(0L); frame() }
        val hide = { pop: PopInfo -> GuideBubbleHideConsumer(pop, room.viewModel).accept(0L); frame() }
        val speak = room.findViewById<TextView>(R.id.tv_guide_send_message)
        val more = room.findViewById<TextView>(R.id.tv_more_bubble)
        val speakPop = PopInfo(popType = PopConstants.PubSpeak, roomPopSubType = "speak", showText = "来聊两句吧")
        show(speakPop)
        assertTrue(speak.isShown)
        assertEquals("来聊两句吧", speak.text.toString())

        // the pool's bubble over the more button puts the speak bubble away (hidePopSubType)
        val pool = PopInfo(popType = PopConstants.MoreEnter, roomPopSubType = "pool", showText = "奖池开奖啦", hidePopSubType = arrayListOf("speak"))
        show(pool)
        assertTrue(more.isShown)
        assertEquals("奖池开奖啦", more.text.toString())
        assertFalse(speak.isShown)
        hide(pool)
        assertFalse(more.isShown)
    }
}
