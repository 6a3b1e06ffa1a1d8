// Stand-in for Play services' FusedLocationProviderClient: the last location is the newest last
// known location of the platform LocationManager's providers.
package com.google.android.gms.location

import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FusedLocationProviderClient internal constructor(context: Context) {
    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /** Null when no provider knows a location; throws SecurityException without the permission. */
    val lastLocation: Task<Location?>
        get() = Tasks.forResult(
            locationManager.allProviders.mapNotNull { locationManager.getLastKnownLocation(it) }.maxByOrNull { it.time }
        )
}
