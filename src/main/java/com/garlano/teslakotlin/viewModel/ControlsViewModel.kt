/*
 * Holds the vehicle controls screen's state as LiveData and turns user actions into remote vehicle
 * commands sent through the repository. Each command method passes a block to executeCommand. The
 * block calls one repository method; if the result is Ok and response.result is true, it reports
 * an analytics event and a successful command record, may post a new state, and yields
 * ExecuteCommandResponse(true); otherwise it records the failure with the response's reason. The
 * toggle commands for sentry, valet, charge port and windows work out the state to request from
 * the current LiveData value, so the update methods should seed those values from vehicle data
 * first. The charge limit steps are clamped to bounds given by the caller.
 */
package com.garlano.teslakotlin.viewModel

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.garlano.teslakotlin.model.Repository
import com.garlano.teslakotlin.model.pojo.ExecuteCommandResponse
import com.garlano.teslakotlin.model.remote.repository.cloudfirestore.CloudfirestoreRepository
import com.garlano.teslakotlin.model.remote.response.GenericViewResult
import com.garlano.teslakotlin.model.remote.response.command.GenericCommandResponse
import com.garlano.teslakotlin.utils.managers.firebase.FirebaseEventManager
import com.garlano.teslakotlin.utils.managers.firebase.FirebaseEventParameters
import com.garlano.teslakotlin.viewModel.base.CommandExecutorBaseViewModel

import kotlin.math.max
import kotlin.math.min

/**
 * In the code shown, application is used only to get the FirebaseEventManager instance, and
 * repository carries out every vehicle command.
 */
class ControlsViewModel(private val application: Application, private val repository: Repository) : CommandExecutorBaseViewModel() {

    /**
     * Each private MutableLiveData is written here and exposed below only as read-only LiveData,
     * so observers cannot change the state.
     */
    private val _sentryModeOn = MutableLiveData<Boolean>()
    private val _valetModeOn = MutableLiveData<Boolean>()
    private val _chargingPortOpen = MutableLiveData<Boolean>()
    private val _chargeLimit = MutableLiveData<Int>()
    /**
     * A plain property, not LiveData, so a change does not notify anyone. It is written by
     * updateUiSeatTemperatureWoDefrost, or directly because it is a public var.
     */
    var uiSeatTemperatureWoDefrost: Double? = 0.0
    private val _areWindowsVentOpen = MutableLiveData<Boolean>()

    val sentryModeOn: LiveData<Boolean>
        get() = _sentryModeOn

    val valetModeOn: LiveData<Boolean>
        get() = _valetModeOn

    val chargingPortOpen: LiveData<Boolean>
        get() = _chargingPortOpen

    val chargeLimit: LiveData<Int>
        get() = _chargeLimit

    val areWindowsVentOpen: LiveData<Boolean>
        get() = _areWindowsVentOpen

    /**
     * Sets the value synchronously, so it must be called on the main thread, as LiveData.setValue
     * requires. The default false applies only when the argument is omitted. An explicit null is
     * stored as null, and setSentryMode then falls back to requesting off.
     */
    fun updateSentryMode(value: Boolean? = false) {
        _sentryModeOn.value = value
    }

    /**
     * Same rules as updateSentryMode. A stored null makes setValetMode request valet mode off.
     */
    fun updateValetMode(value: Boolean? = false) {
        _valetModeOn.value = value
    }

    /**
     * A stored false or null makes openOrCloseChargePort send the open command.
     */
    fun updateChargingPort(value: Boolean? = false) {
        _chargingPortOpen.value = value
    }

    /**
     * An explicit null is stored as null. increaseChargeLimit then falls back to maxLimit and
     * decreaseChargeLimit to minLimit.
     */
    fun updateChargeLimit(value: Int? = 100) {
        _chargeLimit.value = value
    }

    /**
     * A stored null makes ventOrCloseWindows send true and then post false.
     */
    fun updateWindowsVentState(isOpen: Boolean? = false) {
        _areWindowsVentOpen.value = isOpen
    }

