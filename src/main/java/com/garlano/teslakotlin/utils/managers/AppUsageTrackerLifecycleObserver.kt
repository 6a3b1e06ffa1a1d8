/*
 * Counts app sessions: ON_STOP saves the time the app went to background, and ON_START reads that
 * time back to decide whether the return starts a new session. When it does, the session count
 * goes up, the start time is saved and the exit time is reset to 0.
 */
package com.garlano.teslakotlin.utils.managers

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.garlano.teslakotlin.model.local.shared_preferences.TrackerSettingsInterface
import com.garlano.teslakotlin.utils.GeneralUtils

class AppUsageTrackerLifecycleObserver(private val trackerModule: TrackerSettingsInterface) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onEnterForeground() {

        /* A new session is only counted after the app has been in background for a while */

        val pastTimestamp = trackerModule.getLastExitedAppTimestamp()
        val currentTimestamp = GeneralUtils.unixTimeStamp

        // The threshold is in seconds (30 * 60 = 1800), so an exit at 1000 and a return at 2900
        // gives 1900 > 1800, which counts a session.
        if (currentTimestamp - pastTimestamp > 30 * 60 /* 30 minutes */) {
            trackerModule.incrementSessionCount()
            trackerModule.setSessionStartedTimestamp(currentTimestamp)
            trackerModule.setLastExitedAppTimestamp(0)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun onEnterBackground() {
        trackerModule.setLastExitedAppTimestamp(GeneralUtils.unixTimeStamp)
    }
}
