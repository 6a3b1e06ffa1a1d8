/*
 * Keeps the state for the main screen of a vehicle remote-control app and runs the network work
 * behind it. Data flows in one direction: updateVehiclesList fills the vehicle list,
 * getVehicleData wakes the stored vehicle and fetches its extended data, and
 * setAttributesOnRefreshData spreads that data across the individual LiveData fields the screen
 * observes. Each execute method reads the stored vehicle id and hands a suspend body to
 * executeCommand from the base class. Each body calls the repository, reports the outcome to
 * Firebase analytics and Cloud Firestore, and updates the matching LiveData on success. Atomic
 * flags stop overlapping list loads and data refreshes, and SharedPreferenceLiveData subscriptions
 * supply the stored units, vehicle id and cost settings.
 */
package com.garlano.teslakotlin.viewModel

import android.app.Application
import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garlano.teslakotlin.ForTeslaApp
import com.garlano.teslakotlin.R
import com.garlano.teslakotlin.model.Repository
import com.garlano.teslakotlin.model.enums.ChargingState
import com.garlano.teslakotlin.model.enums.FetchState
import com.garlano.teslakotlin.model.local.room.entities.MapsPlace
import com.garlano.teslakotlin.model.local.shared_preferences.live_data.SharedPreferenceLiveData
import com.garlano.teslakotlin.model.pojo.CarLocation
import com.garlano.teslakotlin.model.pojo.ExecuteCommandResponse
import com.garlano.teslakotlin.model.remote.repository.cloudfirestore.CloudfirestoreRepository
import com.garlano.teslakotlin.model.remote.response.APIResponse
import com.garlano.teslakotlin.model.remote.response.APIResponse.Vehicle
import com.garlano.teslakotlin.model.remote.response.APIResponse.VehicleExtended
import com.garlano.teslakotlin.model.remote.response.GenericViewResult
import com.garlano.teslakotlin.model.remote.response.command.GenericCommandResponse
import com.garlano.teslakotlin.utils.GeneralUtils
import com.garlano.teslakotlin.utils.managers.DeviceInfoManager
import com.garlano.teslakotlin.utils.managers.firebase.FirebaseEventManager
import com.garlano.teslakotlin.utils.managers.firebase.FirebaseEventParameters
import com.garlano.teslakotlin.viewModel.base.CommandExecutorBaseViewModel
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Needs the Application to get a context for country codes, the app version name and Firebase
 * analytics. Every network call, preference subscription and local address lookup goes through the
 * repository.
 */
