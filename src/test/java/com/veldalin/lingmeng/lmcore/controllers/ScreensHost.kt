package com.veldalin.lingmeng.lmcore.controllers

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.bean.beans.tables.NewSession
import com.veldalin.lingmeng.common.bean.database.LingMengDatabase
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.SharedPreferencesUtils
import io.reactivex.schedulers.Schedulers
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.ServerSocket
import java.util.concurrent.Executors

/**
 * What the screens' tests need of the app's start: the common init, the server pointed at a port
 * of this machine where nothing answers, and the route tables made at build time.
 */
object ScreensHost {

    /**
     * How long a wait for what the app shows goes on: it ends as soon as that shows, so this bounds only a
     * failing one, and leaves a loaded machine its time (on a busy CI a test class took 2.5 times as long).
     */
    const val WAIT_MS = 60_000L

    /**
     * Ends, as a new process would, what earlier tests left running in this JVM: RxJava's pools start anew,
     * their threads end, and what those handed the main thread runs and the activities they started are
     * dropped before this test shows anything. Else an earlier test's timer reaches into this one: one that
     * closes that test's dialog after its seconds removes the sync barrier its window kept from a frame
     * pending at that test's end, and as the host numbers the main queue's barriers anew in each test, that
     * number can be a barrier of this test's frame, which then throws (a room's lottery on a loaded CI).
     */
    fun endEarlierWork() {
        Schedulers.shutdown()
        Thread.getAllStackTraces().keys.filter { it.name.startsWith("Rx") }.forEach { it.interrupt(); it.join(2000) }
        runCatching { shadowOf(Looper.getMainLooper()).idle() }
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        Schedulers.start()
    }

    fun start() {
        endEarlierWork()
        val app = RuntimeEnvironment.getApplication()
        val port = ServerSocket(0).use { it.localPort }
        CommonInit.getInstance().init(app)
        // The start's preferences task runs on a pool thread: the test's writes go to this app's file.
        SharedPreferencesUtils.init(app)
        SessionUtils.setUrl("http://127.0.0.1:$port/")
        CommonInit.getInstance().setBaseUrlByMode(true)
        // Requests is built once per JVM: each test's requests go to its own port too.
        Requests.resetRetrofit(CommonInit.getInstance().baseUrl)
        val register = LogisticsCenter::class.java.getDeclaredMethod("register", String::class.java)
        register.isAccessible = true
        listOf("Root\$\$app", "Providers\$\$app", "Root\$\$arouterapi", "Providers\$\$arouterapi")
                .forEach { register.invoke(null, "com.alibaba.android.arouter.routes.ARouter\$\$$it") }
        ARouter.init(app)
        // ARouter keeps the JVM's first application, where a navigation without a context starts.
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
                .apply { isAccessible = true }.set(null, app)
    }

    /** A viewer signed in with this id, the session stored as a sign-in stores it. */
    fun login(userId: Int = 7) {
        SessionUtils.saveSession(NewSession().apply {
            this.userId = userId; sessionId = "s$userId"; userType = BusiConstant.UserType.Viewer; setLogin(true); agreeUp = true
        })
        val stored = { LingMengDatabase.getInstance().sessionDao().getSingleSession()?.userId == userId }
        idleUntil { Executors.newSingleThreadExecutor().submit(stored).get() }
    }

    /** Runs the main looper until [done] holds or [ms] pass. */
    fun idleUntil(ms: Long = WAIT_MS, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + ms
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The texts on screen under [view]. */
    fun shownTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Waits until [text] is on screen under [view] (laid out on a phone's screen) or [ms] pass, and says whether it came. */
    fun waitForText(view: View, text: String, ms: Long = WAIT_MS): Boolean {
        val shown = {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            view.layout(0, 0, 1080, 1920)
            text in shownTexts(view)
        }
        idleUntil(ms, shown)
        return shown()
    }

    /** The activity that [action] starts (those started before are dropped). */
    fun startedBy(action: () -> Unit): Intent? {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        while (app.nextStartedActivity != null) Unit
        action()
        var started: Intent? = null
        idleUntil { app.nextStartedActivity.also { started = it } != null }
        return started
    }
}
