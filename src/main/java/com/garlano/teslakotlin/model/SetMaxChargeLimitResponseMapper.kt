/*
 * Identity mapper for command responses: the response passed in is returned as is.
 */
package com.garlano.teslakotlin.model

import com.garlano.teslakotlin.model.remote.response.command.GenericCommandResponse

object SetMaxChargeLimitResponseMapper : (GenericCommandResponse) -> (GenericCommandResponse) {
    override operator fun invoke(response: GenericCommandResponse) = response
}
