/*
 * Sends a max defrost on or off command for one vehicle id through the repository's authenticated
 * request helper. It then converts the reply into a view result with the identity mapper.
 */
package com.garlano.teslakotlin.model

import com.garlano.teslakotlin.model.remote.response.GenericViewResult
import com.garlano.teslakotlin.model.remote.response.command.GenericCommandResponse
import com.garlano.teslakotlin.model.remote.response.convertToGenericViewResult

internal class MaxDefrostToggle(
    internal val repository: Repository,
    internal val value: Boolean,
    internal val id: String
) {

    suspend fun run(): GenericViewResult<GenericCommandResponse>? {
        // This constructor takes id before value, while MaxDefrostToggle takes value before id, so
        // each argument has to be passed by its own name.
        val authenticatedRequest = ToggleMaxDefrostFromTeslaRep(repository, id, value)
        // A null from requestIfAuthenticated stops at the safe call, so run returns null instead
        // of a converted result.
        return repository.requestIfAuthenticated(
            authenticatedRequest::invoke,
            "Error found while setting max defrost"
        )?.convertToGenericViewResult(MaxDefrostResponseIdentity)
    }
}

internal suspend fun Repository.toggleMaxDefrostRemote(state: Boolean, id: String) = MaxDefrostToggle(this, state, id).run()
