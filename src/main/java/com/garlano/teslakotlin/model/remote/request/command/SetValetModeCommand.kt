/*
 * Gson body with an "on" flag and a "password" String callers may omit.
 */
package com.garlano.teslakotlin.model.remote.request.command

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SetValetModeCommand constructor(
	@SerializedName("on") val on: Boolean,
	@SerializedName("password") val password: String = ""
) : Serializable
