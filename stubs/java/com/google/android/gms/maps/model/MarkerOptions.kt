// Stand-in for Google Maps' MarkerOptions and Marker: a marker's position, title and icon.
package com.google.android.gms.maps.model

class MarkerOptions {
    internal var position: LatLng? = null
    internal var title: String? = null
    internal var icon: BitmapDescriptor? = null

    fun position(latLng: LatLng) = apply { position = latLng }

    fun title(title: String?) = apply { this.title = title }

    fun icon(icon: BitmapDescriptor?) = apply { this.icon = icon }
}

/** A marker on the map, as added; kept by GoogleMap (tests read [title] and [position]). */
class Marker internal constructor(options: MarkerOptions) {
    val position: LatLng? = options.position
    val title: String? = options.title
    internal val icon: BitmapDescriptor? = options.icon
}
