/*
 * Wakes one vehicle through wakeUpVehicleTeslaRep inside requestIfAuthenticated and wraps its
 * wake-up response for the view.
 */
package com.garlano.teslakotlin.model

import com.garlano.teslakotlin.model.remote.response.APIResponse
import com.garlano.teslakotlin.model.remote.response.GenericViewResult
import com.garlano.teslakotlin.model.remote.response.convertToGenericViewResult

internal suspend fun Repository.wakeUpVehicleRemote(id: String): GenericViewResult<APIResponse.WakeUpResponse>? {
    return requestIfAuthenticated(
            callback = { wakeUpVehicleTeslaRep(it, id) },
            message = "Error found while trying to wake up the vehicle"
    )?.convertToGenericViewResult { it }
}
