/*
 * Toggles media playback on the vehicle with the given id through mediaTogglePlayback, turning the
 * typed access token into its string form first; no body is sent.
 */
package com.garlano.teslakotlin.model.remote.repository.tesla

import com.garlano.teslakotlin.model.remote.api.command.MediaControlAPI
import com.garlano.teslakotlin.model.remote.request.APIBody

internal suspend fun MediaControlAPI.toggleMediaPlaybackRequest(accessToken: APIBody.AccessToken,
                                                                id: String) =
        mediaTogglePlayback(accessToken.toString(), id)
