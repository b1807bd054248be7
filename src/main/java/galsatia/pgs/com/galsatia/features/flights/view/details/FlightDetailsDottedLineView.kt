/*
 * Draws a horizontal dashed line along the vertical middle of the view, with a filled circle
 * centred on each side edge. Stroke, dash and gap sizes come from dimension resources read once
 * when the view is built, and onDraw steps along x from 0 across the width.
 */
package galsatia.pgs.com.galsatia.features.flights.view.details

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import galsatia.pgs.com.galsatia.R

class FlightDetailsDottedLineView(context: Context, attrs: AttributeSet) : View(context, attrs) {
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = ContextCompat.getColor(context, R.color.gray_carousel)
    }
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = ContextCompat.getColor(context, R.color.divider_carousel)
    }

    private var strokeWidthPx: Float? = null

    private var dashGap: Float? = null
    private var dashLength: Float? = null
    private var cursorX = 0f

    init {
        initDimensions(context)
    }

    private fun initDimensions(context: Context) {
        val strokeWidth = context.resources.getDimensionPixelSize(R.dimen.divider_height).toFloat()
        linePaint.strokeWidth = strokeWidth
        strokeWidthPx = strokeWidth
        dashLength = context.resources.getDimensionPixelSize(R.dimen.dash_length).toFloat()
        dashGap = context.resources.getDimensionPixelSize(R.dimen.dash_gap).toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Reset on every draw; without this a redraw would start past the width and draw no
        // dashes.
        cursorX = 0f
        // With width 100, dash 6 and gap 4, dashes start at 0, 10, …, 90; the last one may reach
        // past the right edge.
        while (cursorX < width) {
            canvas.drawLine(
                cursorX,
                height / 2f,
                cursorX + dashLength!!,
                height / 2f,
                linePaint
            )
            // The non-null assertions depend on initDimensions having run in init.
            cursorX += dashLength!! + dashGap!!
        }

        // Each circle's radius is half the height and its centre is on the view's edge, so only
        // half of each circle falls inside the bounds.
        canvas.drawCircle(0f, height / 2f, height / 2f, fillPaint)
        canvas.drawCircle((width).toFloat(), height / 2f, height / 2f, fillPaint)
    }
}
