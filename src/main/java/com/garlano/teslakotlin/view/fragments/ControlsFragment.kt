/*
 * Shows and drives the remote controls page for the selected vehicle: charge limit and charging
 * port, climate and seat heaters, defrost, doors, remote start, sentry, valet, windows, frunk,
 * trunk, HomeLink, horn, lights and media. The view is inflated in onCreateView with the main
 * buttons disabled. onActivityCreated then greys out the rest, binds a page-scoped
 * ControlsViewModel and the activity-scoped MainViewModel, and installs click listeners before any
 * observers. Vehicle data and state flow from the view models through LiveData observers into the
 * widgets, and each tap sends a command back through a view model, usually only when a vehicle id
 * is available. The two start buttons can be gated by a biometric prompt; a field remembers which
 * button opened the prompt so that its callback runs the matching command.
 */
package com.garlano.teslakotlin.view.fragments

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.SeekBar
import android.widget.TextView
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.garlano.teslakotlin.R
import com.garlano.teslakotlin.databinding.FragmentControlsBinding
import com.garlano.teslakotlin.model.Repository
import com.garlano.teslakotlin.model.remote.response.APIResponse
import com.garlano.teslakotlin.utils.GeneralUtils
import com.garlano.teslakotlin.utils.extensions.triggerHapticFeedback
import com.garlano.teslakotlin.view.components.ValetModeDialog
import com.garlano.teslakotlin.viewModel.ControlsViewModel
import com.garlano.teslakotlin.viewModel.MainViewModel
import com.garlano.teslakotlin.viewModel.factory.BaseViewModelFactory
import java.util.concurrent.Executor
import kotlin.math.roundToInt

/**
 * Implements the valet dialog listener so that the dialog's positive button reports back here with
 * the entered PIN.
 */
class ControlsFragment : Fragment(), ValetModeDialog.NoticeDialogListener {

    /**
     * Scoped to this fragment; holds the state only this page uses (charge limit, port, sentry,
     * valet, windows) and the defrost-free seat temperature.
     */
    private lateinit var selfViewModel: ControlsViewModel
    /**
     * Scoped to the activity, so its vehicle data, door, trunk, climate and unit state are shared
     * with the other pages that use the same activity.
     */
    private lateinit var mainViewModel: MainViewModel

    /**
     * Assigned at the end of onActivityCreated; the biometricPrompt getter reads it, so no start
     * button may open the prompt before then.
     */
    private lateinit var biometricCallback: BiometricPrompt.AuthenticationCallback
    // The prompt keeps its callback in a model shared by the whole activity, where the Home page
    // registers its own, so it is built on each use for this page's callback to run.
    private val biometricPrompt get() = BiometricPrompt(this, executor, biometricCallback)
    /**
     * The main-thread executor, so the authentication callbacks run where they may touch views and
     * view models.
     */
    private lateinit var executor: Executor
    /**
     * Built once in onCreateView from string resources and reused for every prompt.
     */
    private lateinit var promptInfo: BiometricPrompt.PromptInfo
    private lateinit var binding: FragmentControlsBinding

    /**
     * Holds "start" or "unlock_and_start" while a prompt is open, and null otherwise; the success
     * callback reads it to pick the command.
     */
    private var unlockAndStartOrStartPressed: String? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        // Inflated without attaching to the container, because the fragment manager attaches the
        // returned root itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_controls, container, false)

        // The thumb is mutated before its alpha is set, so hiding it does not change other
        // drawables that share the same constant state.
        binding.batterySlider.thumb.mutate().alpha = 0
        binding.batterySlider.setPadding(0, 0, 0, 0)
        // The negative button text is required when the prompt does not allow a device credential
        // fallback.
        promptInfo = BiometricPrompt.PromptInfo.Builder()
                .setTitle(getString(R.string.locked))
                .setSubtitle(getString(R.string.biometric_start_car))
                .setNegativeButtonText(getString(R.string.cancel_text))
                .build()

        // These calls run before any vehicle data exists, so the main control buttons start
        // disabled with greyed titles.
        setBatteryConstraint()
        enableOrDisableSentryMode(false)
        enableOrDisableWindowsControl(false)
        enableOrDisableFrunk(false)
        enableOrDisableTrunk(false)
        enableOrDisableHomeLink(false)
        enableOrDisableValetMode(false)

