/*
 * Hosts the app's five-page tab screen and ties it to MainViewModel. onCreate builds the binding
 * and view model, the pager and tabs, the command snackbar and the connectivity LiveData, then
 * registers observers before asking for location permission. The observers turn view-model state
 * into UI: snackbars, a fetch-progress banner and an offline banner. They also trigger actions
 * such as loading addresses, reading the device location, and starting or stopping a repeating
 * vehicle-data poll on a Handler. The snackbar lives in a single field that is dismissed and
 * rebuilt whenever the kind of message changes, and toggleSnackbar reads it unchecked, so
 * setCommandSnackbar must run before any observer fires.
 */
package com.garlano.teslakotlin.view

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import com.garlano.teslakotlin.R
import com.garlano.teslakotlin.databinding.ActivityMainBinding
import com.garlano.teslakotlin.model.Repository
import com.garlano.teslakotlin.model.enums.FetchState
import com.garlano.teslakotlin.model.pojo.SnackbarState
import com.garlano.teslakotlin.utils.ConnectionLiveData
import com.garlano.teslakotlin.utils.GeneralUtils
import com.garlano.teslakotlin.utils.managers.firebase.FirebaseEventManager
import com.garlano.teslakotlin.view.adapters.SectionsPagerAdapter
import com.garlano.teslakotlin.view.fragments.ControlsFragment
import com.garlano.teslakotlin.view.fragments.HomeFragment
import com.garlano.teslakotlin.view.fragments.MapsFragment
import com.garlano.teslakotlin.view.fragments.SettingsFragment
import com.garlano.teslakotlin.view.fragments.StatisticsFragment
import com.garlano.teslakotlin.view.interfaces.OnBackPressed
import com.garlano.teslakotlin.view.interfaces.SnackbarInterface
import com.garlano.teslakotlin.viewModel.MainViewModel
import com.garlano.teslakotlin.viewModel.factory.BaseViewModelFactory
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout

class MainActivity : AppCompatActivity(), SnackbarInterface {
    /**
     * Created only in startApiPolling, so every user checks isInitialized before touching it; it
     * carries the self-reposting poll Runnable.
     */
    private lateinit var updateVehicleDataHandler: Handler
    private lateinit var viewPager: ViewPager
    private lateinit var tabs: TabLayout
    private lateinit var binding: ActivityMainBinding

