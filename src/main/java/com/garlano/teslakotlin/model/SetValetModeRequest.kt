/*
 * Sets valet mode on the vehicle with the given id by running the remote call through
 * repository.requestIfAuthenticated, then passing any non-null result through
 * convertToGenericViewResult unchanged.
 */
package com.garlano.teslakotlin.model

import com.garlano.teslakotlin.model.remote.request.command.SetValetModeCommand
import com.garlano.teslakotlin.model.remote.response.GenericViewResult
import com.garlano.teslakotlin.model.remote.response.command.GenericCommandResponse
import com.garlano.teslakotlin.model.remote.response.convertToGenericViewResult

internal class SetValetModeRequest(
    private val repository: Repository,
    private val onOrOff: Boolean,
    private val pin: String?,
    private val id: String
) {
    /**
     * A null pin becomes an empty string before the command is built, and a null from
     * requestIfAuthenticated skips the conversion and is returned as null.
     */
    suspend operator fun invoke(): GenericViewResult<GenericCommandResponse>? = repository.requestIfAuthenticated(
        { model -> repository.teslaRemoteRepository.setValetModeState(model.toAccessTokenFormat(), id, SetValetModeCommand(onOrOff, pin ?: "")) },
        "Error found while setting valet mode"
    )?.convertToGenericViewResult { it }
}

internal suspend fun Repository.setValetModeRemote(state: Boolean, pin: String?, id: String) = SetValetModeRequest(this, state, pin, id)()
