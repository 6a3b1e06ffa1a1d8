/*
 * Sends a remote start command for one vehicle id through requestIfAuthenticated. It combines the
 * access token from the callback's model with the password held by the local repository.
 */
package com.garlano.teslakotlin.model

import com.garlano.teslakotlin.model.remote.request.command.RemoteStartCommand
import com.garlano.teslakotlin.model.remote.response.GenericViewResult
import com.garlano.teslakotlin.model.remote.response.command.GenericCommandResponse
import com.garlano.teslakotlin.model.remote.response.convertToGenericViewResult

class RemoteStartCarRequest (
    private val repository: Repository,
    private val id: String
) {
    /**
     * The callback's null for a missing password and any null from requestIfAuthenticated both
     * make this return null. Other results pass through convertToGenericViewResult unchanged.
     */
    suspend operator fun invoke(): GenericViewResult<GenericCommandResponse>? {
        return repository.requestIfAuthenticated(
            callback = {
                val password = repository.localRepository.getUserPassword()
                // Remote start needs the stored password; without it no request is made
                if (password.isNullOrEmpty())
                    return@requestIfAuthenticated null
                return@requestIfAuthenticated repository.teslaRemoteRepository.remoteStartCar(it.toAccessTokenFormat(),
                    id,
                    RemoteStartCommand(password)
                )
            },
            message = "Error found while remote starting car"
        )?.convertToGenericViewResult { r -> r }
    }
}

/**
 * Builds the request and invokes it in one step.
 */
internal suspend fun Repository.remoteStartCarRemote(id: String) = RemoteStartCarRequest(this, id)()
