/*
 * Drives the launch starter's TaskDispatcher with task classes that log to the shared ran list.
 * The chain Slow → AfterSlow → OnMain checks run order and thread, Waited checks that await blocks
 * for needWait tasks, and sort is checked on its own for dependency and urgency order. ran is
 * synchronized because tasks append from worker threads, and it is cleared first because the
 * companion outlives a single test.
 */
package com.veldalin.lingmeng.lmapp.app

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.mirelio.launchstarter.MainTask
import org.mirelio.launchstarter.Task
import org.mirelio.launchstarter.TaskDispatcher
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
class TaskDispatcherTest {

    companion object {
        val ran: MutableList<String> = Collections.synchronizedList(ArrayList())
        var mainThread: Thread? = null
    }

    class Slow : Task() {
        override fun run() {
            // The sleep makes Slow finish late, so AfterSlow logging after it shows a wait on the
            // dependency, not a lucky order.
            Thread.sleep(150)
            ran.add("slow")
        }
    }

    class AfterSlow : Task() {
        override fun dependsOn(): List<Class<out Task>> = listOf(Slow::class.java)
        override fun run() {
            ran.add("afterSlow")
        }
    }

    class OnMain : MainTask() {
        override fun dependsOn(): List<Class<out Task>> = listOf(AfterSlow::class.java)
        override fun run() {
            mainThread = Thread.currentThread()
            ran.add("onMain")
        }
    }

    class Waited : Task() {
        override fun needWait() = true
        override fun run() {
            Thread.sleep(100)
            ran.add("waited")
        }
    }

    class Soon : Task() {
        override fun needRunAsSoon() = true
        override fun run() {}
    }

    @Test
    fun tasksRunAfterTheirDependenciesAndAwaitWaitsForTheWaitedOnes() {
        ran.clear()
        val dispatcher = TaskDispatcher(RuntimeEnvironment.getApplication())
                .addTask(OnMain()).addTask(AfterSlow()).addTask(Slow()).addTask(Waited())
        dispatcher.start()
        // A MainTask runs on the thread that starts the dispatcher, once what it needs is done.
        assertSame(Thread.currentThread(), mainThread)
        assertTrue(ran.indexOf("slow") < ran.indexOf("afterSlow"))
        assertTrue(ran.indexOf("afterSlow") < ran.indexOf("onMain"))
        // Waited is no task's dependency; only await guarantees that its 100 ms run has ended
        // before the check.
        dispatcher.await()
        assertTrue(ran.contains("waited"))
    }

    @Test
    fun sortPutsDependenciesFirstAndUrgentTasksBeforeOthers() {
        val sorted = TaskDispatcher.sort(listOf(AfterSlow(), Slow(), Soon())).map { it.javaClass }
        // Soon comes first for needRunAsSoon, though it is listed last. Slow precedes AfterSlow
        // because AfterSlow depends on it, though it is given after it.
        assertEquals(listOf(Soon::class.java, Slow::class.java, AfterSlow::class.java), sorted)
    }
}
