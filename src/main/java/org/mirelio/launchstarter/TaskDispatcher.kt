package org.mirelio.launchstarter

import android.content.Context
import android.util.Log
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Runs start-up tasks once each: a task starts only after the tasks it depends on (among those
 * added here) have finished, those that need to run as soon as possible go first, MainTasks run on
 * the thread that calls start and the others in a pool. await blocks until every task that needs
 * waiting for has finished.
 */
class TaskDispatcher(context: Context) {
    private val context: Context = context.applicationContext ?: context
    private val tasks = ArrayList<Task>()
    private var waits = CountDownLatch(0)

    fun addTask(task: Task): TaskDispatcher {
        tasks.add(task)
        return this
    }

    fun start() {
        val sorted = sort(tasks)
        val done = HashMap<Class<out Task>, CountDownLatch>()
        sorted.forEach { done[it.javaClass] = CountDownLatch(1) }
        waits = CountDownLatch(sorted.count { it.needWait() })
        sorted.forEach { it.mContext = context }
        val runs = sorted.map { task ->
            task to Runnable {
                task.dependsOn()?.forEach { done[it]?.await() }
                try {
                    task.run()
                } catch (e: Throwable) {
                    Log.e("TaskDispatcher", "${task.javaClass.simpleName} failed", e)
                } finally {
                    done[task.javaClass]?.countDown()
                    if (task.needWait()) waits.countDown()
                }
            }
        }
        runs.filter { !it.first.runOnMainThread() }.forEach { pool.execute(it.second) }
        runs.filter { it.first.runOnMainThread() }.forEach { it.second.run() }
    }

    fun await() {
        waits.await()
    }

    companion object {
        private val pool: ExecutorService = Executors.newFixedThreadPool(maxOf(2, Runtime.getRuntime().availableProcessors()))

        /**
         * Orders the tasks so that each comes after the tasks it depends on; among those ready at
         * once, the ones that need to run as soon as possible first, then in the order added.
         * A dependency that is not among the tasks is not waited for.
         */
        fun sort(tasks: List<Task>): List<Task> {
            val classes = tasks.map { it.javaClass }.toSet()
            val left = ArrayList(tasks)
            val sorted = ArrayList<Task>()
            while (left.isNotEmpty()) {
                val ready = left.filter { task ->
                    task.dependsOn().orEmpty().none { it in classes && sorted.none { done -> done.javaClass == it } }
                }
                if (ready.isEmpty()) {
                    throw IllegalStateException("Tasks depend on each other: ${left.map { it.javaClass.simpleName }}")
                }
                val next = ready.firstOrNull { it.needRunAsSoon() } ?: ready.first()
                sorted.add(next)
                left.remove(next)
            }
            return sorted
        }
    }
}
