/*
 * Wraps a CommandResponse under the JSON key response; it is null when that key is absent.
 */
package com.garlano.teslakotlin.model.remote.response.command

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GenericCommandResponse(@SerializedName("response") val response: CommandResponse? = null) : Serializable
