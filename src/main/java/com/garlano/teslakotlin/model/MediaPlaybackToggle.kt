/*
 * Toggles media playback for one vehicle id. A request object built from this toggle is handed to
 * the repository's authenticated request helper, and the reply is converted to a view result.
 */
package com.garlano.teslakotlin.model

import com.garlano.teslakotlin.model.remote.response.GenericViewResult
import com.garlano.teslakotlin.model.remote.response.command.GenericCommandResponse
import com.garlano.teslakotlin.model.remote.response.convertToGenericViewResult

internal class MediaPlaybackToggle(
    internal val repository: Repository,
    internal val id: String
) {

    suspend fun run(): GenericViewResult<GenericCommandResponse>? {
        // The request reads repository and id back from this instance, which is why those fields
        // cannot be private.
        val authenticatedRequest = MediaPlaybackToggleRequest(this)
        return repository.requestIfAuthenticated(
            authenticatedRequest::invoke,
            "Error found while toggling media playback"
        )?.convertToGenericViewResult(MediaPlaybackResponseIdentity)
    }
}

internal suspend fun Repository.toggleMediaPlaybackRemote(id: String) = MediaPlaybackToggle(this, id).run()
