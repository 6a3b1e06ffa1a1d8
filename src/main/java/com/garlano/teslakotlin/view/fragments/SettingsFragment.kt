/*
 * Builds the app's settings screen from an XML preference resource and connects its rows to two
 * view models, four numeric-entry dialogs and analytics reporting. onCreatePreferences finds each
 * preference, hides the profile category and the vehicle picker, attaches change listeners that
 * report unit and biometric choices to both the Firebase event manager and the Firestore
 * repository, and attaches click listeners that prefill and show the dialogs. onActivityCreated
 * then creates the fragment-scoped SettingsViewModel and the activity-scoped MainViewModel. It
 * observes their LiveData to refresh summaries and titles, fill the vehicle picker and start
 * polling. The listeners set up first read the lateinit view models only when the user acts, so
 * they rely on onActivityCreated having assigned them by then.
 */
package com.garlano.teslakotlin.view.fragments

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle

import androidx.biometric.BiometricManager
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat

import com.garlano.teslakotlin.R
import com.garlano.teslakotlin.model.Repository
import com.garlano.teslakotlin.model.remote.repository.cloudfirestore.CloudfirestoreRepository
import com.garlano.teslakotlin.model.remote.response.APIResponse
import com.garlano.teslakotlin.utils.managers.DeviceInfoManager
import com.garlano.teslakotlin.utils.managers.firebase.FirebaseEventManager
import com.garlano.teslakotlin.utils.managers.firebase.FirebaseEventParameters
import com.garlano.teslakotlin.view.LoginActivity
import com.garlano.teslakotlin.view.MainActivity
import com.garlano.teslakotlin.view.components.SettingsDialog
import com.garlano.teslakotlin.viewModel.MainViewModel
import com.garlano.teslakotlin.viewModel.SettingsViewModel
import com.garlano.teslakotlin.viewModel.factory.BaseViewModelFactory
import com.google.firebase.auth.FirebaseAuth