    private lateinit var mainViewModel: MainViewModel
    private lateinit var mFusedLocationProviderClient: FusedLocationProviderClient
    lateinit var connectionLiveData: ConnectionLiveData
    /**
     * The one snackbar in use; both setters dismiss the previous instance before replacing it, and
     * toggleSnackbar reads it without a check.
     */
    private lateinit var snackbar: Snackbar
    /**
     * Built once in initializeDialog and reused: each tap on the error action overwrites its
     * message before showing it.
     */
    lateinit var errorDetailedInfoDialog: AlertDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        val repository = Repository.getInstance(application)
        mainViewModel = ViewModelProvider(
            this,
            BaseViewModelFactory { MainViewModel(application, repository) }
        ).get(MainViewModel::class.java)

        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this)

        // Reads binding, so it has to follow setContentView.
        setViewPagerAndTabLayout()

        setCommandSnackbar()

        connectionLiveData = ConnectionLiveData(applicationContext)

        // Registered after the view model, snackbar and connectionLiveData exist, because the
        // callbacks use all three.
        observe()

        // The grant reaches the view model either here directly or later through
        // onRequestPermissionsResult, and the mLocationPermissionsGranted observer then reads the
        // location.
        getLocationPermission()

        showRater()

        initializeDialog()
    }

    private fun initializeDialog() {
        val builder = AlertDialog.Builder(this)
        // The button only closes the dialog; no message is set here, it is supplied per error in
        // setErrorCommandSnackbar.
        errorDetailedInfoDialog = builder.setPositiveButton(R.string.ok) { dialog, _ ->
            dialog.cancel()
        }.setTitle(R.string.command_error_message_text).create()
    }

    private fun showOrHideInternetNotificationBanner(isToHide: Boolean) {
        // The flag means hide, so true (connected) gives GONE and false shows the offline banner.
        binding.inAppNotificationBanner.notificationBannerWrapper.visibility = if (!isToHide) View.VISIBLE else View.GONE
    }

    private fun showRater() {
        val sharedPreferences = Repository.getInstance(application).sharedPreferences
        val sessionCount = sharedPreferences.getSessionsCount()
        // Both conditions must hold: a count of 5 with the rater not yet consumed opens
        // RaterActivity, a count of 4 does not. This runs on every onCreate.
        if (!sharedPreferences.isRaterConsumed() && sessionCount >= 5) {
            this.startActivity(Intent(this, RaterActivity::class.java))
        }
    }

    private fun setCommandSnackbar() {
        // The guard is needed because the lateinit field is still unset on the first call from
        // onCreate.
        if (::snackbar.isInitialized) {
            snackbar.dismiss()
        }
        // Indefinite length, so it stays until toggleSnackbar dismisses it.
        snackbar = createSnackbar(
            getString(R.string.command_message_text),
            findViewById(android.R.id.content)!!,
            Snackbar.LENGTH_INDEFINITE
        )
    }

    private fun setErrorCommandSnackbar(state: SnackbarState) {
        if (::snackbar.isInitialized) {
            snackbar.dismiss()
        }
        // With no resource id nothing new is built and the dismissed previous snackbar stays in
        // the field; the observer only calls this when the id resolves.
        val snackbarContent = state.contentResId?.let { getString(it) }
        snackbarContent?.let { content ->
            snackbar = createSnackbar(
                content,
                findViewById(android.R.id.content)!!,
                Snackbar.LENGTH_SHORT,
                imageDrawableId = R.drawable.ic_command_error
            )
            val detailedErrorMessage = state.detailedErrorMessage
            if (detailedErrorMessage != null) {
                // The action button is added only for a non-blank detail; a message of just spaces
                // gets a plain error snackbar with no button.
                if (detailedErrorMessage.isNotEmpty() && !detailedErrorMessage.isBlank()) {
                    // Reformatted once here; the click closure below captures the result.
                    val processedMessage: String =
                        GeneralUtils.processTeslaDetailedErrorMessage(detailedErrorMessage)

                    snackbar.setAction(R.string.command_error_action_text)
                    {
                        // The dialog is shared, so its message is replaced on every tap.
                        val dialog = this.errorDetailedInfoDialog
                        dialog.setMessage(
                            getString(R.string.command_error_detailed_message_text,
                                processedMessage
                            )
                        )
                        dialog.show()
                    }.setActionTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.colorPrimary
                        )
                    )
                }
            }
        }
    }

    private fun observe() {
        mainViewModel.showSnackbarState.observe(this, object: Observer<SnackbarState> {
            override fun onChanged(snackbarState: SnackbarState) {
                // A null isError counts as not an error and gives the plain command snackbar. An
                // error with a null contentResId rebuilds nothing, so toggleSnackbar then acts on
                // whichever snackbar is already in the field.
                if (snackbarState.isError == true) {
                    if (snackbarState.contentResId?.let { getString(it) } != null) {
                        setErrorCommandSnackbar(snackbarState)
                    }
                } else {
                    setCommandSnackbar()
                }
                // Runs for every state, after the matching snackbar has been put in place.
                toggleSnackbar(snackbarState)
            }
        })

        mainViewModel.mLocationPermissionsGranted.observe(this, object: Observer<Boolean> {
            override fun onChanged(locationPermissionsGranted: Boolean?) {
                // A null value returns early; false reaches getDeviceLocation, which then does
                // nothing.
                getDeviceLocation(locationPermissionsGranted ?: return)
            }
        })

        mainViewModel.subscribedVehicleId.observe(this, object: Observer<String> {
            // The emitted value is ignored; the id is read back from the view model and must parse
            // as a Long.
            override fun onChanged(t: String?) {
                mainViewModel.getVehicleIdAsString()?.let {
                    // The loaded flag is cleared before loading for a newly subscribed vehicle;
                    // the address observer below reloads without clearing it.
                    mainViewModel.setAddressLoadedState(false)
                    mainViewModel.loadUserAddresses(it.toLong())
                }
                mainViewModel.registerUserIfNotExists()
                mainViewModel.getVehicleData(true, true)
            }
        })

        mainViewModel.stateOfSubscribedAddress.observe(this, object: Observer<ArrayList<Boolean>> {
            override fun onChanged(t: java.util.ArrayList<Boolean>?) {
                mainViewModel.getVehicleIdAsString()?.let {
                    mainViewModel.loadUserAddresses(it.toLong())
                }
            }
        })

        mainViewModel.fetchState.observe(this, object: Observer<FetchState> {
            override fun onChanged(fetchState: FetchState?) {

                // Only these three states show the banner and return early; any other state, or
                // null, falls through to clear the text and hide it. For example, LOADING_VEHICLES
                // followed by any other state shows and then hides the banner.
                fetchState?.let { state ->
                    when (state) {
                        FetchState.LOADING_VEHICLES -> {
                            binding.fetchStateBanner.notificationBannerWrapper.visibility = View.VISIBLE
                            binding.fetchStateBanner.fetchState.text = getString(R.string.fetch_state_loading_vehicles)
                            return
                        }
                        FetchState.WAKING_UP_VEHICLE -> {
                            binding.fetchStateBanner.notificationBannerWrapper.visibility = View.VISIBLE
                            binding.fetchStateBanner.fetchState.text = getString(R.string.fetch_state_waking_up_vehicle)
                            return
                        }
                        FetchState.GET_VEHICLE_DATA -> {
                            binding.fetchStateBanner.notificationBannerWrapper.visibility = View.VISIBLE
                            binding.fetchStateBanner.fetchState.text = getString(R.string.fetch_state_vehicle_data)
                            return
                        }
                        else -> {}
                    }
                }
                binding.fetchStateBanner.fetchState.text = ""
                binding.fetchStateBanner.notificationBannerWrapper.visibility = View.GONE
            }
        })

        connectionLiveData.observe(this, object: Observer<Boolean>{
            override fun onChanged(isConnectedToInternet: Boolean) {
                // Connected hides the offline banner; disconnected shows it.
                showOrHideInternetNotificationBanner(isConnectedToInternet)
                if (isConnectedToInternet) {
                    // Reconnecting restarts polling only when refreshOnConnection returns true,
                    // while losing the connection always cancels pending poll callbacks.
                    if (mainViewModel.refreshOnConnection()) {
                        startApiPolling()
                    }
                } else {
                    removeApiPollingHandler()
                }
            }
        })
    }

    private fun toggleSnackbar(state: SnackbarState) {
        // Looks up the Material snackbar's own text view by id; the !! throws if that view is
        // absent.
        val textView: TextView =
            snackbar.view.findViewById<TextView>(R.id.snackbar_text)!!

        // Keeps the old text when the state carries no resource id.
        state.contentResId?.let {
            textView.setText(it)
        }

        // Shown only when isVisible is true and it is not already on screen; every other case, a
        // null isVisible included, dismisses it.
        if (state.isVisible == true && !snackbar.isShown) {
            snackbar.show()
        } else {
            snackbar.dismiss()
        }
    }

    private fun setViewPagerAndTabLayout() {
        viewPager = binding.viewPager
        val numberOfScreensInPager = 5
        // A limit of 4 with 5 pages keeps every page alive, so switching tabs never destroys a
        // fragment.
        viewPager.offscreenPageLimit = numberOfScreensInPager - 1

        // The order of addFragment calls sets tab positions 0 to 4, which the icon calls below and
        // registerEventForScreenSelection rely on.
        val adapter = SectionsPagerAdapter(supportFragmentManager)
        adapter.apply {
            addFragment(HomeFragment())
            addFragment(ControlsFragment())
            addFragment(StatisticsFragment())
            addFragment(MapsFragment())
            addFragment(SettingsFragment())
        }
        viewPager.adapter = adapter

        tabs = binding.tabs

        tabs.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {
            // Flag 0 hides the keyboard unconditionally for the focused view's window.
            private fun hideKeyboard(view: View) {
                val inputMethodManager: InputMethodManager =
                    getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
            }

            // All three callbacks drop the keyboard; when no view has focus there is nothing to
            // hide.
            override fun onTabReselected(tab: TabLayout.Tab?) {
                val view: View? = this@MainActivity.currentFocus
                view?.let { hideKeyboard(view) }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val view: View? = this@MainActivity.currentFocus
                view?.let { hideKeyboard(view) }
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                val view: View? = this@MainActivity.currentFocus
                view?.let { hideKeyboard(view) }

                tab?.let {
                    // Only selection is reported, so reselecting the current tab logs no screen
                    // event.
                    registerEventForScreenSelection(it.position)
                }
            }
        })

        // setupWithViewPager rebuilds the tabs from the adapter, so the icons must be set after
        // it; a missing index is skipped by the safe call.
        tabs.setupWithViewPager(viewPager)
        tabs.getTabAt(0)?.setIcon(R.drawable.home_tab_selector)
        tabs.getTabAt(1)?.setIcon(R.drawable.controls_tab_selector)
        tabs.getTabAt(2)?.setIcon(R.drawable.statistics_tab_selector)
        tabs.getTabAt(3)?.setIcon(R.drawable.map_tab_selector)
        tabs.getTabAt(4)?.setIcon(R.drawable.settings_tab_selector)
        tabs.tabGravity = TabLayout.GRAVITY_FILL
    }

    private fun registerEventForScreenSelection(tabIndex: Int) {
        // Position 4 and any other fall back to SCREEN_SETTINGS.
        val screenName = when (tabIndex) {
            0 -> FirebaseEventManager.SCREEN_HOME
            1 -> FirebaseEventManager.SCREEN_CONTROLS
            2 -> "SCREEN_STATISTICS"
            3 -> FirebaseEventManager.SCREEN_MAPS
            else -> FirebaseEventManager.SCREEN_SETTINGS
        }

        FirebaseEventManager.getInstance(application).reportScreen(
            screenName,
            this
        )
    }

    private fun removeApiPollingHandler() {
        // Guards calls, such as an offline callback or onDestroy, made before polling ever
        // started; the null token removes all of the handler's callbacks and messages.
        if (::updateVehicleDataHandler.isInitialized) {
            updateVehicleDataHandler.removeCallbacksAndMessages(null)
        }
    }

    fun startApiPolling() {
        // Clears any earlier loop first, so repeated calls never run two polls at once.
        removeApiPollingHandler()
        // Handler() binds to the calling thread's Looper, so the caller must be on a thread that
        // has one, as the main-thread observer here is.
        updateVehicleDataHandler = Handler()
        updateVehicleDataHandler.postDelayed(object: Runnable {
            override fun run() {
                mainViewModel.getVehicleData()
                // Reposts itself, giving a fetch every 10000 ms. The first fetch also waits 10000
                // ms: starting at t=0, fetches run at 10 s, 20 s and so on until the callbacks are
                // removed.
                updateVehicleDataHandler.postDelayed(this, 10000)
            }
        }, 10000)
    }

    override fun onDestroy() {
        // The polling loop posts itself again, so it ends with the activity.
        removeApiPollingHandler()
        super.onDestroy()
    }

    override fun onBackPressed() {
        if (!isTopFragmentConsumedBackPress()) {
            super.onBackPressed()
        }
    }

    private fun isTopFragmentConsumedBackPress(): Boolean {
        // Only the page shown is asked: the pager resumes no other page. If it does not implement
        // OnBackPressed, or returns false, the default back behaviour runs.
        val topFragment = supportFragmentManager.fragments.firstOrNull { it.isResumed }
        // With no resumed fragment topFragment is null, the is check fails and false is returned.
        val isTopFragmentBackConsumed = topFragment is OnBackPressed && topFragment.onBackPressed()
        return isTopFragmentBackConsumed
    }

    companion object {
        /**
         * Tags the permission request so onRequestPermissionsResult can recognise its answer.
         */
        const val LOCATION_PERMISSION_REQUEST_CODE = 1234
        const val FINE_LOCATION =
            Manifest.permission.ACCESS_FINE_LOCATION
        const val COURSE_LOCATION =
            Manifest.permission.ACCESS_COARSE_LOCATION
    }

    private fun getLocationPermission() {
        val permissions = arrayOf(
            FINE_LOCATION,
            COURSE_LOCATION
        )
        // Both permissions must already be granted to skip the dialog; if either is missing, both
        // are requested together.
        if (ContextCompat.checkSelfPermission(
                applicationContext,
                FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            if (ContextCompat.checkSelfPermission(
                    applicationContext,
                    COURSE_LOCATION
                ) ==
                PackageManager.PERMISSION_GRANTED
            ) {
                mainViewModel.changeLocationPermissions(true)
            } else {
                ActivityCompat.requestPermissions(
                    this,
                    permissions,
                    LOCATION_PERMISSION_REQUEST_CODE
                )
            }
        } else {
            ActivityCompat.requestPermissions(this, permissions, LOCATION_PERMISSION_REQUEST_CODE)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Resets to false first, so any outcome short of a full grant, including an empty result
        // from a cancelled request, leaves permissions false.
        mainViewModel.changeLocationPermissions(false)
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            if (grantResults.isNotEmpty()) {
                // Every entry must be granted: [GRANTED, DENIED] stops at index 1 and reports
                // false, while [GRANTED, GRANTED] reaches true.
                for (i in grantResults.indices) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        mainViewModel.changeLocationPermissions(false)
                        return
                    }
                }
                mainViewModel.changeLocationPermissions(true)
            }
        }
    }

    fun getDeviceLocation(locationPermissionGranted: Boolean) {
        if (locationPermissionGranted) {
            try {
                // Task for the last cached location; its result can be null when the device has
                // none, and null is forwarded as is.
                val location = mFusedLocationProviderClient.lastLocation
                // Activity-scoped listener, removed when the activity stops; a failed task is
                // ignored.
                location.addOnCompleteListener(this, object : OnCompleteListener<Location?> {
                    override fun onComplete(task: Task<Location?>) {
                        if (task.isSuccessful) {
                            val currentLocation: Location? = task.result
                            mainViewModel.setLastKnownLocation(currentLocation)
                        }
                    }
                })
            } catch (e: SecurityException) {
                // Thrown if location access is missing when the call is made; it is only logged.
                Log.e("Exception: %s", e.message, e)
            }
        }
    }

}
