/*
 * Builds DynamicDetailActivity with a post id in its intent. It then writes a DynamicInfo straight
 * into the activity's DynamicDetailViewModel instead of waiting for a response. It idles the main
 * looper so observers bind the post, and lays the RecyclerView out at a fixed size so its rows
 * exist to be read. noServer and CommonInit.init run before any activity is built.
 */
package com.veldalin.lingmeng.squares.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.veldalin.lingmeng.chat.noServer
import com.veldalin.lingmeng.common.bean.beans.DynamicInfo
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.squares.R
import com.veldalin.lingmeng.squares.squaresviewmodel.DynamicDetailViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A post's detail as its data arrives: a published post shows its text and praise count, and a
 * refused one shows the reason instead of its praise.
 */
@RunWith(RobolectricTestRunner::class)
class DynamicDetailActivityTest {

    /** The detail page once the post's data has arrived, laid out. */
    private fun open(post: DynamicInfo): RecyclerView {
        val intent = Intent(RuntimeEnvironment.getApplication(), DynamicDetailActivity::class.java)
            .putExtra("TYPE", "SQUARE").putExtra("POST_ID", post.postId)
        val activity = Robolectric.buildActivity(DynamicDetailActivity::class.java, intent).setup().get()
        // Setting value on the main thread notifies the activity's observers of dynamicInfo; the
        // provider returns the activity's own view model.
        ViewModelProviders.of(activity).get(DynamicDetailViewModel::class.java).dynamicInfo.value = post
        // Observer work posted during setup and binding runs here.
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // Without an explicit measure and layout, the RecyclerView has no size under Robolectric
        // and creates no child views, so findViewById on it would find none. Both specs are
        // EXACTLY 1080 by 1920.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list
    }

    @Test
    fun publishedPostShowsItsPraiseAndARefusedOneItsReason() {
        noServer()
        CommonInit.getInstance().init(RuntimeEnvironment.getApplication())
        // Status "P" with praiseNum 12 shows "12" in the praise count and hides the violation
        // block.
        val published = open(DynamicInfo().apply { postId = 8; content = "周末去爬山"; status = "P"; praiseNum = 12 })
        assertEquals("周末去爬山", published.findViewById<TextView>(R.id.tvDynamicDesc).text.toString())
        assertEquals("12", published.findViewById<TextView>(R.id.tvDynamicZanNum).text.toString())
        assertEquals(View.GONE, published.findViewById<View>(R.id.clDynamicViolationRoot).visibility)

        // Each open call builds a new activity, so the refused post is read from its own list.
        // Status "R" shows the violation block with remark as its text.
        val refused = open(DynamicInfo().apply { postId = 9; content = "周末去爬山"; status = "R"; remark = "内容违规" })
        assertEquals(View.VISIBLE, refused.findViewById<View>(R.id.clDynamicViolationRoot).visibility)
        assertEquals("内容违规", refused.findViewById<TextView>(R.id.tvDynamicViolationDesc).text.toString())
    }
}
