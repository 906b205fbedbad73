/*
 * Shows one BaseDialogFragment instance twice, closing it each time with a back key, and records
 * the listener's calls. The expected list of show, dismiss, show, dismiss means a back press
 * reports dismiss and never cancel. It also means the same instance can be shown again after a
 * dismiss and fires show again.
 */
package com.veldalin.lingmeng.common.base

import android.os.Looper
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import com.veldalin.lingmeng.common.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BaseDialogFragmentTest {

    class PlainDialog : BaseDialogFragment() {
        override fun getLayoutId() = R.layout.item_bottom_choose
        override fun initViews() {}
    }

    @Test
    fun backClosesTheSameDialogShownAgainThroughDismiss() {
        val page = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val calls = ArrayList<String>()
        val dialog = PlainDialog()
        dialog.setShowAndDismissListener(object : BaseDialogFragment.ShowAndDismissListener {
            override fun onShowFragment() { calls.add("show") }
            override fun onDismissFragment() { calls.add("dismiss") }
            override fun onCancelFragment() { calls.add("cancel") }
        })
        fun showThenBack() {
            dialog.show(page.supportFragmentManager, "PlainDialog")
            shadowOf(Looper.getMainLooper()).idle()
            // The key goes to the decor view of the dialog's window, as a real back press would.
            val window = dialog.dialog!!.window!!.decorView
            // Both down and up are sent, because a dialog acts on back only at the up that follows
            // its down.
            window.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
            window.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
            shadowOf(Looper.getMainLooper()).idle()
        }
        showThenBack()
        showThenBack()
        assertEquals(listOf("show", "dismiss", "show", "dismiss"), calls)
    }
}
