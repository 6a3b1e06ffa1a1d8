/*
 * Gson body with a Long percent, sent under the JSON key "percent".
 */
package com.garlano.teslakotlin.model.remote.request.command

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SetChargeLimitCommand constructor(
	@SerializedName("percent") val percent : Long
) : Serializable
