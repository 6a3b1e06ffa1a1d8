/*
 * Identity converter for GenericCommandResponse, passed to convertToGenericViewResult so the
 * flash-lights result keeps its response unchanged.
 */
package com.garlano.teslakotlin.model

import com.garlano.teslakotlin.model.remote.response.command.GenericCommandResponse

internal object FlashCarLightsResponseIdentity : (GenericCommandResponse) -> GenericCommandResponse {
    override fun invoke(flashLightsResponse: GenericCommandResponse): GenericCommandResponse =
            flashLightsResponse
}
