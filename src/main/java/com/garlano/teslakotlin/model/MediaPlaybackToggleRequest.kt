/*
 * Runs the media playback call for a MediaPlaybackToggle, given an authenticated device model that
 * supplies the access token.
 */
package com.garlano.teslakotlin.model

import com.garlano.teslakotlin.model.remote.response.APIResponse
import com.garlano.teslakotlin.model.remote.response.ServerApiResult
import com.garlano.teslakotlin.model.remote.response.command.GenericCommandResponse

internal class MediaPlaybackToggleRequest(
    private val toggle: MediaPlaybackToggle
) {

    /**
     * Converts the device model to access token format and forwards it with the toggle's id, and
     * the result may be null.
     */
    suspend operator fun invoke(
        apiResponseObject: APIResponse.AuthenticateDeviceModel
    ): ServerApiResult<GenericCommandResponse>? = toggle.repository.teslaRemoteRepository
        .toggleMediaPlayback(apiResponseObject.toAccessTokenFormat(), toggle.id)
}
