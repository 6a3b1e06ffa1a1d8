/*
 * Routes a valet-mode command for one vehicle to the main command API's toggleValetMode call,
 * turning the typed access token into a string.
 */
package com.garlano.teslakotlin.model.remote.repository.tesla

import com.garlano.teslakotlin.model.remote.api.command.MainCommandAPI
import com.garlano.teslakotlin.model.remote.request.APIBody
import com.garlano.teslakotlin.model.remote.request.command.SetValetModeCommand

/**
 * The caller-built SetValetModeCommand is passed on as given; this wrapper adds no checks of its
 * own.
 */
internal suspend fun MainCommandAPI.valetModeRequest(accessToken: APIBody.AccessToken,
                                                     id: String,
                                                     command: SetValetModeCommand) =
        toggleValetMode(accessToken.toString(), id, command)
