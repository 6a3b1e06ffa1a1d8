/*
 * Gson body pairing a type tag, locale and string timestamp with a nested value.
 */
package com.garlano.teslakotlin.model.remote.request.command

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The type default repeats this literal; editing the constant alone leaves it unchanged.
 */
internal const val TESLA_SHARE_TYPE = "share_ext_content_raw"
internal const val TESLA_SHARE_VALUE_OBJ_ID = "android.intent.extra.TEXT"

data class ShareToVehicleCommand constructor(
	@SerializedName("type") val type : String = "share_ext_content_raw",
	@SerializedName("locale") val locale: String,
	@SerializedName("timestamp_ms") val timestampMs: String,
	@SerializedName("value") val valueObj: ShareValueObj
) : Serializable
