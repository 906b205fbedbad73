/*
 * Types a server URL into the environment screen and confirms it. The URL must be stored in
 * SessionUtils, and setBaseUrlByMode(true), called as a debug start calls it, must make it
 * AppInitUtils.REQUEST_BASE_URL.
 */
package com.veldalin.lingmeng.lmapp.controllers

import android.view.View
import android.widget.EditText
import com.veldalin.lingmeng.R
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.lmapp.AppHost
import com.veldalin.lingmeng.lmapp.app.AppInitUtils
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SwitchEnvironmentActivityTest {

    @Test
    fun theTypedServerIsKeptAndTheDebugStartSendsRequestsThere() {
        AppHost.start()
        // Holds the timed restart: ProcessPhoenix ends the process.
        RxJavaPlugins.setComputationSchedulerHandler { TestScheduler() }
        try {
            val switch = Robolectric.buildActivity(SwitchEnvironmentActivity::class.java).setup().get()
            switch.findViewById<EditText>(R.id.et).setText("http://127.0.0.1:8089/")
            switch.findViewById<View>(R.id.btn).performClick()
            assertEquals("http://127.0.0.1:8089/", SessionUtils.url)
            // What the restarted debug build does at start (LingMengInit.init).
            CommonInit.getInstance().setBaseUrlByMode(true)
            assertEquals("http://127.0.0.1:8089/", AppInitUtils.REQUEST_BASE_URL)
        } finally {
            // Passing null returns Rx to its default computation scheduler. Without this, later
            // tests in this JVM would get a TestScheduler whose time never advances.
            RxJavaPlugins.setComputationSchedulerHandler(null)
        }
    }
}
