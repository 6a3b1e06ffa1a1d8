/*
 * Request body that sends the given pin under the JSON key "pin".
 */
package com.garlano.teslakotlin.model.remote.request.command

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class SpeedLimitCommandRequest(
        @SerializedName("pin")
        val pin: String
) : Serializable
