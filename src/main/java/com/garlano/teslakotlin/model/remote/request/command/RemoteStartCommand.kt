/*
 * Gson body carrying a single password string under the "password" key.
 */
package com.garlano.teslakotlin.model.remote.request.command

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RemoteStartCommand constructor(
	@SerializedName("password") val password : String
) : Serializable
