/*
 * Runs the volume-down command for one vehicle id: it wraps itself in the adapter chain, passes
 * that chain to requestIfAuthenticated and converts the server result into a view result.
 */
package com.garlano.teslakotlin.model

import com.garlano.teslakotlin.model.remote.response.GenericViewResult
import com.garlano.teslakotlin.model.remote.response.command.GenericCommandResponse
import com.garlano.teslakotlin.model.remote.response.convertToGenericViewResult

internal class VolumeDownRequest(val repository: Repository, val id: String) {

    /**
     * If requestIfAuthenticated returns null, the safe call skips the conversion and the result is
     * null.
     */
    suspend operator fun invoke(): GenericViewResult<GenericCommandResponse>? =
        repository.requestIfAuthenticated(
            VolumeDownFromTeslaRepAdapter(VolumeDownFromTeslaRep(this)),
            "Error found while decreasing media volume"
        )?.convertToGenericViewResult(VolumeDownIdentity)
}

/**
 * Each call builds a new request and invokes it at once.
 */
internal suspend fun Repository.volumeDownRemote(id: String) = VolumeDownRequest(this, id)()
