/*
 * Pairs a timestamp with an odometer reading, serialized by Gson under snake_case keys.
 */
package com.garlano.teslakotlin.model.pojo

import com.google.gson.annotations.SerializedName

data class MinifiedDistanceStatistic(
    @SerializedName("timestamp")
    val timestamp: Long,
    @SerializedName("odometer_value")
    val odometer_value: Double
)
