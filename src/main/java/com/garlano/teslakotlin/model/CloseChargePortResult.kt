/*
 * Entry point for closing a vehicle's charge port: runs the Tesla command through
 * requestIfAuthenticated, then turns the server result into a view result.
 */
package com.garlano.teslakotlin.model

import com.garlano.teslakotlin.model.remote.response.GenericViewResult
import com.garlano.teslakotlin.model.remote.response.command.GenericCommandResponse
import com.garlano.teslakotlin.model.remote.response.convertToGenericViewResult

suspend fun Repository.closeChargePortRemote(id: String): GenericViewResult<GenericCommandResponse>? =
    requestIfAuthenticated(
        { deviceModel ->
            deviceModel.closeChargePortFromTeslaRep(
                this.teslaRemoteRepository,
                id
            )
        },
        "Error found while closing charge port"
    )?.convertToGenericViewResult(CloseChargePortResponseIdentity)
