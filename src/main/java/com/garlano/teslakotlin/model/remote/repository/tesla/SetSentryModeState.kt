/*
 * Switches sentry mode for the vehicle named by id by forwarding the command to the main command
 * API.
 */
package com.garlano.teslakotlin.model.remote.repository.tesla

import com.garlano.teslakotlin.model.remote.api.command.MainCommandAPI
import com.garlano.teslakotlin.model.remote.request.APIBody
import com.garlano.teslakotlin.model.remote.request.command.SetSentryModeCommand

/**
 * No checks happen here. id and command go through as given, and the token goes through as
 * toString() text.
 */
suspend fun setSentryModeState(
    api: MainCommandAPI,
    accessToken: APIBody.AccessToken,
    id: String,
    command: SetSentryModeCommand
) = api.setSentryMode(accessToken.toString(), id, command)
