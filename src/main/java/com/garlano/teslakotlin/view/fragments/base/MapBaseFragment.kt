/*
 * Base for fragments showing a Google MapView: it forwards the fragment lifecycle to the view,
 * loads the map asynchronously and marks the car position with a custom icon. Subclasses set
 * mapView and mainViewModel, call createMapView, then loadMap. onMapReady stores the map in mMap,
 * applies the view model's permission flag and asks MainActivity for the device location. The
 * marker is drawn only once both mMap and actualCarLocation are set.
 */
package com.garlano.teslakotlin.view.fragments.base

import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.os.Bundle
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.garlano.teslakotlin.R
import com.garlano.teslakotlin.model.pojo.CarLocation
import com.garlano.teslakotlin.view.MainActivity
import com.garlano.teslakotlin.viewModel.MainViewModel
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

abstract class MapBaseFragment : Fragment(), OnMapReadyCallback {

    /**
     * Set by subclasses; onMapReady reads it without an initialization check, so it must be
     * assigned before the map loads.
     */
    lateinit var mainViewModel: MainViewModel
        protected set
    protected var mMap: GoogleMap? = null
    /**
     * Must be assigned before onStart and the other lifecycle forwards below, which access it
     * unchecked and would throw.
     */
    protected lateinit var mapView: MapView
    protected var actualCarLocation: CarLocation? = null

    protected fun loadMap() {
        mapView.getMapAsync(this)
    }

    override fun onMapReady(map: GoogleMap) {
        mMap = map
        // A permission LiveData with no value yet counts as not granted.
        val mLocationPermissionGranted: Boolean = mainViewModel.mLocationPermissionsGranted.value ?: false
        updateLocationUI(mLocationPermissionGranted)
        (requireActivity() as? MainActivity)?.getDeviceLocation(mLocationPermissionGranted)
    }

    fun observeMapLiveData(lastKnownLocationObs: Observer<Location?>, locationPermObs: Observer<Boolean>) {
        // Without an assigned view model the observers are silently not registered.
        if (::mainViewModel.isInitialized) {
            mainViewModel.lastKnownLocation.observe(viewLifecycleOwner, lastKnownLocationObs)
            mainViewModel.mLocationPermissionsGranted.observe(viewLifecycleOwner, locationPermObs)
        }
    }

    protected fun updateLocationUI(locationPermissionGranted: Boolean) {
        if (mMap == null) {
            return
        }
        // Enabling the my-location layer needs location permission at runtime; a SecurityException
        // from it is logged instead of crashing.
        try {
            if (locationPermissionGranted) {
                mMap?.isMyLocationEnabled = true
                mMap?.uiSettings?.isMyLocationButtonEnabled = true
            } else {
                mMap?.isMyLocationEnabled = false
                mMap?.uiSettings?.isMyLocationButtonEnabled = false
            }
        } catch (e: SecurityException) {
            Log.e("Exception: ", e.toString() + ".message")
        }

    }

    protected fun setMapMarkerAndCameraToCarLocation() {
        if (mMap != null && actualCarLocation != null) {
            // Missing coordinates become 0.0, so a location with a null latitude places the marker
            // at latitude 0.
            val latitude = actualCarLocation!!.latitude ?: 0.0
            val longitude = actualCarLocation!!.longitude ?: 0.0

            val carLatLng = LatLng(latitude, longitude)
            // Clearing first keeps only one car marker on the map across repeated updates.
            mMap?.clear()

            // Load car bitmap
            val carDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_maps_mapcar)
            val canvas = Canvas()
            // The drawable is scaled into a 200 by 70 pixel bitmap because the marker icon is
            // built from a bitmap, not a drawable.
            val bitmap = Bitmap.createBitmap(200, 70, Bitmap.Config.ARGB_8888)
            canvas.setBitmap(bitmap)

            carDrawable?.setBounds(0, 0, 200, 70)
            carDrawable?.draw(canvas)

            val icon = BitmapDescriptorFactory.fromBitmap(bitmap)

            mMap?.addMarker(MarkerOptions().position(carLatLng).title("Car location").icon(icon))
            mMap?.moveCamera(CameraUpdateFactory.newLatLng(carLatLng))
        }
    }

    fun createMapView(savedInstanceState: Bundle?) {
        try {
            // Any failure, not only exceptions, is logged and swallowed, leaving the MapView
            // uncreated.
            mapView.onCreate(savedInstanceState)
        } catch (ex: Throwable) {
            Log.e("MapView", "Couldn't create Map View")
        }
    }

    /**
     * Forwarded so the MapView follows the fragment lifecycle; the callbacks below do the same for
     * their own events.
     */
    override fun onStart() {
        super.onStart()

        mapView.onStart()
    }

    override fun onStop() {
        super.onStop()

        mapView.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()

        mapView.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        mapView.onSaveInstanceState(outState)
    }

    override fun onLowMemory() {
        super.onLowMemory()

        mapView.onLowMemory()
    }

    override fun onResume() {
        super.onResume()

        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()

        mapView.onPause()
    }

}
