package com.garlano.teslakotlin.utils.charts

import android.content.Context
import androidx.core.content.ContextCompat
import com.garlano.teslakotlin.R
import com.garlano.teslakotlin.utils.SingletonHolder
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter

/**
 * Fills the statistics bar charts in one style. Built from the application context, so the single
 * instance holds on to no Activity.
 */
class ChartBuilder private constructor(context: Context) {

    companion object : SingletonHolder<ChartBuilder, Context>({ ChartBuilder(it.applicationContext) })

    private val barColor = ContextCompat.getColor(context, R.color.colorPrimary)

    /**
     * Shows one bar per entry, labelled with the label at the entry's x index, and redraws the chart.
     */
    fun populateBarChart(chart: BarChart, labels: List<String>, entries: List<BarEntry>) {
        val dataSet = BarDataSet(entries, null)
        dataSet.color = barColor

        chart.xAxis.valueFormatter = IndexAxisValueFormatter(labels)
        chart.data = BarData(dataSet)
        chart.invalidate()
    }
}
