/*
 * Asks the remote repository to go back one playlist track for the vehicle id, running inside
 * requestIfAuthenticated, whose callback argument supplies the access token.
 */
package com.garlano.teslakotlin.model

import com.garlano.teslakotlin.model.remote.response.GenericViewResult
import com.garlano.teslakotlin.model.remote.response.command.GenericCommandResponse
import com.garlano.teslakotlin.model.remote.response.convertToGenericViewResult

class PreviousPlaylistTrackRequest (
    private val repository: Repository,
    private val id: String) {

    /**
     * A null from requestIfAuthenticated stays null; otherwise the identity mapping keeps the
     * GenericCommandResponse unchanged.
     */
    suspend operator fun invoke(): GenericViewResult<GenericCommandResponse>? {
        return repository.requestIfAuthenticated(
            callback = {
                return@requestIfAuthenticated repository.teslaRemoteRepository.previousPlaylistTrack(it.toAccessTokenFormat(),
                    id)
            },
            message = "Error found while playing previous track on playlist"
        )?.convertToGenericViewResult { r -> r }
    }
}

/**
 * Builds the request and invokes it in one step.
 */
internal suspend fun Repository.previousPlaylistTrackRemote(id: String) = PreviousPlaylistTrackRequest(this, id)()
