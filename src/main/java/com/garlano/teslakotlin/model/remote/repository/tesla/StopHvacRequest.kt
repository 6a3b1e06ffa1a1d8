/*
 * Stops climate conditioning for the vehicle with the given id via stopHVAC, passing the access
 * token as a string and no body.
 */
package com.garlano.teslakotlin.model.remote.repository.tesla

import com.garlano.teslakotlin.model.remote.api.command.ConditioningControlAPI
import com.garlano.teslakotlin.model.remote.request.APIBody

internal suspend fun ConditioningControlAPI.stopHvacRequest(
        accessToken: APIBody.AccessToken,
        id: String
) =
        stopHVAC(accessToken.toString(), id)
