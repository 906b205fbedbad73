package com.veldalin.lingmeng

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * Starts the app in its host (README: "Start the app"). Not part of the test suite: run it with
 *   mvn test -Dtest=StartApp [-Dstart.activity=<class>] [-Dstart.extras="k=v;k2=v2"]
 *        [-Dstart.steps="click:<view id>;type:<view id>=<text>;wait:<ms>;back"]
 * It opens the manifest's launcher (or the named activity with string extras), follows the
 * activities that each step starts, and after the start and each step writes
 * target/start/<n>.png and target/start/<n>.txt (the texts on screen, also printed).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    private val out = File("target/start")
    private var shot = 0
    private lateinit var current: Activity

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val name = System.getProperty("start.activity").orEmpty()
        val intent = if (name.isEmpty()) {
            app.packageManager.getLaunchIntentForPackage(app.packageName)
                ?: throw AssertionError("the manifest has no launcher activity")
        } else {
            Intent().setClassName(app, name)
        }
        System.getProperty("start.extras").orEmpty().split(';').filter { it.contains('=') }.forEach {
            intent.putExtra(it.substringBefore('='), it.substringAfter('='))
        }
        out.deleteRecursively()
        out.mkdirs()
        open(intent)
        settle(0)
        record("start")
        System.getProperty("start.steps").orEmpty().split(';').map { it.trim() }.filter { it.isNotEmpty() }.forEach { step ->
            val verb = step.substringBefore(':')
            val arg = step.substringAfter(':', "")
            when (verb) {
                "click" -> assertTrue("no clickable view $arg", find(arg).performClick())
                "type" -> (find(arg.substringBefore('=')) as TextView).text = arg.substringAfter('=')
                "back" -> current.onBackPressed()
                "wait" -> Unit
                else -> throw IllegalArgumentException("unknown step $step")
            }
            settle(if (verb == "wait") arg.toLong() else 0)
            record(step)
        }
    }

    private fun open(intent: Intent) {
        val component = intent.component
            ?: RuntimeEnvironment.getApplication().packageManager.resolveActivity(intent, 0)?.activityInfo
                ?.let { android.content.ComponentName(it.packageName, it.name) }
            ?: return println("start: no activity of this app answers $intent")
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(component.className) as Class<out Activity>
        current = Robolectric.buildActivity(type, intent.setComponent(component)).setup().get()
        println("start: opened ${component.className}")
    }

    /** Runs what the main thread has due, lets background work answer, and follows new activities. */
    private fun settle(ms: Long) {
        val looper = shadowOf(Looper.getMainLooper())
        var left = ms
        do {
            looper.idle()
            Thread.sleep(50)
            looper.idleFor(Duration.ofMillis(minOf(left, 500)))
            left -= 500
            while (true) {
                val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: break
                open(next)
                looper.idle()
            }
        } while (left > 0)
    }

    private fun roots(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance)
        @Suppress("UNCHECKED_CAST")
        return (views as List<View>).filter { it.isShown }.reversed()
    }

    private fun find(idName: String): View {
        val res = current.resources
        val id = res.getIdentifier(idName, "id", current.packageName)
        assertTrue("no view id named $idName", id != 0)
        return roots().firstNotNullOfOrNull { it.findViewById<View>(id) } ?: throw AssertionError("$idName is not on screen")
    }

    private fun record(step: String) {
        val roots = roots().reversed()
        val base = current.window.decorView
        val width = maxOf(base.width, 1)
        val height = maxOf(base.height, 1)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        val texts = StringBuilder("# ${shot}: $step (${current.javaClass.name})\n")
        roots.forEach { root ->
            val at = IntArray(2)
            root.getLocationOnScreen(at)
            canvas.save()
            canvas.translate(at[0].toFloat(), at[1].toFloat())
            root.draw(canvas)
            canvas.restore()
            collect(root, texts)
        }
        FileOutputStream(File(out, "$shot.png")).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        File(out, "$shot.txt").writeText(texts.toString())
        print(texts)
        shot++
    }

    private fun collect(view: View, texts: StringBuilder) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) {
            val name = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
            texts.append(name ?: view.javaClass.simpleName).append(": ").append(view.text).append('\n')
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), texts)
    }
}
