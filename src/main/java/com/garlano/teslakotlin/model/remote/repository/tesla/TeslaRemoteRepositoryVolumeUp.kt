/*
 * Forwards a media volume increase request to the media control API.
 */
package com.garlano.teslakotlin.model.remote.repository.tesla

import com.garlano.teslakotlin.model.remote.api.command.MediaControlAPI
import com.garlano.teslakotlin.model.remote.request.APIBody

/**
 * Sends the token as a string with the id and returns the API result unchanged.
 */
suspend fun volumeUp(
        api: MediaControlAPI,
        accessToken: APIBody.AccessToken,
        id: String
) = api.mediaVolumeUp(accessToken.toString(), id)
