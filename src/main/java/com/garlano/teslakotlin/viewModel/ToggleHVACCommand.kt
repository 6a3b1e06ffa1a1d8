/*
 * Toggles climate control for the vehicle id: it stops HVAC when the UI flag is true and starts it
 * otherwise, then maps the repository result to an ExecuteCommandResponse. A confirmed success
 * reports an analytics event, flips the flag and logs the command. A rejected request logs an
 * error and returns the reason. Any non-Ok result just fails.
 */
package com.garlano.teslakotlin.viewModel

import com.garlano.teslakotlin.model.pojo.ExecuteCommandResponse
import com.garlano.teslakotlin.model.remote.repository.cloudfirestore.CloudfirestoreRepository
import com.garlano.teslakotlin.model.remote.response.GenericViewResult
import com.garlano.teslakotlin.utils.managers.firebase.FirebaseEventManager

suspend fun MainViewModel.toggleHVACCommand(id: String) : ExecuteCommandResponse {
    // State as it was before the command was sent
    val isClimateControlOn = _uiClimateControlOn.value
    // A null flag is treated as off, so startHVAC is sent.
    return (if(isClimateControlOn == true) { repository.stopHVAC(id) }else{ repository.startHVAC(id) }).let { result ->
        when (result) {
            is GenericViewResult.Ok -> {
                if(result.value.response?.result == true) {
                    val firebaseEventManager = FirebaseEventManager.getInstance(application)
                    firebaseEventManager.reportAnalyticsEvent(
                        if (isClimateControlOn == true) {
                            firebaseEventManager.getFirebaseEvent("COMMAND_STOP_AUTO_CONDITIONING")
                        } else {
                            firebaseEventManager.getFirebaseEvent("COMMAND_START_AUTO_CONDITIONING")
                        }
                    )
                    // The flag is inverted from the value read before the call, so a null flag
                    // stays null even after a successful start.
                    _uiClimateControlOn.postValue(if (isClimateControlOn == true) false else if(isClimateControlOn == false) true else null)
                    CloudfirestoreRepository.reportCommand(id,
                        if (isClimateControlOn == true) "COMMAND_STOP_AUTO_CONDITIONING" else "COMMAND_START_AUTO_CONDITIONING",
                        true)
                    ExecuteCommandResponse(true)
                }else{
                    if (isClimateControlOn == true) {
                        CloudfirestoreRepository.reportStopClimateControlError(result.value)
                    }else {
                        CloudfirestoreRepository.reportStartClimateControlError(result.value)
                    }
                    CloudfirestoreRepository.reportCommand(id,
                        if (isClimateControlOn == true) "COMMAND_STOP_AUTO_CONDITIONING" else "COMMAND_START_AUTO_CONDITIONING",
                        false, result.value.response?.reason)
                    ExecuteCommandResponse(false, result.value.response?.reason)
                }
            }
            else -> {
                // Non-Ok results are not reported anywhere.
                ExecuteCommandResponse(false)
            }
        }
    }
}
