/*
 * Returns the given command response unchanged; StartHVACRequest uses it as its result mapper.
 */
package com.garlano.teslakotlin.model

import com.garlano.teslakotlin.model.remote.response.command.GenericCommandResponse

object StartHVACIdentity : (GenericCommandResponse) -> GenericCommandResponse {
    override fun invoke(response: GenericCommandResponse): GenericCommandResponse = response
}
