/*
 * Request body with one field serialized as "PARAM_NAME", defaulting to "PARAM_DESC".
 */
package com.garlano.teslakotlin.model.remote.request.command

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class StartChargeCommand(
        @SerializedName("PARAM_NAME")
        val paramName: String = "PARAM_DESC"
) : Serializable
