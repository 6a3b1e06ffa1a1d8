package com.garlano.teslakotlin.model

import com.garlano.teslakotlin.model.remote.response.GenericViewResult
import com.garlano.teslakotlin.model.remote.response.convertToGenericViewResult

/**
 * A null from requestIfAuthenticated skips the conversion, so callers get null instead of a
 * GenericViewResult.
 */
internal suspend fun Repository.wakeUpVehicleRequest(id: String): GenericViewResult? {
    return requestIfAuthenticated(
            requestBlock = { wakeUpVehicleTeslaRep(it, id) },
            errorLabel = "Error found while trying to wake up the vehicle"
    )?.convertToGenericViewResult { it }
}
