package com.veldalin.lingmeng.lmapp

import android.content.Intent
import android.os.Looper
import com.veldalin.lingmeng.lmcore.controllers.ScreensHost
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * ScreensHost's start, with ARouter's context pointed at this test's application: ARouter keeps
 * the first application it was given for the whole JVM, and a navigation without a context starts
 * its activity there.
 */
object AppHost {

    fun start() {
        ScreensHost.start()
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
                .apply { isAccessible = true }.set(null, RuntimeEnvironment.getApplication())
    }

    /** The next activity started, waiting for ARouter's and Rx's threads to hand it over. */
    fun nextStarted(): Intent {
        var next: Intent? = null
        idleUntil {
            next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            next != null
        }
        return next ?: throw AssertionError("no activity started")
    }

    /** Runs the main looper, its clock going on 50 ms a turn, until [done] holds or [ScreensHost.WAIT_MS] pass. */
    fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + ScreensHost.WAIT_MS
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }
}
