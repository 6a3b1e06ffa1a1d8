// Stand-in for MPAndroidChart's XAxis: how a BarChart labels its bars.
package com.github.mikephil.charting.components

import com.github.mikephil.charting.formatter.ValueFormatter

class XAxis {
    var valueFormatter: ValueFormatter? = null
}
