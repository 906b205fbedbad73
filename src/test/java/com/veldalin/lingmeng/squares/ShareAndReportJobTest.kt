package com.veldalin.lingmeng.squares

import android.content.ClipboardManager
import androidx.fragment.app.FragmentActivity
import com.veldalin.lingmeng.AppDriver
import com.veldalin.lingmeng.chat.toast
import com.veldalin.lingmeng.common.bean.beans.ShareObject
import com.veldalin.lingmeng.lmapp.dialog.ShareCommonFragment
import com.veldalin.lingmeng.squares.activity.ReportSquareActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ShareAndReportJobTest {

    /** Sharing a post by link copies the share address the stand-in gives for that post. */
    @Test
    fun sharingAPostCopiesItsLink() {
        val app = AppDriver().signIn("13900001004").click("view_square")
        app.click("tvDynamicShareNum").click("share_copy")
        val clip = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager::class.java).primaryClip
        assertEquals(app.backend!!.url() + "share/post/1", clip!!.getItemAt(0).text.toString())
    }

    /** The share dialog made from a share object copies that object's link. */
    @Test
    fun aShareDialogMadeFromAShareObjectCopiesItsLink() {
        val app = AppDriver().signIn("13900001004")
        ShareCommonFragment.newInstance(ShareObject().apply { shareUrl = app.backend!!.url() + "share/room/1001" })
                .show((app.current as FragmentActivity).supportFragmentManager, "ShareCommonFragment")
        app.settle()
        app.click("share_copy")
        val clip = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager::class.java).primaryClip
        assertEquals(app.backend!!.url() + "share/room/1001", clip?.getItemAt(0)?.text?.toString())
    }

    /** A report takes a type and a reason from the data file's list; the report page then asks for a picture, which the picker stand-in never gives. */
    @Test
    fun aReportAsksForItsTypeThenAPicture() {
        val app = AppDriver().signIn("13900001004").click("view_square")
        app.click("ivDynamicMore").click("reportOrDeleteText")
        assertTrue(app.until { app.current is ReportSquareActivity })
        app.click("apply_button")
        assertEquals("请选择举报类型", toast())
        app.tap("广告骚扰").type("etReportContent", "发广告").click("apply_button")
        assertEquals("请添加图片再提交", toast())
        assertTrue(app.backend!!.handler(server.PublishServiceHandler::class.java).reports.isEmpty())
    }
}
