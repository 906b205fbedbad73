package com.veldalin.lingmeng

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.net.interceptors.HeaderInfoHelper
import com.veldalin.lingmeng.common.utils.SessionUtils
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.Backend
import java.time.Duration

/**
 * Runs the app as a user does, in its host: points it at the backend stand-in (stubs/server) as the
 * environment screen does, opens the launcher (or a named activity), follows each activity it
 * starts, and clicks and types by view id name. StartApp and the job tests drive the app with it.
 */
class AppDriver(val backend: Backend? = Backend.start()) {
    private val opened = mutableListOf<Activity>()

    init {
        backend?.let {
            SessionUtils.setUrl(it.url())
            HeaderInfoHelper.encryptedTag = false
            CommonInit.getInstance().setBaseUrlByMode(true)
            // Requests is built once per JVM: point it at this server too.
            Requests.resetRetrofit(it.url())
        }
    }

    /** The activity in front: the last opened that is not finishing. */
    val current: Activity
        get() = opened.lastOrNull { !it.isFinishing && !it.isDestroyed } ?: throw AssertionError("no activity open")

    /** Opens the launcher, as the home screen does, and lets the start run. */
    fun launch(): AppDriver {
        val app = RuntimeEnvironment.getApplication()
        open(app.packageManager.getLaunchIntentForPackage(app.packageName)
                ?: throw AssertionError("the manifest has no launcher activity"))
        settle(0)
        return this
    }

    fun open(intent: Intent) {
        val app = RuntimeEnvironment.getApplication()
        val component = intent.component
            ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo
                ?.let { android.content.ComponentName(it.packageName, it.name) }
            ?: return println("start: no activity of this app answers $intent")
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(component.className) as Class<out Activity>
        opened += Robolectric.buildActivity(type, intent.setComponent(component)).setup().get()
        println("start: opened ${component.className}")
    }

    /** Runs what the main thread has due for [ms] of its clock, lets background work answer, and follows new activities. */
    fun settle(ms: Long = 0) {
        val looper = shadowOf(Looper.getMainLooper())
        var left = ms
        var quiet = 0
        while (left > 0 || quiet < 6) {
            looper.idle()
            Thread.sleep(50)
            val step = minOf(maxOf(left, 0), 500)
            looper.idleFor(Duration.ofMillis(step))
            left -= step
            var started = false
            while (true) {
                val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: break
                open(next)
                looper.idle()
                started = true
            }
            quiet = if (started) 0 else quiet + 1
        }
    }

    /** Runs the main looper until [done] holds or ten seconds pass, following new activities. */
    fun until(done: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) settle(50)
        return done()
    }

    /** The windows of the front activity (its own and its dialogs' and popups'), front first. */
    fun roots(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance)
        // A dialog's window carries the activity's token, a popup's the activity window's.
        val decor = current.window.decorView
        val tokens = setOf(current.window.attributes.token, decor.windowToken)
        @Suppress("UNCHECKED_CAST")
        return (views as List<View>).filter {
            it.isShown && (it == decor || (it.layoutParams as? WindowManager.LayoutParams)?.token in tokens)
        }.reversed()
    }

    fun find(idName: String): View {
        val id = current.resources.getIdentifier(idName, "id", current.packageName)
        assertTrue("no view id named $idName", id != 0)
        return roots().firstNotNullOfOrNull { it.findViewById<View>(id)?.takeIf { v -> v.isShown } }
            ?: throw AssertionError("$idName is not on screen of ${current.javaClass.simpleName}")
    }

    fun click(idName: String): AppDriver {
        assertTrue("no clickable view $idName", find(idName).performClick())
        settle()
        return this
    }

    /** Types [text] into the view; "@sms:<number>" types the last code the stand-in sent to that number. */
    fun type(idName: String, text: String): AppDriver {
        val value = if (text.startsWith("@sms:")) backend?.lastSms(text.removePrefix("@sms:")) ?: "" else text
        (find(idName) as TextView).text = value
        settle()
        return this
    }

    fun back(): AppDriver {
        current.onBackPressed()
        settle()
        return this
    }

    /** The texts on screen, front window first, as "<view id name>: <text>" lines. */
    fun texts(): List<String> {
        val lines = mutableListOf<String>()
        roots().forEach { collect(it, lines) }
        return lines
    }

    /** Whether [text] shows on screen (waiting for it up to ten seconds). */
    fun shows(text: String): Boolean = until { texts().any { it.substringAfter(": ").contains(text) } }

    private fun collect(view: View, lines: MutableList<String>) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) {
            val name = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
            lines += (name ?: view.javaClass.simpleName) + ": " + view.text
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), lines)
    }
}
