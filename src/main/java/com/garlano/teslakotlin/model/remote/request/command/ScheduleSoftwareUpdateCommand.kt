/*
 * Gson body with a single Long offset, sent under the JSON key "offset_sec".
 */
package com.garlano.teslakotlin.model.remote.request.command

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ScheduleSoftwareUpdateCommand constructor(
		@SerializedName("offset_sec") val offsetSec : Long
) : Serializable
