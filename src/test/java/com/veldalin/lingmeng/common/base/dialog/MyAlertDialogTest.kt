/*
 * Shows a MyAlertDialog with OK and cancel actions over a fresh activity and presses one of its
 * buttons. Each test expects only the pressed button's action to run and the dialog to be closed
 * afterward.
 */
package com.veldalin.lingmeng.common.base.dialog

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.veldalin.lingmeng.common.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MyAlertDialogTest {

    /**
     * JUnit makes a new instance for each test, so this list starts empty in both tests.
     */
    private val clicks = ArrayList<String>()

    private fun showDialog(): MyAlertDialog {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = MyAlertDialog(activity)
        // MyDialogCallback takes the cancel action first and the OK action second, which is why
        // rightText records ok.
        dialog.showAlertWithOKAndCancel("删除吗？", MyAlertDialog.MyDialogCallback({ clicks.add("cancel") }, { clicks.add("ok") }))
        return dialog
    }

    @Test
    fun confirmButtonRunsOnRightAndCloses() {
        val dialog = showDialog()
        dialog.findViewById<TextView>(R.id.rightText).performClick()
        assertEquals(listOf("ok"), clicks)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun cancelButtonRunsOnCancelOnly() {
        val dialog = showDialog()
        dialog.findViewById<TextView>(R.id.cancelText).performClick()
        assertEquals(listOf("cancel"), clicks)
        assertFalse(dialog.isShowing)
    }
}
