/*
 * Drives the home screen for the selected vehicle: it renders charge, range, temperatures, opening
 * states, a car picture and the map position, and turns button taps into vehicle commands.
 * onCreateView inflates the binding and builds the biometric prompt text. onActivityCreated then
 * fills placeholders, gets a fragment-scoped HomeViewModel and an activity-scoped MainViewModel,
 * attaches click listeners and LiveData observers, sets up biometrics and loads the map. Several
 * observers read sibling LiveData values, so combined states stay right whichever value changes
 * last. A biometric success runs the command tagged in unlockAndStartOrStartPressed by the button
 * that opened the prompt.
 */
package com.garlano.teslakotlin.view.fragments

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.garlano.teslakotlin.R
import com.garlano.teslakotlin.databinding.FragmentHomeBinding
import com.garlano.teslakotlin.model.Repository
import com.garlano.teslakotlin.model.remote.repository.cloudfirestore.CloudfirestoreRepository
import com.garlano.teslakotlin.model.remote.response.APIResponse
import com.garlano.teslakotlin.utils.GeneralUtils
import com.garlano.teslakotlin.utils.extensions.triggerHapticFeedback
import com.garlano.teslakotlin.utils.managers.firebase.FirebaseEventManager
import com.garlano.teslakotlin.view.fragments.base.MapBaseFragment
import com.garlano.teslakotlin.viewModel.HomeViewModel
import com.garlano.teslakotlin.viewModel.MainViewModel
import com.garlano.teslakotlin.viewModel.factory.BaseViewModelFactory
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.Executor
import kotlin.math.min

class HomeFragment : MapBaseFragment() {
    /**
     * Built once in onCreateView from string resources and reused for every prompt this page
     * shows.
     */
    private lateinit var promptInfo: BiometricPrompt.PromptInfo
    /**
     * Main-thread executor assigned in onActivityCreated, so the authentication callbacks run on
     * the UI thread and may touch views and view models directly.
     */
    private lateinit var executor: Executor
    /**
     * One callback serves both start buttons. It tells them apart by unlockAndStartOrStartPressed
     * and clears that tag after a success or a closing error.
     */
    private lateinit var biometricCallback: BiometricPrompt.AuthenticationCallback

    // The prompt keeps its callback in a model shared by the whole activity, where the Controls
    // page registers its own, so it is built on each use for this page's callback to run.
    private val biometricPrompt get() = BiometricPrompt(this, executor, biometricCallback)
    /**
     * Scoped to this fragment, unlike mainViewModel, which comes from the activity; here it is
     * only used to forward its snackbar state.
     */
    private lateinit var selfViewModel: HomeViewModel
    /**
     * Inflated in onCreateView; every view access in this class goes through it, and because it is
     * lateinit, reading it before that call throws.
     */
    private lateinit var binding: FragmentHomeBinding

    /**
     * Tag of the start button that opened the biometric prompt: "start", "unlock_and_start", or
     * null when no prompt is pending. It is set right before authenticate and cleared by
     * resetLastStartCarButtonPressed.
     */
    private var unlockAndStartOrStartPressed: String? = null

    companion object {
        /**
         * Lower-case model prefixes that updateCarImage matches case-insensitively with startsWith
         * against the config's carType; for example, a carType beginning with "MODELX" selects the
         * MODELX images.
         */
        enum class TeslaModels {
            MODEL3 {
                override val model: String = "model3"
            },
            MODELS {
                override val model: String = "models"
            },
            MODELX {
                override val model: String = "modelx"
            },
            MODELY {
                override val model: String = "modely"
            };

            abstract val model: String
        }

        /**
         * toString gives the lower-case colour word that updateCarImage searches for, ignoring
         * case, inside exteriorColor; for example, "SolidBlack" contains "black" and selects a
         * black image.
         */
        enum class TeslaColors {
            BLACK {
                override fun toString(): String = "black"
            },
            WHITE {
                override fun toString(): String = "white"
            },
            PEARL {
                override fun toString(): String = "pearl"
            },
            GREY {
                override fun toString(): String = "grey"
            },
            SILVER {
                override fun toString(): String = "silver"
            },
            BLUE {
                override fun toString(): String = "blue"
            },
            RED {
                override fun toString(): String = "red"
            }
        }
    }