    /**
     * This method sets the pattern that every command below repeats with its own repository call
     * and event name. On success, analytics is reported first, then the Firestore command record.
     * Any non-Ok result becomes ExecuteCommandResponse(false) with no reason, and nothing is
     * reported for it.
     */
    fun decreaseVolume(id: String) {
        // The when expression is the last expression of the block, so its ExecuteCommandResponse
        // is the value handed to executeCommand.
        executeCommand({
            when (val result = repository.volumeDown(id)) {
                is GenericViewResult.Ok -> {
                    val commandResponse: GenericCommandResponse = result.value
                    val response = commandResponse.response
                    // Comparing with true sends a null response or a null result down the failure
                    // branch, where the reason may itself be null.
                    if ((response?.result) == true) {
                        val eventManager = FirebaseEventManager.getInstance(application)
                        eventManager.reportAnalyticsEvent(
                                eventManager.getFirebaseEvent("COMMAND_VOLUME_DOWN")
                        )
                        CloudfirestoreRepository.reportCommand(id, "COMMAND_VOLUME_DOWN", true)
                        ExecuteCommandResponse(true)
                    } else {
                        // The whole GenericCommandResponse goes to the error reporter. The command
                        // record below gets only the reason string.
                        CloudfirestoreRepository.reportDecreaseMediaVolError(result.value)
                        CloudfirestoreRepository.reportCommand(id, "COMMAND_VOLUME_DOWN", false, commandResponse.response?.reason)
                        ExecuteCommandResponse(false, commandResponse.response?.reason)
                    }
                }
                else -> ExecuteCommandResponse(false)
            }
        })
    }

    /**
     * Same flow as decreaseVolume, reported as COMMAND_VOLUME_UP. No LiveData changes.
     */
    fun increaseVolume(id: String) {
        executeCommand({
            when (val result = repository.volumeUp(id)) {
                is GenericViewResult.Ok -> {
                    val commandResponse: GenericCommandResponse = result.value
                    val response = commandResponse.response
                    if ((response?.result) == true) {
                        val eventManager = FirebaseEventManager.getInstance(application)
                        eventManager.reportAnalyticsEvent(
                                eventManager.getFirebaseEvent("COMMAND_VOLUME_UP")
                        )
                        CloudfirestoreRepository.reportCommand(id, "COMMAND_VOLUME_UP", true)
                        ExecuteCommandResponse(true)

                    } else {
                        CloudfirestoreRepository.reportIncreaseMediaVolError(result.value)
                        CloudfirestoreRepository.reportCommand(id, "COMMAND_VOLUME_UP", false, commandResponse.response?.reason)
                        ExecuteCommandResponse(false, commandResponse.response?.reason)
                    }

                }
                else -> ExecuteCommandResponse(false)
            }
        })
    }

    /**
     * Same flow, reported as COMMAND_TOGGLE_PLAYBACK. The view model keeps no playback state, so
     * it never posts one.
     */
    fun toggleMediaPlayback(id: String) {
        executeCommand({
            when (val result = repository.toggleMediaPlayback(id)) {
                is GenericViewResult.Ok -> {
                    val commandResponse: GenericCommandResponse = result.value
                    val response = commandResponse.response
                    if ((response?.result) == true) {
                        val eventManager = FirebaseEventManager.getInstance(application)
                        eventManager.reportAnalyticsEvent(
                                eventManager.getFirebaseEvent("COMMAND_TOGGLE_PLAYBACK")
                        )
                        CloudfirestoreRepository.reportCommand(id, "COMMAND_TOGGLE_PLAYBACK", true)

                        ExecuteCommandResponse(true)
                    } else {
                        CloudfirestoreRepository.reportToggleMediaPlaybackError(result.value)
                        CloudfirestoreRepository.reportCommand(id, "COMMAND_TOGGLE_PLAYBACK", false, commandResponse.response?.reason)
                        ExecuteCommandResponse(false, commandResponse.response?.reason)

                    }
                }
                else -> ExecuteCommandResponse(false)
            }
        })
    }

