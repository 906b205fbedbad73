package com.veldalin.lingmeng

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory
import com.facebook.imagepipeline.core.MemoryChunkType
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.database.LingMengDatabase
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.init.PartyLibraryInit
import com.veldalin.lingmeng.common.net.interceptors.HeaderInfoHelper
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.SharedPreferencesUtils
import com.veldalin.lingmeng.common.utils.SigninChecker
import com.veldalin.lingmeng.lmapp.controllers.mainpage.MainActivity
import com.veldalin.lingmeng.lmcore.controllers.ScreensHost
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowToast
import server.Backend
import java.time.Duration

/**
 * Runs the app as a user does, in its host: points it at the backend stand-in (stubs/server) as the
 * environment screen does, opens the launcher (or a named activity), follows each activity it
 * starts, and clicks and types by view id name. StartApp and the job tests drive the app with it.
 */
class AppDriver(val backend: Backend? = Backend.start()) {
    /** An activity opened, who started it and with what request code (-1: no result wanted). */
    private class Opened(val controller: ActivityController<out Activity>, val parent: Activity?, val requestCode: Int) {
        val activity: Activity get() = controller.get()
        var resumed = true
    }

    private val opened = mutableListOf<Opened>()
    /** Toasts shown before the last step: texts() shows those shown since. */
    private var toastsSeen = 0
    /** The system's permission prompt open for an activity: its request, which the user's answer settles. */
    private var prompt: Pair<Activity, ShadowActivity.PermissionsRequest>? = null

