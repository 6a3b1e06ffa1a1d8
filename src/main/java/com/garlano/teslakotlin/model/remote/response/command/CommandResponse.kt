/*
 * Gson-mapped command reply holding a success flag and an optional reason.
 */
package com.garlano.teslakotlin.model.remote.response.command

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * With every parameter defaulted, a missing result key stays false, but an explicit JSON null
 * still gives null.
 */
data class CommandResponse(@SerializedName("reason") val reason: String? = null,
                           @SerializedName("result") val result: Boolean? = false) : Serializable