    /**
     * Same flow, reported as COMMAND_PREVIOUS_TRACK, and changes no state here.
     */
    fun previousPlaylistTrack(id: String) {
        executeCommand({
            when (val result = repository.previousPlaylistTrack(id)) {
                is GenericViewResult.Ok -> {
                    val commandResponse: GenericCommandResponse = result.value
                    val response = commandResponse.response
                    if ((response?.result) == true) {
                        val eventManager = FirebaseEventManager.getInstance(application)
                        eventManager.reportAnalyticsEvent(
                                eventManager.getFirebaseEvent("COMMAND_PREVIOUS_TRACK")
                        )
                        CloudfirestoreRepository.reportCommand(id, "COMMAND_PREVIOUS_TRACK", true)
                        ExecuteCommandResponse(true)
                    } else {
                        CloudfirestoreRepository.reportPreviousMediaTrackError(result.value)
                        CloudfirestoreRepository.reportCommand(id, "COMMAND_PREVIOUS_TRACK", false, commandResponse.response?.reason)
                        ExecuteCommandResponse(false, commandResponse.response?.reason)


                    }

                }
                else -> ExecuteCommandResponse(false)
            }
        })
    }

    /**
     * Same flow, reported as COMMAND_NEXT_TRACK, and changes no state here.
     */
    fun nextPlaylistTrack(id: String) {
        executeCommand({
            when (val result = repository.nextPlaylistTrack(id)) {
                is GenericViewResult.Ok -> {
                    val commandResponse: GenericCommandResponse = result.value
                    val response = commandResponse.response
                    if ((response?.result) == true) {
                        val eventManager = FirebaseEventManager.getInstance(application)
                        eventManager.reportAnalyticsEvent(
                                eventManager.getFirebaseEvent("COMMAND_NEXT_TRACK")
                        )
                        CloudfirestoreRepository.reportCommand(id, "COMMAND_NEXT_TRACK", true)
                        ExecuteCommandResponse(true)
                    } else {
                        CloudfirestoreRepository.reportNextMediaTrackError(result.value)
                        CloudfirestoreRepository.reportCommand(id, "COMMAND_NEXT_TRACK", false, commandResponse.response?.reason)
                        ExecuteCommandResponse(false, commandResponse.response?.reason)

                    }

                }
                else -> ExecuteCommandResponse(false)
            }
        })
    }

    /**
     * Requests the opposite of the last known sentry state. The new state is posted only after the
     * vehicle confirms, so a failure leaves the UI showing the old state.
     */
    fun setSentryMode(id: String) {
        executeCommand({
            // For example, true requests false, false requests true, and null requests false.
            val sentryModeOn = _sentryModeOn.value?.not() ?: false
            when (val result = repository.setSentryModeState(id, sentryModeOn)) {
                is GenericViewResult.Ok -> {
                    val commandResponse: GenericCommandResponse = result.value
                    val response = commandResponse.response
                    if ((response?.result) == true) {
                        val eventManager = FirebaseEventManager.getInstance(application)
                        // The requested state goes in the sixth positional slot of
                        // FirebaseEventParameters. The other slots are null.
                        eventManager.reportAnalyticsEvent(
                                eventManager.getFirebaseEvent(
                                        "COMMAND_SENTRY_MODE",
                                        FirebaseEventParameters(null, null, null, null, null, sentryModeOn)
                                )
                        )
                        CloudfirestoreRepository.reportCommand(id, "COMMAND_SENTRY_MODE", true)
                        // postValue may be called off the main thread, but observers get the value
                        // later. Until then, _sentryModeOn.value still holds the old state, so a
                        // second call made in that gap requests the same state again.
                        _sentryModeOn.postValue(sentryModeOn)
                        ExecuteCommandResponse(true)
                    } else {
                        CloudfirestoreRepository.reportSentryModeError(result.value)
                        CloudfirestoreRepository.reportCommand(id, "COMMAND_SENTRY_MODE", false, commandResponse.response?.reason)
                        ExecuteCommandResponse(false, commandResponse.response?.reason)

                    }

                }
                else -> ExecuteCommandResponse(false)
           }
        })
    }

