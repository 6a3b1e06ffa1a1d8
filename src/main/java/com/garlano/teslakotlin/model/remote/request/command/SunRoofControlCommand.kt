/*
 * Request body that sends the given state string under the JSON key "state".
 */
package com.garlano.teslakotlin.model.remote.request.command

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class SunRoofControlCommand(
        @SerializedName("state")
        val state: String
) : Serializable
