// Stand-in for MPAndroidChart's BarChart: a View that keeps the data it is given and draws one plain
// bar per entry from a zero line, with the x axis label under each bar.
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import kotlin.math.max
import kotlin.math.min

class BarChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var data: BarData? = null
    val xAxis = XAxis()

    private val barPaint = Paint()
    private val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.DKGRAY
        textAlign = Paint.Align.CENTER
        textSize = 10 * resources.displayMetrics.density
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val dataSet = data?.dataSet ?: return
        val entries = dataSet.entries
        if (entries.isEmpty()) return
        val top = max(0f, entries.maxOf { it.y })
        val bottom = min(0f, entries.minOf { it.y })
        val plotHeight = height - paddingTop - paddingBottom - 2 * labelPaint.textSize
        val slot = (width - paddingLeft - paddingRight).toFloat() / entries.size
        val scale = if (top > bottom) plotHeight / (top - bottom) else 0f
        val zeroY = paddingTop + top * scale
        barPaint.color = dataSet.color
        entries.forEachIndexed { index, entry ->
            val left = paddingLeft + index * slot
            val valueY = zeroY - entry.y * scale
            canvas.drawRect(left + slot * 0.15f, min(zeroY, valueY), left + slot * 0.85f, max(zeroY, valueY), barPaint)
            // Without a formatter this BarChart draws no labels. MPAndroidChart's axis instead
            // falls back to a default numeric formatter when none is set.
            xAxis.valueFormatter?.let {
                canvas.drawText(it.getFormattedValue(entry.x), left + slot / 2, paddingTop + plotHeight + 1.5f * labelPaint.textSize, labelPaint)
            }
        }
    }
}
