/*
 * Gson request body naming which trunk to actuate, sent as "which_trunk".
 */
package com.garlano.teslakotlin.model.remote.request.command

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ActuateTrunkCommand constructor(
	@SerializedName("which_trunk") val trunk : String
) : Serializable
