/*
 * Routes a window-control command for one vehicle to the main command API's windowControl call,
 * turning the typed access token into a string.
 */
package com.garlano.teslakotlin.model.remote.repository.tesla

import com.garlano.teslakotlin.model.remote.api.command.MainCommandAPI
import com.garlano.teslakotlin.model.remote.request.APIBody
import com.garlano.teslakotlin.model.remote.request.command.WindowControlCommand

/**
 * The caller-built WindowControlCommand is passed on as given; the result is whatever
 * windowControl returns.
 */
internal suspend fun MainCommandAPI.windowsVentRequest(accessToken: APIBody.AccessToken,
                                                       id: String,
                                                       command: WindowControlCommand) =
        windowControl(accessToken.toString(), id, command)