    init {
        // Robolectric gives each test a new application in the same JVM. As a new process would,
        // end the previous test's activities and point the singletons that keep its application
        // (CommonInit's, the preferences, the session, the database, ARouter's context) at this one.
        previous?.endAll()
        previous = this
        // So do the RxJava timers an earlier test left running (a lucky wheel's poll of a screen it never
        // ended toasted into later tests), and the requests its ending activities queued (a chat room's
        // leave, which would reach this test's server without a session and sign this test out):
        // RxJava's thread pools start anew before this test's app is set up. A request of theirs already under
        // way (the earlier session's, answered by the stand-in reset for this test as signed out: "登录失效"
        // opens the login guide) ends with that process too.
        ScreensHost.endEarlierWork()
        val app = RuntimeEnvironment.getApplication()
        CommonInit::class.java.getDeclaredField("app").apply { isAccessible = true }.run {
            if (get(CommonInit.getInstance()) !== app) {
                set(CommonInit.getInstance(), null)
                CommonInit.getInstance().init(app)
            }
        }
        // Fresco's native library (imagepipeline) is not on this host: its pipeline starts again as the
        // app's (on the app's image client, downsampling) with Java memory and decoders, so pictures show.
        Fresco.initialize(app, OkHttpImagePipelineConfigFactory.newBuilder(app, PartyLibraryInit.instance.imageClient)
            .setDownsampleEnabled(true).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
            .experiment().setNativeCodeDisabled(true).build(), null, false)
        SharedPreferencesUtils.init(app)
        SessionUtils.clearSession()
        LingMengDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.run {
            (get(null) as? LingMengDatabase)?.close()
            set(null, null)
        }
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, app)
        // EventBus's default instance is the JVM's: an earlier test's activities, their fragments and
        // views (never ended by tests that build them themselves) hear no more events, as their
        // process would be gone (else each room of theirs enters again at every IM connection).
        val bus = EventBus.getDefault()
        @Suppress("UNCHECKED_CAST")
        val subscribers = EventBus::class.java.getDeclaredField("typesBySubscriber").apply { isAccessible = true }.get(bus) as Map<Any, *>
        subscribers.keys.filter {
            when (it) {
                is Activity -> it.application !== app
                is Fragment -> it.activity.let { host -> host != null && host.application !== app }
                is View -> it.context.applicationContext !== app
                else -> false
            }
        }.forEach { bus.unregister(it) }
        // A request those pools cut off (or whose answer the last test's main thread never ran) leaves
        // its pending flag set in SigninChecker's one task, which then refuses each later welfare check:
        // a new process's task starts with none set.
        val signinTask = (SigninChecker::class.java.getDeclaredField("signinChecker\$delegate")
            .apply { isAccessible = true }.get(null) as Lazy<*>).value!!
        signinTask.javaClass.declaredFields.filter { it.type == Boolean::class.javaPrimitiveType }
            .forEach { it.isAccessible = true; it.setBoolean(signinTask, false) }
        backend?.let {
            SessionUtils.setUrl(it.url())
            HeaderInfoHelper.encryptedTag = false
            CommonInit.getInstance().setBaseUrlByMode(true)
            // Requests is built once per JVM: point it at this server too.
            Requests.resetRetrofit(it.url())
        }
    }

    private fun endAll() {
        opened.reversed().forEach { runCatching { it.controller.pause().stop().destroy() }; removeWindow(it.activity) }
        opened.clear()
    }

    private companion object {
        var previous: AppDriver? = null

        /** A destroyed activity's window leaves the screen, as on a device: no more layout passes for its views. */
        fun removeWindow(activity: Activity) {
            runCatching { activity.windowManager.removeViewImmediate(activity.window.decorView) }
        }
    }

    /** The activity in front: the last opened that is not finishing. */
    val current: Activity
        get() = opened.lastOrNull { !it.activity.isFinishing && !it.activity.isDestroyed }?.activity
            ?: throw AssertionError("no activity open")

    /** Opens the launcher, as the home screen does, and lets the start run. */
    fun launch(): AppDriver {
        val app = RuntimeEnvironment.getApplication()
        open(app.packageManager.getLaunchIntentForPackage(app.packageName)
                ?: throw AssertionError("the manifest has no launcher activity"))
        settle(0)
        return this
    }

    /**
     * Signs [mobile] in as a user does from the start: opens the app, agrees to the privacy terms,
     * allows the main screen's permission prompt, taps the Mine tab and its login button, ticks the
     * agreement, picks phone login, types the number, asks for the code, types the code the stand-in
     * sent and lands on MainActivity.
     */
    fun signIn(mobile: String = "13800000001"): AppDriver {
        launch()
        click("tv_agree")
        settle(500) // the main screen asks for storage (and phone state) half a second after it opens: allowed
        answer(true)
        click("tvGet") // the youth-mode prompt of a new device: "我知道了"
        click("view_mine")
        click("btm_login")
        click("cb_check_box")
        click("view_phone_number_fast_login")
        type("phone_num", mobile)
        click("get_code")
        type("code_num", "@sms:$mobile")
        click("login_btn")
        assertTrue("signing $mobile in did not land on MainActivity but ${current.javaClass.simpleName}",
            until { current is MainActivity })
        return this
    }

    fun open(intent: Intent) = open(intent, -1)

    /** Opens the activity over the front one, which pauses and stops as on a device. */
    private fun open(intent: Intent, requestCode: Int) {
        val app = RuntimeEnvironment.getApplication()
        val component = intent.component
            ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo
                ?.let { android.content.ComponentName(it.packageName, it.name) }
            ?: return println("start: no activity of this app answers $intent")
        // A single-task activity already open takes the intent itself, as on a device (bringBack).
        if (app.packageManager.getActivityInfo(component, 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
            opened.lastOrNull { it.activity.javaClass.name == component.className && !it.activity.isFinishing && !it.activity.isDestroyed }
                ?.let { return bringBack(it, Intent(intent).setComponent(component)) }
        }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(component.className) as Class<out Activity>
        val below = opened.lastOrNull { it.resumed && !it.activity.isDestroyed }
        below?.controller?.pause()
        val controller = Robolectric.buildActivity(type, Intent(intent).setComponent(component)).setup()
        if (below != null) {
            below.controller.stop()
            below.resumed = false
        }
        opened += Opened(controller, below?.activity, requestCode)
        println("start: opened ${component.className}")
    }

    /**
     * Hands [intent] to the open single-task activity of [entry] as a device does: the front one
     * pauses, the activities above it close, it hears the intent (onNewIntent) and comes to the front.
     */
    private fun bringBack(entry: Opened, intent: Intent) {
        opened.lastOrNull { it.resumed && !it.activity.isDestroyed }?.let { it.controller.pause(); it.resumed = false }
        entry.controller.newIntent(intent)
        val above = opened.drop(opened.indexOf(entry) + 1)
        above.forEach { it.activity.finish() }
        if (!endFinished()) {
            entry.controller.resume().postResume()
            entry.resumed = true
        }
        println("start: brought back ${intent.component!!.className}")
    }

    /**
     * Ends the activities that finished, as a device does: the front one pauses, hands its result
     * to the activity that asked for it, the one beneath comes back to the front, and the finished
     * ones stop and are destroyed. Answers whether any ended.
     */
    private fun endFinished(): Boolean {
        val done = opened.filter { it.activity.isFinishing && !it.activity.isDestroyed }
        if (done.isEmpty()) return false
        done.filter { it.resumed }.forEach { it.controller.pause(); it.resumed = false }
        opened.removeAll(done)
        done.forEach { entry ->
            val parent = entry.parent
            if (entry.requestCode >= 0 && parent != null && !parent.isDestroyed) {
                val result = shadowOf(entry.activity)
                shadowOf(parent).callOnActivityResult(entry.requestCode, result.resultCode, result.resultIntent)
            }
        }
        opened.lastOrNull { !it.activity.isFinishing }?.takeIf { !it.resumed }?.let {
            it.controller.restart().resume().postResume()
            it.resumed = true
        }
        done.forEach { it.controller.stop().destroy(); removeWindow(it.activity); println("start: closed ${it.activity.javaClass.name}") }
        return true
    }

    /**
     * Runs what the main thread has due for [ms] of its clock, lets as much real time pass for the
     * timers of background threads, lets background work answer, follows new activities, and lays the
     * windows out again.
     */
    fun settle(ms: Long = 0) {
        val looper = shadowOf(Looper.getMainLooper())
        var left = ms
        var quiet = 0
        while (left > 0 || quiet < 6) {
            looper.idle()
            val step = minOf(maxOf(left, 0), 500)
            Thread.sleep(maxOf(step, 50))
            looper.idleFor(Duration.ofMillis(step))
            runCatching { roots() }.getOrDefault(emptyList()).forEach { computeScrolls(it) }
            left -= step
            var started = endFinished()
            while (true) {
                val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: break
                // The request code the start was logged with (the same intent, popped in step).
                val forResult = opened.firstOrNull()?.let { shadowOf(it.activity).peekNextStartedActivityForResult() }
                if (forResult?.intent === next) shadowOf(opened.first().activity).nextStartedActivityForResult
                if (next.action == PackageManager.ACTION_REQUEST_PERMISSIONS) {
                    // The system's prompt, for the activity that asked (not always the front one): it waits for the user's answer (answer()).
                    val names = next.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)
                    val asker = opened.lastOrNull { shadowOf(it.activity).lastRequestedPermission?.requestedPermissions contentEquals names }?.activity ?: current
                    prompt = asker to shadowOf(asker).lastRequestedPermission
                    println("permission: " + prompt!!.second.requestedPermissions.joinToString(", "))
                    continue
                }
                open(next, if (forResult?.intent === next) forResult.requestCode else -1)
                looper.idle()
                endFinished()
                started = true
            }
            quiet = if (started) 0 else quiet + 1
        }
        // The layout pass a device's next frame brings: a view shown during its parent's layout (a list's
        // layout listener showing a button) was laid out with the size it had while hidden, and the host
        // brings no later pass that measures it again.
        runCatching { roots() }.getOrDefault(emptyList()).forEach { forceLayouts(it); it.requestLayout() }
        looper.idle()
    }

    /** Marks [view] and the views in it to be measured and laid out again at the next layout pass. */
    private fun forceLayouts(view: View) {
        view.forceLayout()
        if (view is ViewGroup) for (i in 0 until view.childCount) forceLayouts(view.getChildAt(i))
    }

    /** What a frame does besides drawing (the host draws none): the views' scroll animations move on, a view pager's to the page picked. */
    private fun computeScrolls(view: View) {
        view.computeScroll()
        if (view is ViewGroup) for (i in 0 until view.childCount) computeScrolls(view.getChildAt(i))
    }

    /** Runs the main looper until [done] holds or [ScreensHost.WAIT_MS] pass, following new activities. */
    fun until(done: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + ScreensHost.WAIT_MS
        while (!done() && System.currentTimeMillis() < deadline) settle(50)
        return done()
    }

    /**
     * The windows of the front activity (its own and its dialogs' and popups'), front first, stacked as
     * the window manager stacks them: the activity's window at the bottom, its dialogs above it (a later
     * one higher), and each window's popups right above that window.
     */
    fun roots(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>
        val decor = current.window.decorView
        fun params(view: View) = view.layoutParams as? WindowManager.LayoutParams
        fun isPopup(view: View) = params(view)?.type in WindowManager.LayoutParams.FIRST_SUB_WINDOW..WindowManager.LayoutParams.LAST_SUB_WINDOW
        val stacked = mutableListOf<View>()
        // A popup's window carries the token of the window it pops over.
        fun stack(window: View) {
            stacked += window
            views.filter { it.isShown && isPopup(it) && it.windowToken != null && params(it)?.token === window.windowToken && it !in stacked }.forEach { stack(it) }
        }
        // A dialog's window carries the activity's token.
        stack(decor)
        views.filter { it.isShown && it != decor && !isPopup(it) && params(it)?.token === current.window.attributes.token }.forEach { stack(it) }
        val tokens = setOf(current.window.attributes.token, decor.windowToken)
        views.filter { it.isShown && it !in stacked && params(it)?.token in tokens }.forEach { stack(it) }
        return stacked.reversed()
    }

    /** The view with this id that a user sees (in the row or item that shows the text [near], if given), front window first. */
    fun find(idName: String, near: String? = null): View {
        val id = current.resources.getIdentifier(idName, "id", current.packageName)
        assertTrue("no view id named $idName", id != 0)
        return pick(onScreen { it.id == id }, near)
            ?: throw AssertionError("$idName${near?.let { " beside \"$it\"" }.orEmpty()} is not on screen of ${current.javaClass.simpleName}")
    }

    /**
     * The view with this id (in the row or item that shows [near], if given) on the screen, the screen's
     * lists scrolled to it as a user does; else the one shown off the screen.
     */
    private fun reach(idName: String, near: String?): View {
        val found = find(idName, near)
        fun seen() = pick(onScreen { it.id == found.id && visible(it) }, near)
        if (visible(found) || until { seen() != null || run { if (!scroll(roots(), true)) scroll(roots(), false); false } }) return seen() ?: found
        return found
    }

    /** Whether some of [view] is on the screen. */
    private fun visible(view: View) = view.width > 0 && view.height > 0 && view.getGlobalVisibleRect(Rect())

    /** Clicks the view with this id a user sees (in the row or item that shows [near], if given), scrolled to as a user does. */
    fun click(idName: String, near: String? = null): AppDriver = tap(reach(idName, near))

    /** Taps row [n] (from 1) of the list with this id, scrolled to as a user does (of a view pager or banner with this id: its page [n], scrolled and swiped to). */
    fun row(idName: String, n: Int): AppDriver {
        toastsSeen = ShadowToast.shownToastCount()
        val list = find(idName) as? RecyclerView ?: return page(idName, n)
        assertTrue("$idName has no row $n", until { (list.adapter?.itemCount ?: 0) >= n })
        list.scrollToPosition(n - 1)
        settle()
        val row = list.findViewHolderForAdapterPosition(n - 1)?.itemView
        assertTrue("$idName has no row $n on screen", row != null)
        assertTappable(row!!)
        assertTrue("nothing answers a tap on row $n of $idName", press(row))
        settle(500)
        return this
    }

    private fun page(idName: String, n: Int): AppDriver {
        val pager = pager(idName, n)
        pager.setCurrentItem(n - 1, false)
        val page = (0 until pager.childCount).map { pager.getChildAt(it) }.firstOrNull { it.left == pager.scrollX }
        assertTrue("$idName shows no page $n", page != null)
        assertTappable(page!!)
        assertTrue("nothing answers a tap on page $n of $idName", press(page))
        settle(500)
        return this
    }

    /** The view pager with this id (or in the view with this id) on screen that has a page [n], scrolled to as a user does. */
    private fun pager(idName: String, n: Int): ViewPager {
        val id = current.resources.getIdentifier(idName, "id", current.packageName)
        fun pager() = onScreen { it is ViewPager && (it.id == id || (it.parent as? View)?.id == id) && (it.adapter?.count ?: 0) >= n }.firstOrNull() as? ViewPager
        assertTrue("$idName has no page $n", until { pager() != null || run { if (!scroll(roots(), true)) scroll(roots(), false); false } })
        return pager()!!
    }

    /** Swipes the view pager with this id to its page [n] (from 1), as a user's swipes do (a page that shows only pictures in its tabs). */
    fun swipe(idName: String, n: Int): AppDriver {
        toastsSeen = ShadowToast.shownToastCount()
        pager(idName, n).setCurrentItem(n - 1, false)
        settle(500)
        return this
    }

    /**
     * Answers the system's permission prompt the app opened, as the user's tap on it: [allow] grants
     * the permissions (else refuses them), and the answer goes to the activity that asked as the
     * system hands it (dispatchRequestPermissionsResult: the request ends, onRequestPermissionsResult hears it).
     */
    fun answer(allow: Boolean): AppDriver {
        toastsSeen = ShadowToast.shownToastCount()
        val (activity, request) = prompt ?: throw AssertionError("no permission prompt is open")
        prompt = null
        val names = request.requestedPermissions
        shadowOf(RuntimeEnvironment.getApplication()).run { if (allow) grantPermissions(*names) else denyPermissions(*names) }
        val result = if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        val data = Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(names.size) { result })
        Activity::class.java.getDeclaredMethod("dispatchRequestPermissionsResult", Int::class.java, Intent::class.java)
            .apply { isAccessible = true }.invoke(activity, request.requestCode, data)
        settle()
        return this
    }

    /**
     * Fails, naming [view], unless a user can tap it: shown with a size on the screen, in the window in
     * front (a window before its own takes the tap at its middle: a dialog everywhere, a popup that lets
     * touches through only on itself), and enabled.
     */
    fun assertTappable(view: View) {
        val name = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() ?: view.javaClass.simpleName
            else view.javaClass.simpleName
        val visible = Rect()
        assertTrue("$name is not on screen", view.isShown && onShownPage(view))
        assertTrue("$name has no size on screen (${view.width}x${view.height} at ${IntArray(2).also { view.getLocationOnScreen(it) }.joinToString(",")}" +
                " in a screen of ${view.rootView.width}x${view.rootView.height})",
            view.width > 0 && view.height > 0 && view.getGlobalVisibleRect(visible) && !visible.isEmpty)
        val root = view.rootView
        val at = IntArray(2).also { root.getLocationOnScreen(it) }
        val x = at[0] + visible.centerX()
        val y = at[1] + visible.centerY()
        roots().takeWhile { it !== root }.firstOrNull { takesTap(it, x, y) }?.let { window ->
            throw AssertionError("$name is behind ${windowName(window)}, which takes the tap: ${texts()}")
        }
        assertTrue("$name is disabled", view.isEnabled)
    }

    /** The dialog fragment whose window [window] is, else the window's title. */
    private fun windowName(window: View): String {
        fun dialogs(manager: FragmentManager): List<Fragment> = manager.fragments.flatMap { listOf(it) + dialogs(it.childFragmentManager) }
        return (current as? FragmentActivity)?.supportFragmentManager?.let(::dialogs)
            ?.firstOrNull { (it as? DialogFragment)?.dialog?.window?.decorView === window }?.javaClass?.name
            ?: (window.layoutParams as? WindowManager.LayoutParams)?.title?.toString() ?: "another window"
    }

    /** Whether the [window] takes a tap at ([x], [y]) on the screen: a touchable one on itself, a modal one (a dialog) anywhere. */
    private fun takesTap(window: View, x: Int, y: Int): Boolean {
        val flags = (window.layoutParams as? WindowManager.LayoutParams)?.flags ?: 0
        if (flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE != 0) return false
        if (flags and (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) return true
        val at = IntArray(2).also { window.getLocationOnScreen(it) }
        return x >= at[0] && x < at[0] + window.width && y >= at[1] && y < at[1] + window.height
    }

    /** Clicks [view] as a tap does: it answers the click, or (a switch, a check box) it toggles. */
    private fun press(view: View): Boolean {
        val checked = (view as? CompoundButton)?.isChecked
        return view.performClick() || view is CompoundButton && view.isChecked != checked
    }

    /** The views of the front windows (front first) that [match] takes and a user sees: shown, and on the page their view pagers show. */
    private fun onScreen(match: (View) -> Boolean): List<View> {
        val found = mutableListOf<View>()
        fun walk(view: View) {
            if (!view.isShown) return
            if (match(view) && onShownPage(view)) found += view
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        roots().forEach { walk(it) }
        return found
    }

    /** Whether [view] is on the page that each view pager holding it shows (a pager lays out the pages beside it too). */
    private fun onShownPage(view: View): Boolean =
        generateSequence(view) { it.parent as? View }.zipWithNext().all { (page, pager) ->
            pager !is ViewPager || page.right > pager.scrollX && page.left < pager.scrollX + pager.width
        }

    /**
     * Of equal [views], the one in the row or item that shows exactly [near] (the one whose nearest
     * parent showing it holds none of the others), or the first when [near] is null.
     */
    private fun pick(views: List<View>, near: String?): View? {
        if (near == null) return views.firstOrNull()
        fun shows(view: View): Boolean = view.isShown &&
                (view is TextView && view.text.toString() == near || view is ViewGroup && (0 until view.childCount).any { shows(view.getChildAt(it)) })
        return views.firstOrNull { view ->
            val row = generateSequence(view.parent as? ViewGroup) { it.parent as? ViewGroup }.firstOrNull { shows(it) }
            row != null && views.none { it !== view && generateSequence(it.parent as? View) { p -> p.parent as? View }.contains(row) }
        }
    }

    /** Types [text] into the view; "@sms:<number>" types the last code the stand-in sent to that number. */
    fun type(idName: String, text: String): AppDriver {
        toastsSeen = ShadowToast.shownToastCount()
        val value = if (text.startsWith("@sms:")) backend?.lastSms(text.removePrefix("@sms:")) ?: "" else text
        val field = reach(idName, null) as TextView
        assertTappable(field)
        field.text = value
        // The field's filters keep what fits, as a user's typing stops at its length limit; the cursor after that text.
        (field as? EditText)?.run { setSelection(minOf(value.length, length())) }
        settle()
        return this
    }

    /** The back key, as on a device: a dialog or popup in front closes first, else the front activity hears it. */
    fun back(): AppDriver {
        toastsSeen = ShadowToast.shownToastCount()
        val front = roots().firstOrNull()
        if (front != null && front != current.window.decorView) {
            front.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
            front.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        } else current.onBackPressed()
        settle()
        return this
    }

    /** The user leaves the app (the home key, another app) and comes back: the front activity pauses and stops, then restarts and resumes. */
    fun leaveAndReturn(): AppDriver {
        val front = opened.last { it.activity === current }
        front.controller.pause().stop()
        front.resumed = false
        settle()
        front.controller.restart().resume().postResume()
        front.resumed = true
        settle()
        return this
    }

    /**
     * Closes what the screen pops up over the activity, one after another, as a user does: the back key,
     * or, for a dialog that the back key leaves open, its close button; until none has come for two
     * seconds, or until one that shows the view [keep] (an id name) is in front.
     */
    fun closePopups(keep: String? = null): AppDriver {
        val kept = keep?.let { current.resources.getIdentifier(it, "id", current.packageName) }
        var quiet = 0
        while (quiet < 2000) {
            val front = roots().firstOrNull { it !== current.window.decorView && takesTap(it, -1, -1) }
            if (kept != null && front?.findViewById<View>(kept)?.isShown == true) return this
            if (front == null) {
                settle(500)
                quiet += 500
                continue
            }
            quiet = 0
            back()
            if (front.isShown && front in roots()) {
                val closeIds = mutableListOf<View>()
                fun walk(view: View) {
                    if (!view.isShown) return
                    if (view.id > 0 && view.isClickable && runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull()?.contains("close", true) == true) closeIds += view
                    if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
                }
                walk(front)
                assertTrue("${windowName(front)} stays in front: neither the back key nor a close button closes it: ${texts()}", closeIds.isNotEmpty())
                toastsSeen = ShadowToast.shownToastCount()
                assertTappable(closeIds.first())
                press(closeIds.first())
                settle()
                assertTrue("${windowName(front)} stays in front after its close button: ${texts()}", !(front.isShown && front in roots()))
            }
        }
        return this
    }

    /** The texts on screen, front window first, as "<view id name>: <text>" lines (a switch or check box adds [on] or [off]), then the last toast since the last step. */
    fun texts(): List<String> {
        val lines = mutableListOf<String>()
        roots().forEach { collect(it, lines) }
        if (ShadowToast.shownToastCount() > toastsSeen) lines += "toast: " + ShadowToast.getTextOfLatestToast()
        return lines
    }

    /** Whether [text] shows on screen (waiting for it as [until] does). */
    fun shows(text: String): Boolean = until { texts().any { it.substringAfter(": ").contains(text) } }

    /** Whether [text] shows (in the row or item that shows [near], if given), scrolling the screen's lists as a user does (down, then back to the top) until it does or [until] gives up. */
    fun sees(text: String, near: String? = null): Boolean = until {
        textView(text, near = near) != null || run {
            if (!scroll(roots(), true)) scroll(roots(), false)
            false
        }
    }

    /**
     * Taps what shows exactly [text] (in the view [idName], if given; in the row or item that shows
     * [near], if given; scrolled to as a user does): the nearest view holding it that answers a tap.
     */
    fun tap(text: String, idName: String? = null, near: String? = null): AppDriver {
        toastsSeen = ShadowToast.shownToastCount()
        assertTrue("\"$text\"${near?.let { " beside \"$it\"" }.orEmpty()} is not on screen of ${current.javaClass.simpleName}: ${texts()}", sees(text, near))
        val id = idName?.let { current.resources.getIdentifier(it, "id", current.packageName) } ?: 0
        assertTrue("no $idName shows \"$text\"", until { textView(text, id, near) != null })
        val shown: View = textView(text, id, near)!!
        // The touch goes to the nearest view holding the text that takes it (a clickable one, enabled or not).
        val view = generateSequence(shown) { it.parent as? View }.firstOrNull { it.isClickable || it.isLongClickable }
        assertTrue("nothing answers a tap on $text", view != null)
        assertTappable(view!!)
        assertTrue("nothing answers a tap on $text", press(view))
        settle(500)
        return this
    }

    /** Taps [view], which a test found on screen itself, as a user does (the same checks as [click]). */
    fun tap(view: View): AppDriver {
        toastsSeen = ShadowToast.shownToastCount()
        assertTappable(view)
        assertTrue("no clickable view ${view.javaClass.simpleName}", (view.isClickable || view.isLongClickable) && press(view))
        settle()
        return this
    }

    /** Presses long on what shows exactly [text]: the nearest view holding it that answers a long press. */
    fun longPress(text: String): AppDriver {
        toastsSeen = ShadowToast.shownToastCount()
        assertTrue("\"$text\" is not on screen of ${current.javaClass.simpleName}: ${texts()}", sees(text))
        val view = generateSequence<View>(textView(text)) { it.parent as? View }.firstOrNull { it.isLongClickable }
        assertTrue("nothing answers a long press on $text", view != null)
        assertTappable(view!!)
        assertTrue("nothing answers a long press on $text", view.performLongClick())
        settle()
        return this
    }

    /** Scrolls the list to its end, as a user's swipe does. */
    fun scrollToEnd(idName: String): AppDriver {
        val list = find(idName) as RecyclerView
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        settle(300)
        return this
    }

    /** Pulls the list of this refresh layout down, as a user refreshes it (the host runs no touch gestures). */
    fun pull(idName: String): AppDriver {
        val layout = find(idName) as SwipeRefreshLayout
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(layout)
                as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        settle(500)
        return this
    }

    /** The text view a user sees on the screen whose text is exactly [text] (with id [id], if not 0; in the row or item that shows [near], if given), front window first. */
    fun textView(text: String, id: Int = 0, near: String? = null): TextView? =
        pick(onScreen { it is TextView && it.text.toString() == text && (id == 0 || it.id == id) && visible(it) }, near) as TextView?

    /** Scrolls each list or scroll view down (a horizontal one right) by half its size, or back to its start; says whether one moved. */
    private fun scroll(views: List<View>, down: Boolean): Boolean {
        var moved = false
        views.forEach { view ->
            if (!view.isShown) return@forEach
            if (view is RecyclerView || view is NestedScrollView || view is ScrollView) {
                if (down && view.canScrollVertically(1)) {
                    view.scrollBy(0, maxOf(view.height / 2, 1))
                    moved = true
                } else if (!down && view.canScrollVertically(-1)) {
                    if (view is RecyclerView) view.scrollToPosition(0) else view.scrollTo(0, 0)
                    moved = true
                }
            }
            if (view is RecyclerView || view is HorizontalScrollView) {
                if (down && view.canScrollHorizontally(1)) {
                    view.scrollBy(maxOf(view.width / 2, 1), 0)
                    moved = true
                } else if (!down && view.canScrollHorizontally(-1)) {
                    if (view is RecyclerView) view.scrollToPosition(0) else view.scrollTo(0, 0)
                    moved = true
                }
            }
            if (view is ViewGroup) moved = scroll((0 until view.childCount).map { view.getChildAt(it) }, down) || moved
        }
        return moved
    }

    private fun collect(view: View, lines: MutableList<String>) {
        if (!view.isShown) return
        if (view is TextView && (view.text.isNotBlank() || view is CompoundButton)) {
            val name = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
            lines += (name ?: view.javaClass.simpleName) + ": " + (view.text.toString() + if (view is CompoundButton) (if (view.isChecked) " [on]" else " [off]") else "").trim()
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), lines)
    }
}
