/*
 * Shows the fans-club dialog in a bare AppCompatActivity after pointing the common network layer
 * at a local port nobody listens on. It then checks the pager's page count and start page, gathers
 * the tab titles from the indicator's view tree, and taps the third tab's clickable ancestor to
 * turn the pager. The main looper is idled by hand after each step that posts work.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.fans.v3

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.lmcore.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.ServerSocket

/**
 * The fans-club panel opened in the room with no server answering: it offers its welfare, task and
 * member pages, starts on welfare, and a tap on a tab title turns the pager to that page.
 */
@RunWith(RobolectricTestRunner::class)
class FansV3ClubDialogFragmentTest {

    @Test
    fun clubOpensOnWelfareAndItsTabsTurnThePages() {
        // Binding port 0 lets the system choose a free port, and use closes the socket at once, so
        // nothing is listening on that port when the dialog's requests go out.
        val port = ServerSocket(0).use { it.localPort }
        // CommonInit is initialised with the application first; the session URL is set next and
        // the base URL chosen last.
        CommonInit.getInstance().init(RuntimeEnvironment.getApplication())
        SessionUtils.setUrl("http://127.0.0.1:$port/")
        CommonInit.getInstance().setBaseUrlByMode(true)

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = FansV3ClubDialogFragment.newInstance()
        fragment.show(activity.supportFragmentManager, "FansV3ClubDialogFragment")
        // show only commits its transaction asynchronously; idling the main looper runs it, so
        // requireView below has a view to return.
        shadowOf(Looper.getMainLooper()).idle()

        val root = fragment.requireView()
        val pager = root.findViewById<ViewPager>(R.id.viewpager)
        assertEquals(3, pager.adapter!!.count)
        assertEquals(0, pager.currentItem)
        val titles = mutableListOf<TextView>()
        // The tab titles sit at an unknown depth in the indicator, so collect walks the whole tree
        // depth-first, in child order, and keeps each TextView with the tab-title id; that order
        // is what the list comparison below relies on.
        root.findViewById<android.view.ViewGroup>(R.id.indicator).let { indicator ->
            fun collect(v: android.view.View) {
                if (v is TextView && v.id == R.id.tvFlipCardTabTitle) titles.add(v)
                if (v is android.view.ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
            }
            collect(indicator)
        }
        assertEquals(listOf("团福利", "团任务", "团成员"), titles.map { it.text.toString() })

        // titles[2] is the third tab; the title text may not carry the listener itself, so the
        // loop climbs parents and stops at the first view that has one.
        var tab: android.view.View = titles[2]
        while (!tab.hasOnClickListeners()) tab = tab.parent as android.view.View
        tab.performClick()
        // Idling again lets the click's page change settle before currentItem is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, pager.currentItem)
    }
}
