/*
 * Gson body pairing a heater number with level, serialized as "heater" and "level".
 */
package com.garlano.teslakotlin.model.remote.request.command

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RemoteSeatHeaterCommand constructor(
	@SerializedName("heater") val heater : Int,
	@SerializedName("level") val level : Int
) : Serializable
