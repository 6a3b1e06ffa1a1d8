package com.garlano.teslakotlin.utils

import android.content.Context
import android.util.TypedValue
import java.lang.ref.WeakReference
import java.util.Locale

object GeneralUtils {

    private const val KM_PER_MILE = 1.609344
    private const val LITERS_PER_GALLON = 3.785411784

    /**
     * Current time as a Unix timestamp in seconds.
     */
    val unixTimeStamp: Long
        get() = System.currentTimeMillis() / 1000

    /**
     * Turns a reason given by the vehicle API into a sentence: "could_not_wake_buses" becomes
     * "Could not wake buses" and "vehicle unavailable: {:error=>...}" becomes "Vehicle unavailable".
     */
    fun processTeslaDetailedErrorMessage(message: String): String =
        message.substringBefore("{").replace('_', ' ').trim().trimEnd(':').trim()
            .ifEmpty { message }
            .replaceFirstChar { it.titlecase(Locale.getDefault()) }

    /**
     * Returns the given dps in pixels for the screen density, or the dps unchanged when the
     * context is gone.
     */
    fun convertDpsToPixel(context: WeakReference<Context?>, dps: Int): Int =
        context.get()?.resources?.displayMetrics?.let {
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps.toFloat(), it).toInt()
        } ?: dps

    fun milesToKm(miles: Double): Double = miles * KM_PER_MILE

    fun celsiusToFahrenheit(celsius: Double): Double = celsius * 9 / 5 + 32

    fun fahrenheitToCelsius(fahrenheit: Double): Double = (fahrenheit - 32) * 5 / 9

    /**
     * Joins a temperature text and its unit identifier, for example "21.5" and "°C" as "21.5°C".
     */
    fun formatTemperatureWithString(temperature: String, unit: String): String = "$temperature$unit"

    /**
     * Shows the temperature with one decimal, followed by its unit identifier.
     */
    fun formatTemperatureWithDouble(temperature: Double?, unit: String): String =
        formatTemperatureWithString(String.format(Locale.getDefault(), "%.1f", temperature), unit)

    /**
     * Money saved by driving a distance on electricity instead of gas: the cost of the gas the
     * distance would have taken minus the cost of the battery spent. spentBatteryLevel is in
     * battery percent, batteryCapacity in kWh, energyCost per kWh, gasCost per liter and distance
     * in miles; gasEfficiency is in miles per gallon when gasEfficiencyUnit is "1", otherwise in
     * liters per 100 km.
     */
    fun saving(
        spentBatteryLevel: Float,
        batteryCapacity: Float,
        energyCost: Float,
        gasCost: Float,
        gasEfficiency: Float,
        gasEfficiencyUnit: String,
        distance: Double
    ): Float {
        val electricityCost = spentBatteryLevel / 100 * batteryCapacity * energyCost
        // An unset consumption (0) counts as no gas
        val gasLiters = when {
            gasEfficiency <= 0f -> 0.0
            gasEfficiencyUnit == "1" -> distance / gasEfficiency * LITERS_PER_GALLON
            else -> milesToKm(distance) * gasEfficiency / 100
        }
        return (gasLiters * gasCost - electricityCost).toFloat()
    }
}
