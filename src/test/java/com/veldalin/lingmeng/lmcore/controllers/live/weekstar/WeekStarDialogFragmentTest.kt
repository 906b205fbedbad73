/*
 * Four tests around WeekStarDialogFragment. Two show it with newInstance(5L) on a bare
 * AppCompatActivity. One counts requests to the rankQuery path before and after a tap on the user
 * tab. The other feeds headInfo into the fragment's WeekStarViewModel and reads the three podium
 * places. The other two open the ranking from a PlayerActivity for program 1001, built by room().
 * One opens it through the header info's week-star entry. The other uses showWeekStarDialog, then
 * sets a source value and taps donate to bring up a WeekStarAlertDialog. ranking() finds the
 * dialog in those two.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.weekstar

import android.content.Intent
import android.os.Looper
import android.view.View
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.bean.beans.OnClickWeekStarInfo
import com.veldalin.lingmeng.common.bean.beans.UserEnterRoomRespBase
import com.veldalin.lingmeng.common.bean.beans.UserEnterRoomTitle
import com.veldalin.lingmeng.lmcore.controllers.live.player.HeaderInfoFragment
import com.veldalin.lingmeng.common.bean.beans.WeekStarInfo
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.alibaba.fastjson.JSON
import com.veldalin.lingmeng.common.bean.beans.WeekStarItemInfo
import androidx.appcompat.app.AppCompatActivity
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.ScreensHost
import com.veldalin.lingmeng.lmcore.controllers.live.NoAnswerServer
import com.veldalin.lingmeng.lmcore.viewmodel.WeekStarViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The week-star ranking with no server answering: it asks for the anchors' ranking and shows the
 * network error with its reload button; the user tab asks again, for the users'. The podium shows
 * counts from 100000 up in tens of thousands, rounded to one decimal, and clears an empty place.
 * In the room, the week-star entry of the header info opens it, and its donate button asks to
 * confirm the gifts that would make the anchor first.
 */
@RunWith(RobolectricTestRunner::class)
class WeekStarDialogFragmentTest {

    @get:Rule
    val server = NoAnswerServer()

    @Test
    fun rankingShowsTheErrorAndItsUserTabAsksForTheUsers() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = WeekStarDialogFragment.newInstance(5L)
        fragment.show(activity.supportFragmentManager, "WeekStarDialogFragment")
        // The wait ends only once tv_reload is shown, which happens after the ranking request gets
        // no answer and the fragment shows its error view.
        ScreensHost.idleUntil { activity.window != null && fragment.view?.findViewById<View>(R.id.tv_reload)?.isShown == true }
        assertTrue(fragment.requireView().findViewById<View>(R.id.tv_reload).isShown)
        // This is a lambda, so each call recounts the requests the server recorded. before is
        // taken after the first load, so only requests sent after the tap can raise the count.
        val queries = { server.requests.count { it.endsWith("live/rank/weekstar/rankQuery") } }
        val before = queries()
        assertTrue(before > 0)

