/*
 * Toggles the rear trunk through the repository and maps the outcome to an ExecuteCommandResponse,
 * logging it to Firestore, sending an analytics event when the trunk was closed, and inverting the
 * cached open state on success.
 */
package com.garlano.teslakotlin.viewModel

import com.garlano.teslakotlin.model.pojo.ExecuteCommandResponse
import com.garlano.teslakotlin.model.remote.repository.cloudfirestore.CloudfirestoreRepository
import com.garlano.teslakotlin.model.remote.response.GenericViewResult
import com.garlano.teslakotlin.utils.managers.firebase.FirebaseEventManager

suspend fun MainViewModel.executeOpenOrCloseTrunkCommand(id: String): ExecuteCommandResponse{
    // A non-Ok result gives a failure with no reason and no reporting.
    return when (val response = repository.toggleRearTrunk(id)) {
        is GenericViewResult.Ok -> {
            if (response.value.response?.result == true) {
                // A true state (closing) or a null state sends no analytics event.
                if (_isTrunkOpen.value == false)
                    FirebaseEventManager
                        .getInstance(application)
                        .let { it.reportAnalyticsEvent(it.getFirebaseEvent("COMMAND_OPEN_TRUNK")) }
                CloudfirestoreRepository.reportCommand(id, "COMMAND_OPEN_TRUNK", true)

                // The inversion runs only when the command succeeded; a null value is posted back
                // as null.
                _isTrunkOpen.postValue(_isTrunkOpen.value?.let { !it })
                ExecuteCommandResponse(true)
            } else {
                CloudfirestoreRepository.reportActuateTrunkError(response.value)
                CloudfirestoreRepository.reportCommand(
                    id,
                    "COMMAND_OPEN_TRUNK",
                    false,
                    response.value.response?.reason
                )
                ExecuteCommandResponse(false, response.value.response?.reason)
            }
        }
        else -> ExecuteCommandResponse(false)
    }
}
