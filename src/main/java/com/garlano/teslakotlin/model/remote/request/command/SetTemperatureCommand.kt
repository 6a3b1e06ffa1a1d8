/*
 * Gson body carrying two Double temperatures, serialized as "driver_temp" and "passenger_temp";
 * nothing checks their range.
 */
package com.garlano.teslakotlin.model.remote.request.command

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SetTemperatureCommand constructor(
		@SerializedName("driver_temp") val driverTemp : Double,
		@SerializedName("passenger_temp") val passengerTemp : Double
) : Serializable
