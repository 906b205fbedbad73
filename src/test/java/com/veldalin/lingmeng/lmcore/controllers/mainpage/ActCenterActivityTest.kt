/*
 * Builds the activity centre under Robolectric with ScreensHost started and waits for its network
 * error text. It then puts two activity items straight into the view model's message list and
 * clicks them through the list adapter's item click listener. The ended item (effect = false) must
 * only raise a toast. The running item, with a Url touch, must start the web screen, and startedBy
 * returns the intent that screen was started with.
 */
package com.veldalin.lingmeng.lmcore.controllers.mainpage

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.veldalin.lingmeng.common.bean.beans.message.ActMessageBean
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.ScreensHost
import com.veldalin.lingmeng.lmcore.viewmodel.ActCenterViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * The activity centre with no server answering shows its network error page; of its activities,
 * an ended one only says so and a running one opens its page in the web screen.
 */
@RunWith(RobolectricTestRunner::class)
class ActCenterActivityTest {

    @Test
    fun errorPageThenEndedAndRunningActivities() {
        ScreensHost.start()
        val activity = Robolectric.buildActivity(ActCenterActivity::class.java).setup().get()
        assertTrue(ScreensHost.waitForText(activity.window.decorView, "网络不给力，请稍后再试"))

        // Setting messageList directly bypasses the server, so adapter positions 0 and 1 follow
        // this list's order.
        ViewModelProviders.of(activity).get(ActCenterViewModel::class.java).messageList.value = arrayListOf(
                ActMessageBean(content = "已结束", effect = false),
                ActMessageBean(content = "进行中", touchType = "Url", touchValue = "http://127.0.0.1/act.html"))
        val adapter = activity.findViewById<RecyclerView>(R.id.messageRecyclerView).adapter as BaseQuickAdapter<*, *>
        val opened = ScreensHost.startedBy {
            adapter.onItemClickListener.onItemClick(adapter, null, 0)
            // The toast is checked between the two clicks, so it belongs to the ended item and not
            // to the running one.
            assertEquals("活动已结束", ShadowToast.getTextOfLatestToast())
            adapter.onItemClickListener.onItemClick(adapter, null, 1)
        }
        assertEquals(PushWebActivity::class.java.name, opened?.component?.className)
    }
}
