// Stand-in for Google Maps' OnMapReadyCallback: told when MapView's GoogleMap is ready.
package com.google.android.gms.maps

interface OnMapReadyCallback {
    fun onMapReady(map: GoogleMap)
}
