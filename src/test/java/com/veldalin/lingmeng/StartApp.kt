package com.veldalin.lingmeng

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import server.Backend
import java.io.File
import java.io.FileOutputStream

/**
 * Starts the app in its host (README: "Start the app"). Not part of the test suite: run it with
 *   mvn test -Dtest=StartApp [-Dstart.activity=<class>] [-Dstart.extras="k=v;k2=v2"]
 *        [-Dstart.steps="click:<view id>[@<text in its row>];tap:<text shown>[@<text in its row>];row:<list id>=<n>;allow;deny;
 *        longpress:<text shown>;scroll:<list id>;pull:<refresh layout id>;type:<view id>=<text>;wait:<ms>;frames:clock;back"] [-Dstart.server=off]
 * It starts the backend stand-in (stubs/server) and points the app at it as the environment screen
 * does, opens the manifest's launcher (or the named activity with string extras), follows the
 * activities that each step starts, and after the start and each step writes target/start/<n>.png
 * and target/start/<n>.txt (the texts of the front activity and its dialogs, also printed).
 * "type:<view id>=@sms:<number>" types the last code the stand-in sent to that number. When the app asks
 * for permissions the run prints "permission: <names>" and the step "allow" or "deny" answers the prompt.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    private val out = File("target/start")
    private var shot = 0
    private lateinit var app: AppDriver

    @Test
    fun start() {
        app = AppDriver(if (System.getProperty("start.server") == "off") null else Backend.start())
        app.backend?.let { println("start: the backend stand-in answers at ${it.url()}") }
        val name = System.getProperty("start.activity").orEmpty()
        out.deleteRecursively()
        out.mkdirs()
        if (name.isEmpty()) {
            app.launch()
        } else {
            val intent = Intent().setClassName(RuntimeEnvironment.getApplication(), name)
            System.getProperty("start.extras").orEmpty().split(';').filter { it.contains('=') }.forEach {
                intent.putExtra(it.substringBefore('='), it.substringAfter('='))
            }
            app.open(intent)
            app.settle()
        }
        record("start")
        System.getProperty("start.steps").orEmpty().split(';').map { it.trim() }.filter { it.isNotEmpty() }.forEach { step ->
            val verb = step.substringBefore(':')
            val arg = step.substringAfter(':', "")
            // "<id or text>@<text>": the one in the row or item that shows that text
            val near = arg.substringAfter('@', "").ifEmpty { null }
            when (verb) {
                "click" -> app.click(arg.substringBefore('@'), near)
                "tap" -> app.tap(arg.substringBefore('@'), near = near)
                "row" -> app.row(arg.substringBefore('='), arg.substringAfter('=').toInt())
                "swipe" -> app.swipe(arg.substringBefore('='), arg.substringAfter('=').toInt())
                "allow", "deny" -> app.answer(verb == "allow")
                "longpress" -> app.longPress(arg)
                "scroll" -> app.scrollToEnd(arg)
                "pull" -> app.pull(arg)
                "type" -> app.type(arg.substringBefore('='), arg.substringAfter('='))
                "back" -> app.back()
                "wait" -> app.settle(arg.toLong())
                // from here frames come as the clock moves, as a device's do, not at once (an endless animation, such as a theme room's bar, would run for ever)
                "frames" -> ShadowChoreographer.setPaused(arg == "clock")
                else -> throw IllegalArgumentException("unknown step $step")
            }
            record(step)
        }
    }

    private fun record(step: String) {
        val current = app.current
        val roots = app.roots().reversed()
        val base = current.window.decorView
        val bitmap = Bitmap.createBitmap(maxOf(base.width, 1), maxOf(base.height, 1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        roots.forEach { root ->
            val at = IntArray(2)
            root.getLocationOnScreen(at)
            canvas.save()
            canvas.translate(at[0].toFloat(), at[1].toFloat())
            root.draw(canvas)
            canvas.restore()
        }
        val texts = "# ${shot}: $step (${current.javaClass.name})\n" + app.texts().joinToString("") { it + "\n" }
        FileOutputStream(File(out, "$shot.png")).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        File(out, "$shot.txt").writeText(texts)
        print(texts)
        shot++
    }
}
