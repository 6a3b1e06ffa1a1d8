// Stand-in for Firebase Analytics: keeps the events and screens it is given, in order, and logs them.
package com.google.firebase.analytics

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {
    /** Each logged event's name and parameters (read by tests). */
    val loggedEvents: MutableList<Pair<String, Bundle?>> = java.util.Collections.synchronizedList(mutableListOf())

    /** Each screen set as current, by name (read by tests). */
    val currentScreens: MutableList<String?> = java.util.Collections.synchronizedList(mutableListOf())

    fun logEvent(name: String, params: Bundle?) {
        loggedEvents.add(name to params)
        Log.d(TAG, "event $name $params")
    }

    fun setCurrentScreen(activity: Activity, screenName: String?, screenClassOverride: String?) {
        currentScreens.add(screenName)
        Log.d(TAG, "screen $screenName (${screenClassOverride ?: activity.javaClass.simpleName})")
    }

    companion object {
        private const val TAG = "FirebaseAnalytics"
        private val shared by lazy { FirebaseAnalytics() }

        @JvmStatic
        fun getInstance(context: Context) = shared
    }
}
