/*
 * Runs the authenticated charge limit call using the limit and vehicle id held by a
 * SetMaxChargeLimitBlock and the token taken from the authentication model.
 */
package com.garlano.teslakotlin.model

import com.garlano.teslakotlin.model.remote.request.command.SetChargeLimitCommand
import com.garlano.teslakotlin.model.remote.response.APIResponse
import com.garlano.teslakotlin.model.remote.response.ServerApiResult
import com.garlano.teslakotlin.model.remote.response.command.GenericCommandResponse

class SetMaxChargeLimitFromTeslaRep(
    private val block: SetMaxChargeLimitBlock
) {

    suspend operator fun invoke(
        model: APIResponse.AuthenticateDeviceModel
    ): ServerApiResult<GenericCommandResponse>? {
        val limitCommand = SetChargeLimitCommand(block.limit)
        // The remote repository's result, null included, is returned without change.
        return block.repository.teslaRemoteRepository.setMaxChargeLimit(
            model.toAccessTokenFormat(), block.id, limitCommand
        )
    }

}
