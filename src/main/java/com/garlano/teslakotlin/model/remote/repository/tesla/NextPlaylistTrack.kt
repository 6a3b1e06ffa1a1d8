/*
 * Maps a next-track call onto the media API's mediaNextTrack request.
 */
package com.garlano.teslakotlin.model.remote.repository.tesla

import com.garlano.teslakotlin.model.remote.api.command.MediaControlAPI
import com.garlano.teslakotlin.model.remote.request.APIBody

/**
 * The token goes in as its toString() text, and the id is forwarded as given.
 */
suspend fun MediaControlAPI.nextPlaylistTrack(accessToken: APIBody.AccessToken, id: String) =
    mediaNextTrack(accessToken.toString(), id)
