/*
 * Gson body toggling sentry mode through one boolean serialized as "on".
 */
package com.garlano.teslakotlin.model.remote.request.command

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SetSentryModeCommand constructor(
	@SerializedName("on") val on : Boolean
) : Serializable
