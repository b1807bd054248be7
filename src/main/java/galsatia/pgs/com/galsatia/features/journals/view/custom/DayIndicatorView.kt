package galsatia.pgs.com.galsatia.features.journals.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

class DayIndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    enum class ArrowMode { MODE_BOTH_DISABLED, MODE_LEFT_ENABLED, MODE_RIGHT_ENABLED, MODE_BOTH_ENABLED }

    private val leftArrow = ImageButton(context).apply { setImageResource(android.R.drawable.ic_media_previous) }
    private val rightArrow = ImageButton(context).apply { setImageResource(android.R.drawable.ic_media_next) }
    private val dayText = TextView(context).apply { gravity = Gravity.CENTER }
    private val dateText = TextView(context).apply { gravity = Gravity.CENTER }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(leftArrow)
        addView(LinearLayout(context).apply {
            orientation = VERTICAL
            addView(dayText)
            addView(dateText)
        }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(rightArrow)
    }

    fun setDayText(text: String?) {
        dayText.text = text
    }

    fun setDateText(text: String?) {
        dateText.text = text
    }

    fun setArrowMode(mode: ArrowMode) {
        val left = mode == ArrowMode.MODE_LEFT_ENABLED || mode == ArrowMode.MODE_BOTH_ENABLED
        val right = mode == ArrowMode.MODE_RIGHT_ENABLED || mode == ArrowMode.MODE_BOTH_ENABLED
        leftArrow.visibility = if (left) View.VISIBLE else View.INVISIBLE
        rightArrow.visibility = if (right) View.VISIBLE else View.INVISIBLE
    }

    fun refreshArrows(mode: ArrowMode) = setArrowMode(mode)

    fun setLeftArrowClickListener(listener: View.OnClickListener?) {
        leftArrow.setOnClickListener(listener)
    }

    fun setRightArrowClickListener(listener: View.OnClickListener?) {
        rightArrow.setOnClickListener(listener)
    }

    companion object {
        @JvmStatic
        fun arrowModeFor(pageCount: Int, position: Int): ArrowMode = when {
            pageCount <= 1 -> ArrowMode.MODE_BOTH_DISABLED
            position <= 0 -> ArrowMode.MODE_RIGHT_ENABLED
            position >= pageCount - 1 -> ArrowMode.MODE_LEFT_ENABLED
            else -> ArrowMode.MODE_BOTH_ENABLED
        }
    }
}
