/*
 * A crash-testing screen in which each button either throws a RuntimeException in a different
 * execution context or starts another activity, sometimes with a "method" extra. Three buttons
 * throw directly: on the click itself, on a new thread, and in a Handler-posted task. Most of the
 * others start LifecycleExceptionActivity with a string extra, and each of those handlers differs
 * only in that value. The remaining buttons open SecondAct, UnknowAct and MainActivity with plain
 * intents.
 */
package com.veldalin.lingmeng.lmapp

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import com.veldalin.lingmeng.R
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.lmapp.cockroach.LifecycleExceptionActivity
import com.veldalin.lingmeng.lmapp.cockroach.SecondAct
import com.veldalin.lingmeng.lmapp.cockroach.UnknowAct
import com.veldalin.lingmeng.lmapp.controllers.mainpage.MainActivity

/**
 * Test page whose buttons deliberately throw exceptions in different places
 * (click, worker thread, handler, activity lifecycle) to check crash handling.
 */
class BuglyTestActivity : BaseActivity() {
    /**
     * Supplies the layout to BaseActivity; every view id looked up in initViews must exist in this
     * layout, or findViewById returns null and the setOnClickListener call fails.
     */
    override fun getLayoutId(): Int {
        return R.layout.layout_bugly_test
    }


    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        findViewById<View>(R.id.click).setOnClickListener {
            // Thrown synchronously inside the click callback on the main thread, so it unwinds
            // through the view's touch dispatch.
            throw RuntimeException("点击异常")
        }
        findViewById<View>(R.id.thread).setOnClickListener {
            // An anonymous Thread subclass; no per-thread uncaught handler is set here, so the
            // exception goes to the default uncaught exception handler off the main thread.
            object : Thread() {
                override fun run() {
                    // Thread.run() with no Runnable target does nothing, so the throw below is the
                    // only effect.
                    super.run()
                    throw RuntimeException("子线程异常")
                }
            }.start()
        }
        findViewById<View>(R.id.handler).setOnClickListener {
            // The no-argument Handler binds to the Looper of the current thread, which is the main
            // thread inside a click listener.
            val handler = Handler()
            // The runnable runs later from the main Looper's message loop, so the exception is
            // raised outside the click's call stack.
            handler.post {
                throw RuntimeException("handler异常")
            }
        }
        findViewById<View>(R.id.act).setOnClickListener {
            val intent = Intent(this@BuglyTestActivity, SecondAct::class.java)
            startActivity(intent)
        }
        findViewById<View>(R.id.noact).setOnClickListener {
            val intent = Intent(this@BuglyTestActivity, UnknowAct::class.java)
            startActivity(intent)
        }

        findViewById<View>(R.id.newActOnCreate).setOnClickListener {
            val intent = Intent(this@BuglyTestActivity, LifecycleExceptionActivity::class.java)
            // The "method" extra carries a callback name as a string; the buttons below reuse this
            // pattern with other values.
            intent.putExtra("method", "onCreate")
            startActivity(intent)
        }
        findViewById<View>(R.id.newActOnStart).setOnClickListener {
            val intent = Intent(this@BuglyTestActivity, LifecycleExceptionActivity::class.java)
            intent.putExtra("method", "onStart")
            startActivity(intent)
        }
        findViewById<View>(R.id.newActOnReStart).setOnClickListener {
            val intent = Intent(this@BuglyTestActivity, LifecycleExceptionActivity::class.java)
            intent.putExtra("method", "onRestart")
            startActivity(intent)
        }
        findViewById<View>(R.id.newActOnResume).setOnClickListener {
            val intent = Intent(this@BuglyTestActivity, LifecycleExceptionActivity::class.java)
            intent.putExtra("method", "onResume")
            startActivity(intent)
        }

        findViewById<View>(R.id.main).setOnClickListener {
            val intent = Intent(this@BuglyTestActivity, MainActivity::class.java)
            startActivity(intent)
        }

        findViewById<View>(R.id.newActOnPause).setOnClickListener {
            val intent = Intent(this@BuglyTestActivity, LifecycleExceptionActivity::class.java)
            intent.putExtra("method", "onPause")
            startActivity(intent)
        }
        findViewById<View>(R.id.newActOnStop).setOnClickListener {
            val intent = Intent(this@BuglyTestActivity, LifecycleExceptionActivity::class.java)
            intent.putExtra("method", "onStop")
            startActivity(intent)
        }
        findViewById<View>(R.id.newActonDestroy).setOnClickListener {
            val intent = Intent(this@BuglyTestActivity, LifecycleExceptionActivity::class.java)
            intent.putExtra("method", "onDestroy")
            startActivity(intent)
        }
        findViewById<View>(R.id.newActFinish).setOnClickListener {
            val intent = Intent(this@BuglyTestActivity, LifecycleExceptionActivity::class.java)
            // Unlike the other values, "finish" is not a lifecycle callback name.
            intent.putExtra("method", "finish")
            startActivity(intent)
        }

    }

}
