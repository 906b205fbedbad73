/*
 * Picks the gallery in AvatarDialog, walks the host page through a leave and return, then
 * dismisses the dialog. It expects the callback to report only photo. So onGotHide must not fire
 * when the dialog closes after a choice was made, even across the page's stop and restart.
 */
package com.veldalin.lingmeng.common.base.dialog

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.veldalin.lingmeng.common.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AvatarDialogTest {

    @Test
    fun galleryChosenBeforeLeavingIsNoHideWhenClosedOnReturn() {
        // The controller is kept instead of just the activity, so the test can drive the page's
        // lifecycle later.
        val page = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val calls = ArrayList<String>()
        val dialog = AvatarDialog()
        dialog.setCallback(object : AvatarListener {
            override fun onCamera() { calls.add("camera") }
            override fun onPhoto() { calls.add("photo") }
            override fun onGotHide() { calls.add("hide") }
        })
        dialog.show(page.get().supportFragmentManager, "AvatarDialog")
        shadowOf(Looper.getMainLooper()).idle()
        dialog.requireView().findViewById<TextView>(R.id.galleryTv).performClick()
        // The gallery opens over the page; the user picks a picture and comes back, and the page closes the dialog.
        page.pause().stop().restart().start().resume()
        dialog.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("photo"), calls)
    }
}
