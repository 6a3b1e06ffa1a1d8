package com.garlano.teslakotlin.model

import com.garlano.teslakotlin.model.remote.response.GenericViewResult
import com.garlano.teslakotlin.model.remote.response.convertToGenericViewResult

/**
 * A null from requestIfAuthenticated skips conversion and is returned; otherwise conversion uses
 * an identity lambda.
 */
internal suspend fun Repository.volumeUpRequest(id: String): GenericViewResult?{
    return requestIfAuthenticated(
            requestBlock = { volumeUpTeslaRep(it, id) },
            errorLabel = "Error found while increasing media volume"
    )?.convertToGenericViewResult { it }
}
