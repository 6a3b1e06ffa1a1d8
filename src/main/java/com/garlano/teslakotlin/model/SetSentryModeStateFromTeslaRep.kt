/*
 * Sends a sentry-mode on/off command for one vehicle through teslaRemoteRepository, first turning
 * the authenticated device model into its access-token format.
 */
package com.garlano.teslakotlin.model

import com.garlano.teslakotlin.model.remote.request.command.SetSentryModeCommand
import com.garlano.teslakotlin.model.remote.response.APIResponse
import com.garlano.teslakotlin.model.remote.response.ServerApiResult
import com.garlano.teslakotlin.model.remote.response.command.GenericCommandResponse

suspend fun Repository.setSentryModeStateFromTeslaRep(
    model: APIResponse.AuthenticateDeviceModel,
    onOrOff: Boolean, id: String
): ServerApiResult<GenericCommandResponse>? {
    // Whatever setSentryModeState returns, null included, goes straight back to the caller.
    return teslaRemoteRepository.setSentryModeState(
        model.toAccessTokenFormat(), id, SetSentryModeCommand(onOrOff)
    )
}
