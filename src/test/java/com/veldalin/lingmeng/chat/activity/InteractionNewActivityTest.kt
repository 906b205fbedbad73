/*
 * Starts the interactions page with POSITION 1 in its intent and no server answering. The pager's
 * current item shows whether the intent was read. The praise fragment is found by type among the
 * fragment manager's fragments. Its list adapter must hold zero items, since nothing came back to
 * fill it.
 */
package com.veldalin.lingmeng.chat.activity

import com.veldalin.lingmeng.chat.noServer
import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.veldalin.lingmeng.chat.R
import com.veldalin.lingmeng.chat.fragments.PraiseFragment
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.init.CommonInit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The interaction messages open on the tab their caller names; with no server its list stays
 * without rows.
 */
@RunWith(RobolectricTestRunner::class)
class InteractionNewActivityTest {

    @Test
    fun praiseTabOpensFromTheIntentWithNoRowsWithoutServer() {
        CommonInit.getInstance().init(RuntimeEnvironment.getApplication())
        noServer()
        val intent = Intent(RuntimeEnvironment.getApplication(), InteractionNewActivity::class.java)
            .putExtra(IntentParamKey.POSITION.name, 1)
        val activity = Robolectric.buildActivity(InteractionNewActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, activity.findViewById<ViewPager>(R.id.pager).currentItem)
        // first throws if no PraiseFragment was added, so this line also checks that the pager
        // created the tab.
        val praise = activity.supportFragmentManager.fragments.first { it is PraiseFragment }
        assertEquals(0, praise.requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter!!.itemCount)
    }
}
