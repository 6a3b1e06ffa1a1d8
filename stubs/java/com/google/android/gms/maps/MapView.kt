// Stand-in for Google Maps' MapView: a plain FrameLayout whose GoogleMap shows the camera target
// and one line per marker (its icon and title) on a plain background.
package com.google.android.gms.maps

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import java.util.Locale

class MapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val content = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private var map: GoogleMap? = null

    init {
        setBackgroundColor(Color.rgb(232, 234, 228))
        addView(content)
    }

    /** Calls back on the main thread, after the current work, as the real map does once loaded. */
    fun getMapAsync(callback: OnMapReadyCallback) {
        val readyMap = map ?: GoogleMap(this).also { map = it }
        Handler(Looper.getMainLooper()).post { callback.onMapReady(readyMap) }
    }

    internal fun show(map: GoogleMap) {
        content.removeAllViews()
        map.cameraTarget?.let { target ->
            content.addView(TextView(context).apply {
                text = String.format(Locale.US, "%.5f, %.5f", target.latitude, target.longitude)
            })
        }
        for (marker in map.markers) {
            content.addView(TextView(context).apply {
                text = marker.title
                setTextColor(Color.BLACK)
                marker.icon?.let { setCompoundDrawablesWithIntrinsicBounds(BitmapDrawable(resources, it.bitmap), null, null, null) }
            })
        }
    }

    // The plain map has nothing to load, start, stop or save: the fragments' forwards end here.
    fun onCreate(savedInstanceState: Bundle?) {}

    fun onStart() {}

    fun onResume() {}

    fun onPause() {}

    fun onStop() {}

    fun onDestroy() {}

    fun onSaveInstanceState(outState: Bundle) {}

    fun onLowMemory() {}
}
