/*
 * Sets a vehicle's temperature by passing id, then temperature, to setTemperatureFromTeslaRep
 * inside requestIfAuthenticated.
 */
package com.garlano.teslakotlin.model

import com.garlano.teslakotlin.model.remote.response.GenericViewResult
import com.garlano.teslakotlin.model.remote.response.command.GenericCommandResponse
import com.garlano.teslakotlin.model.remote.response.convertToGenericViewResult

suspend fun Repository.setTemperatureRemote(id: String, temperature: Double): GenericViewResult<GenericCommandResponse>? {
    val result = requestIfAuthenticated(
        { data -> setTemperatureFromTeslaRep(data, id, temperature) },
        "Error found while setting temperature"
    )
    // A null result stays null; otherwise the response is wrapped unchanged as a
    // GenericViewResult.
    return result?.convertToGenericViewResult { it }
}
