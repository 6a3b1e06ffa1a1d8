/*
 * Triggers HomeLink for the vehicle named by id by forwarding the command to the main command API.
 */
package com.garlano.teslakotlin.model.remote.repository.tesla

import com.garlano.teslakotlin.model.remote.api.command.MainCommandAPI
import com.garlano.teslakotlin.model.remote.request.APIBody
import com.garlano.teslakotlin.model.remote.request.command.HomeLinkCommand

/**
 * id and command pass through unchanged, and the access token is converted with toString() before
 * the call.
 */
suspend fun setHomeLinkState(
    api: MainCommandAPI,
    accessToken: APIBody.AccessToken,
    id: String,
    command: HomeLinkCommand
) = api.triggerHomelink(accessToken.toString(), id, command)
