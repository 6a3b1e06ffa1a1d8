package com.garlano.teslakotlin.model

import com.garlano.teslakotlin.model.remote.response.GenericViewResult
import com.garlano.teslakotlin.model.remote.response.convertToGenericViewResult

suspend fun Repository.setMaxChargeLimit(limit: Long, id: String): GenericViewResult? {
    val result = requestIfAuthenticated(
        { data -> setMaxChargeLimitFromTeslaRep(data, limit, id) }, "Error found while setting charge limit"
    )
    // A null result from requestIfAuthenticated stays null; otherwise the response passes through
    // unchanged.
    return result?.convertToGenericViewResult { it }
}
