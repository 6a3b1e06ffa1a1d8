/*
 * Advances the left seat heater one step and sends the new level to the repository for vehicle id.
 * The cached level in the view model is posted only after the vehicle confirms, so a refused or
 * failed call leaves it unchanged and the next run requests the same level again. Outcomes are
 * logged to analytics and Cloud Firestore, while a non-Ok result returns failure without logging.
 */
package com.garlano.teslakotlin.viewModel

import com.garlano.teslakotlin.model.pojo.ExecuteCommandResponse
import com.garlano.teslakotlin.model.remote.repository.cloudfirestore.CloudfirestoreRepository
import com.garlano.teslakotlin.model.remote.response.GenericViewResult
import com.garlano.teslakotlin.utils.managers.firebase.FirebaseEventManager

internal class ExecuteHeatLeftSeat(private val id: String, private val model: MainViewModel) {

    suspend fun run(): ExecuteCommandResponse {
        // Next heater level in 0..3; starts at 0 when no level is known
        val newValue = model._leftSeatHeaterLevel.value?.plus(1)?.rem(4) ?: 0
        // For example, a cached level of 3 sends 4 rem 4, which is 0, and a level of 1 sends 2.
        return when (val result = model.repository.heatLeftSeat(id, newValue)) {
            is GenericViewResult.Ok -> {
                val response = result.value
                if (response.response?.result == true) {
                    val eventManager = FirebaseEventManager.getInstance(model.application)
                    eventManager.reportAnalyticsEvent(eventManager.getFirebaseEvent("COMMAND_SET_SEAT_HEATER"))
                    CloudfirestoreRepository.reportCommand(id, "COMMAND_SET_SEAT_HEATER", true)
                    model._leftSeatHeaterLevel.postValue(newValue)
                    ExecuteCommandResponse(true)
                } else {
                    CloudfirestoreRepository.reportLeftSeatHeatError(response)
                    CloudfirestoreRepository.reportCommand(id, "COMMAND_SET_SEAT_HEATER", false, response.response?.reason)
                    ExecuteCommandResponse(false, response.response?.reason)
                }
            }
            else -> ExecuteCommandResponse(false)
        }
    }

}
