/*
 * Fetches a vehicle through the authenticated remote call and, only when that returns an Ok
 * result, asks the Firestore repository for statistics stored under the vehicle id read from the
 * response.
 */
package com.garlano.teslakotlin.model

import com.garlano.teslakotlin.model.remote.response.GenericViewResult
import com.garlano.teslakotlin.model.remote.response.convertToGenericViewResult
import com.google.android.gms.tasks.Task
import com.google.firebase.functions.HttpsCallableResult

/**
 * The statistics callable's pending result.
 */
typealias StatisticsItemModel = Task<HttpsCallableResult>

internal suspend fun Repository.getStatisticsTaskRemote(vehicleId: String?) : StatisticsItemModel? {
    // A null id returns null before any request is made.
    return if (vehicleId == null) {
        null
    } else {
        // A null request result or any non-Ok conversion leaves this chain with null.
        val result = requestIfAuthenticated(
            callback = { teslaRemoteRepository.getVehicleById(it.toAccessTokenFormat(), vehicleId) },
            message = "Error found while obtaining vehicle statistics"
        )?.convertToGenericViewResult { it }

        (result as? GenericViewResult.Ok)?.let{ genericResult ->
            val vehicleWebEntity = genericResult.value
            // This vehicleId shadows the parameter and comes from the server response; a missing
            // response or id yields null.
            vehicleWebEntity.response?.vehicleId?.let { vehicleId ->
                cloudfirestoreRepository.getStatisticsData(vehicleId)
            }
        }
    }
}
