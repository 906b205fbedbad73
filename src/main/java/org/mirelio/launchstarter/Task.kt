package org.mirelio.launchstarter

import android.content.Context

/**
 * One piece of start-up work, run once by TaskDispatcher after the tasks it depends on.
 */
abstract class Task : Runnable {

    /** The application context, set by the dispatcher before run. */
    lateinit var mContext: Context

    /** Tasks that must finish before this one starts; null for none. */
    open fun dependsOn(): List<Class<out Task>>? = null

    /** TaskDispatcher.await waits for this task. */
    open fun needWait(): Boolean = false

    /** Starts before the tasks that are ready at the same time but don't ask for it. */
    open fun needRunAsSoon(): Boolean = false

    /** Runs on the thread that starts the dispatcher (MainTask) rather than in the pool. */
    open fun runOnMainThread(): Boolean = false
}
