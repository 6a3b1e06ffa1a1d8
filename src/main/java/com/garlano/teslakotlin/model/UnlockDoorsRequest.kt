/*
 * Runs the unlock-doors command for one vehicle id: it wraps itself in the adapter chain, passes
 * that chain to requestIfAuthenticated and converts the server result into a view result.
 */
package com.garlano.teslakotlin.model

import com.garlano.teslakotlin.model.remote.response.GenericViewResult
import com.garlano.teslakotlin.model.remote.response.command.GenericCommandResponse
import com.garlano.teslakotlin.model.remote.response.convertToGenericViewResult

internal class UnlockDoorsRequest(val repository: Repository, val id: String) {

    /**
     * If requestIfAuthenticated returns null, the safe call skips the conversion and the result is
     * null.
     */
    suspend operator fun invoke(): GenericViewResult<GenericCommandResponse>? =
        repository.requestIfAuthenticated(
            UnlockDoorsFromTeslaRepAdapter(UnlockDoorsFromTeslaRep(this)),
            "Error found while unlocking the doors"
        )?.convertToGenericViewResult(UnlockDoorsIdentity)
}

/**
 * Each call builds a new request and invokes it at once.
 */
internal suspend fun Repository.unlockDoorsRemote(id: String) = UnlockDoorsRequest(this, id)()
