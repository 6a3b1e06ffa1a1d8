/*
 * Sets up app-wide services when the process starts: it initializes the Places client from a
 * manifest metadata key, then registers a lifecycle observer built from the repository's shared
 * preferences. It also offers connectivity and version-name getters that are worked out again on
 * every read.
 */
package com.garlano.teslakotlin

import android.content.pm.PackageManager
import android.util.Log
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDexApplication
import com.garlano.teslakotlin.model.Repository
import com.garlano.teslakotlin.utils.managers.AppUsageTrackerLifecycleObserver
import com.garlano.teslakotlin.utils.managers.InternetConnectionManager
import com.google.android.libraries.places.api.Places

class ForTeslaApp : MultiDexApplication() {

    /**
     * No value is cached here; each read asks the connection manager singleton.
     */
    val isInternetAvailable : Boolean get() =
            InternetConnectionManager.getInstance(applicationContext).isInternetAvailable


    val versionName: String? get() {
        // Callers get null instead of an exception if the package lookup fails.
        return try {
            packageManager.getPackageInfo(packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            null
        }
    }

    override fun onCreate() {
        super.onCreate()

        // Apis initializations
        try {
            val ai = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            val bundle = ai.metaData
            // If the manifest has no metadata bundle, this call throws and the catch below logs
            // the missing-key message.
            val key = bundle.getString("com.google.android.places.API_KEY")
            // A metadata bundle without this key skips initialization without logging anything.
            if (key != null)
                Places.initialize(applicationContext, key)
        } catch (e: Exception) {
            Log.e("Places API", "API key for places API could not be found in metadata")
        }

        // Setup lifecycle observers
        val repo = Repository.getInstance(this)
        // The observer sees process-wide foreground and background changes, not per-activity ones.
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppUsageTrackerLifecycleObserver(repo.sharedPreferences))
    }
}
