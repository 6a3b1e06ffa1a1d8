/*
 * Gson body with optional coordinates as "lat" and "lon", each defaulting to null.
 */
package com.garlano.teslakotlin.model.remote.request.command

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class HomeLinkCommand constructor(
		@SerializedName("lon") val longitude : Double? = null,
		@SerializedName("lat") val latitude : Double? = null
) : Serializable