class SettingsFragment : PreferenceFragmentCompat(),
    SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Scoped to this fragment through ViewModelProvider(this). It receives the dialog values, and
     * its login state drives sign-out.
     */
    private lateinit var selfViewModel: SettingsViewModel
    /**
     * Scoped to the host activity, so any caller that uses the activity as owner gets this same
     * instance. It supplies the stored values shown in the summaries and the vehicle list.
     */
    private lateinit var mainViewModel: MainViewModel
    /**
     * The four dialogs are built once in onCreatePreferences and reused on every click. Each
     * writes its confirmed value back through selfViewModel.
     */
    private lateinit var batteryCapacityDialog: SettingsDialog
    private lateinit var kwhPriceDialog: SettingsDialog
    private lateinit var costOfGasPerLiterDialog: SettingsDialog
    private lateinit var gasConsumptionDialog: SettingsDialog
    /**
     * Kept as a field because the vehicleList observer in onActivityCreated fills its entries
     * after the preferences are inflated.
     */
    private var selectedCarPref: ListPreference? = null
    /**
     * Its visibility follows the vehicle picker. It is shown only when the picker has at least one
     * named vehicle.
     */
    private var profileCategoryPreference: Preference? = null
    private var securityCategoryPreference: Preference? = null
    private var unitsCategoryPreference: Preference? = null
    private var energyCostsCategoryPref: Preference? = null
    private var moreInfoCategoryPreference: Preference? = null

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.settings_fragment, rootKey)

        // Set Categories
        profileCategoryPreference = findPreference(getString(R.string.profile_category_key))
        profileCategoryPreference?.apply {
            setTitle(R.string.profile_title)
            // Hidden at creation. The vehicleList observer makes it visible once several vehicles
            // with names arrive.
            isVisible = false
        }

        securityCategoryPreference = findPreference(getString(R.string.security_category_key))
        securityCategoryPreference?.setTitle(R.string.security_title)

        unitsCategoryPreference = findPreference(getString(R.string.units_category_key))
        unitsCategoryPreference?.setTitle(R.string.units_category_title)

        energyCostsCategoryPref = findPreference(getString(R.string.energy_costs_category_key))
        energyCostsCategoryPref?.setTitle(R.string.energy_costs_title)

        moreInfoCategoryPreference = findPreference(getString(R.string.more_info_key))
        moreInfoCategoryPreference?.setTitle(R.string.more_info_title)

        // Set version
        val versionPreference = findPreference<Preference>(getString(R.string.version_key))
        // The application is needed for FirebaseEventManager.getInstance. If the fragment has no
        // activity, this throws instead of continuing without analytics.
        val application = activity?.application
            ?: throw IllegalArgumentException("Required value was null.")

        // The summary shows the installed version name read through DeviceInfoManager.
        versionPreference?.summary = DeviceInfoManager.getVersionName(requireContext())

        // We check here if we can use Biometric authentication.
        val biometricAvailable = BiometricManager.from(requireContext())
            .canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS

        // Switches
        val autoLogInPref = findPreference<SwitchPreferenceCompat?>(getString(R.string.auto_login_key))
        val biometricStartCarPref = findPreference<SwitchPreferenceCompat?>(getString(R.string.biometric_start_car_key))

        // ListPreferences
        val distanceUnitsPref = findPreference<ListPreference?>(getString(R.string.distance_units_key))
        val temperatureUnitsPref = findPreference<ListPreference?>(getString(R.string.temperature_units_key))

        // Prices preferences
        val batteryCapacityPref = findPreference<Preference?>(getString(R.string.battery_capacity_key))
        val kWhPricePref = findPreference<Preference?>(getString(R.string.kwh_price_key))
        val gasPricePref = findPreference<Preference?>(getString(R.string.gas_per_liter_price_key))
        val gasConsumptionPref = findPreference<Preference?>(getString(R.string.gas_consumption_key))

        // Vehicles
        selectedCarPref = findPreference(getString(R.string.selected_vehicle_key))
        // Cleared and hidden so no stale choices can be picked before the vehicle list has loaded.
        selectedCarPref?.apply {
            entries = arrayOf()
            entryValues = arrayOf()
            isVisible = false
        }

        val firebaseEventManager = FirebaseEventManager.getInstance(application)
        // Maps the stored value to its displayed label through the matching index in entries, so
        // the analytics event carries the label the user saw. Returning true lets the preference
        // persist the new value.
        distanceUnitsPref?.onPreferenceChangeListener =
            object : Preference.OnPreferenceChangeListener {
                override fun onPreferenceChange(preference: Preference?, newValue: Any?): Boolean {
                    val index = distanceUnitsPref.findIndexOfValue(newValue.toString())
                    val unit = distanceUnitsPref.entries[index].toString()
                    firebaseEventManager.reportAnalyticsEvent(
                        firebaseEventManager.getFirebaseEvent(
                            FirebaseEventManager.DISTANCE_UNITS,
                            FirebaseEventParameters(
                                distanceUnits = unit
                            )
                        )
                    )
                    // Reports the command name for the vehicle, using the vehicle id from the
                    // shared MainViewModel. The temperature and biometric listeners below follow
                    // the same two-step pattern of analytics event first, then the Firestore
                    // report.
                    CloudfirestoreRepository.reportCommand(
                        mainViewModel.getVehicleIdAsString(),
                        FirebaseEventManager.DISTANCE_UNITS,
                        true
                    )
                    return true
                }
            }

        // Works the same way as the distance listener: the new value is turned into its entry
        // label, reported under TEMPERATURE_UNITS, and accepted.
        temperatureUnitsPref?.onPreferenceChangeListener =
            object : Preference.OnPreferenceChangeListener {
                override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
                    val index = temperatureUnitsPref.findIndexOfValue(newValue.toString())
                    val unit = temperatureUnitsPref.entries[index].toString()
                    firebaseEventManager.reportAnalyticsEvent(
                        firebaseEventManager.getFirebaseEvent(
                            FirebaseEventManager.TEMPERATURE_UNITS,
                            FirebaseEventParameters(temperatureUnits = unit)
                        )
                    )
                    CloudfirestoreRepository.reportCommand(
                        mainViewModel.getVehicleIdAsString(),
                        FirebaseEventManager.TEMPERATURE_UNITS,
                        true
                    )
                    return true
                }
            }

        // The positive-click callback safe-casts the dialog back to SettingsDialog. If the cast
        // fails or value is null, nothing is saved, so a dismissed or empty entry leaves the
        // stored setting unchanged.
        batteryCapacityDialog =
            SettingsDialog(getString(R.string.capacity_dialog), object :
                SettingsDialog.SettingsDialogListener {
                override fun onDialogPositiveClick(dialog: DialogFragment) {
                    val newBatteryCapacity = (dialog as? SettingsDialog)?.value
                    newBatteryCapacity?.let {
                        selfViewModel.setBatteryCapacity(it)
                    }
                }
            })

        // Same confirm path as the battery dialog, saving through setKwhPrice.
        kwhPriceDialog = SettingsDialog(getString(R.string.kwh_price_dialog), object :
            SettingsDialog.SettingsDialogListener {
            override fun onDialogPositiveClick(dialog: DialogFragment) {
                val newKwhPrice = (dialog as? SettingsDialog)?.value
                newKwhPrice?.let {
                    selfViewModel.setKwhPrice(it)
                }
            }
        })

        // Same confirm path, saving through setGasCostPerLiter.
        costOfGasPerLiterDialog =
            SettingsDialog(getString(R.string.cost_of_gas_per_liter_dialog), object :
                SettingsDialog.SettingsDialogListener {
                override fun onDialogPositiveClick(dialog: DialogFragment) {
                    val newGasCost = (dialog as? SettingsDialog)?.value
                    newGasCost?.let {
                        selfViewModel.setGasCostPerLiter(it)
                    }
                }
            })

        // Same confirm path, saving through setGasConsumption.
        gasConsumptionDialog =
            SettingsDialog(getString(R.string.gas_consumption_dialog), object :
                SettingsDialog.SettingsDialogListener {
                override fun onDialogPositiveClick(dialog: DialogFragment) {
                    val newGasConsumption = (dialog as? SettingsDialog)?.value
                    newGasConsumption?.let {
                        selfViewModel.setGasConsumption(it)
                    }
                }
            })

        // Before showing the dialog, it loads the current stored value into it when one exists.
        // With no stored value, the dialog keeps whatever it last held. Returning true marks the
        // click as handled.
        gasPricePref?.onPreferenceClickListener = object : Preference.OnPreferenceClickListener {
            override fun onPreferenceClick(preference: Preference?): Boolean {
                selfViewModel.getGasCostPerLiter()?.let {
                    costOfGasPerLiterDialog.setStoredValue(it)
                }
                // Shown in childFragmentManager under a fixed tag, which keeps the dialog tied to
                // this fragment's lifecycle.
                costOfGasPerLiterDialog.show(
                    childFragmentManager,
                    GAS_COST_DIALOG_TAG
                )
                return true
            }
        }

        // Same prefill-then-show steps as the gas price row, using the gas consumption value and
        // tag.
        gasConsumptionPref?.onPreferenceClickListener = object : Preference.OnPreferenceClickListener {
            override fun onPreferenceClick(preference: Preference?): Boolean {
                selfViewModel.getGasConsumption()?.let {
                    gasConsumptionDialog.setStoredValue(it)
                }
                gasConsumptionDialog.show(
                    childFragmentManager,
                    GAS_CONSUMPTION_DIALOG_TAG
                )
                return true
            }
        }

        // Same prefill-then-show steps, using the battery capacity value and tag.
        batteryCapacityPref?.onPreferenceClickListener =
            object : Preference.OnPreferenceClickListener {
                override fun onPreferenceClick(preference: Preference?): Boolean {
                    selfViewModel.getBatteryCapacity()?.let {
                        batteryCapacityDialog.setStoredValue(it)
                    }
                    batteryCapacityDialog.show(
                        childFragmentManager,
                        BATTERY_CAPACITY_DIALOG_TAG
                    )
                    return true
                }
            }

        // Same prefill-then-show steps, using the kWh price value and tag.
        kWhPricePref?.onPreferenceClickListener = object : Preference.OnPreferenceClickListener {
            override fun onPreferenceClick(preference: Preference?): Boolean {
                selfViewModel.getKwhPrice()?.let {
                    kwhPriceDialog.setStoredValue(it)
                }
                kwhPriceDialog.show(
                    childFragmentManager,
                    KWH_PRICE_DIALOG_TAG
                )
                return true
            }
        }

        // The auto-login switch is reported as BIOMETRIC_LOGIN_AUTH. newValue == true turns the
        // untyped value into a Boolean, so null or any non-Boolean value is reported as false.
        autoLogInPref?.onPreferenceChangeListener = object : Preference.OnPreferenceChangeListener {
            override fun onPreferenceChange(preference: Preference?, newValue: Any?): Boolean {
                firebaseEventManager.reportAnalyticsEvent(
                    firebaseEventManager.getFirebaseEvent(
                        FirebaseEventManager.BIOMETRIC_LOGIN_AUTH,
                        FirebaseEventParameters(biometricLoginAuth = newValue == true)
                    )
                )
                CloudfirestoreRepository.reportCommand(
                    mainViewModel.getVehicleIdAsString(),
                    FirebaseEventManager.BIOMETRIC_LOGIN_AUTH,
                    true
                )
                return true
            }
        }

        // The remote-start switch is reported the same way under BIOMETRIC_REMOTE_START_AUTH,
        // again using newValue == true to get a Boolean.
        biometricStartCarPref?.onPreferenceChangeListener =
            object : Preference.OnPreferenceChangeListener {
                override fun onPreferenceChange(preference: Preference?, newValue: Any): Boolean {
                    firebaseEventManager.reportAnalyticsEvent(
                        firebaseEventManager.getFirebaseEvent(
                            FirebaseEventManager.BIOMETRIC_REMOTE_START_AUTH,
                            FirebaseEventParameters(biometricRemoteStartAuth = newValue == true)
                        )
                    )
                    CloudfirestoreRepository.reportCommand(
                        mainViewModel.getVehicleIdAsString(),
                        FirebaseEventManager.BIOMETRIC_REMOTE_START_AUTH,
                        true
                    )
                    return true
                }
            }

        // Without usable biometrics, both switches are greyed out. Their listeners stay attached
        // but cannot fire from user input while they are disabled.
        if (!biometricAvailable) {
            autoLogInPref?.isEnabled = false
            biometricStartCarPref?.isEnabled = false
        }

    }

    /**
     * Runs after onCreatePreferences. Here the lateinit view models are assigned before any
     * observer or click handler that uses them.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val application = activity?.application
            ?: throw IllegalArgumentException("Required value was null.")
        // One repository instance backs both factories, so both view models share the same data
        // source.
        val repository = Repository.getInstance(application)
        // Set up selfViewModel instance
        val settingsFactory = BaseViewModelFactory { SettingsViewModel(repository) }
        selfViewModel = ViewModelProvider(this, settingsFactory)
            .get(SettingsViewModel::class.java)

        // Set up mainViewModel instance
        val mainFactory = BaseViewModelFactory { MainViewModel(application, repository) }
        mainViewModel = ViewModelProvider(requireActivity(), mainFactory)
            .get(MainViewModel::class.java)

        // Forwards snackbar requests to MainViewModel so the host activity can display them.
        selfViewModel.showSnackbarState.observe(viewLifecycleOwner, Observer {
            mainViewModel.changeSnackbarState(it)
        })

        // When login state turns false, it signs out of Firebase, opens LoginActivity and finishes
        // the current activity, so Back does not return to the settings screen.
        selfViewModel.isLoggedIn.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(isLoggedIn: Boolean) {
                if (!isLoggedIn) {
                    val firebaseAuth = FirebaseAuth.getInstance()
                    firebaseAuth.signOut()
                    startActivity(Intent(context, LoginActivity::class.java))
                    requireActivity().finish()
                }
            }
        })

        // Set values of settings
        mainViewModel.subscribedBatteryCapacity.observe(viewLifecycleOwner, Observer {
            // Null emissions are ignored, so the summary keeps its previous text until a real
            // value arrives. The other value observers below behave the same way.
            it?.let { batteryCapacity ->
                val batteryCapacityPref = findPreference<Preference>(getString(R.string.battery_capacity_key))
                batteryCapacityPref?.summary = batteryCapacity.toString()
            }
        })

        // This observer changes the title, not the summary: it picks the unit string shown inside
        // the gas consumption title.
        mainViewModel.subscribedGasEfficiency.observe(viewLifecycleOwner, Observer {
            it?.let { gasEfficiencyUnit ->
                val gasConsumptionPref = findPreference<Preference>(getString(R.string.gas_consumption_key))
                val gasConsumptionUnit = getString(
                    if (gasEfficiencyUnit == "1") {
                        R.string.mpg
                    } else {
                        R.string.liters_per_100km
                    }
                )
                gasConsumptionPref?.title = getString(R.string.gas_consumption_title, gasConsumptionUnit)
            }
        })

        // Shows the stored kWh price as the summary of its row.
        mainViewModel.subscribedKwhPrice.observe(viewLifecycleOwner, Observer {
            it?.let { kwhPrice ->
                val kwhPricePref = findPreference<Preference>(getString(R.string.kwh_price_key))
                kwhPricePref?.summary = kwhPrice.toString()
            }
        })

        // Shows the stored gas cost as the summary of its row.
        mainViewModel.subscribedGasCost.observe(viewLifecycleOwner, Observer {
            it?.let { gasCost ->
                val gasPricePref = findPreference<Preference>(getString(R.string.gas_per_liter_price_key))
                gasPricePref?.summary = gasCost.toString()
            }
        })

        // Shows the stored gas consumption as the summary of its row, separately from the
        // unit-dependent title set above.
        mainViewModel.subscribedGasConsumption.observe(viewLifecycleOwner, Observer {
            it?.let { gasConsumption ->
                val gasConsumptionPref =
                    findPreference<Preference>(getString(R.string.gas_consumption_key))
                gasConsumptionPref?.summary = gasConsumption.toString()
            }
        })

        mainViewModel.vehicleList.observe(viewLifecycleOwner, Observer { vehicles ->
            if (vehicles != null) {
                // With more than one vehicle, names and ids are collected in parallel, skipping
                // any vehicle without a display name so index i in both lists is the same car. For
                // example, three vehicles with one unnamed give two entries. With exactly one
                // vehicle, its id is stored directly in the repository and the picker stays
                // hidden. An empty list does neither. For any non-null list, polling then starts
                // on MainActivity, and requireNotNull throws if the fragment is detached.
                if (vehicles.size > 1) {
                    val vehicleNames = mutableListOf<String>()
                    val vehicleIds = mutableListOf<String>()
                    vehicles.forEach { vehicle: APIResponse.Vehicle? ->
                        if (vehicle?.displayName != null) {
                            vehicleNames.add(vehicle.displayName!!)
                            vehicleIds.add(vehicle.idString.toString())
                        }
                    }
                    // Empty when no vehicle had a display name. In that case the picker also stays
                    // hidden.
                    val firstIdString = if (vehicleIds.size > 0) vehicleIds[0] else ""

                    selectedCarPref?.apply {
                        entries = vehicleNames.toTypedArray()
                        entryValues = vehicleIds.toTypedArray()
                        // Visible only when there is at least one named vehicle. The profile
                        // category copies this visibility.
                        isVisible = vehicleNames.isNotEmpty() && vehicleIds.isNotEmpty()
                        profileCategoryPreference?.isVisible = isVisible

                        // Falls back to the first listed vehicle when nothing is stored or the
                        // stored id is no longer in the list. Assigning value persists it through
                        // the preference.
                        if (value.isNullOrEmpty() || !vehicleIds.toTypedArray().contains(value)) {
                            // User hasn't specified a car, or the selected car doesn't exists,
                            // just setting the first one as default
                            value = firstIdString
                        }
                    }
                } else if (vehicles.size == 1) {
                    // In case it is just one, set that one
                    repository.setVehicleId(
                        vehicles.firstOrNull()?.idString.toString()
                    )
                }

                // Start polling for vehicle state
                (requireNotNull(activity) as? MainActivity)?.startApiPolling()
            }
        })

        //Share app preference
        val shareApp = findPreference<Preference>(getString(R.string.share_app_with_friends_key))
        // Sends the share message as a plain-text ACTION_SEND intent straight to startActivity,
        // with no chooser wrapped around it.
        shareApp?.setOnPreferenceClickListener { preference ->
            val message = getString(R.string.share_app_with_friends_msg)
            val intent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, message)
                type = "text/plain"
            }
            startActivity(intent)
            true
        }

        //SignOut Preference
        val logOut = findPreference<Preference>(getString(R.string.log_out_key))
        // Only asks the view model to log out. Navigation to LoginActivity happens in the
        // isLoggedIn observer above.
        logOut?.setOnPreferenceClickListener { preference ->
            selfViewModel.logOut()
            true
        }

    }

    override fun onResume() {
        super.onResume()
        // Registration happens here and is undone in onPause, so this listener receives changes
        // only while the fragment is resumed.
        preferenceScreen.sharedPreferences.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onPause() {
        super.onPause()
        preferenceScreen.sharedPreferences.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
    }

    /**
     * Each tag names its dialog within childFragmentManager when the dialog is shown.
     */
    companion object {
        const val GAS_CONSUMPTION_DIALOG_TAG = "GasConsumptionDialog"
        const val BATTERY_CAPACITY_DIALOG_TAG = "BatteryCapacityDialog"
        const val KWH_PRICE_DIALOG_TAG = "kWhPriceDialog"
        const val GAS_COST_DIALOG_TAG = "GasCostDialog"
    }

}