class MainViewModel(
    internal val application: Application,
    internal val repository: Repository
) : CommandExecutorBaseViewModel() {
    /**
     * Both properties stay unassigned until loadUserAddresses runs. Reading either one earlier
     * throws UninitializedPropertyAccessException, so callers check areAddressesInitialized first.
     */
    lateinit var homeAddress: LiveData<MapsPlace?>
    lateinit var workAddress: LiveData<MapsPlace?>

    /**
     * Holds the coroutine of the latest getVehicleData call, so that an override call can cancel
     * it before starting a new one.
     */
    private var refreshDataJob: Job? = null

    /**
     * Null means the list has not been loaded yet, or the response carried no list.
     * refreshOnConnection treats null and empty the same way.
     */
    private val _vehicleList = MutableLiveData<List<Vehicle>?>()
    val vehicleList: LiveData<List<Vehicle>?> get() = _vehicleList

    /**
     * Stays null until the first fetch posts a vehicle. That null is what
     * isFirstTimeRetrievingVehicleData checks.
     */
    private val _selectedVehicleData = MutableLiveData<VehicleExtended?>()
    val selectedVehicleData: LiveData<VehicleExtended?> get() = _selectedVehicleData

    /**
     * Visibility is internal rather than private, so other code in the same module can post to it
     * directly.
     */
    internal val _statistics = MutableLiveData<ArrayList<*>>()
    val statistics: LiveData<ArrayList<*>> get() = _statistics

    /**
     * Null means the vehicle state did not report the front trunk. The value is copied as-is from
     * each refresh.
     */
    internal val _isFrunkOpen = MutableLiveData<Boolean?>()
    val isFrunkOpen: LiveData<Boolean?> get() = _isFrunkOpen

    internal val _isTrunkOpen = MutableLiveData<Boolean?>()
    val isTrunkOpen: LiveData<Boolean?> get() = _isTrunkOpen

    private val _areDoorsUnlocked = MutableLiveData<Boolean?>()
    val areDoorsUnlocked: LiveData<Boolean?> get() = _areDoorsUnlocked

    /**
     * Never null once set, because a missing remote-start flag is stored as false.
     */
    private val _isCarStarted = MutableLiveData<Boolean>()
    val isCarStarted: LiveData<Boolean> get() = _isCarStarted

    /**
     * Both seat heater levels start at 0 and are overwritten only when a refresh reports heater
     * control enabled or climate on.
     */
    internal val _leftSeatHeaterLevel = MutableLiveData(0)
    val leftSeatHeaterLevel: LiveData<Int> get() = _leftSeatHeaterLevel

    internal val _rightSeatHeaterLevel = MutableLiveData(0)
    val rightSeatHeaterLevel: LiveData<Int> get() = _rightSeatHeaterLevel

    /**
     * Holds the temperature the UI shows for the driver seat. It comes from the vehicle's driver
     * setting, from the last temperature sent successfully, or from the maximum while defrost is
     * active.
     */
    private val _uiSeatTemperature = MutableLiveData<Double?>()
    val uiSeatTemperature: LiveData<Double?> get() = _uiSeatTemperature

    internal val _uiClimateControlOn = MutableLiveData<Boolean?>()
    val uiClimateControlOn: LiveData<Boolean?> get() = _uiClimateControlOn

    private val _actualCarLocation = MutableLiveData<CarLocation>()
    val actualCarLocation: LiveData<CarLocation> get() = _actualCarLocation

    /**
     * Set to true by loadUserAddresses once homeAddress and workAddress have been assigned.
     */
    private val _addressLoaded = MutableLiveData<Boolean>(false)
    val addressLoaded: LiveData<Boolean> get() = _addressLoaded

    /**
     * A two-element list of flags. Index 0 is the home address and index 1 is the maps address, as
     * the two change methods below write them.
     */
    private val _stateOfSubscribedAddress =
        MutableLiveData<ArrayList<Boolean>>()
    val stateOfSubscribedAddress: LiveData<ArrayList<Boolean>> get() = _stateOfSubscribedAddress

    private val _mLocationPermissionsGranted = MutableLiveData<Boolean>()
    val mLocationPermissionsGranted: LiveData<Boolean> get() = _mLocationPermissionsGranted

    private val _lastKnownLocation = MutableLiveData<Location?>()
    val lastKnownLocation: LiveData<Location?> get() = _lastKnownLocation

    // Subscriptions
    val subscribedDistanceUnit: SharedPreferenceLiveData<String> =
        repository.subscribeDistanceUnits()

    /**
     * The stored value "2" selects Fahrenheit. Any other value, including null, is treated as
     * Celsius throughout this class.
     */
    val subscribedTemperatureUnit: SharedPreferenceLiveData<String> =
        repository.subscribeTemperatureUnits()

    /**
     * The vehicle id is stored as text. getVehicleIdAsString maps an empty value to null, and
     * every command then becomes a no-op.
     */
    val subscribedVehicleId: SharedPreferenceLiveData<String> = repository.subscribeVehicleId()

    // Gas parameters
    val subscribedGasCost: SharedPreferenceLiveData<Float> = repository.subscribeGasCost()

    val subscribedGasConsumption: SharedPreferenceLiveData<Float> =
        repository.subscribeGasConsumption()

    val subscribedGasEfficiency: SharedPreferenceLiveData<String> =
        repository.subscribeGasEfficiency()

    // Electric parameters
    val subscribedBatteryCapacity: SharedPreferenceLiveData<Float> =
        repository.subscribeBatteryCapacity()

    val subscribedKwhPrice: SharedPreferenceLiveData<Float> = repository.subscribeKwhPrice()

    private val _insideTemperature = MutableLiveData<Double?>()
    val insideTemperature: LiveData<Double?> get() = _insideTemperature

    private val _outsideTemperature = MutableLiveData<Double?>()
    val outsideTemperature: LiveData<Double?> get() = _outsideTemperature

    private val _isMaxDefrostActive = MutableLiveData<Boolean>()
    val isMaxDefrostActive: LiveData<Boolean> get() = _isMaxDefrostActive

    internal val _chargingState = MutableLiveData<ChargingState?>()
    val chargingState: LiveData<ChargingState?> get() = _chargingState

    /**
     * True while a getVehicleData coroutine is running. Further non-override calls return at once
     * until it clears.
     */
    private val isRefreshingData = AtomicBoolean(false)

    /**
     *  Represents the times when retrieving the vehicles list failed
     */
    private val vehicleTries = AtomicInteger(0)

    /**
     * Flags when the vehicles list is being retrieved so we can't proceed
     */
    private val vehicleListOpInProgress = AtomicBoolean(false)

    /**
     * Tracks the progress stage shown to the user: LOADING_VEHICLES, WAKING_UP_VEHICLE,
     * GET_VEHICLE_DATA, or NONE when idle.
     */
    internal val _fetchState = MutableLiveData(FetchState.NONE)
    val fetchState: LiveData<FetchState> get() = _fetchState

    // Represents how many times retrieving the vehicleData for the first time was attempted
    private val vehicleDataRetriesFt = AtomicInteger(0)

    val subscribeStartCarBiometricAuthState: SharedPreferenceLiveData<Boolean> =
        repository.subscribeStartCarBiometricAuthState()

    /**
     * "First time" means no VehicleExtended has been recorded yet. This is also true again after a
     * successful fetch posted a null vehicle.
     */
    private fun isFirstTimeRetrievingVehicleData(): Boolean {
        return this._selectedVehicleData.value == null
    }

    /**
     *  Returns true if getVehicleData was called, false otherwise
     *  (when there are no vehicles yet, the vehicles list is updated instead)
     */
    fun refreshOnConnection(): Boolean {
        // Example: with a null or empty list, this starts a list load and returns false. With one
        // vehicle, it forces a data refresh that shows progress, starts the statistics load for
        // the stored id, and returns true.
        return this._vehicleList.value.let { vehicles ->
            when {
                vehicles.isNullOrEmpty() -> {
                    updateVehiclesList()
                    false
                }
                else -> {
                    getVehicleData(shouldOverride = true, showState = true)
                    retrieveStatistics(getVehicleIdAsString())
                    true
                }
            }
        }
    }

    /**
     * Both address flags start as false, which is the only state in which loadUserAddresses
     * assigns the address LiveData.
     */
    init {
        _stateOfSubscribedAddress.value = arrayListOf(false, false)
    }

    fun setAddressLoadedState(state: Boolean) {
        _addressLoaded.value = state
    }

    fun setFetchState(state: FetchState) {
        _fetchState.value = state
    }

    /**
     * Updates the maps address subscription state, keeping the home address state
     *
     */
    fun changeMapsAddressObservableState(state: Boolean) {
        // Builds a new list instead of mutating the old one, so observers receive a fresh
        // instance. A missing current value falls back to false. setValue must run on the main
        // thread.
        _stateOfSubscribedAddress.value = arrayListOf(
            _stateOfSubscribedAddress.value?.get(0) ?: false,
            state
        )
    }

    /**
     * Mirror of the maps variant: it replaces index 0 and carries index 1 over, with false when no
     * list is present yet.
     */
    fun changeHomeAddressObservableState(state: Boolean) {
        _stateOfSubscribedAddress.value = arrayListOf(
            state,
            _stateOfSubscribedAddress.value?.get(1) ?: false
        )
    }

    /**
     * Update max defrost state
     *
     * @param activate new state used to update the screen
     */
    fun updateMaxDefrost(activate: Boolean? = false) {
        // A null argument is stored as false, so the observed value is never null after this call.
        _isMaxDefrostActive.value = activate ?: false
    }

    /**
     * Loads the vehicle list with up to three attempts. Example: three failures push vehicleTries
     * to 3, with a one-second wait after each failure, then the fetch state returns to NONE.
     * Success on the first attempt leaves the counter at 0 and the state at LOADING_VEHICLES.
     */
    private fun updateVehiclesList() {
        if (vehicleListOpInProgress.get()) return

        viewModelScope.launch {
            // The in-progress flag is raised inside the coroutine and lowered at the end of it.
            // Calls made while it is up return without starting another load.
            vehicleListOpInProgress.set(true)

            _fetchState.postValue(FetchState.LOADING_VEHICLES)
            vehicleTries.set(0)

            // The counter is reset at the start of every load, so earlier failures do not shorten
            // a new run.
            while (vehicleTries.get() < 3) {
                val vehiclesListViewResult = repository.getVehicles()
                if (vehiclesListViewResult is GenericViewResult.Ok) {
                    // Notify CloudFirestore we have an(other) user
                    val vehicles = (vehiclesListViewResult.value as APIResponse.VehiclesReponse).response
                    vehicles?.forEach { vehicle ->
                        repository.createVehicleFS(vehicle.vehicleId, vehicle.displayName)
                        repository.updateUtcOffsetFS(vehicle.vehicleId)
                    }
                    // postValue is used because this coroutine may post from outside the main
                    // thread. The break skips the failure reporting and the delay.
                    _vehicleList.postValue(vehicles)
                    break
                }

                // Try again
                vehicleTries.addAndGet(1)

                // Report to Firestore
                CloudfirestoreRepository.reportVehicleApiError(
                    vehiclesListViewResult.toString(),
                    DeviceInfoManager.getCountryCode(application.applicationContext),
                    (application as? ForTeslaApp)?.versionName
                )
                // Each failed attempt is reported twice: once with country code and app version
                // (null when the application is not ForTeslaApp), and once with the raw result
                // text.
                CloudfirestoreRepository.reportVehicleListingError(
                    vehiclesListViewResult.toString()
                )

                // Wait until retry
                delay(1000L)
            }

            // Only a load that used up all three attempts resets the fetch state here.
            if (vehicleTries.get() == 3) {
                _fetchState.postValue(FetchState.NONE)
            }
            vehicleListOpInProgress.set(false)
        }
    }

    /**
     * Returns a string resource id, not the text itself: the Fahrenheit identifier for stored
     * value "2", and the Celsius identifier otherwise.
     */
    fun mapTemperatureUnitValueToString(): Int = if (subscribedTemperatureUnit.value == "2") {
        R.string.fahrenheit_identifier
    } else {
        R.string.celsius_identifier
    }

    fun changeLocationPermissions(newValue: Boolean) {
        _mLocationPermissionsGranted.value = newValue
    }

    /**
     * Only updates the UI state
     *
     */
    fun updateClimateControlState(isOn: Boolean) {
        _uiClimateControlOn.value = isOn
    }

    /**
     * Only updates the UI seat temperature
     *
     */
    private fun updateUiSeatTemperature(temperature: Double?) {
        // postValue lets this be called from a refresh coroutine. The observed value changes only
        // once the main thread handles the post.
        _uiSeatTemperature.postValue(temperature)
    }

    /**
     * When defrost starts, set the UI temperature to the maximum allowed.
     * When defrost ends, set the UI temperature to the "seat" temperature.
     *
     */
    fun updateClimateTemperatureForDefrost(isMaxDefrostActive: Boolean, temperature: Double?) {
        // When defrost is active, the temperature argument is ignored and the vehicle's maximum is
        // shown instead. That maximum is null when no vehicle data has been loaded.
        _uiSeatTemperature.value = if (isMaxDefrostActive) {
            selectedVehicleData.value?.climateState?.maxAvailTemperature
        } else {
            temperature
        }
    }

    /**
     * Only updates the lastKnownLocation state object
     *
     */
    fun setLastKnownLocation(newLocation: Location?) {
        _lastKnownLocation.value = newLocation
    }

    /**
     * Checks both lateinit address properties, because they are assigned together and reading
     * either one unassigned would throw.
     */
    fun areAddressesInitialized(): Boolean = this::homeAddress.isInitialized &&
        this::workAddress.isInitialized

    /**
     * Assigns fresh LiveData only when the flag list has two entries and both are false. Any true
     * flag, or a missing list, leaves the existing properties untouched.
     */
    fun loadUserAddresses(vehicleId: Long) {
        // If some of them is true, it means that one of the two is loaded
        if (
            stateOfSubscribedAddress.value?.size == 2 &&
            stateOfSubscribedAddress.value?.get(0) == false &&
            stateOfSubscribedAddress.value?.get(1) == false
        ) {
            // Each qualifying call replaces the LiveData instances, so observers attached to older
            // instances need to re-observe the new ones.
            homeAddress = repository.getHomeAddressLiveData(vehicleId)
            workAddress = repository.getWorkAddressLiveData(vehicleId)
            setAddressLoadedState(true)
        }
    }

    /**
     * Example: a stored "" or null becomes null, while a stored "123" is returned unchanged.
     */
    fun getVehicleIdAsString(): String? = subscribedVehicleId.value.run {
        if (this.isNullOrEmpty()) null else this
    }

    /**
     * Fetches the extended data for the stored vehicle. shouldOverride restarts any running fetch.
     * showState, or a first-time fetch, posts the waking and fetching stages to fetchState.
     */
    fun getVehicleData(
        shouldOverride: Boolean? = false,
        showState: Boolean? = false
    ) {
        // The flag is cleared here because the cancelled coroutine may never reach its own reset
        // at the end.
        if (shouldOverride == true) {
            refreshDataJob?.cancel()
            _fetchState.value = FetchState.NONE
            isRefreshingData.set(false)
        }

        // Without an override, a running refresh makes this call return immediately; the call is
        // not queued.
        if (isRefreshingData.get()) return

        refreshDataJob = viewModelScope.launch {
            // With no stored id, the coroutine ends before raising the refreshing flag, so later
            // calls are not blocked.
            val vehicleId = getVehicleIdAsString() ?: return@launch

            isRefreshingData.set(true)

            // The basic vehicle record comes first, because its state is needed by the wake-up
            // retry before extended data can be requested.
            repository.getVehicleById(vehicleId).let { vehicleIdResult ->
                if (vehicleIdResult is GenericViewResult.Ok) {
                    (vehicleIdResult.value as APIResponse.VehicleResponse).response?.let {
                        // Show state when retrieving data for the first time ("ft") or when requested
                        if (this@MainViewModel.isFirstTimeRetrievingVehicleData() || showState == true) {
                            _fetchState.postValue(FetchState.WAKING_UP_VEHICLE)
                        }

                        // This suspends until the repository's wake retry returns. The fetch below
                        // starts only after that.
                        repository.wakeVehicleRetryMechanism(vehicleId, it.state)

                        if (this@MainViewModel.isFirstTimeRetrievingVehicleData() || showState == true) {
                            _fetchState.postValue(FetchState.GET_VEHICLE_DATA)
                        }

                        // The first request happens before the loop, so the loop body always
                        // inspects a result that already exists.
                        var getVehicleDataStatus = repository.getVehicleDataById(vehicleId)

                        // Example for a first-time fetch: an error result and then two null
                        // vehicles make the counter reach 3 and stop the loop. Once data is
                        // already present, the loop body runs once and does not retry.
                        do {
                            if (getVehicleDataStatus is GenericViewResult.Ok) {
                                val vehicle = (getVehicleDataStatus.value as APIResponse.VehicleExtendedResponse).response

                                _selectedVehicleData.postValue(vehicle)
                                this@MainViewModel.setAttributesOnRefreshData(vehicle)

                                // The country code is set on the vehicle and the vehicle reported
                                // to Firestore only for a non-null vehicle, and that is also the
                                // only exit via break.
                                if (vehicle != null) {
                                    // Set country code
                                    vehicle.countryCode =
                                        DeviceInfoManager.getCountryCode(application.applicationContext)

                                    // Report data to Firestore
                                    repository.reportVehicleDataFS(vehicle)
                                    break
                                }
                            } else {
                                CloudfirestoreRepository.reportGetVehicleDataError(
                                    getVehicleDataStatus.toString(),
                                    DeviceInfoManager.getCountryCode(application.applicationContext),
                                    (application as? ForTeslaApp)?.versionName,
                                    it.vehicleId.toString()
                                )
                            }

                            // The counter also grows on an Ok result with a null vehicle. Such a
                            // result is retried like an error while no data has been recorded yet.
                            vehicleDataRetriesFt.addAndGet(1)
                            val shouldRetry = this@MainViewModel.isFirstTimeRetrievingVehicleData() &&
                                (vehicleDataRetriesFt.get() < 3)
                            if (shouldRetry) {
                                getVehicleDataStatus = repository.getVehicleDataById(vehicleId)
                            }
                        } while (shouldRetry)

                        // The counter is cleared only while no vehicle has been recorded, so a
                        // later first-time fetch again gets its three attempts.
                        if (this@MainViewModel.isFirstTimeRetrievingVehicleData()) {
                            vehicleDataRetriesFt.set(0)
                        }

                        // The state shown above ends with this fetch (statistics may finish first)
                        if (showState == true) _fetchState.postValue(FetchState.NONE)
                    }
                } else {
                    // Report to Firestore
                    CloudfirestoreRepository.reportGetVehicleByIdError(
                        vehicleIdResult.toString(),
                        DeviceInfoManager.getCountryCode(application.applicationContext),
                        (application as? ForTeslaApp)?.versionName,
                        null
                    )
                }
                // Runs after both the success and the error branch. If the coroutine is cancelled
                // or throws before reaching it, the flag stays raised until an override call
                // clears it.
                isRefreshingData.set(false)
            }
        }
    }

    /**
     * This functions was designed to support converting all the temperatures to Fahrenheit depending
     * on the temperature unit set by the user. By default the temperature unit will be Celsius
     *
     */
    fun convertTemperature(temperature: Double?): Double? {
        // Code 2 -> Fahrenheit; otherwise Celsius (default)
        return temperature?.let {
            // Example: with unit "2", a reading of 20.0 goes through
            // GeneralUtils.celsiusToFahrenheit. With any other unit, 20.0 is returned as-is, and
            // null input gives null.
            val temperatureUnit = subscribedTemperatureUnit.value
            if (temperatureUnit == "2") {
                GeneralUtils.celsiusToFahrenheit(it)
            } else {
                it
            }
        }
    }

    /**
     * Gets the max temperature converted to user temperature unit (from driver seat)
     *
     */
    val convertedMaxTemp: Double? get() =
        selectedVehicleData.value?.climateState?.maxAvailTemperature.let {
            convertTemperature(it)
        }

    /**
     * Gets the min temperature converted to user temperature unit (from driver seat)
     *
     */
    val convertedMinTemp: Double? get() =
        selectedVehicleData.value?.climateState?.minAvailTemperature.let {
            convertTemperature(it)
        }

    // To set the temperatures in the Tesla API the temperatures must be in ºC
    private fun getConvertedMaxTempToCelsius(): Double? =
        _selectedVehicleData.value?.climateState?.maxAvailTemperature

    /**
     * Both getters return the climate-state limit unchanged. The setters below treat those limits
     * as Celsius when they clamp values.
     */
    private fun getConvertedMinTempToCelsius(): Double? =
        _selectedVehicleData.value?.climateState?.minAvailTemperature

    /**
     * Spreads one refresh result over the individual fields using postValue, so it can run from
     * the refresh coroutine. A null vehicle changes nothing.
     */
    private fun setAttributesOnRefreshData(vehicleData: VehicleExtended?) {
        vehicleData?.let { mVehicleData ->
            _isFrunkOpen.postValue(mVehicleData.vehicleState?.isFrontTrunkOpen)
            _isTrunkOpen.postValue(mVehicleData.vehicleState?.isRearTrunkOpen)
            // Unlocked is the negation of isLocked. A missing lock state posts null, which the
            // lock command treats as locked.
            _areDoorsUnlocked.postValue(mVehicleData.vehicleState?.isLocked?.not())
            // The comparison with true turns a missing remote-start flag into false, not null.
            _isCarStarted.postValue(mVehicleData.vehicleState?.isRemoteStart == true)

            mVehicleData.climateState.let { climateState ->
                _uiClimateControlOn.postValue(climateState?.isClimateOn)
                // The charging state comes from chargeState, even though it is posted inside the
                // climate-state block.
                _chargingState.postValue(mVehicleData.chargeState?.chargingStateEnum)
                _insideTemperature.postValue(climateState?.insideTemperature)
                _outsideTemperature.postValue(climateState?.outsideTemperature)
                updateUiSeatTemperature(temperature = climateState?.driverTemperatureSetting)

                // Update seat state
                if (climateState?.remoteHeaterControlEnabled == true || climateState?.isClimateOn == true) {
                    // Heater levels are only refreshed while heater control is enabled or climate
                    // is on. Otherwise the last posted levels remain, and a missing level becomes
                    // 0.
                    _leftSeatHeaterLevel.postValue(climateState?.seatHeaterLeftState ?: 0)
                    _rightSeatHeaterLevel.postValue(climateState?.seatHeaterRightState ?: 0)
                }
            }

            mVehicleData.driveState.let {
                // Drive state may be null, and in that case null coordinates are passed on and
                // compared like any other value.
                setCarLocationIfDifferent(latitude = it?.latitude, longitude = it?.longitude)
            }
        }
    }

    fun registerUserIfNotExists() {
        viewModelScope.launch {
            // The stored id must parse as a Long, or toLong throws inside the coroutine. An empty
            // or missing id skips the call.
            getVehicleIdAsString()?.let { id ->
                repository.registerUserIfNotExists(userId = id.toLong())
            }
        }
    }

    private fun setCarLocationIfDifferent(latitude: Double?, longitude: Double?) {
        val currentLatitude = _actualCarLocation.value?.latitude
        val currentLongitude = _actualCarLocation.value?.longitude

        // Only update location if it has changed
        if (latitude != currentLatitude || currentLongitude != longitude) {
            // The comparison reads the last value already applied to the LiveData. Example: the
            // current location (1.0, 2.0) and a new location (1.0, 2.5) differ, so a new
            // CarLocation is posted; identical coordinates post nothing.
            _actualCarLocation.postValue(
                CarLocation(
                    latitude = latitude,
                    longitude = longitude
                )
            )
        }
    }

    fun executeUnlockOrLockDoorsCommand() {
        // Without a stored id, nothing is executed and no feedback is produced.
        getVehicleIdAsString()?.let { executeCommand({ unlockAndLockDoorsCommandBodyExecution(it) }) }
    }

    /**
     * Execute command to unlock or lock doors.
     *
     * @return if success or a response with fail reason
     */
    internal suspend fun unlockAndLockDoorsCommandBodyExecution(id: String): ExecuteCommandResponse {
        // The cached state is read once, so the request, the analytics event, the Firestore report
        // and the posted result all follow the same decision.
        val areDoorsUnlocked = _areDoorsUnlocked.value
        // Only a known unlocked state sends lock. False or null sends unlock.
        val viewResult = if (areDoorsUnlocked == true) {
            repository.lockDoors(id)
        } else {
            repository.unlockDoors(id)
        }

        when (viewResult) {
            is GenericViewResult.Ok -> {
                val genericCommandResponse = viewResult.value as GenericCommandResponse

                if (genericCommandResponse.response?.result == true) {
                    // Notify Firebase analytics
                    FirebaseEventManager.getInstance(application).run {
                        reportAnalyticsEvent(
                            if (areDoorsUnlocked == true) {
                                getFirebaseEvent("COMMAND_LOCK_DOORS")
                            } else {
                                getFirebaseEvent("COMMAND_UNLOCK_DOORS")
                            }
                        )
                    }

                    // Notify CloudFirestore
                    CloudfirestoreRepository.reportCommand(
                        vehicleId = id,
                        command = if (areDoorsUnlocked != true) {
                            "COMMAND_UNLOCK_DOORS"
                        } else {
                            "COMMAND_LOCK_DOORS"
                        },
                        isSuccess = true
                    )

                    // On success, the cached state is inverted. Example: null sends unlock and
                    // then posts true.
                    _areDoorsUnlocked.postValue(areDoorsUnlocked != true)

                    return ExecuteCommandResponse(true)
                } else {
                    // Report the error to CloudFirestore
                    if (areDoorsUnlocked == true) {
                        // The raw response value goes to the command-specific error report, and
                        // the reason also goes to the generic command report below.
                        CloudfirestoreRepository.reportLockDoorsError(viewResult.value)
                    } else {
                        CloudfirestoreRepository.reportUnlockDoorsError(viewResult.value)
                    }

                    // Report command error
                    CloudfirestoreRepository.reportCommand(
                        id,
                        if (areDoorsUnlocked != true) {
                            "COMMAND_UNLOCK_DOORS"
                        } else {
                            "COMMAND_LOCK_DOORS"
                        },
                        isSuccess = false,
                        reason = genericCommandResponse.response?.reason
                    )

                    // Return the failure reason
                    return ExecuteCommandResponse(
                        completed = false,
                        detailedErrorMessage = genericCommandResponse.response?.reason
                    )
                }
            }
            else -> return ExecuteCommandResponse(false)
        }
    }

    fun executeStartCommand() {
        getVehicleIdAsString()?.let { executeCommand({ startCommandBodyExecution(it) }) }
    }

    /**
     * Execute command to start vehicle.
     *
     * @return if success or a response with fail reason
     */
    internal suspend fun startCommandBodyExecution(id: String): ExecuteCommandResponse {
        // An Ok result must hold a GenericCommandResponse for the cast to succeed. Any non-Ok
        // result returns a plain failure without reporting.
        when (val viewResult = repository.remoteStartCar(id)) {
            is GenericViewResult.Ok -> {
                val genericCommandResponse = viewResult.value as GenericCommandResponse

                if (genericCommandResponse.response?.result == true) {
                    // Notify Firebase analytics
                    FirebaseEventManager.getInstance(application).run {
                        reportAnalyticsEvent(getFirebaseEvent("COMMAND_START_VEHICLE"))
                    }

                    // Notify CloudFirestore
                    CloudfirestoreRepository.reportCommand(
                        vehicleId = id,
                        command = "COMMAND_START_VEHICLE",
                        isSuccess = true
                    )

                    // Marks the car as started right after success, without waiting for the next
                    // refresh.
                    _isCarStarted.postValue(true)

                    return ExecuteCommandResponse(true)
                } else {
                    // Report the error to CloudFirestore
                    CloudfirestoreRepository.reportStartVehicleError(viewResult.value)

                    // Report command error
                    CloudfirestoreRepository.reportCommand(
                        id,
                        "COMMAND_START_VEHICLE",
                        isSuccess = false,
                        reason = genericCommandResponse.response?.reason
                    )

                    // Return the failure reason
                    return ExecuteCommandResponse(
                        completed = false,
                        detailedErrorMessage = genericCommandResponse.response?.reason
                    )
                }
            }
            else -> return ExecuteCommandResponse(false)
        }
    }

    fun executeUnlockAndStartCommand() {
        // Like the other execute methods, this passes a suspend lambda built from the id to
        // executeCommand, and does nothing without an id.
        getVehicleIdAsString()?.let { executeCommand(unlockAndStartLambda(it)) }
    }

    fun executeOpenOrCloseFrunkCommand() {
        getVehicleIdAsString()?.let { executeCommand(openOrCloseFrunkLambda(it)) }
    }

    fun executeOpenOrCloseTrunkCommand() {
        getVehicleIdAsString()?.let { executeCommand(openOrCloseTrunkLambda(it)) }
    }

    fun executeHeatLeftSeat() {
        getVehicleIdAsString()?.let { executeCommand(heatLeftSeatLambda(it)) }
    }

    fun executeHeatRightSeat() {
        getVehicleIdAsString()?.let { executeCommand(heatRightSeatLambda(it)) }
    }

    /**
     * Make sure the temperature converted to Celsius to send it to Tesla API is not null
     *
     */
    private fun convertTempToCelsius(temperatureUnit: String, temperature: Double?): Double? =
        if (temperature != null && temperatureUnit == "F") {
            // Converts only when the unit is "F". Any other unit, or a null temperature, is
            // returned unchanged.
            GeneralUtils.fahrenheitToCelsius(temperature)
        } else {
            temperature
        }

    fun increaseSeatTemperature() {
        getVehicleIdAsString()?.let { vehicleId ->
            // Get UI temperature
            val newTemperature = _uiSeatTemperature.value?.inc()
            // Passing "C" returns the incremented value unchanged, so the fallback 0.0 applies
            // only when no UI temperature exists.
            val safeMaxTemp =
                convertTempToCelsius("C", newTemperature)
                    ?: 0.0
            // The cap is the vehicle's maximum, read without conversion from the last fetched
            // data.
            val correctTemp = getConvertedMaxTempToCelsius()

            // Nothing is sent if either the UI temperature or the maximum is missing.
            if (!(correctTemp == null || newTemperature == null)) {
                // Example: a UI value of 21.5 with a maximum of 28.0 sends 22.5, while a UI value
                // of 28.0 would become 29.0 and is clamped to 28.0.
                changeTemperature(vehicleId, min(correctTemp, safeMaxTemp))
            }
        }
    }

    fun decreaseSeatTemperature() {
        getVehicleIdAsString()?.let { vehicleId ->
            val newTemperature = _uiSeatTemperature.value?.dec()
            // As in the increase path, "C" leaves the value unchanged, and the 0.0 fallback only
            // arises when the guard below already skips the call.
            val safeMinTemp =
                convertTempToCelsius("C", newTemperature)
                    ?: 0.0
            // The floor is the vehicle's minimum, taken unchanged from the last fetched data.
            val correctTemp = getConvertedMinTempToCelsius()

            // Example: a UI value of 16.0 with a minimum of 15.0 sends 15.0, and a UI value of
            // 15.0 becomes 14.0 and is raised back to 15.0.
            if (correctTemp != null && newTemperature != null) {
                changeTemperature(vehicleId, max(correctTemp, safeMinTemp))
            }
        }
    }

    fun changeSeatTemperature(seatTemperature: Int) {
        getVehicleIdAsString()?.let { vehicleId ->
            val tempUnit = if (subscribedTemperatureUnit.value == "2") "F" else "C"
            // The seat value is an offset from the minimum in the user's unit. Example: in
            // Celsius, a minimum of 15.0 plus 3 sends 18.0. A missing minimum counts from 0.0.
            var temp = convertedMinTemp ?: 0.0
            temp += seatTemperature
            // In Fahrenheit mode, the sum is converted back to Celsius before sending, because
            // changeTemperature expects Celsius.
            changeTemperature(vehicleId, (convertTempToCelsius(tempUnit, temp)))
        }
    }

    // Note: temperature must be in Celsius
    private fun changeTemperature(vehicleId: String, temperature: Double?) {
        // While max defrost is active, a temperature change toggles defrost instead, and the
        // requested temperature is not sent.
        if (_isMaxDefrostActive.value == true) {
            toggleMaxDefrost(vehicleId)
        } else {
            executeCommand({
                // The null check runs inside the command, so a null temperature still goes through
                // executeCommand and returns a plain failure without calling the repository.
                temperature?.let { convertedTemperature ->
                    when (val viewResult = repository.setTemperature(vehicleId, convertedTemperature)) {
                        is GenericViewResult.Ok -> {
                            val genericCommandResponse = viewResult.value as GenericCommandResponse

                            if (genericCommandResponse.response?.result == true) {
                                // Notify Firebase analytics
                                FirebaseEventManager.getInstance(application).run {
                                    reportAnalyticsEvent(
                                        getFirebaseEvent(
                                            "COMMAND_SET_TEMPERATURE",
                                            FirebaseEventParameters(
                                                driverTemperature = convertedTemperature,
                                                passengerTemperature = convertedTemperature
                                            )
                                        )
                                    )
                                }

                                // Notify CloudFirestore
                                CloudfirestoreRepository.reportCommand(
                                    vehicleId = vehicleId,
                                    command = "COMMAND_SET_TEMPERATURE",
                                    isSuccess = true
                                )

                                // The UI seat temperature takes the Celsius value that was sent,
                                // not the value the user saw before the call.
                                updateUiSeatTemperature(convertedTemperature)

                                return@executeCommand ExecuteCommandResponse(true)
                            } else {
                                // Report the error to CloudFirestore
                                CloudfirestoreRepository.reportSetTemperatureError(viewResult.value)

                                // Report command error
                                CloudfirestoreRepository.reportCommand(
                                    vehicleId,
                                    "COMMAND_SET_TEMPERATURE",
                                    isSuccess = false,
                                    reason = genericCommandResponse.response?.reason
                                )

                                // Return the failure reason
                                return@executeCommand ExecuteCommandResponse(
                                    completed = false,
                                    detailedErrorMessage = genericCommandResponse.response?.reason
                                )
                            }
                        }
                        else -> return@executeCommand ExecuteCommandResponse(false)
                    }
                } ?: return@executeCommand ExecuteCommandResponse(false)
            })
        }
    }

    fun toggleHVAC() {
        getVehicleIdAsString()?.let { executeCommand(toggleHvacLambda(it)) }
    }

    fun executeGoHomeCommand() {
        getVehicleIdAsString()?.let { executeCommand(goHomeLambda(it)) }
    }

    fun executeGoToWorkCommand() {
        getVehicleIdAsString()?.let { executeCommand(goToWorkLambda(it)) }
    }

    fun toggleMaxDefrost(id: String) {
        executeCommand({
            // The target state is computed when the command body runs, from the value at that
            // moment. Null counts as inactive, so the command turns defrost on.
            val shouldBeActive = !(_isMaxDefrostActive.value ?: false)

            // Example: with defrost recorded as active, this asks the repository to deactivate it,
            // and on success posts false.
            when (val viewResult = repository.toggleMaxDefrost(id, shouldBeActive)) {
                is GenericViewResult.Ok -> {
                    val genericCommandResponse = viewResult.value as GenericCommandResponse

                    if (genericCommandResponse.response?.result == true) {
                        // Notify Firebase analytics
                        FirebaseEventManager.getInstance(application).run {
                            reportAnalyticsEvent(
                                getFirebaseEvent(
                                    "COMMAND_SET_DEFROST",
                                    FirebaseEventParameters(defrostActive = shouldBeActive)
                                )
                            )
                        }

                        // Notify CloudFirestore
                        CloudfirestoreRepository.reportCommand(
                            vehicleId = id,
                            command = "COMMAND_SET_DEFROST",
                            isSuccess = true
                        )

                        // Update UI after command success
                        _isMaxDefrostActive.postValue(shouldBeActive)

                        // The UI seat temperature is not changed here.
                        // updateClimateTemperatureForDefrost is a separate call for that.
                        return@executeCommand ExecuteCommandResponse(true)
                    } else {
                        // Report the error to CloudFirestore
                        CloudfirestoreRepository.reportDefrostError(viewResult.value)

                        // Report command error
                        CloudfirestoreRepository.reportCommand(
                            id,
                            "COMMAND_SET_DEFROST",
                            isSuccess = false,
                            reason = genericCommandResponse.response?.reason
                        )

                        // Return the failure reason
                        return@executeCommand ExecuteCommandResponse(
                            completed = false,
                            detailedErrorMessage = genericCommandResponse.response?.reason
                        )
                    }
                }
                else -> return@executeCommand ExecuteCommandResponse(false)
            }
        })
    }

    fun startOrStopCharging() {
        getVehicleIdAsString()?.let { executeCommand(startOrStopChargingLambda(it)) }
    }

    fun retrieveStatistics(vehicleIdAsString: String?) {
        // A null id is passed through to launchStatisticsRetrieval unchanged. This method only
        // starts the coroutine.
        viewModelScope.launch { launchStatisticsRetrieval(vehicleIdAsString) }
    }

    // The command bodies are in this package, one file each
    private fun goHomeLambda(id: String) = suspend { ExecuteGoHomeCommand(id, this).run() }
    private fun goToWorkLambda(id: String) = suspend { ExecuteGoToWorkCommand(id, this).run() }
    private fun heatLeftSeatLambda(id: String) = suspend { ExecuteHeatLeftSeat(id, this).run() }
    private fun heatRightSeatLambda(id: String) = suspend { ExecuteHeatRightSeat(id, this).run() }
    /**
     * These three call overloads that take the id as a String, which differ from the no-argument
     * execute methods above.
     */
    private fun openOrCloseFrunkLambda(id: String) = suspend { executeOpenOrCloseFrunkCommand(id) }
    private fun openOrCloseTrunkLambda(id: String) = suspend { executeOpenOrCloseTrunkCommand(id) }
    private fun unlockAndStartLambda(id: String) = suspend { executeUnlockAndStartCommand(id) }
    private fun toggleHvacLambda(id: String) = suspend { toggleHVACCommand(id) }
    private fun startOrStopChargingLambda(id: String) = suspend { startOrStopChargingCommand(id) }
}
