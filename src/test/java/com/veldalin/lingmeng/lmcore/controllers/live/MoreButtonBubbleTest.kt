/*
 * Enters a live room and feeds it an entry answer whose bottomPuppo carries the bubble's title. It
 * then checks the tv_more_bubble over the more button, which goes once a sign-in award is shown or
 * by itself after its own time. The sign-in path starts from the room's openOtherAction, which
 * opens NewSigninDialogFragment. Setting that dialog's NewSigninViewModel.signPopResult then hides
 * the bubble and opens NewSigninInfoDialogFragment.
 */
package com.veldalin.lingmeng.lmcore.controllers.live

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.veldalin.lingmeng.common.MenuActionType
import com.veldalin.lingmeng.common.bean.beans.BottomPuppo
import com.veldalin.lingmeng.common.bean.beans.MenuActionItem
import com.veldalin.lingmeng.common.bean.beans.NewSignAwardList
import com.veldalin.lingmeng.common.bean.beans.UserEnterRoomRespDto
import com.veldalin.lingmeng.common.bean.beans.UserInfo
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.ScreensHost
import com.veldalin.lingmeng.lmcore.controllers.live.pk.RoomDialogs
import com.veldalin.lingmeng.lmcore.controllers.user.signin.NewSigninDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.user.signin.NewSigninInfoDialogFragment
import com.veldalin.lingmeng.lmcore.viewmodel.NewSigninViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The entry's bubble (bottomPuppo) over the room's more button, which the viewer's sign-in (its
 * award shown) puts away.
 */
@RunWith(RobolectricTestRunner::class)
class MoreButtonBubbleTest {

    @get:Rule
    val server = NoAnswerServer()

    /** The room entered with a bubble for the more button, once it shows. */
    private fun enterWithBubble(): PlayerActivity {
        val room = RoomDialogs.enterRoom()
        room.mVideoViewModel!!.loginSuccessData.value = UserEnterRoomRespDto().apply {
            user = UserInfo()
            bottomPuppo = BottomPuppo(adTitle = "签到领奖励")
        }
        // Waits until the bubble is VISIBLE so both tests start from a shown bubble; a timeout
        // here surfaces in the tests' own assertions.
        ScreensHost.idleUntil { room.findViewById<View>(R.id.tv_more_bubble).visibility == View.VISIBLE }
        return room
    }

    @Test
    fun entryBubbleShowsOverTheMoreButtonUntilTheViewerSignsIn() {
        val room = enterWithBubble()
        val bubble = room.findViewById<TextView>(R.id.tv_more_bubble)
        assertEquals(View.VISIBLE, bubble.visibility)
        assertEquals("签到领奖励", bubble.text.toString())

        // A SIGNIN item on openOtherAction is the room's way to ask for the sign-in dialog, found
        // next through RoomDialogs.shown.
        room.viewModel.openOtherAction.value = MenuActionItem().apply { itemCode = MenuActionType.SIGNIN }
        val signin = RoomDialogs.shown(room, NewSigninDialogFragment::class.java)!!
        // The view model comes from the dialog fragment's own store, so setting signPopResult
        // reaches the instance that fragment gets; an empty NewSignAwardList is enough.
        ViewModelProviders.of(signin).get(NewSigninViewModel::class.java).signPopResult.value = NewSignAwardList()
        // on the next frame, well before the bubble's own timer ends
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // Only 100 ms pass, so GONE here comes from the sign-in, not from the bubble's timer that
        // the second test waits out.
        assertEquals(View.GONE, bubble.visibility)
        assertNotNull(RoomDialogs.shown(room, NewSigninInfoDialogFragment::class.java))
    }

    @Test
    fun bubbleGoesAwayByItselfAfterItsTime() {
        val bubble = enterWithBubble().findViewById<View>(R.id.tv_more_bubble)
        // Waits up to ScreensHost.WAIT_MS for the bubble's own timer, driving the main looper
        // between checks.
        ScreensHost.idleUntil { bubble.visibility == View.GONE }
        assertEquals(View.GONE, bubble.visibility)
    }
}
