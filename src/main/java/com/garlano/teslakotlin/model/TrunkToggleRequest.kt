/*
 * Turns a TrunkToggle into the suspend callable that requestIfAuthenticated receives, reading
 * repository, id and isFront from it.
 */
package com.garlano.teslakotlin.model

import com.garlano.teslakotlin.model.remote.response.APIResponse
import com.garlano.teslakotlin.model.remote.response.ServerApiResult
import com.garlano.teslakotlin.model.remote.response.command.GenericCommandResponse

internal class TrunkToggleRequest(
    private val toggle: TrunkToggle
) {

    /**
     * The access token comes from the device model passed in, and id and isFront go to toggleTrunk
     * unchanged.
     */
    suspend operator fun invoke(
        apiResponseObject: APIResponse.AuthenticateDeviceModel
    ): ServerApiResult<GenericCommandResponse>? = toggle.repository.teslaRemoteRepository.toggleTrunk(
        apiResponseObject.toAccessTokenFormat(), toggle.id, toggle.isFront
    )
}
