/*
 * Renders FollowAdapter rows in a real RecyclerView on a Robolectric activity and reads each bound
 * row's tvDes line, so the checks cover the adapter's binding. The title put in mPageTitle picks
 * the rule: GUARD shows the days left. Other titles fall back from audience, to last show time, to
 * a hidden line.
 */
package com.veldalin.lingmeng.lmcore.adapter

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veldalin.lingmeng.common.bean.beans.FollowPageInfo
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.lmcore.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The follow lists' second line: days of guard left on the guard list; elsewhere the audience of
 * a live room, else the last show, else nothing.
 */
@RunWith(RobolectricTestRunner::class)
class FollowAdapterTest {

    /**
     * Returns one entry per laid-out child: the tvDes text when visible, null when not. This keeps
     * an empty visible line ("") apart from a hidden one.
     */
    private fun lines(page: String, vararg rows: FollowPageInfo): List<String?> {
        CommonInit.getInstance().init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        activity.setContentView(list)
        list.adapter = FollowAdapter().apply { mPageTitle = page; setNewData(rows.toList()) }
        // Rows are only created and bound when the list is measured and laid out; a 1080x1920
        // screen holds the few rows used here.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { i ->
            list.getChildAt(i).findViewById<TextView>(R.id.tvDes).let { if (it.visibility == View.VISIBLE) it.text.toString() else null }
        }
    }

    /**
     * With the defaults, a row is not living and has no audience, no last show and no guard days.
     */
    private fun row(living: Boolean = false, audience: Int = 0, lastShow: String = "", guardDays: Int = 0) = FollowPageInfo().apply {
        anchorLevel = -1; isLiving = living; onlineUserNum = audience; lastShowTime = lastShow; surplusDay = guardDays
    }

    @Test
    fun guardListShowsDaysLeftOthersShowAudienceOrLastShow() {
        // A guard row with 0 days still shows its line, but empty, rather than hiding it.
        assertEquals(listOf("剩余3天", ""), lines("GUARD", row(guardDays = 3), row(guardDays = 0)))
        // The living row shows its audience even though it also has a last show; the row with
        // neither gets null, a hidden line.
        assertEquals(listOf("观众:12", "上次直播:昨天", null),
                lines("FOLLOW", row(living = true, audience = 12, lastShow = "昨天"), row(lastShow = "昨天"), row()))
    }
}
