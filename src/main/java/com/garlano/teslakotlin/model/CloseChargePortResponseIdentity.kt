/*
 * Identity converter for GenericCommandResponse, passed to convertToGenericViewResult so the
 * close-charge-port result keeps its response unchanged.
 */
package com.garlano.teslakotlin.model

import com.garlano.teslakotlin.model.remote.response.command.GenericCommandResponse

internal object CloseChargePortResponseIdentity : (GenericCommandResponse) -> GenericCommandResponse {
    override fun invoke(closeChargePortResponse: GenericCommandResponse): GenericCommandResponse =
            closeChargePortResponse
}
