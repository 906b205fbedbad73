package com.veldalin.lingmeng.common.manager

import android.app.Activity
import java.util.LinkedList

/**
 * The app's open activities, oldest first; CommonInit keeps it from the activity callbacks.
 */
object ActivitiesManager {

    private val activities = LinkedList<Activity>()

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    fun getTotalActivityCount(): Int = activities.size

    fun getCurrentActivity(): Activity? = activities.lastOrNull()

    fun finishTopActivity() {
        activities.pollLast()?.finish()
    }

    /**
     * Closes every activity above the first one (the main screen); true when that one is left.
     */
    fun exitApp(): Boolean {
        while (activities.size > 1) {
            activities.pollLast()?.finish()
        }
        return activities.isNotEmpty()
    }

    fun finishApp() {
        while (activities.isNotEmpty()) {
            activities.pollLast()?.finish()
        }
    }
}
