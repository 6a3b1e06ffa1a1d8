/*
 * Raises one vehicle's media volume by running VolumeUpFromTeslaRep with the repository and id
 * inside requestIfAuthenticated, then wraps the command response for the view.
 */
package com.garlano.teslakotlin.model

import com.garlano.teslakotlin.model.remote.response.GenericViewResult
import com.garlano.teslakotlin.model.remote.response.command.GenericCommandResponse
import com.garlano.teslakotlin.model.remote.response.convertToGenericViewResult

internal suspend fun Repository.volumeUpRemote(id: String): GenericViewResult<GenericCommandResponse>?{
    // A null result stays null through the safe call, and the identity lambda passes the response
    // through unchanged.
    return requestIfAuthenticated(
            callback = { VolumeUpFromTeslaRep(VolumeUpRequest(this, id))(it) },
            message = "Error found while increasing media volume"
    )?.convertToGenericViewResult { it }
}

/**
 * The repository and vehicle id that VolumeUpFromTeslaRep reads on each call.
 */
internal class VolumeUpRequest(val repository: Repository, val id: String)
