/*
 * Fetches the GUI settings of vehicle id from VehiclesAPI, passing the access token in its string
 * form.
 */
package com.garlano.teslakotlin.model.remote.repository.tesla

import com.garlano.teslakotlin.model.remote.api.VehiclesAPI
import com.garlano.teslakotlin.model.remote.request.APIBody

internal suspend fun TeslaRemoteRepository.getGuiSettingsByIdRequest(api: VehiclesAPI, accessToken: APIBody.AccessToken,
        id: String) = api.getVehicleGuiSettings(accessToken.toString(), id)
