/*
 * Holds one vehicle reading whose properties map to snake_case keys in two formats.
 * @get:PropertyName sets each getter's Firestore field name, and @SerializedName sets the Gson
 * JSON key.
 */
package com.garlano.teslakotlin.model.pojo

import com.google.firebase.firestore.PropertyName
import com.google.gson.annotations.SerializedName

/**
 * timestamp and date have no PropertyName, so Firestore keeps their Kotlin names, which already
 * match their JSON keys. vehicleId is stored under "id" in both formats.
 */
data class VehicleStatistic(
    @get:PropertyName("odometer")
    @SerializedName("odometer")
    val odometerValue: Double?,
    @get:PropertyName("charge_energy_added")
    @SerializedName("charge_energy_added")
    val chargeEnergyAdded: Double?,
    @get:PropertyName("charge_miles_added_ideal")
    @SerializedName("charge_miles_added_ideal")
    val chargeMilesAddedIdeal: Double?,
    @get:PropertyName("charge_miles_added_rated")
    @SerializedName("charge_miles_added_rated")
    val chargeMilesAddedRated: Double?,
    @SerializedName("timestamp")
    val timestamp: Long,
    @SerializedName("date")
    val date: String,
    @get:PropertyName("battery_level")
    @SerializedName("battery_level")
    val batteryLevel: Double?,
    @get:PropertyName("id")
    @SerializedName("id")
    val vehicleId: Long,
)
