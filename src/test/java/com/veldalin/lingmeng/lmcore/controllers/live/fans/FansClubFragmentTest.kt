package com.veldalin.lingmeng.lmcore.controllers.live.fans

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import com.alibaba.fastjson.JSON
import com.veldalin.lingmeng.common.bean.beans.FansRankInfo
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.ScreensHost
import com.veldalin.lingmeng.lmcore.controllers.live.NoAnswerServer
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The fans club (v2) of a room with no server answering: a logged-in user outside the club is
 * offered to join at the club's price; the tap sends the join, locks the button while it runs and
 * frees it when it fails. While a free join's deadline runs, the offer counts down its whole seconds.
 */
@RunWith(RobolectricTestRunner::class)
class FansClubFragmentTest {

    @get:Rule
    val server = NoAnswerServer()

    private fun open(deadline: Long): View {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val room = ViewModelProviders.of(activity).get(PlayerViewModel::class.java)
        val fragment = FansClubFragment()
        fragment.show(activity.supportFragmentManager, "FansClubFragment")
        ScreensHost.idleUntil { fragment.view != null }
        room.loginState_2.value = true
        room.pullFansInfo.value = JSON.parseObject("""{"tabType":"FansToday","price":520,"deadline":$deadline,
            "self":{"nickname":"U","groupMember":false}}""", FansRankInfo::class.java)
        return fragment.requireView()
    }

    @Test
    fun userOutsideTheClubJoinsAtItsPrice() {
        val view = open(0)
        assertEquals("加入粉丝团", view.findViewById<TextView>(R.id.join_club_title).text.toString())
        assertEquals("520萌豆", view.findViewById<TextView>(R.id.join_fans_club_money).text.toString())

        val join = view.findViewById<View>(R.id.join_fans_club_button)
        join.performClick()
        assertFalse(join.isEnabled)
        ScreensHost.idleUntil { join.isEnabled }
        assertTrue(server.saw("live/fans/group/joinFansGroup"))
        assertTrue(join.isEnabled)
    }

    @Test
    fun freeJoinCountsDownItsWholeSeconds() {
        val view = open(90_500)
        val money = view.findViewById<TextView>(R.id.join_fans_club_money)
        ScreensHost.idleUntil { money.text.toString() == "00:01:30" }
        assertEquals("免费入粉团", view.findViewById<TextView>(R.id.join_club_title).text.toString())
        assertEquals("00:01:30", money.text.toString())
        ScreensHost.idleUntil { money.text.toString() == "00:01:29" }
        assertEquals("00:01:29", money.text.toString())
    }
}
