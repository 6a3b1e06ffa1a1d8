package com.garlano.teslakotlin.model.pojo

/**
 * A vehicle's latest and earliest readings, each a timestamp with its odometer value; all null
 * when the vehicle has none.
 */
data class RecordedOdometerValues(
    val maxTimestamp: Long?,
    val maxOdometerValue: Double?,
    val minTimestamp: Long?,
    val minOdometerValue: Double?
)
