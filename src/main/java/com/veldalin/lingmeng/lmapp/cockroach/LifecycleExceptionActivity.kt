package com.veldalin.lingmeng.lmapp.cockroach

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Crash test (BuglyTestActivity): throws in the lifecycle method named by the "method" extra
 * (onCreate, onStart, onRestart, onResume, onPause, onStop, onDestroy, or finish, which it calls).
 */
class LifecycleExceptionActivity : AppCompatActivity() {

    private val method: String? by lazy { intent.getStringExtra("method") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        throwIn("onCreate")
        if (method == "finish") finish()
    }

    override fun onStart() {
        super.onStart()
        throwIn("onStart")
    }

    override fun onRestart() {
        super.onRestart()
        throwIn("onRestart")
    }

    override fun onResume() {
        super.onResume()
        throwIn("onResume")
    }

    override fun onPause() {
        super.onPause()
        throwIn("onPause")
    }

    override fun onStop() {
        super.onStop()
        throwIn("onStop")
    }

    override fun onDestroy() {
        super.onDestroy()
        throwIn("onDestroy")
    }

    override fun finish() {
        super.finish()
        throwIn("finish")
    }

    private fun throwIn(name: String) {
        if (method == name) throw RuntimeException("$name 异常")
    }
}
