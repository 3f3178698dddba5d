/*
 * Process-wide list of tracked activities in add order, without duplicates. popAllActivity
 * finishes each one not already finishing and then empties the list.
 */
package com.rs.scan.dots.util

import android.app.Activity

class XIActivityUtil private constructor() {
    companion object {
        val INSTANCE = XIActivityUtil()
    }

    private val activities = mutableListOf<Activity>()

    fun addActivity(activity: Activity) {
        if (!activities.contains(activity)) activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    /**
     * Matches the exact class only, so a subclass instance is not returned.
     */
    fun getActivity(cls: Class<*>): Activity? = activities.firstOrNull { it.javaClass == cls }

    fun popAllActivity() {
        // Loops over a copy, so changes to the list during the loop do not disturb it.
        activities.toList().forEach { if (!it.isFinishing) it.finish() }
        activities.clear()
    }
}
