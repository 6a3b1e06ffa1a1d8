/*
 * Sends the stored work address and the device language to the repository as a share-location
 * request for vehicle id, then turns the outcome into an ExecuteCommandResponse. A confirmed
 * result logs an analytics event and a successful command record to Cloud Firestore; a refused one
 * logs the error and the failed command with its reason. Any non-Ok result fails without being
 * logged.
 */
package com.garlano.teslakotlin.viewModel

import com.garlano.teslakotlin.model.pojo.ExecuteCommandResponse
import com.garlano.teslakotlin.model.remote.repository.cloudfirestore.CloudfirestoreRepository
import com.garlano.teslakotlin.model.remote.response.GenericViewResult
import com.garlano.teslakotlin.utils.managers.firebase.FirebaseEventManager
import java.util.Locale

internal class ExecuteGoToWorkCommand(private val id: String, private val model: MainViewModel) {

    suspend fun run(): ExecuteCommandResponse {
        // Null when no work address is loaded; it is passed on unchanged.
        val mWorkAddress = model.workAddress.value?.address
        val lang = Locale.getDefault().language
        return when (val result = model.repository.shareWorkLocation(id, mWorkAddress, lang)) {
            is GenericViewResult.Ok -> {
                val response = result.value
                // Only an explicit true succeeds; a missing inner response takes the failure
                // branch.
                if (response.response?.result == true) {
                    val eventManager = FirebaseEventManager.getInstance(model.application)
                    eventManager.reportAnalyticsEvent(eventManager.getFirebaseEvent("COMMAND_GO_WORK"))
                    CloudfirestoreRepository.reportCommand(id, "COMMAND_GO_WORK", true)
                    ExecuteCommandResponse(true)
                } else {
                    CloudfirestoreRepository.reportShareLocationError(response)
                    CloudfirestoreRepository.reportCommand(id, "COMMAND_GO_WORK", false, response.response?.reason)
                    ExecuteCommandResponse(false, response.response?.reason)
                }
            }
            else -> ExecuteCommandResponse(false)
        }
    }

}
