/*
 * Sends the wake-up call for a vehicle id, with the access token taken from the authentication
 * model.
 */
package com.garlano.teslakotlin.model

import com.garlano.teslakotlin.model.remote.response.APIResponse

internal suspend fun Repository.wakeUpVehicleTeslaRep(model: APIResponse.AuthenticateDeviceModel, id: String) =
        teslaRemoteRepository.wakeUpVehicle(
                model.toAccessTokenFormat(),
                id
        )
