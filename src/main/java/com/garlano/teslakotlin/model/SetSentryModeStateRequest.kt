/*
 * Turns sentry mode on or off: requestIfAuthenticated passes its AuthenticateDeviceModel to a
 * lambda calling setSentryModeStateFromTeslaRep, and the outcome becomes a GenericViewResult.
 */
package com.garlano.teslakotlin.model

import com.garlano.teslakotlin.model.remote.response.GenericViewResult
import com.garlano.teslakotlin.model.remote.response.command.GenericCommandResponse
import com.garlano.teslakotlin.model.remote.response.convertToGenericViewResult

suspend fun Repository.setSentryModeStateRemote(state: Boolean, id: String): GenericViewResult<GenericCommandResponse>? {
    val result = requestIfAuthenticated({ data ->
        setSentryModeStateFromTeslaRep(
            data,
            state,
            id
        )
    }, "Error found while setting sentry mode")
    // A null result gives null; the identity mapper leaves the command response unchanged.
    return result?.convertToGenericViewResult { it }
}
