/*
 * Sets a vehicle's maximum charge limit: requestIfAuthenticated gets a lambda that packs
 * repository, level and id into a SetMaxChargeLimitBlock and invokes SetMaxChargeLimitFromTeslaRep
 * on the supplied data.
 */
package com.garlano.teslakotlin.model

import com.garlano.teslakotlin.model.remote.response.GenericViewResult
import com.garlano.teslakotlin.model.remote.response.command.GenericCommandResponse
import com.garlano.teslakotlin.model.remote.response.convertToGenericViewResult

suspend fun Repository.setMaxChargeLimitRemote(level: Long, id: String): GenericViewResult<GenericCommandResponse>? {
    val result = requestIfAuthenticated(
        { data -> SetMaxChargeLimitFromTeslaRep(SetMaxChargeLimitBlock(this, level, id))(data) }, "Error found while setting charge limit"
    )
    // A null from requestIfAuthenticated stays null; the identity mapper keeps the command
    // response as it is.
    return result?.convertToGenericViewResult { it }
}

/**
 * The repository, limit and vehicle id that SetMaxChargeLimitFromTeslaRep reads on each call.
 */
class SetMaxChargeLimitBlock(val repository: Repository, val limit: Long, val id: String)