        // btn_user switches to the users' ranking. A count above before shows that the switch sent
        // a new rankQuery.
        fragment.requireView().findViewById<View>(R.id.btn_user).performClick()
        ScreensHost.idleUntil { queries() > before }
        assertTrue(queries() > before)
    }

    @Test
    fun podiumShowsCountsInTensOfThousandsFromOneHundredThousand() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = WeekStarDialogFragment.newInstance(5L)
        fragment.show(activity.supportFragmentManager, "WeekStarDialogFragment")
        ScreensHost.idleUntil { fragment.view != null }
        // Traced: 123456 is at least 100000, so it is shown as 123456 / 10000 = 12.3456, rounded
        // to one decimal as 12.3, with the unit 万个. 99999 is below 100000, so it stays 99999 with
        // 个. With only two entries given, the third place has none.
        val head = JSON.parseArray("""[{"nickname":"A","score":123456},{"nickname":"B","score":99999}]""", WeekStarItemInfo::class.java)
        // The podium is filled by setting headInfo on the fragment-scoped view model, not by a
        // server reply. The fragment reacts to the new value before the places are read.
        ViewModelProviders.of(fragment).get(WeekStarViewModel::class.java).headInfo.value = head
        val place = { id: Int, text: Int -> fragment.requireView().findViewById<View>(id).findViewById<TextView>(text).text.toString() }
        assertEquals(listOf("A", "12.3", "万个"), listOf(place(R.id.flFirst, R.id.tv_nickname), place(R.id.flFirst, R.id.tv_count), place(R.id.flFirst, R.id.tv_count_text)))
        assertEquals(listOf("B", "99999", "个"), listOf(place(R.id.flSecond, R.id.tv_nickname), place(R.id.flSecond, R.id.tv_count), place(R.id.flSecond, R.id.tv_count_text)))
        // The third place, with no entry behind it, has both its nickname and count set to empty
        // text.
        assertEquals(listOf("", ""), listOf(place(R.id.flThird, R.id.tv_nickname), place(R.id.flThird, R.id.tv_count)))
    }

    /**
     * Opens PlayerActivity for program 1001 and idles until its view model's errorState reads -1.
     * Only then do the two room tests set view-model values on it.
     */
    private fun room(): PlayerActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), PlayerActivity::class.java).putExtra(IntentParamKey.PROGRAM_ID.name, 1001)
        val activity = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().get()
        ScreensHost.idleUntil { activity.viewModel.errorState.value == -1 }
        return activity
    }

    /**
     * Looks the ranking up again on each call. It yields null while the dialog is not yet added,
     * which the waits in the room tests rely on.
     */
    private fun ranking(activity: PlayerActivity) =
            activity.supportFragmentManager.fragments.firstOrNull { it is WeekStarDialogFragment } as WeekStarDialogFragment?

    @Test
    fun weekStarEntryOfTheRoomsHeaderInfoOpensTheRanking() {
        val activity = room()
        // A week-star title is placed in weekStarInfo before headerInfoView is set to open the
        // header info. The wait below then runs until tv_week_star is shown.
        activity.viewModel.weekStarInfo.value = arrayListOf(UserEnterRoomTitle().apply { title = "WeekStar" })
        activity.viewModel.headerInfoView.value = true
        val entry = { activity.supportFragmentManager.fragments.firstOrNull { it is HeaderInfoFragment }?.view?.findViewById<View>(R.id.tv_week_star) }
        ScreensHost.idleUntil { entry()?.isShown == true }
        entry()!!.performClick()
        ScreensHost.idleUntil { ranking(activity)?.view != null }
        assertTrue(ScreensHost.waitForText(ranking(activity)!!.requireView(), "周星榜"))
    }

    @Test
    fun donateInTheRoomAsksToConfirmTheGiftsThatMakeTheAnchorFirst() {
        ScreensHost.login()
        val activity = room()
        // The programName Room 1001 set here is the room name that the confirm text checked below
        // ends with.
        activity.viewModel.baseData.value = UserEnterRoomRespBase().apply { programId = 1001; programName = "Room 1001" }
        // OnClickWeekStarInfo carries 5L, the same value the first two tests pass to newInstance.
        activity.viewModel.showWeekStarDialog.value = OnClickWeekStarInfo(5L, false)
        ScreensHost.idleUntil { ranking(activity)?.view != null }
        // Confirm text traced: needBeans 10 gives 花费10萌豆, diffTop1 2 gives 送出2个, and giftName Star
        // together with baseData's programName gives Star助 Room 1001. Only the start and end of
        // the text are matched, so anything between them is not checked.
        ViewModelProviders.of(ranking(activity)!!).get(WeekStarViewModel::class.java).source.value = WeekStarInfo(rankInfo =
                JSON.parseObject("""{"needBeans":10,"diffTop1":2,"giftName":"Star"}""", WeekStarItemInfo::class.java))
        ranking(activity)!!.requireView().findViewById<View>(R.id.btn_donate).performClick()
        // Idled once so that the dialog opened by the click is showing before
        // ShadowDialog.getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle()
        val alert = ShadowDialog.getLatestDialog() as WeekStarAlertDialog
        assertTrue(alert.isShowing)
        assertTrue(alert.findViewById<TextView>(R.id.sdtv_desc).text.toString().let { it.startsWith("您将花费10萌豆送出2个") && it.endsWith("Star助 Room 1001 成为榜单第一名") })
    }
}
