/*
 * Request body with a command name and nullable coordinates, which are sent as "lat" and "lon" and
 * default to 0.0.
 */
package com.garlano.teslakotlin.model.remote.request.command

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class WindowControlCommand(
        @SerializedName("command")
        val action: String,
        @SerializedName("lat")
        val latitude: Double? = 0.0,
        @SerializedName("lon")
        val longitude: Double? = 0.0) : Serializable
