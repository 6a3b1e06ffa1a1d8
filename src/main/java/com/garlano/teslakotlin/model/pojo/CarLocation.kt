/*
 * Holds a car's coordinates; both default to 0.0 yet accept null.
 */
package com.garlano.teslakotlin.model.pojo

data class CarLocation(
    val latitude: Double? = 0.0,
    val longitude: Double? = 0.0
)
