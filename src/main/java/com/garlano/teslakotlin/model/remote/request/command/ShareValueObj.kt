/*
 * Request body that serializes addressOrVideoUrl under the TESLA_SHARE_VALUE_OBJ_ID JSON key.
 */
package com.garlano.teslakotlin.model.remote.request.command

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ShareValueObj(
        @SerializedName(TESLA_SHARE_VALUE_OBJ_ID)
        val addressOrVideoUrl: String
) : Serializable
