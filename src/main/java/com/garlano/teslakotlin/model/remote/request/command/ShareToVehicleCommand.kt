package com.garlano.teslakotlin.model.remote.request.command

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The defaulted type comes first, so leaving it out needs named arguments; timestampMs is a
 * String.
 */
data class ShareToVehicleCommand constructor(
	@SerializedName("type") val type : String = "share_ext_content_raw",
	@SerializedName("locale") val locale: String,
	@SerializedName("timestamp_ms") val timestampMs: String,
	@SerializedName("value") val valueObj: ShareValueObj
) : Serializable