    /**
     * Same flow, reported as COMMAND_HONK_HORN. No state is read or written.
     */
    fun honkHorn(id: String) {
        executeCommand({
            when (val result = repository.honkHorn(id)) {
                is GenericViewResult.Ok -> {
                    val commandResponse: GenericCommandResponse = result.value
                    val response = commandResponse.response
                    if ((response?.result) == true) {
                        val eventManager = FirebaseEventManager.getInstance(application)
                        eventManager.reportAnalyticsEvent(
                                eventManager.getFirebaseEvent("COMMAND_HONK_HORN")
                        )
                        CloudfirestoreRepository.reportCommand(id, "COMMAND_HONK_HORN", true)
                        ExecuteCommandResponse(true)

                    } else {
                        CloudfirestoreRepository.reportHonkHornError(result.value)
                        CloudfirestoreRepository.reportCommand(id, "COMMAND_HONK_HORN", false, commandResponse.response?.reason)
                        ExecuteCommandResponse(false, commandResponse.response?.reason)

                    }

                }
                else -> ExecuteCommandResponse(false)
            }
        })
    }

    /**
     * Same flow, reported as COMMAND_FLASH_LIGHTS. The repository method called is flashCarLights.
     */
    fun flashLights(id: String) {
        executeCommand({
            when (val result = repository.flashCarLights(id)) {
                is GenericViewResult.Ok -> {
                    val commandResponse: GenericCommandResponse = result.value
                    val response = commandResponse.response
                    if ((response?.result) == true) {
                        val eventManager = FirebaseEventManager.getInstance(application)
                        eventManager.reportAnalyticsEvent(
                                eventManager.getFirebaseEvent("COMMAND_FLASH_LIGHTS")
                        )
                        CloudfirestoreRepository.reportCommand(id, "COMMAND_FLASH_LIGHTS", true)
                        ExecuteCommandResponse(true)

                    } else {
                        CloudfirestoreRepository.reportFlashLightsError(result.value)
                        CloudfirestoreRepository.reportCommand(id, "COMMAND_FLASH_LIGHTS", false, commandResponse.response?.reason)
                        ExecuteCommandResponse(false, commandResponse.response?.reason)

                    }

                }
                else -> ExecuteCommandResponse(false)
            }
        })
    }

    /**
     * The pin is passed to the repository unchanged. It defaults to an empty string and may also
     * be null.
     */
    fun setValetMode(id: String, pin: String? = "") {
        executeCommand({
            // Toggles the last known state; the value goes to the repository, to analytics and back
            // into the LiveData. A null state requests valet mode off.
            val valetModeOn = _valetModeOn.value?.not() ?: false
            when (val result = repository.setValetMode(id, valetModeOn, pin)) {
                is GenericViewResult.Ok -> {
                    val commandResponse: GenericCommandResponse = result.value
                    val response = commandResponse.response
                    if ((response?.result) == true) {
                        val eventManager = FirebaseEventManager.getInstance(application)
                        eventManager.reportAnalyticsEvent(
                                eventManager.getFirebaseEvent(
                                        "COMMAND_VALET_MODE",
                                        FirebaseEventParameters(valetModeOn)
                                )
                        )
                        CloudfirestoreRepository.reportCommand(id, "COMMAND_VALET_MODE", true)
                        // Posted only on success, like the sentry state, so a failed request
                        // leaves the toggle where it was.
                        _valetModeOn.postValue(valetModeOn)
                        ExecuteCommandResponse(true)
                    } else {
                        CloudfirestoreRepository.reportValetModeError(result.value)
                        CloudfirestoreRepository.reportCommand(id, "COMMAND_VALET_MODE", false, commandResponse.response?.reason)
                        ExecuteCommandResponse(false, commandResponse.response?.reason)

                    }

                }
                else -> ExecuteCommandResponse(false)
            }
        })
    }

