// Stand-in for MPAndroidChart's BarEntry, BarDataSet and BarData: the bars a BarChart draws.
package com.github.mikephil.charting.data

import android.graphics.Color

/** One bar: [x] is its place on the x axis, [y] its value. */
class BarEntry(val x: Float, val y: Float)

class BarDataSet(val entries: List<BarEntry>, val label: String?) {
    var color: Int = Color.GRAY
}

class BarData(val dataSet: BarDataSet)
