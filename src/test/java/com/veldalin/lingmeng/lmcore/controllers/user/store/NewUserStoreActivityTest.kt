package com.veldalin.lingmeng.lmcore.controllers.user.store

import android.view.View
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.ScreensHost
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The coin store with no server answering: the store opens on its coin page, whose goods request
 * fails and leaves the page's error view with its retry image on screen.
 */
@RunWith(RobolectricTestRunner::class)
class NewUserStoreActivityTest {

    @Test
    fun coinStoreShowsItsErrorPageWithoutServer() {
        ScreensHost.start()
        val activity = Robolectric.buildActivity(NewUserStoreActivity::class.java).setup().get()
        assertTrue(activity.supportFragmentManager.fragments.any { it is NewStoreMengFragment })

        ScreensHost.idleUntil { activity.findViewById<View>(R.id.ivExceptionImage)?.isShown == true }
        assertTrue(activity.findViewById<View>(R.id.ivExceptionImage)?.isShown == true)
    }
}
