/*
 * Bundles optional setting values into one immutable object; every field defaults to null, so
 * callers pass only the named arguments that apply.
 */
package com.garlano.teslakotlin.utils.managers.firebase

/**
 * As a data class, instances with equal fields compare equal, and copy() changes individual
 * fields.
 */
data class FirebaseEventParameters(
    val valetActivated: Boolean? = null,
    val chargeLimit: Double? = null,
    val driverTemperature: Double? = null,
    val passengerTemperature: Double? = null,
    val defrostActive: Boolean? = null,
    val sentryModeActive: Boolean? = null,
    val commandWindowControl: String? = null,
    val biometricLoginAuth: Boolean? = null,
    val biometricRemoteStartAuth: Boolean? = null,
    val distanceUnits: String? = null,
    val temperatureUnits: String? = null
)
