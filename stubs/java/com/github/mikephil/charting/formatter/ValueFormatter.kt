// Stand-in for MPAndroidChart's ValueFormatter and IndexAxisValueFormatter: axis value to label text.
package com.github.mikephil.charting.formatter

import kotlin.math.roundToInt

abstract class ValueFormatter {
    abstract fun getFormattedValue(value: Float): String
}

/** Labels the x value i with the i-th label, and any other value with nothing. */
class IndexAxisValueFormatter(private val labels: List<String>) : ValueFormatter() {
    override fun getFormattedValue(value: Float) = labels.getOrNull(value.roundToInt()) ?: ""
}
