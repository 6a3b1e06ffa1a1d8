// Stand-in for Google Maps' GoogleMap and UiSettings: keeps its markers and camera target and
// shows them plainly in its MapView.
package com.google.android.gms.maps

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

class GoogleMap internal constructor(private val mapView: MapView) {
    private val markerList = mutableListOf<Marker>()

    /** The markers on the map, in the order they were added (read by tests). */
    val markers: List<Marker> get() = markerList

    /** Where the camera points; null until the first move (read by tests). */
    var cameraTarget: LatLng? = null
        private set

    val uiSettings = UiSettings()

    /** Like the real layer, it needs a location permission to be turned on. */
    var isMyLocationEnabled = false
        set(enabled) {
            val context = mapView.context
            if (enabled && listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                    .none { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }) {
                throw SecurityException("my location requires ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION")
            }
            field = enabled
        }

    fun clear() {
        markerList.clear()
        mapView.show(this)
    }

    fun addMarker(options: MarkerOptions): Marker {
        val marker = Marker(options)
        markerList.add(marker)
        mapView.show(this)
        return marker
    }

    fun moveCamera(update: CameraUpdate) {
        cameraTarget = update.target
        mapView.show(this)
    }
}

class UiSettings {
    var isMyLocationButtonEnabled = false
}
