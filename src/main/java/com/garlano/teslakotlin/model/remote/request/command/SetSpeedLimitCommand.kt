/*
 * Gson body with an Int limit, sent under the JSON key "limit_mph".
 */
package com.garlano.teslakotlin.model.remote.request.command

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SetSpeedLimitCommand constructor(
		@SerializedName("limit_mph") val limit : Int
) : Serializable
