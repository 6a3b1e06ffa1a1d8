package com.garlano.teslakotlin.model

import com.garlano.teslakotlin.model.remote.request.command.RemoteStartCommand
import com.garlano.teslakotlin.model.remote.response.GenericViewResult
import com.garlano.teslakotlin.model.remote.response.convertToGenericViewResult

class RemoteStartCarRequest (
    private val repository: Repository,
    private val id: String
) {
    /**
     * Null when the stored password is null or empty, or when requestIfAuthenticated yields null.
     * Otherwise the password is sent inside RemoteStartCommand and the response is converted
     * unchanged.
     */
    suspend operator fun invoke(): GenericViewResult? {
        return repository.requestIfAuthenticated(
            action = {
                val password = repository.localRepository.getUserPassword()
                // Remote start needs the stored password; without it no request is made
                if (password.isNullOrEmpty())
                    return@requestIfAuthenticated null
                return@requestIfAuthenticated repository.teslaRemoteRepository.remoteStartCar(it.toAccessTokenFormat(),
                    id,
                    RemoteStartCommand(password)
                )
            },
            errorMsg = "Error found while remote starting car"
        )?.convertToGenericViewResult { r -> r }
    }
}
