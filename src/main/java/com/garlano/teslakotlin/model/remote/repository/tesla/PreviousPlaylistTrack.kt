/*
 * Maps a previous-track call onto the media API's mediaPrevTrack request.
 */
package com.garlano.teslakotlin.model.remote.repository.tesla

import com.garlano.teslakotlin.model.remote.api.command.MediaControlAPI
import com.garlano.teslakotlin.model.remote.request.APIBody

/**
 * The token goes in as its toString() text and the id is forwarded unchanged, and any exception
 * reaches the caller.
 */
suspend fun MediaControlAPI.previousPlaylistTrack(accessToken: APIBody.AccessToken, id: String) =
    mediaPrevTrack(accessToken.toString(), id)
