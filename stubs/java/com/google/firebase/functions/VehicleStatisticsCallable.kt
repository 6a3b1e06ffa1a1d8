// Stand-in for the server's statistics function behind the "vehicleStatistics" callable.
package com.google.firebase.functions

import com.google.firebase.firestore.FirebaseFirestore
import kotlin.math.max
import kotlin.math.roundToLong

/**
 * Reads the records that the app reported to "vehicles/{vehicleId}/vehicle_data" (the
 * VehicleStatistic keys) and returns one map per day, in time order: the day's last record plus what
 * changed since the record before the day's first one: `distance` (odometer, miles), `energyAdded`
 * (kWh; charge_energy_added counts from the start of a charge, so a drop means a new charge) and
 * `spentBatteryLevel` (battery percent used).
 */
internal fun vehicleStatistics(data: Any?): ArrayList<HashMap<String, Any?>> {
    val vehicleId = (data as Map<*, *>)["vehicleId"]
    val records = FirebaseFirestore.getInstance().collection("vehicles/$vehicleId/vehicle_data").get().result
        .documents.mapNotNull { it.data }.sortedBy { (it["timestamp"] as? Number)?.toLong() ?: 0L }

    val days = LinkedHashMap<String?, HashMap<String, Any?>>()
    var before: Map<String, Any?>? = null
    for (record in records) {
        val day = days.getOrPut(record["date"] as? String) {
            hashMapOf("distance" to 0.0, "energyAdded" to 0.0, "spentBatteryLevel" to 0.0)
        }
        fun change(key: String) = (record[key] as? Number)?.toDouble()?.let { now ->
            (before?.get(key) as? Number)?.toDouble()?.let { now - it }
        } ?: 0.0
        fun add(key: String, value: Double) {
            day[key] = ((day[key] as Double + value) * 100).roundToLong() / 100.0
        }
        val energyChange = change("charge_energy_added")
        add("distance", max(0.0, change("odometer")))
        add("energyAdded", if (energyChange < 0) (record["charge_energy_added"] as Number).toDouble() else energyChange)
        add("spentBatteryLevel", max(0.0, -change("battery_level")))
        day.putAll(record)
        before = record
    }
    return ArrayList(days.values)
}
