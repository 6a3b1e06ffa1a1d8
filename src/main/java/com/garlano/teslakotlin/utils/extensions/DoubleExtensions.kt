package com.garlano.teslakotlin.utils.extensions

import kotlin.math.pow
import kotlin.math.roundToLong

/**
 * Rounds to the given number of decimals, for example 12.3456.round(2) is 12.35.
 */
fun Double.round(decimals: Int): Double {
    val factor = 10.0.pow(decimals)
    return (this * factor).roundToLong() / factor
}