    /**
     * Passes lat and lon to setHomeLinkState and reports COMMAND_TRIGGER_HOMELINK. No LiveData
     * changes.
     */
    fun setHomeLink(id: String, lat: Double, lon: Double) {
        executeCommand({
            when (val result = repository.setHomeLinkState(id, lat, lon)) {
                is GenericViewResult.Ok -> {
                    val commandResponse: GenericCommandResponse = result.value
                    val response = commandResponse.response
                    if ((response?.result) == true) {
                        val eventManager = FirebaseEventManager.getInstance(application)
                        eventManager.reportAnalyticsEvent(
                                eventManager.getFirebaseEvent("COMMAND_TRIGGER_HOMELINK")
                        )
                        CloudfirestoreRepository.reportCommand(id, "COMMAND_TRIGGER_HOMELINK", true)
                        ExecuteCommandResponse(true)

                    } else {
                        CloudfirestoreRepository.reportHomeLinkError(result.value)
                        CloudfirestoreRepository.reportCommand(id, "COMMAND_TRIGGER_HOMELINK", false, commandResponse.response?.reason)
                        ExecuteCommandResponse(false, commandResponse.response?.reason)

                    }

                }
                else -> ExecuteCommandResponse(false)
            }
        })
    }

    fun openOrCloseChargePort(id: String) {
        executeCommand({
            // State read once before the command; every later decision uses this snapshot
            val portOpen: Boolean? = _chargingPortOpen.value
            // The same snapshot picks the repository call here and, later, the event name, the
            // error reporter and the posted value. For example, true sends close, while false or
            // null sends open.
            when (val result = if (portOpen == true) repository.closeChargePort(id) else repository.openChargePort(id)) {
                is GenericViewResult.Ok -> {
                    val commandResponse: GenericCommandResponse = result.value
                    val response = commandResponse.response
                    if ((response?.result) == true) {
                        val eventManager = FirebaseEventManager.getInstance(application)
                        // The close event is built without parameters, while the open event passes
                        // a default FirebaseEventParameters().
                        eventManager.reportAnalyticsEvent(
                                if (portOpen == true) eventManager.getFirebaseEvent("COMMAND_CLOSE_CHARGE_DOOR")
                                else eventManager.getFirebaseEvent("COMMAND_OPEN_CHARGE_DOOR", FirebaseEventParameters())
                        )
                        CloudfirestoreRepository.reportCommand(id,
                                if (portOpen == true) "COMMAND_CLOSE_CHARGE_DOOR"
                                else "COMMAND_OPEN_CHARGE_DOOR",
                                true
                        )
                        // Posts the opposite of the snapshot taken before the command, not of the
                        // current value. A null snapshot sent the open command, so it becomes open.
                        _chargingPortOpen.postValue(portOpen != true)
                        ExecuteCommandResponse(true)
                    } else {
                        // The failure reporter is picked by the same snapshot, so a failed close
                        // goes to reportCloseChargePortError and anything else to
                        // reportOpenChargePortError.
                        if (portOpen == true) {
                            CloudfirestoreRepository.reportCloseChargePortError(result.value)
                        } else {
                            CloudfirestoreRepository.reportOpenChargePortError(result.value)
                        }

                        CloudfirestoreRepository.reportCommand(id,
                                if (portOpen == true) "COMMAND_CLOSE_CHARGE_DOOR"
                                else "COMMAND_OPEN_CHARGE_DOOR"
                                , false, commandResponse.response?.reason)

                        ExecuteCommandResponse(false, commandResponse.response?.reason)
                    }
                }

                else -> ExecuteCommandResponse(false)

            }
        })
    }

    /**
     * Adds one step to the current limit and caps it at maxLimit. For example, 85 gives min(95,
     * 100) = 95, and 95 gives min(105, 100) = 100. A null limit falls back to Int.MAX_VALUE, which
     * the cap turns into maxLimit. The LiveData changes only after the command succeeds, so two
     * quick taps both step from the same old value.
     */
    fun increaseChargeLimit(id: String, maxLimit: Int) {
        setChargeLimit(id, min(chargeLimit.value?.plus(
                BATTERY_INC_DEC_STEP
        ) ?: Int.MAX_VALUE, maxLimit).toLong())
    }

    /**
     * Subtracts one step and floors the result at minLimit. For example, 55 with minLimit 50 gives
     * max(45, 50) = 50. A null limit falls back to Int.MIN_VALUE, which becomes minLimit.
     */
    fun decreaseChargeLimit(id: String, minLimit: Int) {
        setChargeLimit(id, max(chargeLimit.value?.minus(
                BATTERY_INC_DEC_STEP
        ) ?: Int.MIN_VALUE, minLimit).toLong())
    }

