/*
 * Wraps a StopChargingFromTeslaRep in the same suspend function type and forwards every invocation
 * to it through Kotlin class delegation.
 */
package com.garlano.teslakotlin.model

import com.garlano.teslakotlin.model.remote.response.APIResponse
import com.garlano.teslakotlin.model.remote.response.ServerApiResult
import com.garlano.teslakotlin.model.remote.response.command.GenericCommandResponse

internal class StopChargingFromTeslaRepReference(private val fromTeslaRep: StopChargingFromTeslaRep):suspend (APIResponse.AuthenticateDeviceModel) -> ServerApiResult<GenericCommandResponse>? by fromTeslaRep
