/*
 * Identity mapping that returns each volume-up command response unchanged.
 */
package com.garlano.teslakotlin.model

import com.garlano.teslakotlin.model.remote.response.command.GenericCommandResponse

internal object VolumeUpIdentity: (GenericCommandResponse) -> GenericCommandResponse by { it }
