/*
 * The first test builds ReportSquareActivity from an intent carrying program and item ids, then
 * taps submit with no type chosen. The second has DynamicLeafActivity.newInstance start an
 * activity from a plain FragmentActivity. It takes the intent Robolectric recorded and builds the
 * leaf activity from it to read its first row.
 */
package com.veldalin.lingmeng.squares.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.bean.beans.SingleComment
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.squares.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The square's report page and the reply thread of a comment, with no server answering.
 */
@RunWith(RobolectricTestRunner::class)
class ReportActivityTest {

    @Before
    fun init() {
        // Runs before each test, so CommonInit is set up before either activity is built.
        CommonInit.getInstance().init(RuntimeEnvironment.getApplication())
    }

    @Test
    fun reportWithoutATypeIsRefusedBeforeAnyUpload() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ReportSquareActivity::class.java)
            .putExtra(IntentParamKey.PROGRAM_ID.name, 7L)
            .putExtra(IntentParamKey.ID.name, 9L)
        val activity = Robolectric.buildActivity(ReportSquareActivity::class.java, intent).setup().get()
        // Lets work posted during setup finish before the click.
        shadowOf(Looper.getMainLooper()).idle()

        activity.findViewById<View>(R.id.apply_button).performClick()
        // getTextOfLatestToast reads the last toast shown.
        assertEquals("请选择举报类型", ShadowToast.getTextOfLatestToast())
        // Nothing was sent, so the button stays usable.
        assertEquals(true, activity.findViewById<View>(R.id.apply_button).isEnabled)
    }

    @Test
    fun replyThreadOpensWithTheCommentItAnswers() {
        // A bare FragmentActivity serves as host, since only the intent it records is used.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val comment = SingleComment().apply {
            commentId = 31
            objectId = 5
            nickname = "小鹿"
            comment = "拍得真好"
        }
        DynamicLeafActivity.newInstance(host, comment)
        // Robolectric records the started intent instead of launching it; nextStartedActivity
        // returns that intent for building the leaf activity.
        val started = shadowOf(host).nextStartedActivity
        val leaf = Robolectric.buildActivity(DynamicLeafActivity::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val list = leaf.findViewById<RecyclerView>(R.id.recycler_view)
        // A spec of 0 is UNSPECIFIED with size 0 in both directions. The layout then gives a 1080
        // by 1920 frame, so at least the first row is bound.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        // Row 0 holds the answered comment, with the nickname and text of the SingleComment passed
        // to newInstance.
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("小鹿", first.findViewById<android.widget.TextView>(R.id.tv_nickname).text.toString())
        assertEquals("拍得真好", first.findViewById<android.widget.TextView>(R.id.tv_comment_content).text.toString())
    }
}
