package com.veldalin.lingmeng.lmcore.controllers.live.pk

import com.veldalin.lingmeng.lmcore.controllers.ScreensHost
import com.veldalin.lingmeng.lmcore.controllers.live.NoAnswerServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * A viewer opens the PK ranking from the room (the anchor card's rank button asks the room's
 * dialog manager for it): its four pages are made, and the rank query's failure is told.
 */
@RunWith(RobolectricTestRunner::class)
class PkRankMainDialogFragmentTest {

    @get:Rule
    val server = NoAnswerServer()

    @Test
    fun viewersRankingHasItsFourPagesAndTellsTheQueryFailed() {
        val room = RoomDialogs.enterRoom()
        room.viewModel.showDialog.value = PkRankMainDialogFragment::class.java
        val rank = RoomDialogs.shown(room, PkRankMainDialogFragment::class.java)!!
        ScreensHost.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertTrue(server.saw("live/pk/stage/info"))
        assertEquals("网络出现了问题~", ShadowToast.getTextOfLatestToast())
        assertEquals(setOf(PkRankAnchorFragment::class.java, PkRankRecordFragment::class.java,
                PkRankUserContributionFragment::class.java, PkRankLogbuchFragment::class.java),
                rank.childFragmentManager.fragments.map { it.javaClass }.toSet())
    }
}
