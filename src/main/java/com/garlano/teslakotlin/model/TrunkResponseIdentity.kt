/*
 * Identity mapper that returns a trunk command response unchanged.
 */
package com.garlano.teslakotlin.model

import com.garlano.teslakotlin.model.remote.response.command.GenericCommandResponse

internal object TrunkResponseIdentity : (GenericCommandResponse) -> GenericCommandResponse by { it }
