/*
 * Runs the start-charging command for one vehicle id through the repository's authenticated
 * request path. A non-null result becomes a view result with the payload unchanged; a null result
 * gives null.
 */
package com.garlano.teslakotlin.model

import com.garlano.teslakotlin.model.remote.response.GenericViewResult
import com.garlano.teslakotlin.model.remote.response.command.GenericCommandResponse
import com.garlano.teslakotlin.model.remote.response.convertToGenericViewResult

class StartChargingRequest(
    private val repository: Repository,
    private val id: String
) {

    suspend fun execute(): GenericViewResult<GenericCommandResponse>? {
        val fromTeslaRep = StartChargingFromTeslaRep(repository, id)
        return repository.requestIfAuthenticated({ StartChargingRequestFunction(fromTeslaRep).invoke(it) },
            "Error found while starting to charge the vehicle")?.convertToGenericViewResult({ StartChargingIdentity(it) })
    }

}

/**
 * Entry point on Repository that builds a new StartChargingRequest on every call and returns what
 * execute returns.
 */
internal suspend fun Repository.startChargingRemote(id: String) = StartChargingRequest(this, id).execute()
