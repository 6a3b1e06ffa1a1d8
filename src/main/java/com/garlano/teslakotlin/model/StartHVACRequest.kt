/*
 * Runs the start-HVAC command for one vehicle id through the repository's authenticated request
 * path. A non-null result becomes a view result with the payload unchanged; a null result gives
 * null.
 */
package com.garlano.teslakotlin.model

import com.garlano.teslakotlin.model.remote.response.GenericViewResult
import com.garlano.teslakotlin.model.remote.response.command.GenericCommandResponse
import com.garlano.teslakotlin.model.remote.response.convertToGenericViewResult

class StartHVACRequest(
    private val repository: Repository,
    private val id: String
) {

    suspend fun execute(): GenericViewResult<GenericCommandResponse>? {
        val fromTeslaRep = StartHVACFromTeslaRep(repository, id)
        return repository.requestIfAuthenticated({ StartHVACRequestFunction(fromTeslaRep).invoke(it) },
            "Error found while starting HVAC")?.convertToGenericViewResult({ StartHVACIdentity(it) })
    }

}

/**
 * Entry point on Repository that builds a new StartHVACRequest on every call and returns what
 * execute returns.
 */
internal suspend fun Repository.startHVACRemote(id: String) = StartHVACRequest(this, id).execute()
