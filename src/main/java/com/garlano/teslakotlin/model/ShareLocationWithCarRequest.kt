/*
 * Runs the share-location command for one vehicle through the repository's authenticated request
 * path. It builds the command from the locale, the location text and the vehicle id, then turns
 * any result into a view result.
 */
package com.garlano.teslakotlin.model

import com.garlano.teslakotlin.model.remote.request.command.ShareValueObj
import com.garlano.teslakotlin.model.remote.response.GenericViewResult
import com.garlano.teslakotlin.model.remote.response.command.GenericCommandResponse
import com.garlano.teslakotlin.model.remote.response.convertToGenericViewResult

/**
 * Holds everything the share command needs.
 */
class ShareLocationWithCarRequest(
    internal val repository: Repository,
    internal val locale: String,
    internal val location: String,
    internal val id: String
) {

    suspend fun execute(): GenericViewResult<GenericCommandResponse>? {
        val fromTeslaRep = ShareLocationWithCarFromTeslaRep(repository.teslaRemoteRepository, locale, ShareValueObj(location), id)
        // If requestIfAuthenticated returns null, the safe call skips conversion and execute
        // returns null. The identity mapper leaves the command response as it is.
        return repository.requestIfAuthenticated({ ShareLocationWithCarRequestFunction(fromTeslaRep).invoke(it) }, "Error found while sharing location with car")
            ?.convertToGenericViewResult(ShareLocationWithCarIdentity)
    }

}
