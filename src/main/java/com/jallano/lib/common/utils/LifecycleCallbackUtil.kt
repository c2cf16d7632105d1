/*
 * Keeps weak references to every activity created and not yet destroyed, in creation order, plus
 * the one most recently created or resumed, all fed by the application's lifecycle callbacks once
 * register has run. The queries for a home activity (decided by the routed HomeService) or a
 * DeviceLockActivity first prune references whose activity has been collected. The list is guarded
 * by its own monitor; currentActivity is read and written without it.
 */
package com.jallano.lib.common.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.jallano.api.service.HomeService
import com.therouter.TheRouter
import java.lang.ref.WeakReference

/**
 * Tracks the app's live activities (registered by LibInitUtil), newest last.
 */
object LifecycleCallbackUtil : Application.ActivityLifecycleCallbacks {
    private const val DEVICE_LOCK_ACTIVITY = "DeviceLockActivity"

    private val activities = mutableListOf<WeakReference<Activity>>()
    private var currentActivity: WeakReference<Activity>? = null

    fun register(application: Application) {
        // Unregistering first means a second register call leaves a single registration, so no
        // activity is added twice.
        application.unregisterActivityLifecycleCallbacks(this)
        application.registerActivityLifecycleCallbacks(this)
    }

    /** The activity last created or resumed; null before any. */
    fun getCurrentActivity(): WeakReference<Activity>? = currentActivity

    fun hasHomeActivity(): Boolean {
        // Without a routed HomeService the answer is false, however many activities are alive.
        val homeService = TheRouter.get(HomeService::class.java) ?: return false
        return alive().any { homeService.isHomeActivity(it) }
    }

    fun hasDeviceLockActivity(): Boolean = alive().any { it.javaClass.simpleName == DEVICE_LOCK_ACTIVITY }

    private fun alive(): List<Activity> = synchronized(activities) {
        // Drops references whose activity has been garbage-collected, then returns a
        // strong-reference snapshot taken under the same lock.
        activities.removeAll { it.get() == null }
        activities.mapNotNull { it.get() }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        synchronized(activities) { activities.add(WeakReference(activity)) }
        currentActivity = WeakReference(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = WeakReference(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        synchronized(activities) { activities.removeAll { it.get() == null || it.get() === activity } }
        // When the current activity goes, the newest remaining entry takes its place, or null once
        // the list is empty.
        if (currentActivity?.get() === activity) currentActivity = activities.lastOrNull()
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
