/*
 * Stops charging for one vehicle id by wrapping StopChargingFromTeslaRep in its reference type. It
 * passes that through repository.requestIfAuthenticated with a fixed message, and maps any
 * non-null result with StopChargingResultMapper.
 */
package com.garlano.teslakotlin.model

import com.garlano.teslakotlin.model.remote.response.GenericViewResult
import com.garlano.teslakotlin.model.remote.response.command.GenericCommandResponse
import com.garlano.teslakotlin.model.remote.response.convertToGenericViewResult

class StopChargingRequest(private val repository: Repository, private val id: String) {

    /**
     * A null result from requestIfAuthenticated skips the mapping, so execute returns null instead
     * of a GenericViewResult.
     */
    suspend fun execute(): GenericViewResult<GenericCommandResponse>? = repository.requestIfAuthenticated(StopChargingFromTeslaRepReference(StopChargingFromTeslaRep(repository, id)), "Error found while stopping charging the vehicle")?.convertToGenericViewResult(StopChargingResultMapper::invoke)

}

/**
 * Builds a new request on every call, so nothing is kept between stop commands.
 */
internal suspend fun Repository.stopChargingRemote(id: String) = StopChargingRequest(this, id).execute()
