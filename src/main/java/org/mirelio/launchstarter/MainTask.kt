package org.mirelio.launchstarter

/**
 * A task that runs on the thread that starts the dispatcher, the main thread at start.
 */
abstract class MainTask : Task() {
    override fun runOnMainThread(): Boolean = true
}