        return binding.root
    }

    private fun enableOrDisableSentryMode(isEnabled: Boolean) {
        binding.apply {
            enableOrDisableMainControlsBtn(isEnabled, sentryModeBtn, sentryModeText, sentryModeOnOffText)
        }
    }

    private fun enableOrDisableWindowsControl(isEnabled: Boolean) {
        binding.apply {
            enableOrDisableMainControlsBtn(isEnabled, windowsVentBtn, windowsVentTitle, windowsVentText)
        }
    }

    private fun enableOrDisableFrunk(isEnabled: Boolean) {
        binding.apply {
            enableOrDisableMainControlsBtn(isEnabled, openFrunkBtn, openFrunkTitle, openFrunkText)
        }
    }

    private fun enableOrDisableTrunk(isEnabled: Boolean) {
        binding.apply {
            enableOrDisableMainControlsBtn(isEnabled, openTrunkBtn, openTrunkTitle, trunkStateText)
        }
    }
    private fun enableOrDisableHomeLink(isEnabled: Boolean) {
        binding.apply {
            enableOrDisableMainControlsBtn(isEnabled, homelinkBtn, homelinkTitleText)
        }
    }
    private fun enableOrDisableValetMode(isEnabled: Boolean) {
        binding.apply {
            enableOrDisableMainControlsBtn(isEnabled, valetModeBtn, valetModeTitle, valetModeStateText)
        }
    }

    /**
     * The state text is recoloured only when disabling. When the control is enabled, its state
     * text keeps the colours that changeSettingsButton gives it from the observers. HomeLink
     * passes no state text, so only its title changes.
     */
    private fun enableOrDisableMainControlsBtn(isEnabled: Boolean,
                                               button: Button,
                                               titleText: TextView,
                                               stateText: TextView? = null) {
        button.apply {
            button.isEnabled = isEnabled
            ContextCompat.getColor(requireContext(),
                    if (isEnabled) R.color.generalColor
                    else R.color.disabled_btn_color).also {
                titleText.setTextColor(it)
                if (!isEnabled)
                    stateText?.setTextColor(it)
            }
        }
    }

    /**
     * Reads a float dimension resource (resolveRefs is true) and uses it as the guideline's
     * fraction of the parent, placing the battery's left edge. For example, 0.3 puts it at 30%.
     */
    private fun setBatteryConstraint() {
        val typedValue = TypedValue()
        resources.getValue(R.dimen.battery_percent, typedValue, true)
        binding.batteryLeftConstraintGuideline.setGuidelinePercent(typedValue.float)
    }

    /**
     * Placeholder values and disabled controls shown until the first vehicle data arrives. The
     * temperature unit label is chosen from the repository setting, where "1" picks the Celsius
     * identifier and any other value picks Fahrenheit.
     */
    private fun setUiDefaultValues(repository: Repository) {
        val placeholder = getString(R.string.placeholder_value)

        with(binding) {
            batteryPercentageText.text = getString(R.string.charging_percentage, placeholder)
            controlsTemperatureText.text = GeneralUtils.formatTemperatureWithString(placeholder, getString(if (repository.getTemperatureUnits() == "1")
                R.string.celsius_identifier
            else
                R.string.fahrenheit_identifier)
            )
        }

        binding.controlsClimateBtn.isEnabled = false
        toggleClimateControlUI(false)

        toggleBatteryUiState(false)

        binding.decreaseVolumeBtn.isEnabled = false
        binding.increaseVolumeBtn.isEnabled = false

        // These only grey the door and start labels; the buttons' enabled state is set separately
        // in fillUiWithVehicleData.
        enableOrDisableText(binding.unlockLockText, false)
        enableOrDisableText(binding.startText, false)
        enableOrDisableText(binding.unlockLockStartText, false)
        togglePlayControlsUiState(false)
    }

    /**
     * Order matters here. Defaults are drawn first. The view models must exist before
     * setClickListeners and the observers use them. The biometric executor and callback are set
     * last, which is still before a user can tap a start button.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The same repository instance is passed to both factories, so the two view models work on
        // one data source.
        val application = requireNotNull(activity).application
        val repository = Repository.getInstance(application)

        setUiDefaultValues(repository)
        selfViewModel = ViewModelProvider(this,
                BaseViewModelFactory { ControlsViewModel(application, repository) }).get(ControlsViewModel::class.java)

        mainViewModel = ViewModelProvider(requireActivity(),
                BaseViewModelFactory { MainViewModel(application, repository) }).get(MainViewModel::class.java)

        setClickListeners()

        // Null emissions are skipped, so the placeholders stay until real vehicle data arrives.
        mainViewModel.selectedVehicleData.observe(viewLifecycleOwner, Observer { vehicleData ->
            vehicleData ?: return@Observer

            fillUiWithVehicleData(vehicleData)
        })

        mainViewModel.isFrunkOpen.observe(viewLifecycleOwner, Observer { isFrunkOpen ->
            isFrunkOpen ?: return@Observer

            binding.openFrunkText.changeSettingsButton(getString(R.string.open_text), getString(R.string.close_text), isFrunkOpen)
        })

        mainViewModel.isTrunkOpen.observe(viewLifecycleOwner, Observer { isTrunkOpen ->
            isTrunkOpen ?: return@Observer

            binding.trunkStateText.changeSettingsButton(getString(R.string.open_text), getString(R.string.close_text), isTrunkOpen)
        })

        // changeSeatHeaterButton always sets an active or idle colour, so a disabled button is
        // greyed again afterwards to keep it looking disabled.
        mainViewModel.leftSeatHeaterLevel.observe(viewLifecycleOwner, Observer { value ->
            value ?: return@Observer

            binding.seatHeatLeftBtn.changeSeatHeaterButton(R.string.seat_heat_left_text, value)

            if (!binding.seatHeatLeftBtn.isEnabled) {
                binding.seatHeatLeftBtn.disableSeatHeaterButton()
            }
        })

        mainViewModel.rightSeatHeaterLevel.observe(viewLifecycleOwner, Observer { value ->
            value ?: return@Observer

            binding.seatHeatRightBtn.changeSeatHeaterButton(R.string.seat_heat_right_text, value)

            if (!binding.seatHeatRightBtn.isEnabled) {
                binding.seatHeatRightBtn.disableSeatHeaterButton()
            }
        })

        // The seat temperature is stored as the defrost-free value only when defrost is known to
        // be off. A null defrost state skips the store as well. This means the temperature that
        // defrost forces is never saved as the user's choice.
        mainViewModel.uiSeatTemperature.observe(viewLifecycleOwner, Observer { uiSeatTemperature ->
            uiSeatTemperature ?: return@Observer
            if (mainViewModel.isMaxDefrostActive.value == false) {
                selfViewModel.updateUiSeatTemperatureWoDefrost(uiSeatTemperature)
            }
            changeTemperatureSlider(uiSeatTemperature.roundToInt())
        })

        // This observer has no null guard: null counts as off, which greys the seat heaters and
        // clears max defrost. The labels are rewritten before isEnabled is set, so they show
        // current levels when climate is on.
        mainViewModel.uiClimateControlOn.observe(viewLifecycleOwner, { uiClimateControlOn ->
            setClimateControlDrawable(uiClimateControlOn)

            if (uiClimateControlOn == true) {
                binding.seatHeatLeftBtn.changeSeatHeaterButton(R.string.seat_heat_left_text, mainViewModel.leftSeatHeaterLevel.value ?: 0)
                binding.seatHeatRightBtn.changeSeatHeaterButton(R.string.seat_heat_right_text, mainViewModel.rightSeatHeaterLevel.value ?: 0)
            } else {
                mainViewModel.updateMaxDefrost(false)
                binding.seatHeatLeftBtn.disableSeatHeaterButton()
                binding.seatHeatRightBtn.disableSeatHeaterButton()
            }
            binding.seatHeatLeftBtn.isEnabled = uiClimateControlOn == true
            binding.seatHeatRightBtn.isEnabled = uiClimateControlOn == true
        })

        // Start/stop charging is usable only while the port is open; a closed port disables it and
        // greys its text.
        selfViewModel.chargingPortOpen.observe(viewLifecycleOwner, Observer { isChargingPortOpen ->
            isChargingPortOpen ?: return@Observer

            binding.apply {
                openCloseChargingPortBtn.changeSimpleBtnActiveOrDisabled(getString(R.string.open_charging_port_text), getString(R.string.close_charging_port_text), isChargingPortOpen)
                startStopChargingPortBtn.isEnabled = isChargingPortOpen
                if (!isChargingPortOpen) {
                    binding.startStopChargingPortBtn.setTextColor(
                            ContextCompat.getColor(requireContext(), R.color.disabled_btn_color))
                }
            }
        })

        // With the port open, the button shows the stop text for any charging state id other than
        // 0 and 3, and the start text for those two. With the port closed it always shows the
        // start text and keeps the grey set by the port observer.
        mainViewModel.chargingState.observe(viewLifecycleOwner, Observer { chargingState ->
            chargingState ?: return@Observer

            binding.apply {
                batteryState.text = chargingState.toString()
                if (selfViewModel.chargingPortOpen.value == true) {
                    startStopChargingPortBtn.changeSimpleBtnActiveOrDisabled(getString(R.string.start_charging_text), getString(R.string.stop_charging_text),
                            chargingState.id != 0 && chargingState.id != 3)
                } else {
                    startStopChargingPortBtn.setText(R.string.start_charging_text)
                }
            }
        })


        // changeSimpleBtnActiveOrDisabled shows the opposite action. Unlocked doors show the lock
        // text in the accent colour, and locked doors show the unlock text in the idle colour.
        mainViewModel.areDoorsUnlocked.observe(viewLifecycleOwner, Observer { areDoorsUnlocked ->
            areDoorsUnlocked ?: return@Observer

            binding.unlockLockText.changeSimpleBtnActiveOrDisabled(getString(R.string.unlock_doors_btn_text), getString(R.string.lock_doors_btn_text), areDoorsUnlocked)
            // The unlock-and-start label changes only when remote start is both supported and
            // enabled.
            if (isRemoteStartSupportedAndEnabled(mainViewModel.selectedVehicleData.value)) {
                binding.apply {
                    // The label is active only when the doors are locked and the car is not known
                    // to be started; a null start state counts as not started.
                    enableOrDisableText(unlockLockStartText, !areDoorsUnlocked && mainViewModel.isCarStarted.value != true)
                }
            }
        })

        // Mirrors the door observer: start is active while the car is off, and unlock-and-start
        // also needs locked doors. Both labels stay unchanged when remote start is unsupported or
        // disabled.
        mainViewModel.isCarStarted.observe(viewLifecycleOwner, Observer { isCarStarted ->
            isCarStarted ?: return@Observer

            if (isRemoteStartSupportedAndEnabled(mainViewModel.selectedVehicleData.value)) {
                binding.apply {
                    enableOrDisableText(startText, !isCarStarted)
                    enableOrDisableText(unlockLockStartText, !isCarStarted && mainViewModel.areDoorsUnlocked.value != true)
                }
            }
        })

        // Keeps the setting observed so its value is current when a start button is pressed
        mainViewModel.subscribeStartCarBiometricAuthState.observe(viewLifecycleOwner, Observer<Boolean> { })

        mainViewModel.insideTemperature.observe(viewLifecycleOwner, Observer { insideTemperature ->
            updateInsideTemperatureUI(insideTemperature)
        })

        mainViewModel.subscribedTemperatureUnit.observe(viewLifecycleOwner, Observer { temperatureUnit ->
            temperatureUnit ?: return@Observer

            // Show the current temperatures again in the new unit
            val temperatureDouble = mainViewModel.insideTemperature.value
            updateInsideTemperatureUI(temperatureDouble)

            mainViewModel.uiSeatTemperature.value?.apply {
                changeTemperatureSlider(roundToInt())
            }
        })

        // On shows the on text, accent background and white text; off shows the off text, grey
        // text and the page background colour.
        selfViewModel.valetModeOn.observe(viewLifecycleOwner, Observer { isValetModeOn ->
            isValetModeOn ?: return@Observer

            binding.valetModeStateText.changeSettingsButton(getString(R.string.on_text), getString(R.string.off_text), isValetModeOn)
        })

        selfViewModel.sentryModeOn.observe(viewLifecycleOwner, Observer { isSentryModeOn ->
            isSentryModeOn ?: return@Observer

            binding.sentryModeOnOffText
                    .changeSettingsButton(getString(R.string.on_text), getString(R.string.off_text), isSentryModeOn)
        })

        // The defrost label turns accent-coloured while active. Activating also turns climate
        // control on. Either way, the climate temperature is then updated for defrost using the
        // temperature saved without defrost, so turning it off can restore that value.
        mainViewModel.isMaxDefrostActive.observe(viewLifecycleOwner, Observer { isActive ->
            isActive ?: return@Observer

            val color = ContextCompat.getColor(requireContext(), if (isActive) R.color.colorAccent else R.color.generalColor)
            binding.defrostBtn.setTextColor(color)

            if (isActive) {
                mainViewModel.updateClimateControlState(isActive)
            } else {
                mainViewModel.updateClimateTemperatureForDefrost(false, selfViewModel.uiSeatTemperatureWoDefrost)
            }
            mainViewModel.updateClimateTemperatureForDefrost(isActive, selfViewModel.uiSeatTemperatureWoDefrost)
        })

        // Draws the limit as text and as slider progress. For example, 80 shows "80%" with the
        // slider at 80.
        selfViewModel.chargeLimit.observe(viewLifecycleOwner, Observer { chargeLimit ->
            chargeLimit ?: return@Observer

            binding.apply {
                maxChargeText.text = "$chargeLimit%"
                batterySlider.progress = chargeLimit
                batterySlider.refreshDrawableState()
            }
        })

        selfViewModel.areWindowsVentOpen.observe(viewLifecycleOwner, Observer { areWindowsOpen ->
            areWindowsOpen ?: return@Observer

            binding.windowsVentText.changeSettingsButton(getString(R.string.open_text), getString(R.string.close_text), areWindowsOpen)
        })

        // Snackbar requests from this page are forwarded to the shared view model, which owns the
        // snackbar.
        selfViewModel.showSnackbarState.observe(viewLifecycleOwner, Observer {
            mainViewModel.changeSnackbarState(it)
        })

        executor = ContextCompat.getMainExecutor(requireContext())

        biometricCallback =
                object : BiometricPrompt.AuthenticationCallback() {

                    // Runs the start command only when the start button opened the prompt; any
                    // other stored value, including null, runs unlock-and-start. The stored choice
                    // is then cleared.
                    override fun onAuthenticationSucceeded(
                            result: BiometricPrompt.AuthenticationResult) {
                        super.onAuthenticationSucceeded(result)

                        if(unlockAndStartOrStartPressed == "start") mainViewModel.executeStartCommand()
                        else mainViewModel.executeUnlockAndStartCommand()
                        resetLastStartCarButtonPressed()
                    }

                    // A rejected attempt keeps the prompt open, so the pressed button is only forgotten when it closes
                    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                        super.onAuthenticationError(errorCode, errString)
                        resetLastStartCarButtonPressed()
                    }
                }
    }

    /**
     * A null temperature shows the placeholder with the current unit label. Otherwise the value is
     * converted to the selected unit before formatting.
     */
    private fun updateInsideTemperatureUI(temperatureDouble: Double?) {
        if (temperatureDouble == null) {
            with(binding) {
                controlsTemperatureText.text = R.string.placeholder_value.let {
                    GeneralUtils.formatTemperatureWithString(getString(it), getString(mainViewModel.mapTemperatureUnitValueToString()))
                }
            }
            return
        }
        else {
            val temperature = mainViewModel.convertTemperature(temperatureDouble)

            with(binding) {
                controlsTemperatureText.text = GeneralUtils.formatTemperatureWithDouble(temperature, getString(mainViewModel.mapTemperatureUnitValueToString()))
            }
        }
    }

    private fun resetLastStartCarButtonPressed() {
        unlockAndStartOrStartPressed = null
    }

    /**
     * The rotate animation is reloaded on each call and keeps its end state through fillAfter. It
     * runs only while climate is on; clearing it when off stops the spin.
     */
    private fun setClimateControlDrawable(uiClimateControlOn: Boolean?) {
        val selectorDrawableRes = if (uiClimateControlOn == true)
            R.drawable.climate_control_active_selector
        else
            R.drawable.climate_control_inactive_selector
        binding.controlsClimateBtn.background = ContextCompat.getDrawable(requireContext(), selectorDrawableRes)
        toggleClimateControlUI(uiClimateControlOn == true)

        val animation: Animation = AnimationUtils.loadAnimation(requireActivity(), R.anim.rotate)
        animation.fillAfter = true

        if (uiClimateControlOn == true) {
            binding.controlsClimateBtn.startAnimation(animation)
        } else {
            binding.controlsClimateBtn.clearAnimation()
        }
    }

    /**
     * The slider thumb is swapped for a disabled drawable, because a disabled SeekBar does not
     * change this custom thumb on its own.
     */
    private fun toggleClimateControlUI(isEnabled: Boolean) {
        with(binding) {
            controlsLessTempBtn.isEnabled = isEnabled
            controlsMoreTempBtn.isEnabled = isEnabled
            tempSlideBar.isEnabled = isEnabled
        }

        val thumbRes = if (isEnabled)
            R.drawable.ic_controls_bar_control
        else
            R.drawable.ic_controls_bar_control_disabled
        binding.tempSlideBar.thumb = ContextCompat.getDrawable(requireContext(), thumbRes)
    }

    private fun Button.disableSeatHeaterButton() {
        isEnabled = false
        setTextColor(ContextCompat.getColor(requireContext(), R.color.disabled_btn_color))
    }

    /**
     * Level 0 shows the plain label in the idle colour. A level such as 2 shows "label (2)" in the
     * accent colour.
     */
    private fun Button.changeSeatHeaterButton(stringIdentifier: Int, level: Int) {
        val stringId = getString(stringIdentifier)
        text = if (level == 0) stringId else "$stringId ($level)"

        val color = if (level == 0) R.color.generalColor else R.color.colorAccent
        setTextColor(ContextCompat.getColor(requireContext(), color))
    }

    private fun TextView.changeSimpleBtnActiveOrDisabled(activeText: String, disabledText: String, isCurrentlyEnabled: Boolean) {
        text = if (isCurrentlyEnabled) disabledText else activeText
        val color = if (isCurrentlyEnabled) R.color.colorAccent else R.color.generalColor
        setTextColor(ContextCompat.getColor(requireContext(), color))
    }

    /**
     * The same helper renders open/closed and on/off states. The first text and the accent
     * background mean open or on, with white text; otherwise the second text, page background and
     * grey text are used.
     */
    private fun TextView.changeSettingsButton(openText: String, closeText: String, areTheyOpen: Boolean) {
        text = if (areTheyOpen) openText else closeText
        val bgColor = if (areTheyOpen) R.color.colorAccent else R.color.controls_bg_color_1
        setBackgroundColor(ContextCompat.getColor(requireContext(), bgColor))
        setTextColor(if (areTheyOpen) Color.WHITE else Color.GRAY)
    }

    /**
     * The slider is zero-based from the converted minimum, so progress is the converted
     * temperature minus the rounded converted minimum. For example, with a range of 15–28 and a
     * seat temperature converting to 22, the max is 13 and the progress is 7. Missing converted
     * values count as 0. The result is capped at the rounded converted maximum.
     */
    private fun changeTemperatureSlider(uiSeatTemperature: Int) {
        setMaxInTemperatureSlider()

        val value = (mainViewModel.convertTemperature(uiSeatTemperature.toDouble())?.roundToInt() ?: 0) - (mainViewModel.convertedMinTemp?.roundToInt() ?: 0)
        val maxValue = mainViewModel.convertedMaxTemp?.roundToInt() ?: 0
        binding.apply {
            tempSlideBar.progress = value.coerceAtMost(maxValue)
            tempSlideBar.refreshDrawableState()
        }
    }

    /**
     * toInt truncates the difference, so a converted range of 15.5–28.0 gives a slider max of 12.
     */
    private fun setMaxInTemperatureSlider() {
        val maxTemp = mainViewModel.convertedMaxTemp?: 0.0
        val minTemp = mainViewModel.convertedMinTemp?: 0.0
        binding.tempSlideBar.max = (maxTemp - minTemp).toInt()
    }

    /**
     * Applies one vehicle snapshot. It enables the controls, pushes its states into
     * ControlsViewModel, whose observers redraw the buttons, and writes texts directly.
     */
    private fun fillUiWithVehicleData(vehicleData: APIResponse.VehicleExtended) {

        fun updateStartCarButtons() {
            val isRemoteStartSupportedAndEnabled = isRemoteStartSupportedAndEnabled(vehicleData)

            binding.startCarBtn.isEnabled = isRemoteStartSupportedAndEnabled
            binding.unlockStartCarBtn.isEnabled = isRemoteStartSupportedAndEnabled
        }


        // Windows and valet controls are enabled for any vehicle. Frunk and trunk both follow
        // canActuateTrunks, and HomeLink follows whether a HomeLink device is nearby.
        enableOrDisableSentryMode(vehicleData.vehicleState?.isSentryModeAvailable == true)
        enableOrDisableWindowsControl(true)
        enableOrDisableFrunk(vehicleData.vehicleConfig?.canActuateTrunks == true)
        enableOrDisableTrunk(vehicleData.vehicleConfig?.canActuateTrunks == true)
        enableOrDisableHomeLink(vehicleData.vehicleState?.isHomeLinkNearby == true)
        enableOrDisableValetMode(true)

        selfViewModel.apply {
            updateSentryMode(vehicleData.vehicleState?.isSentryMode)
            updateValetMode(vehicleData.vehicleState?.isValetMode)
            updateChargingPort(vehicleData.chargeState?.isChargePortDoorOpen)
            updateChargeLimit(vehicleData.chargeState?.chargeLimitSoc?.roundToInt())
            updateWindowsVentState(vehicleData.vehicleState?.areWindowsOpen())
        }

        // Any defrost mode other than 0 marks max defrost active. A missing climate state also
        // compares unequal to 0 and marks it active.
        mainViewModel.updateMaxDefrost(vehicleData.climateState?.defrostModeInt != 0)

        binding.apply {
            unlockLockBtn.isEnabled = true
            batteryPercentageText.text = vehicleData.chargeState?.batteryLevelFormatted
            batteryState.text = vehicleData.chargeState?.chargingState?.uppercase()
            // Seat heaters follow the remote heater flag here, but the climate observer resets
            // their enabled state on its next emission.
            seatHeatLeftBtn.enableOrDisableButton(vehicleData.climateState?.remoteHeaterControlEnabled?: false)
            seatHeatRightBtn.enableOrDisableButton(vehicleData.climateState?.remoteHeaterControlEnabled?: false)
        }

        toggleBatteryUiState(true)

        toggleChargingStateUiState(true)

        togglePlayControlsUiState(true)

        binding.apply {
            controlsClimateBtn.isEnabled = true
            decreaseVolumeBtn.isEnabled = true
            increaseVolumeBtn.isEnabled = true
            defrostBtn.isEnabled = true

            // These lines write only the texts. Frunk and trunk use the last known LiveData
            // values, so their backgrounds keep whatever the observers last set.
            sentryModeOnOffText.text = if (vehicleData.vehicleState?.isSentryMode == true) getString(R.string.on_text) else getString(R.string.off_text)
            openFrunkText.text = if (mainViewModel.isFrunkOpen.value == true) getString(R.string.open_text) else getString(R.string.close_text)
            trunkStateText.text = if (mainViewModel.isTrunkOpen.value == true) getString(R.string.open_text) else getString(R.string.close_text)
            valetModeStateText.text = if ((vehicleData.vehicleState?.isValetMode) == true) getString(R.string.on_text) else getString(R.string.off_text)
        }
        updateStartCarButtons()
    }

    private fun toggleChargingStateUiState(value: Boolean) {
        binding.openCloseChargingPortBtn.isEnabled = value
    }

    private fun togglePlayControlsUiState(value: Boolean) {
        binding.previousTrackBtn.isEnabled = value
        binding.playPauseTrackBtn.isEnabled = value
        binding.nextTrackBtn.isEnabled = value
    }

    private fun toggleBatteryUiState(value: Boolean) {
        binding.batteryDecreaseBtn.isEnabled = value
        binding.batteryIncreaseBtn.isEnabled = value
        binding.batterySlider.isEnabled = value
    }

    private fun Button.enableOrDisableButton(isEnabled: Boolean) {
        this.isEnabled = isEnabled
    }

    /**
     * Changes only the text colour, active or caption-grey; the view's enabled state is left as it
     * was.
     */
    private fun enableOrDisableText(textView: TextView, isActivated: Boolean) {
        ContextCompat.getColor(requireContext(),
                if (isActivated) R.color.generalColor
                else R.color.captionsColor)
                .also { textView.setTextColor(it) }
    }

    /**
     * Charge limits come from the selected vehicle's max and min state of charge, truncated to
     * Int. They default to 100 and 0 when no data or limit is known.
     */
    private fun getMaxChargeLimit() = mainViewModel.selectedVehicleData.value?.chargeState?.chargeLimitSocMax?.toInt() ?: 100
    private fun getMinChargeLimit() = mainViewModel.selectedVehicleData.value?.chargeState?.chargeLimitSocMin?.toInt() ?: 0

    /**
     * Most commands are sent only when a vehicle id is present; taps without one do nothing. Seat
     * heaters, frunk, trunk, doors, charging, climate, temperature and start go through
     * MainViewModel, which finds the vehicle itself.
     */
    private fun setClickListeners() {
        binding.batteryIncreaseBtn.setOnClickListener {
            it.triggerHapticFeedback()
            mainViewModel.getVehicleIdAsString()?.also { vehicleId ->
                selfViewModel.increaseChargeLimit(vehicleId, getMaxChargeLimit())
            }
        }
        binding.batteryDecreaseBtn.setOnClickListener {
            it.triggerHapticFeedback()
            mainViewModel.getVehicleIdAsString()?.also { vehicleId ->
                selfViewModel.decreaseChargeLimit(vehicleId, getMinChargeLimit())
            }
        }
        binding.openCloseChargingPortBtn.setOnClickListener {
            it.triggerHapticFeedback()
            mainViewModel.getVehicleIdAsString()?.also { vehicleId ->
                selfViewModel.openOrCloseChargePort(vehicleId)
            }
        }
        binding.startStopChargingPortBtn.setOnClickListener {
            it.triggerHapticFeedback()
            mainViewModel.startOrStopCharging()
        }
        binding.defrostBtn.setOnClickListener {
            it.triggerHapticFeedback()
            mainViewModel.getVehicleIdAsString()?.also { vehicleId ->
                mainViewModel.toggleMaxDefrost(vehicleId)
            }
        }
        binding.seatHeatLeftBtn.setOnClickListener {
            it.triggerHapticFeedback()
            mainViewModel.executeHeatLeftSeat()
        }
        binding.seatHeatRightBtn.setOnClickListener {
            it.triggerHapticFeedback()
            mainViewModel.executeHeatRightSeat()
        }
        binding.sentryModeBtn.setOnClickListener {
            it.triggerHapticFeedback()
            mainViewModel.getVehicleIdAsString()?.also { vehicleId ->
                selfViewModel.setSentryMode(vehicleId)
            }
        }

        // With valet mode on, the dialog asks for a PIN before turning it off. Turning it on is
        // sent without a PIN.
        binding.valetModeBtn.setOnClickListener {
            it.triggerHapticFeedback()
            mainViewModel.getVehicleIdAsString()?.also { vehicleId ->
                if (selfViewModel.valetModeOn.value == true) {
                    showValetDialog()
                } else {
                    selfViewModel.setValetMode(vehicleId)
                }
            }
        }
        // HomeLink falls back to 0.0 for a missing location, while the window command below
        // receives the nullable coordinates as they are.
        binding.homelinkBtn.setOnClickListener {
            it.triggerHapticFeedback()
            mainViewModel.getVehicleIdAsString()?.also { vehicleId ->
                val vehicleData = mainViewModel.selectedVehicleData.value
                val latitude = vehicleData?.driveState?.latitude ?: 0.0
                val longitude = vehicleData?.driveState?.longitude ?: 0.0

                selfViewModel.setHomeLink(vehicleId, latitude, longitude)
            }
        }
        binding.honkBtn.setOnClickListener {
            it.triggerHapticFeedback()
            mainViewModel.getVehicleIdAsString()?.also { vehicleId ->
                selfViewModel.honkHorn(vehicleId)
            }
        }
        binding.flashLightsBtn.setOnClickListener {
            it.triggerHapticFeedback()
            mainViewModel.getVehicleIdAsString()?.also { vehicleId ->
                selfViewModel.flashLights(vehicleId)
            }
        }
        binding.openFrunkBtn.setOnClickListener {
            it.triggerHapticFeedback()
            mainViewModel.executeOpenOrCloseFrunkCommand()
        }
        binding.openTrunkBtn.setOnClickListener {
            it.triggerHapticFeedback()
            mainViewModel.executeOpenOrCloseTrunkCommand()
        }
        binding.unlockLockBtn.setOnClickListener {
            it.triggerHapticFeedback()
            mainViewModel.executeUnlockOrLockDoorsCommand()
        }

        // The prompt is shown only when the device can authenticate and the user setting is true.
        // Otherwise the command runs at once, so a null setting value also skips the prompt.
        binding.startCarBtn.setOnClickListener {
            it.triggerHapticFeedback()
            if (canAuthenticateViaBiometric() && mainViewModel.subscribeStartCarBiometricAuthState.value == true) {
                unlockAndStartOrStartPressed = "start"
                biometricPrompt.authenticate(promptInfo)
            } else {
                mainViewModel.executeStartCommand()
            }
        }
        binding.unlockStartCarBtn.setOnClickListener {
            it.triggerHapticFeedback()
            if (canAuthenticateViaBiometric() && mainViewModel.subscribeStartCarBiometricAuthState.value == true) {
                unlockAndStartOrStartPressed = "unlock_and_start"
                biometricPrompt.authenticate(promptInfo)
            } else {
                mainViewModel.executeUnlockAndStartCommand()
            }
        }
        binding.increaseVolumeBtn.setOnClickListener {
            mainViewModel.getVehicleIdAsString()?.also { vehicleId ->
                selfViewModel.increaseVolume(vehicleId)
            }
        }
        binding.decreaseVolumeBtn.setOnClickListener {
            it.triggerHapticFeedback()
            mainViewModel.getVehicleIdAsString()?.also { vehicleId ->
                selfViewModel.decreaseVolume(vehicleId)
            }
        }
        binding.playPauseTrackBtn.setOnClickListener {
            it.triggerHapticFeedback()
            mainViewModel.getVehicleIdAsString()?.also { vehicleId ->
                selfViewModel.toggleMediaPlayback(vehicleId)
            }
        }
        binding.previousTrackBtn.setOnClickListener {
            it.triggerHapticFeedback()
            mainViewModel.getVehicleIdAsString()?.also { vehicleId ->
                selfViewModel.previousPlaylistTrack(vehicleId)
            }
        }
        binding.nextTrackBtn.setOnClickListener {
            it.triggerHapticFeedback()
            mainViewModel.getVehicleIdAsString()?.also { vehicleId ->
                selfViewModel.nextPlaylistTrack(vehicleId)
            }
        }
        // Only the released position is sent, not each step during a drag. The value is the slider
        // offset from the minimum, not an absolute temperature.
        binding.tempSlideBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) = Unit
            override fun onStartTrackingTouch(seekBar: SeekBar?) = Unit

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                seekBar?.progress?.also {
                    mainViewModel.changeSeatTemperature(it)
                }
            }


        })
        // Out-of-range positions snap back inside the vehicle's limits. For example, with limits
        // of 50 and 100, dragging to 30 resets the progress to 50. The reset fires this listener
        // again with an in-range value, so it stops there.
        binding.batterySlider.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                val maxLimit = getMaxChargeLimit()
                val minLimit = getMinChargeLimit()

                if (progress > maxLimit) {
                    seekBar?.progress = maxLimit
                } else if (progress < minLimit) {
                    seekBar?.progress = minLimit
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) = Unit

            // The clamped progress is sent as the new charge limit only on release, and only when
            // a vehicle id exists.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                mainViewModel.getVehicleIdAsString()?.also { vehicleId ->
                    seekBar?.progress?.toLong()?.also { chargeLimit ->
                        selfViewModel.setChargeLimit(vehicleId, chargeLimit)
                    }
                }
            }
        })

        binding.controlsClimateBtn.setOnClickListener {
            it.triggerHapticFeedback()
            mainViewModel.toggleHVAC()
        }

        binding.controlsLessTempBtn.setOnClickListener {
            it.triggerHapticFeedback()
            mainViewModel.decreaseSeatTemperature()
        }
        binding.controlsMoreTempBtn.setOnClickListener {
            it.triggerHapticFeedback()
            mainViewModel.increaseSeatTemperature()
        }

        binding.windowsVentBtn.setOnClickListener {
            it.triggerHapticFeedback()
            mainViewModel.getVehicleIdAsString()?.also { vehicleId ->
                val vehicleData = mainViewModel.selectedVehicleData.value
                val latitude = vehicleData?.driveState?.latitude
                val longitude = vehicleData?.driveState?.longitude

                selfViewModel.ventOrCloseWindows(vehicleId, latitude, longitude)
            }
        }
    }

    /**
     * True only when the device reports BIOMETRIC_SUCCESS; missing hardware or no enrolled
     * biometrics fall back to starting without a prompt.
     */
    private fun canAuthenticateViaBiometric(): Boolean =
        BiometricManager.from(requireContext()).canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS


    /**
     * Both flags must be true. Null data or state yields false, and the first check lets the
     * compiler treat vehicleState as non-null in the second.
     */
    private fun isRemoteStartSupportedAndEnabled(vehicleData: APIResponse.VehicleExtended?): Boolean =
        (vehicleData?.vehicleState?.isRemoteStartEnabled == true && vehicleData.vehicleState.isRemoteStartSupported == true)

    /**
     * The PIN is null when the dialog is not a ValetModeDialog, and nothing is sent without a
     * vehicle id.
     */
    override fun onDialogPositiveClick(dialog: DialogFragment) {
        val pin = (dialog as? ValetModeDialog)?.pin
        mainViewModel.getVehicleIdAsString()?.also { vehicleId ->
            selfViewModel.setValetMode(vehicleId, pin)
        }
    }

    /**
     * A new dialog is created on each tap and shown in the child fragment manager, with this
     * fragment set as its listener.
     */
    private fun showValetDialog() {
        val dialog = ValetModeDialog()
        dialog.apply {
            setListener(this@ControlsFragment)
            show(this@ControlsFragment.childFragmentManager, "ValetModeDialog")
        }
    }
}
