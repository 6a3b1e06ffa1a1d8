/*
 * Gson body: the boolean property value serializes under the JSON key "on".
 */
package com.garlano.teslakotlin.model.remote.request.command

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RemoteSteeringWheelHeaterCommand constructor(
	@SerializedName("on") val value : Boolean
) : Serializable
