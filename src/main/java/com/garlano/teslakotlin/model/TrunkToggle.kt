/*
 * Sends a trunk command for one vehicle id through the repository's authenticated request helper,
 * with isFront passed along to choose the trunk. It then converts the reply to a view result with
 * the identity mapper.
 */
package com.garlano.teslakotlin.model

import com.garlano.teslakotlin.model.remote.response.GenericViewResult
import com.garlano.teslakotlin.model.remote.response.command.GenericCommandResponse
import com.garlano.teslakotlin.model.remote.response.convertToGenericViewResult

internal class TrunkToggle(
    internal val repository: Repository,
    internal val id: String,
    internal val isFront: Boolean
) {

    suspend fun run(): GenericViewResult<GenericCommandResponse>? {
        val authenticatedRequest = TrunkToggleRequest(this)
        // A null reply from requestIfAuthenticated makes run return null through the safe call.
        return repository.requestIfAuthenticated(
            authenticatedRequest::invoke,
            "Error found while actuating with trunks"
        )?.convertToGenericViewResult(TrunkResponseIdentity)
    }
}

/**
 * Creates a new TrunkToggle on each call, so no state carries over between commands.
 */
internal suspend fun Repository.toggleTrunkRemote(id: String, isFront: Boolean) = TrunkToggle(this, id, isFront).run()
