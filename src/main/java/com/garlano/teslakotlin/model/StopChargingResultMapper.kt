/*
 * Identity mapper that returns the stop-charging command response exactly as received.
 */
package com.garlano.teslakotlin.model

import com.garlano.teslakotlin.model.remote.response.command.GenericCommandResponse

internal object StopChargingResultMapper : (GenericCommandResponse) -> GenericCommandResponse by ({ it })
