/*
 * Sends a start or stop charging request for the vehicle id, choosing the direction from the
 * current charging state, and turns the repository result into an ExecuteCommandResponse. On a
 * confirmed success it reports an analytics event, posts the new charging state and logs the
 * command as succeeded. On a rejected request it logs an error and the reason. On any non-Ok
 * result it only returns failure.
 */
package com.garlano.teslakotlin.viewModel

import com.garlano.teslakotlin.model.enums.ChargingState
import com.garlano.teslakotlin.model.pojo.ExecuteCommandResponse
import com.garlano.teslakotlin.model.remote.repository.cloudfirestore.CloudfirestoreRepository
import com.garlano.teslakotlin.model.remote.response.GenericViewResult
import com.garlano.teslakotlin.utils.managers.firebase.FirebaseEventManager
import com.garlano.teslakotlin.utils.managers.firebase.FirebaseEventParameters

suspend fun MainViewModel.startOrStopChargingCommand(id: String) : ExecuteCommandResponse {
    // Charging states with id 0 or 3 start charging; any other (or unknown) state stops it
    val isStopAction = (chargingState.value?.id != 0) && (chargingState.value?.id != 3)
    // For example, a null chargingState gives a null id, which differs from both 0 and 3, so
    // stopCharging is called.
    return (if(isStopAction) { repository.stopCharging(id) }else { repository.startCharging(id) }).let { result ->
        when (result) {
            is GenericViewResult.Ok -> {
                // Success needs the response body to report result true, so a missing response or
                // result counts as a rejection.
                if(result.value.response?.result == true) {
                    val firebaseEventManager = FirebaseEventManager.getInstance(application)
                    firebaseEventManager.reportAnalyticsEvent(
                        if (isStopAction) {
                            firebaseEventManager.getFirebaseEvent("COMMAND_STOP_CHARGING")
                        } else {
                            firebaseEventManager.getFirebaseEvent(
                                "COMMAND_START_CHARGING",
                                FirebaseEventParameters()
                            )
                        }
                    )
                    // The state is set locally from the command's direction rather than read back
                    // from the vehicle.
                    _chargingState.postValue( if (isStopAction) ChargingState.STOPPED else ChargingState.STARTING)
                    CloudfirestoreRepository.reportCommand(id,
                        if (isStopAction) "COMMAND_STOP_CHARGING" else "COMMAND_START_CHARGING",
                        true)
                    ExecuteCommandResponse(true)
                }else{
                    if (isStopAction) {
                        CloudfirestoreRepository.reportStopChargingError(result.value)
                    }else{
                        CloudfirestoreRepository.reportStartChargingError(result.value)
                    }
                    CloudfirestoreRepository.reportCommand(id,
                        if (isStopAction) "COMMAND_STOP_CHARGING" else "COMMAND_START_CHARGING",
                        false, result.value.response?.reason)
                    // The rejection reason, possibly null, is returned with the failure.
                    ExecuteCommandResponse(false, result.value.response?.reason)
                }
            }
            else -> {
                // Non-Ok results skip both analytics and command logging.
                ExecuteCommandResponse(false)
            }
        }
    }
}
