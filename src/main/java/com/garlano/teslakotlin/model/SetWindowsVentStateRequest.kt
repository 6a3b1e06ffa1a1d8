/*
 * Vents or closes the vehicle's windows through the same authenticated request path. It picks the
 * command from the current window state and passes any non-null result through
 * convertToGenericViewResult unchanged.
 */
package com.garlano.teslakotlin.model

import com.garlano.teslakotlin.model.remote.request.command.WindowControlCommand
import com.garlano.teslakotlin.model.remote.response.GenericViewResult
import com.garlano.teslakotlin.model.remote.response.command.GenericCommandResponse
import com.garlano.teslakotlin.model.remote.response.convertToGenericViewResult

/**
 * lat and long are read only when areWindowsOpened is true, because they go only into the close
 * command.
 */
internal class SetWindowsVentStateRequest(
    private val repository: Repository,
    private val areWindowsOpened: Boolean,
    private val lat: Double?,
    private val long: Double?,
    private val id: String
) {
    // Closed windows are vented; open windows are closed using the given coordinates.
    suspend operator fun invoke(): GenericViewResult<GenericCommandResponse>? = repository.requestIfAuthenticated(
        { model -> repository.teslaRemoteRepository.setWindowsVentState(model.toAccessTokenFormat(), id,
            if (!areWindowsOpened) WindowControlCommand("vent") else WindowControlCommand("close", lat, long)) },
        "Error found while setting windows vent state"
    )?.convertToGenericViewResult { it }
}

/**
 * state is passed on as areWindowsOpened, so true sends a close command and false sends a vent
 * command.
 */
internal suspend fun Repository.setWindowsVentStateRemote(state: Boolean, lat: Double?, lon: Double?, id: String) =
    SetWindowsVentStateRequest(this, state, lat, lon, id)()
