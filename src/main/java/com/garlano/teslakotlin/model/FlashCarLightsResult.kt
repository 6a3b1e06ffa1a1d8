/*
 * Entry point for flashing a vehicle's lights: runs the Tesla command through
 * requestIfAuthenticated, then converts the server result into a GenericViewResult.
 */
package com.garlano.teslakotlin.model

import com.garlano.teslakotlin.model.remote.response.GenericViewResult
import com.garlano.teslakotlin.model.remote.response.command.GenericCommandResponse
import com.garlano.teslakotlin.model.remote.response.convertToGenericViewResult

suspend fun Repository.flashCarLightsRemote(id: String): GenericViewResult<GenericCommandResponse>? =
        requestIfAuthenticated(
                { deviceModel ->
                    deviceModel.flashCarLightsFromTeslaRep(
                            this.teslaRemoteRepository,
                            id
                    )
                },
                "Error found while flashing lights"
        )?.convertToGenericViewResult(FlashCarLightsResponseIdentity)
