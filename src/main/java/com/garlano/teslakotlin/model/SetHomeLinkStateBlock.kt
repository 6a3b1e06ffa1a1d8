/*
 * Sets the home link state for a vehicle id at a given latitude and longitude by running the
 * remote call inside the repository's authenticated request. The result is then mapped to a view
 * result, and a null outcome stays null.
 */
package com.garlano.teslakotlin.model

import com.garlano.teslakotlin.model.remote.request.command.HomeLinkCommand
import com.garlano.teslakotlin.model.remote.response.GenericViewResult
import com.garlano.teslakotlin.model.remote.response.command.GenericCommandResponse
import com.garlano.teslakotlin.model.remote.response.convertToGenericViewResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

class SetHomeLinkStateBlock(
    private val repository: Repository,
    private val lat: Double,
    private val lon: Double,
    private val id: String
) {

    suspend operator fun CoroutineScope.invoke(): GenericViewResult<GenericCommandResponse>? {
        return repository.requestIfAuthenticated(
            callback = { model ->
                val command = HomeLinkCommand(lon, lat)
                repository.teslaRemoteRepository.setHomeLinkState(model.toAccessTokenFormat(), id, command)
            },
            message = "Error found while setting home link"
        )?.convertToGenericViewResult { it }
    }

}

/**
 * Same with/coroutineScope pattern as the seat heater entry point, so callers supply only
 * coordinates and id.
 */
internal suspend fun Repository.setHomeLinkStateRemote(lat: Double, lon: Double, id: String) =
    with(SetHomeLinkStateBlock(this, lat, lon, id)) { coroutineScope { invoke() } }