    /**
     * Only inflates the binding, hands its map view to the map setup with the saved state and
     * builds the prompt info; view models and observers are wired later in onActivityCreated, once
     * the activity exists.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_home, container, false)

        mapView = binding.homeMap
        createMapView(savedInstanceState)

        // Put here actions which can be authenticated via Biometrics
        promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(getString(R.string.locked))
            .setSubtitle(getString(R.string.biometric_start_car))
            .setNegativeButtonText(getString(R.string.cancel_text))
            .build()

        return binding.root
    }

    /**
     * Shows placeholder values with the right units before any vehicle data arrives. It reads
     * units straight from the repository because mainViewModel, whose unit helpers the later
     * update methods use, is not yet assigned when onActivityCreated calls this.
     */
    private fun setUiDefaultValues(repository: Repository) {
        val valueReplacement = getString(R.string.placeholder_value)

        // Battery percentage text view
        binding.batteryPercentage.text = getString(R.string.charging_percentage, valueReplacement)

        // Battery range distance units text view
        val unit: String = getString(
            if (repository.getDistanceUnits() == "1") {
                // A stored distance unit of "1" selects the kilometre caption; any other value
                // falls back to miles.
                R.string.km_distance_units
            } else {
                R.string.miles_distance_units
            }
        )
        binding.distanceRange.text = getString(R.string.battery_range_caption_text, unit)

        // Temperatures text view
        val temperatureUnitString: String =
            if (repository.getTemperatureUnits() == "1") getString(R.string.celsius_identifier)
            else getString(R.string.fahrenheit_identifier)

        // The same placeholder goes into all three temperature fields, each labelled with the
        // chosen identifier; a unit other than "1" gives the Fahrenheit one.
        binding.airConditionTempText.text =
            GeneralUtils.formatTemperatureWithString(valueReplacement, temperatureUnitString)

        binding.outsideTempText.text = getString(
            R.string.outside_car_temp_text,
            GeneralUtils.formatTemperatureWithString(valueReplacement, temperatureUnitString)
        )

        binding.insideTempText.text = getString(
            R.string.inside_car_temp_text,
            GeneralUtils.formatTemperatureWithString(valueReplacement, temperatureUnitString)
        )

        // The HVAC and seat controls stay disabled until data arrives. fillUiWithVehicleData
        // re-enables the HVAC button, and the climate observers drive the seat buttons through
        // toggleClimateControlUI.
        binding.airConditionBtn.isEnabled = false
        toggleClimateControlUI(false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        /*
         * Init ViewModels
         */
        val application = requireNotNull(this.activity).application
        val repository = Repository.getInstance(application)

        setUiDefaultValues(repository)

        val viewModelFactory = BaseViewModelFactory {
            HomeViewModel(
                repository
            )
        }
        // The factory is only invoked when this fragment's store holds no HomeViewModel yet, so a
        // recreated view reuses the existing instance.
        selfViewModel = ViewModelProvider(this, viewModelFactory).get(
            HomeViewModel::class.java
        )

        val customViewModelFactory =
            BaseViewModelFactory { MainViewModel(application, repository) }
        // Taken from the activity's store, so fragments of the same activity that request
        // MainViewModel share this instance and its LiveData; the factory runs only on the first
        // request.
        mainViewModel =
            ViewModelProvider(requireActivity(), customViewModelFactory).get(
                MainViewModel::class.java
            )

        /*
         * Handle user clicks
         */
        setClickListeners()

        /*
         * Bind data events that can update UI
          */
        mainViewModel.selectedVehicleData.observe(viewLifecycleOwner, Observer {
            // Update UI if car data is not null
            it?.let {
                // Null vehicle data is ignored, so the placeholders or the last rendered values
                // remain on screen.
                fillUiWithVehicleData(it)
            }
        })

        /*
         * Climate control changes are observed through the uiClimateControlOn LiveData object.
         */
        mainViewModel.uiClimateControlOn.observe(viewLifecycleOwner, Observer {
            // Null is passed through, and setClimateControlDrawable treats it as climate off.
            setClimateControlDrawable(it)
        })

        mainViewModel.isFrunkOpen.observe(viewLifecycleOwner, Observer {
            it?.let {
                // true means the frunk is open, so the button offers to close it; false offers to
                // open it.
                changeCarRelatedUI(
                    it,
                    binding.openFrunkBtn,
                    R.string.close_frunk_btn_text,
                    R.string.open_frunk_btn_text
                )
            }
        })

        // Same mapping for the trunk: true shows the close text.
        mainViewModel.isTrunkOpen.observe(viewLifecycleOwner, Observer {
            it?.let {
                changeCarRelatedUI(
                    it,
                    binding.openTrunkBtn,
                    R.string.close_trunk_btn_text,
                    R.string.open_trunk_btn_text
                )
            }
        })

        mainViewModel.areDoorsUnlocked.observe(viewLifecycleOwner, Observer {
            it?.let {
                // true means the doors are unlocked, so the button offers to lock them.
                changeCarRelatedUI(
                    it,
                    binding.unlockDoorsBtn,
                    R.string.lock_doors_btn_text,
                    R.string.unlock_doors_btn_text
                )

                // Only touches the combined button when remote start is usable; otherwise
                // fillUiWithVehicleData keeps it disabled. Because this observer reads
                // isCarStarted and the start observer reads areDoorsUnlocked, the later update
                // decides: doors locked (false) with the car started (true) leaves it disabled.
                if (isRemoteStartSupportedAndEnabled(mainViewModel.selectedVehicleData.value)) {
                    /*
                 * Unlock and start btn is enabled only while doors are locked
                 * and car isn't already started
                 */
                    binding.unlockDoorsStartCarBtn.isEnabled =
                        !it && mainViewModel.isCarStarted.value != true
                }
            }
        })

        mainViewModel.isCarStarted.observe(viewLifecycleOwner, Observer {
            it?.let {
                // The schematic also depends on the start state, so it is redrawn here as well as
                // after each opening change.
                changeSchematicCarImg()

                // Only disable start car btn if remote start is supported and enabled
                if (isRemoteStartSupportedAndEnabled(mainViewModel.selectedVehicleData.value)) {
                    binding.startCarBtn.isEnabled = !it

                    /*
                 * Unlock and start btn is enabled only while doors are locked
                 * and car isn't already started
                 */
                    binding.unlockDoorsStartCarBtn.isEnabled =
                        !it && mainViewModel.areDoorsUnlocked.value != true
                }

            }
        })

        // Null locations are ignored, so the last marker and camera position stay.
        mainViewModel.actualCarLocation.observe(viewLifecycleOwner, Observer {
            it?.let {
                actualCarLocation = it
                setMapMarkerAndCameraToCarLocation()
            }
        })

        mainViewModel.addressLoaded.observe(viewLifecycleOwner, Observer {
            // The home and work observers are attached only after the addresses load, and each
            // button is enabled exactly when its address is non-null.
            if (it == true) {
                // Enable/Disable Home and Work Btn
                mainViewModel.homeAddress.observe(
                    viewLifecycleOwner,
                    Observer { address -> binding.goHomeBtn.isEnabled = address != null })
                mainViewModel.workAddress.observe(
                    viewLifecycleOwner,
                    Observer { address -> binding.goToWorkBtn.isEnabled = address != null })

                mainViewModel.changeHomeAddressObservableState(true)
            } else if (mainViewModel.areAddressesInitialized()) {
                mainViewModel.homeAddress.removeObservers(viewLifecycleOwner)
                mainViewModel.workAddress.removeObservers(viewLifecycleOwner)
                mainViewModel.changeHomeAddressObservableState(false)
            }
        })

        mainViewModel.chargingState.observe(viewLifecycleOwner, Observer {
            it?.let {
                binding.pluggedStateText.text = it.toString()
            }
        })

        selfViewModel.showSnackbarState.observe(viewLifecycleOwner, Observer {
            // Forwards each HomeViewModel snackbar state into the shared MainViewModel through
            // changeSnackbarState.
            mainViewModel.changeSnackbarState(it)
        })

        mainViewModel.subscribeStartCarBiometricAuthState.observe(viewLifecycleOwner, Observer {
            // Only logs; the click listeners read this value directly when deciding whether to
            // prompt.
            Log.i("Info", "Biometric Authentication for start car command has state $it")
        })

        mainViewModel.subscribedDistanceUnit.observe(viewLifecycleOwner, Observer {
            it?.let {
                val unit: String = getString(
                    if (it == "1") {
                        R.string.km_distance_units
                    } else {
                        R.string.miles_distance_units
                    }
                )
                // The caption and the value both follow the new unit: the caption text is set
                // here, and the numeric range is set through updateBatteryKmRangeValue.
                binding.distanceRange.text = getString(R.string.battery_range_caption_text, unit)

                updateBatteryKmRangeValue(it)
            }
        })

        mainViewModel.insideTemperature.observe(viewLifecycleOwner, Observer {
            updateInsideTemperatureUI(it)
        })

        mainViewModel.outsideTemperature.observe(viewLifecycleOwner, Observer {
            updateOutsideTemperatureUI(it)
        })

        mainViewModel.uiSeatTemperature.observe(viewLifecycleOwner, Observer {
            updateSeatTemperatureUI(it)
        })

        // A unit change alone leaves the stored temperatures untouched, so all three fields are
        // redrawn from their current values in the new unit.
        mainViewModel.subscribedTemperatureUnit.observe(viewLifecycleOwner, Observer {
            it?.let {
                updateInsideTemperatureUI(mainViewModel.insideTemperature.value)
                updateOutsideTemperatureUI(mainViewModel.outsideTemperature.value)
                updateSeatTemperatureUI(mainViewModel.uiSeatTemperature.value)
            }
        })

        /*
         * Configurations for biometric authentication of commands
         */
        executor = ContextCompat.getMainExecutor(requireContext())
        // Created after setClickListeners, but clicks are dispatched on the main thread only after
        // this method returns, so biometricPrompt finds executor and this callback assigned.
        biometricCallback = object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                super.onAuthenticationSucceeded(result)
                // Only the exact tag "start" sends the start command; "unlock_and_start" or any
                // other value sends unlock-and-start.
                if (unlockAndStartOrStartPressed == "start") {
                    mainViewModel.executeStartCommand()
                } else {
                    mainViewModel.executeUnlockAndStartCommand()
                }
                // Cleared after the command is sent, so a later prompt starts with no stale tag.
                resetLastStartCarButtonPressed()
            }

            // A rejected attempt keeps the prompt open, so the pending choice is only cleared
            // when it closes.
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                super.onAuthenticationError(errorCode, errString)
                resetLastStartCarButtonPressed()
            }
        }

        /*
         * Configurations for maps
         */
        this.observeMapLiveData(
            Observer {
                // Centres the camera on this location only while no car location is known; once
                // the car's position exists, the car marker handling owns the camera.
                if (it != null && mainViewModel.actualCarLocation.value == null) {
                    mMap?.moveCamera(
                        CameraUpdateFactory.newLatLng(
                            LatLng(
                                it.latitude,
                                it.longitude
                            )
                        )
                    )
                }
            },
            Observer {
                it?.let { enabled ->
                    this.updateLocationUI(enabled)
                }
            }
        )
        this.loadMap()
    }

    /**
     * Converts the raw reading with mainViewModel.convertTemperature and labels it with the
     * current unit string. A null reading shows the placeholder but keeps the unit label.
     */
    private fun updateInsideTemperatureUI(temperature: Double?) {
        if (temperature != null) {
            val realTemperatureValue = mainViewModel.convertTemperature(temperature)

            // Inside temperature text view
            binding.insideTempText.text = getString(
                R.string.inside_car_temp_text,
                GeneralUtils.formatTemperatureWithDouble(
                    realTemperatureValue,
                    getString(mainViewModel.mapTemperatureUnitValueToString())
                )
            )
        } else {
            binding.insideTempText.text = getString(
                R.string.inside_car_temp_text,
                GeneralUtils.formatTemperatureWithString(
                    getString(R.string.placeholder_value),
                    getString(mainViewModel.mapTemperatureUnitValueToString())
                )
            )
        }
    }

    /**
     * Same flow as updateInsideTemperatureUI, using the outside caption template.
     */
    private fun updateOutsideTemperatureUI(temperature: Double?) {
        if (temperature != null) {
            val realTemperatureValue = mainViewModel.convertTemperature(temperature)

            // Outside temperature text view
            binding.outsideTempText.text = getString(
                R.string.outside_car_temp_text,
                GeneralUtils.formatTemperatureWithDouble(
                    realTemperatureValue,
                    getString(mainViewModel.mapTemperatureUnitValueToString())
                )
            )
        } else {
            binding.outsideTempText.text = getString(
                R.string.outside_car_temp_text,
                GeneralUtils.formatTemperatureWithString(
                    getString(R.string.placeholder_value),
                    getString(mainViewModel.mapTemperatureUnitValueToString())
                )
            )
        }
    }

    /**
     * The seat value is written bare, with a unit but without any caption template.
     */
    private fun updateSeatTemperatureUI(temperature: Double?) {
        if (temperature != null) {
            val realTemperatureValue = mainViewModel.convertTemperature(temperature)

            // Seat temperature text view
            binding.airConditionTempText.text = GeneralUtils.formatTemperatureWithDouble(
                realTemperatureValue,
                getString(mainViewModel.mapTemperatureUnitValueToString())
            )
        } else {
            binding.airConditionTempText.text = GeneralUtils.formatTemperatureWithString(
                getString(R.string.placeholder_value),
                getString(mainViewModel.mapTemperatureUnitValueToString())
            )
        }
    }

    /**
     * Reads the ideal battery range from the current vehicle data and shows it in the unit
     * selected by id; missing data or range leaves the text unchanged. For example, a range of 200
     * with any id other than "1" shows "200.0", while "1" shows GeneralUtils.milesToKm(200.0) as a
     * Double string.
     */
    private fun updateBatteryKmRangeValue(id: String) {
        mainViewModel.selectedVehicleData.value?.let {
            val chargeState = it.chargeState
            chargeState?.idealBatteryRange?.let {
                var distance = it.toDouble()
                // 1 = kilometers
                if (id == "1") {
                    distance = GeneralUtils.milesToKm(distance)
                }
                binding.distanceValue.text = distance.toString()
            }
        }
    }

    /**
     * Called after a success or a closing error, so the next prompt starts from no tag.
     */
    private fun resetLastStartCarButtonPressed() {
        unlockAndStartOrStartPressed = null
    }

    /**
     * value true selects activeText and false selects disableText. The schematic image is then
     * redrawn because it combines all three opening states.
     */
    private fun changeCarRelatedUI(
        value: Boolean,
        btn: Button,
        activeText: Int,
        disableText: Int
    ) {
        btn.text = if (value) getString(activeText) else getString(disableText)
        changeSchematicCarImg()
    }

    /**
     * Picks one of eight images from the three opening flags, from a started set or a stopped set.
     * A null start state uses the stopped set. If any opening flag is still null, no branch
     * matches and the previous image stays. For example, started, frunk open, trunk closed and
     * doors locked gives the start frunk image.
     */
    private fun changeSchematicCarImg() {
        /*
         * Logic to find right car image to be set depending on doors, trunk and frunk state
         */
        val isFrunkOpen = mainViewModel.isFrunkOpen.value
        val isTrunkOpen = mainViewModel.isTrunkOpen.value
        val areDoorsUnlocked = mainViewModel.areDoorsUnlocked.value

        // change car image
        val isCarStarted = mainViewModel.isCarStarted.value

        if (isCarStarted == true) {
            when {
                isFrunkOpen == false && isTrunkOpen == false && areDoorsUnlocked == false -> {
                    binding.schematicCarImg.setImageResource(R.drawable.schematic_car_start_img)
                }
                isFrunkOpen == true && isTrunkOpen == true && areDoorsUnlocked == true -> {
                    binding.schematicCarImg.setImageResource(R.drawable.schematic_car_start_frunk_trunk_doors_img)
                }
                isFrunkOpen == true && isTrunkOpen == false && areDoorsUnlocked == false -> {
                    binding.schematicCarImg.setImageResource(R.drawable.schematic_car_start_frunk_img)
                }
                isFrunkOpen == false && isTrunkOpen == true && areDoorsUnlocked == false -> {
                    binding.schematicCarImg.setImageResource(R.drawable.schematic_car_start_trunk_img)
                }
                isFrunkOpen == false && isTrunkOpen == false && areDoorsUnlocked == true -> {
                    binding.schematicCarImg.setImageResource(R.drawable.schematic_car_start_doors_img)
                }
                isFrunkOpen == true && isTrunkOpen == true && areDoorsUnlocked == false -> {
                    binding.schematicCarImg.setImageResource(R.drawable.schematic_car_start_frunk_trunk_img)
                }
                isFrunkOpen == false && isTrunkOpen == true && areDoorsUnlocked == true -> {
                    binding.schematicCarImg.setImageResource(R.drawable.schematic_car_start_trunk_doors_img)
                }
                isFrunkOpen == true && isTrunkOpen == false && areDoorsUnlocked == true -> {
                    binding.schematicCarImg.setImageResource(R.drawable.schematic_car_start_frunk_doors_img)
                }
            }
        } else {
            when {
                isFrunkOpen == false && isTrunkOpen == false && areDoorsUnlocked == false -> {
                    binding.schematicCarImg.setImageResource(R.drawable.schematic_car_disable_img)
                }
                isFrunkOpen == true && isTrunkOpen == true && areDoorsUnlocked == true -> {
                    binding.schematicCarImg.setImageResource(R.drawable.schematic_car_frunk_trunk_doors_img)
                }
                isFrunkOpen == true && isTrunkOpen == false && areDoorsUnlocked == false -> {
                    binding.schematicCarImg.setImageResource(R.drawable.schematic_car_frunk_img)
                }
                isFrunkOpen == false && isTrunkOpen == true && areDoorsUnlocked == false -> {
                    binding.schematicCarImg.setImageResource(R.drawable.schematic_car_trunk_img)
                }
                isFrunkOpen == false && isTrunkOpen == false && areDoorsUnlocked == true -> {
                    binding.schematicCarImg.setImageResource(R.drawable.schematic_car_doors_open_img)
                }
                isFrunkOpen == true && isTrunkOpen == true && areDoorsUnlocked == false -> {
                    binding.schematicCarImg.setImageResource(R.drawable.schematic_car_frunk_trunk_img)
                }
                isFrunkOpen == false && isTrunkOpen == true && areDoorsUnlocked == true -> {
                    binding.schematicCarImg.setImageResource(R.drawable.schematic_car_trunk_doors_img)
                }
                isFrunkOpen == true && isTrunkOpen == false && areDoorsUnlocked == true -> {
                    binding.schematicCarImg.setImageResource(R.drawable.schematic_car_frunk_doors_img)
                }
            }
        }
    }

    /**
     * Every button gives haptic feedback first and then forwards to mainViewModel; the share and
     * start buttons add extra steps.
     */
    private fun setClickListeners() {
        binding.goHomeBtn.setOnClickListener {
            triggerHapticFeedback(it)
            mainViewModel.executeGoHomeCommand()
        }

        binding.goToWorkBtn.setOnClickListener {
            triggerHapticFeedback(it)
            mainViewModel.executeGoToWorkCommand()
        }

        binding.shareCarLocationBtn.setOnClickListener {
            triggerHapticFeedback(it)

            /*
                * Report action of clicking on share car location to Firebase Analytics
                */
            val application = requireActivity().application
            // The tap is reported to Firebase Analytics and to Cloud Firestore before the share
            // sheet opens.
            val firebaseEventManager = FirebaseEventManager.getInstance(application)
            firebaseEventManager.reportAnalyticsEvent(
                firebaseEventManager.getFirebaseEvent(
                    FirebaseEventManager.COMMAND_SHARE
                )
            )

            /*
                * Notify Firebase Firestore that we clicked on share car location
                */
            CloudfirestoreRepository.reportCommand(
                mainViewModel.getVehicleIdAsString(),
                FirebaseEventManager.COMMAND_SHARE,
                true
            )

            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"

            // Each coordinate comes from the vehicle's drive state, then from the last known
            // location, and falls back to 0 when neither has it. For example, a present latitude
            // with a null longitude takes only the longitude from the last known location. Typed
            // as Number so the Int 0 fits.
            var latitude: Number? = mainViewModel.selectedVehicleData.value?.driveState?.latitude
            var longitude: Number? = mainViewModel.selectedVehicleData.value?.driveState?.longitude

            if (latitude == null) latitude =
                mainViewModel.lastKnownLocation.value?.latitude ?: 0
            if (longitude == null) longitude =
                mainViewModel.lastKnownLocation.value?.longitude ?: 0

            val shareBody =
                getString(R.string.share_car_location_link, latitude.toString(), longitude.toString())

            shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
            // A chooser lets the user pick the app that receives the plain-text location.
            startActivity(
                Intent.createChooser(
                    shareIntent, resources.getString(
                        R.string.share_car_location_intent_main_title
                    )
                )
            )
        }

        binding.increaseTempBtn.setOnClickListener {
            triggerHapticFeedback(it)
            mainViewModel.increaseSeatTemperature()
        }

        binding.decreaseTempBtn.setOnClickListener {
            triggerHapticFeedback(it)
            mainViewModel.decreaseSeatTemperature()
        }

        binding.airConditionBtn.setOnClickListener {
            triggerHapticFeedback(it)
            mainViewModel.toggleHVAC()
        }

        binding.openFrunkBtn.setOnClickListener {
            triggerHapticFeedback(it)
            mainViewModel.executeOpenOrCloseFrunkCommand()
        }

        binding.openTrunkBtn.setOnClickListener {
            triggerHapticFeedback(it)
            mainViewModel.executeOpenOrCloseTrunkCommand()
        }

        binding.unlockDoorsBtn.setOnClickListener {
            triggerHapticFeedback(it)
            mainViewModel.executeUnlockOrLockDoorsCommand()
        }

        binding.startCarBtn.setOnClickListener {
            triggerHapticFeedback(it)
            // The prompt is shown only when the device can authenticate and biometric start is
            // switched on; otherwise the command runs immediately.
            if (canAuthenticateViaBiometric()
                && mainViewModel.subscribeStartCarBiometricAuthState.value == true
            ) {
                // The tag is set before authenticate so the shared callback sends the start
                // command on success.
                unlockAndStartOrStartPressed = "start"
                biometricPrompt.authenticate(promptInfo)
            } else {
                mainViewModel.executeStartCommand()
            }
        }

        binding.unlockDoorsStartCarBtn.setOnClickListener {
            triggerHapticFeedback(it)
            if (canAuthenticateViaBiometric()
                && mainViewModel.subscribeStartCarBiometricAuthState.value == true
            ) {
                // This tag sends the callback down its unlock-and-start branch.
                unlockAndStartOrStartPressed = "unlock_and_start"
                biometricPrompt.authenticate(promptInfo)
            } else {
                mainViewModel.executeUnlockAndStartCommand()
            }
        }
    }

    /**
     * Checks if on device exists any biometric authentication available
     */
    private fun canAuthenticateViaBiometric(): Boolean {
        // canAuthenticate returns BIOMETRIC_SUCCESS only when biometric hardware is available and
        // a biometric is enrolled; any other status makes the buttons skip the prompt.
        return BiometricManager.from(requireContext()).canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS
    }

    /**
     * Both flags must be exactly true; a null vehicle, state or flag counts as not usable.
     */
    private fun isRemoteStartSupportedAndEnabled(vehicleData: APIResponse.VehicleExtended?): Boolean {
        return vehicleData?.vehicleState?.isRemoteStartEnabled == true && vehicleData.vehicleState?.isRemoteStartSupported == true
    }

    /**
     * Renders one vehicle snapshot. Texts, buttons and the update date come first, then the car
     * image, trunk buttons and start buttons through local helpers that close over vehicleData.
     */
    private fun fillUiWithVehicleData(vehicleData: APIResponse.VehicleExtended) {
        /*
         * Disables action btns of remote start and unlock&start
         * if remote start is not supported/enabled
         */
        fun updateStartCarButtons() {
            val isEnabled = isRemoteStartSupportedAndEnabled(vehicleData)

            binding.startCarBtn.isEnabled = isEnabled
            binding.unlockDoorsStartCarBtn.isEnabled = isEnabled
        }

        fun updateTrunkButtons() {
            // Frunk and trunk buttons are enabled only when the config reports canActuateTrunks as
            // true; null disables both.
            val isEnabled = vehicleData.vehicleConfig?.canActuateTrunks == true

            binding.openFrunkBtn.isEnabled = isEnabled
            binding.openTrunkBtn.isEnabled = isEnabled
        }

        // Car image based on Color and Car Type
        fun updateCarImage() {
            // With no vehicle config, the current image is kept. The model is tested X, Y, S in
            // that order, and anything else, including a null carType, gets the MODEL3 images.
            // Within each model, black wins over grey or silver, then red, then blue, and other
            // colours such as pearl fall back to white.
            vehicleData.vehicleConfig?.let {
                val carImg: Int =
                    if (it.carType?.startsWith(TeslaModels.MODELX.model, true) == true) {
                        // Tesla Model X
                        when {
                            it.exteriorColor?.contains(TeslaColors.BLACK.toString(), true) == true -> {
                                R.drawable.model_x_black
                            }
                            it.exteriorColor?.contains(TeslaColors.GREY.toString(), true) == true
                                    || it.exteriorColor?.contains(
                                TeslaColors.SILVER.toString(),
                                true
                            ) == true -> {
                                R.drawable.model_x_grey
                            }
                            it.exteriorColor?.contains(TeslaColors.RED.toString(), true) == true -> {
                                R.drawable.model_x_red
                            }
                            it.exteriorColor?.contains(TeslaColors.BLUE.toString(), true) == true -> {
                                R.drawable.model_x_blue
                            }
                            else -> {
                                R.drawable.model_x_white
                            }
                        }
                    } else if (it.carType?.startsWith(TeslaModels.MODELY.model, true) == true) {
                        // Tesla Model Y
                        when {
                            it.exteriorColor?.contains(TeslaColors.BLACK.toString(), true) == true -> {
                                R.drawable.model_y_black
                            }
                            it.exteriorColor?.contains(TeslaColors.GREY.toString(), true) == true
                                    || it.exteriorColor?.contains(
                                TeslaColors.SILVER.toString(),
                                true
                            ) == true -> {
                                R.drawable.model_y_grey
                            }
                            it.exteriorColor?.contains(TeslaColors.RED.toString(), true) == true -> {
                                R.drawable.model_y_red
                            }
                            it.exteriorColor?.contains(TeslaColors.BLUE.toString(), true) == true -> {
                                R.drawable.model_y_blue
                            }
                            else -> {
                                R.drawable.model_y_white
                            }
                        }
                    } else if (it.carType?.startsWith(TeslaModels.MODELS.model, true) == true) {
                        // Tesla Model S
                        when {
                            it.exteriorColor?.contains(TeslaColors.BLACK.toString(), true) == true -> {
                                R.drawable.model_s_black
                            }
                            it.exteriorColor?.contains(TeslaColors.GREY.toString(), true) == true
                                    || it.exteriorColor?.contains(
                                TeslaColors.SILVER.toString(),
                                true
                            ) == true -> {
                                R.drawable.model_s_grey
                            }
                            it.exteriorColor?.contains(TeslaColors.RED.toString(), true) == true -> {
                                R.drawable.model_s_red
                            }
                            it.exteriorColor?.contains(TeslaColors.BLUE.toString(), true) == true -> {
                                R.drawable.model_s_blue
                            }
                            else -> {
                                R.drawable.model_s_white
                            }
                        }
                    } else {
                        // Tesla Model 3
                        when {
                            it.exteriorColor?.contains(TeslaColors.BLACK.toString(), true) == true -> {
                                R.drawable.model_3_black
                            }
                            it.exteriorColor?.contains(TeslaColors.GREY.toString(), true) == true
                                    || it.exteriorColor?.contains(
                                TeslaColors.SILVER.toString(),
                                true
                            ) == true -> {
                                R.drawable.model_3_grey
                            }
                            it.exteriorColor?.contains(TeslaColors.RED.toString(), true) == true -> {
                                R.drawable.model_3_red
                            }
                            it.exteriorColor?.contains(TeslaColors.BLUE.toString(), true) == true -> {
                                R.drawable.model_3_blue
                            }
                            else -> {
                                R.drawable.model_3_white
                            }
                        }
                    }
                binding.carImage.setImageResource(carImg)
            }
        }

        // Trying to save the oldest update date of charge and climate state
        val oldestTimestamp = if (vehicleData.chargeState?.timestampUnixMillis != null && vehicleData.climateState?.timestamp != null) {
            // Both present: the smaller value wins. For example, a charge time of 1700 and a
            // climate time of 1650 show 1650, so the label reflects the staler of the two states.
            min(
                vehicleData.chargeState?.timestampUnixMillis!!,
                vehicleData.climateState?.timestamp!!
            )
        } else {
            // With only one timestamp present it is used alone; with neither, the current time is
            // shown.
            when {
                vehicleData.chargeState?.timestampUnixMillis != null -> vehicleData.chargeState?.timestampUnixMillis!!
                vehicleData.climateState?.timestamp != null -> vehicleData.climateState?.timestamp!!
                else -> System.currentTimeMillis()
            }
        }
        binding.apply {
            displayName.text = vehicleData.displayName
            batteryPercentage.text = vehicleData.chargeState?.batteryLevelFormatted
            // A null climate state is drawn as climate off.
            setClimateControlDrawable(vehicleData.climateState?.isClimateOn)
            pluggedStateText.text = vehicleData.chargeState?.chargingState
            updateDate.text = getString(
                R.string.update_date_text,
                formatTimestamp(oldestTimestamp)
            )

            // These buttons are enabled as soon as any vehicle snapshot has been rendered.
            shareCarLocationBtn.isEnabled = true
            unlockDoorsBtn.isEnabled = true
            airConditionBtn.isEnabled = true

            // The range is refreshed only when a distance unit is already known; otherwise the
            // unit observer fills it in when the unit arrives.
            mainViewModel.subscribedDistanceUnit.value?.let { unit -> updateBatteryKmRangeValue(unit) }
        }

        updateCarImage()
        updateTrunkButtons()
        updateStartCarButtons()
    }

    /*
     * Here is a logic to notify UI whenever climate control is toggled on car on car screen
     */
    private fun setClimateControlDrawable(isClimateOn: Boolean?) {
        // Null counts as off: inactive background, seat controls disabled and rotation cleared.
        val res = if (isClimateOn == true) {
            R.drawable.climate_control_active_selector
        } else {
            R.drawable.climate_control_inactive_selector
        }
        // The background is reloaded from a selector drawable on every call.
        binding.airConditionBtn.background = ContextCompat.getDrawable(requireContext(), res)
        this.toggleClimateControlUI(isClimateOn ?: false)

        /******************************
         * Rotate animation on HVAC
         */
        val rotateAnimation: Animation = AnimationUtils.loadAnimation(
            requireActivity(), R.anim.rotate
        )
        // fillAfter keeps the rotated end state when the animation finishes instead of snapping
        // back.
        rotateAnimation.fillAfter = true
        if (isClimateOn == true) {
            binding.airConditionBtn.startAnimation(rotateAnimation)
        } else {
            binding.airConditionBtn.clearAnimation()
        }
    }

    /**
     * Enables or disables the seat temperature controls
     * @param isEnabled Parameter used to decide whether controls are enabled or not
     */
    private fun toggleClimateControlUI(isEnabled: Boolean) {
        // Enable/Disable btns for seat temperature
        binding.decreaseTempBtn.isEnabled = isEnabled
        binding.increaseTempBtn.isEnabled = isEnabled

        // Set seat temperature text view color
        val color =
            if (isEnabled) R.color.generalColor else R.color.captionsColor

        // Disabled controls dim the seat temperature text to the caption colour.
        binding.airConditionTempText.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                color
            )
        )
    }

    /**
     * DateFormat.format accepts a Number as epoch milliseconds, so the Long is formatted directly.
     * Month names follow the device's default locale, and a new formatter is made on each call.
     */
    private fun formatTimestamp(timestamp: Long): String {
        val dateFormat = SimpleDateFormat("MMMM dd, yyyy, HH:mm", Locale.getDefault())
        return dateFormat.format(timestamp)
    }
}
