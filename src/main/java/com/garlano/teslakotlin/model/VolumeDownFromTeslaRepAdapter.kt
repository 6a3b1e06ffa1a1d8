/*
 * Wraps a VolumeDownFromTeslaRep in the same suspending function type, and Kotlin delegation
 * forwards every invoke call to it unchanged, adding no behaviour.
 */
package com.garlano.teslakotlin.model

import com.garlano.teslakotlin.model.remote.response.APIResponse
import com.garlano.teslakotlin.model.remote.response.ServerApiResult
import com.garlano.teslakotlin.model.remote.response.command.GenericCommandResponse

internal class VolumeDownFromTeslaRepAdapter(private val fromTeslaRep: VolumeDownFromTeslaRep) :
    suspend (APIResponse.AuthenticateDeviceModel) -> ServerApiResult<GenericCommandResponse>? by fromTeslaRep
