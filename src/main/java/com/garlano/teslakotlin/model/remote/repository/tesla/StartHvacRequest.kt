/*
 * Starts climate conditioning for the vehicle with the given id via startHVAC, passing the access
 * token as a string and no body.
 */
package com.garlano.teslakotlin.model.remote.repository.tesla

import com.garlano.teslakotlin.model.remote.api.command.ConditioningControlAPI
import com.garlano.teslakotlin.model.remote.request.APIBody

internal suspend fun ConditioningControlAPI.startHvacRequest(
        accessToken: APIBody.AccessToken,
        id: String
) =
        startHVAC(accessToken.toString(), id)