    /**
     * Also callable directly with any limit, without the clamping done by the increase and
     * decrease methods. The limit is sent as a Long, reported to analytics as a Double in the
     * second parameter slot, and stored as an Int.
     */
    fun setChargeLimit(id: String, limit: Long) {
        executeCommand({
            when (val result = repository.setMaxChargeLimit(id, limit)) {
                is GenericViewResult.Ok -> {
                    val commandResponse: GenericCommandResponse = result.value
                    val response = commandResponse.response
                    if ((response?.result) == true) {
                        val eventManager = FirebaseEventManager.getInstance(application)
                        eventManager.reportAnalyticsEvent(
                                eventManager.getFirebaseEvent(
                                        "COMMAND_CHANGE_LIMIT_PERCENTAGE",
                                        FirebaseEventParameters(null, limit.toDouble())
                                )
                        )
                        // Here the state is posted before the Firestore record rather than after
                        // it, but it still happens only on a confirmed success. toInt keeps only
                        // the low 32 bits of a Long, and values from the step methods always fit.
                        _chargeLimit.postValue(limit.toInt())
                        CloudfirestoreRepository.reportCommand(id,
                                "COMMAND_CHANGE_LIMIT_PERCENTAGE",
                                true
                        )
                        ExecuteCommandResponse(true)
                    } else {
                        CloudfirestoreRepository.reportChangeChargeLimit(result.value)
                        CloudfirestoreRepository.reportCommand(id,
                                "COMMAND_CHANGE_LIMIT_PERCENTAGE",
                                false, commandResponse.response?.reason
                        )
                        ExecuteCommandResponse(false, commandResponse.response?.reason)
                    }
                }
                else -> ExecuteCommandResponse(false)

            }
        })
    }

    /**
     * latitude and longitude may be null and are passed to setWindowsVentState unchanged.
     */
    fun ventOrCloseWindows(id: String, latitude: Double?, longitude: Double?) {
        executeCommand({
            // The current state is sent; its opposite is posted once the command succeeds
            val command = _areWindowsVentOpen.value ?: true
            val windowsVentOpen = !command
            // For example, a stored false sends false, posts true and reports "vent". A null state
            // sends true, posts false and reports "close".
            when (val result = repository.setWindowsVentState(id, command, latitude, longitude)) {
                is GenericViewResult.Ok -> {
                    val commandResponse: GenericCommandResponse = result.value
                    val response = commandResponse.response
                    if ((response?.result) == true) {
                        val eventManager = FirebaseEventManager.getInstance(application)
                        eventManager.reportAnalyticsEvent(
                                eventManager.getFirebaseEvent(
                                        "COMMAND_WINDOW_CONTROL",
                                        FirebaseEventParameters(null, null, null, null, null, null,
                                                if (windowsVentOpen) "vent" else "close")
                                )
                        )
                        CloudfirestoreRepository.reportCommand(id, "COMMAND_WINDOW_CONTROL", true)
                        _areWindowsVentOpen.postValue(windowsVentOpen)
                        ExecuteCommandResponse(true)
                    } else {
                        // On failure the vent state is left as it was, so the next call sends the
                        // same value again.
                        CloudfirestoreRepository.reportWindowControl(result.value)
                        CloudfirestoreRepository.reportCommand(id, "COMMAND_WINDOW_CONTROL", false, commandResponse.response?.reason)
                        ExecuteCommandResponse(false, commandResponse.response?.reason)
                    }
                }
                else -> ExecuteCommandResponse(false)
            }
        })
    }

    /**
     * Writes the plain property directly. Unlike the other update methods, it notifies no
     * observers.
     */
    fun updateUiSeatTemperatureWoDefrost(temp: Double) {
        this.uiSeatTemperatureWoDefrost = temp
    }

    companion object {
        /**
         * The amount added or subtracted by increaseChargeLimit and decreaseChargeLimit before
         * clamping.
         */
        const val BATTERY_INC_DEC_STEP = 10
    }

}
