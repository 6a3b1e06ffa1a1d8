/*
 * Stops climate control for one vehicle id by wrapping StopHVACFromTeslaRep in its reference type.
 * It hands that to repository.requestIfAuthenticated with a fixed message and maps any result with
 * StopHVACResultMapper.
 */
package com.garlano.teslakotlin.model

import com.garlano.teslakotlin.model.remote.response.GenericViewResult
import com.garlano.teslakotlin.model.remote.response.command.GenericCommandResponse
import com.garlano.teslakotlin.model.remote.response.convertToGenericViewResult

class StopHVACRequest(private val repository: Repository, private val id: String) {

    /**
     * When requestIfAuthenticated yields null, mapping is skipped and execute returns null.
     */
    suspend fun execute(): GenericViewResult<GenericCommandResponse>? = repository.requestIfAuthenticated(StopHVACFromTeslaRepReference(StopHVACFromTeslaRep(repository, id)), "Error found while stopping HVAC")?.convertToGenericViewResult(StopHVACResultMapper::invoke)

}

/**
 * A fresh request object is created for each call.
 */
internal suspend fun Repository.stopHVACRemote(id: String) = StopHVACRequest(this, id).execute()
