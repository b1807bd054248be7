/*
 * Horizontal day switcher built in code, with previous and next arrow buttons around a centre
 * column of day and date text. An ArrowMode decides which arrows show. arrowModeFor derives that
 * mode from a page count and the current index, so a pager can pass its position straight to
 * setArrowMode. Arrow clicks go to listeners supplied from outside.
 */
package galsatia.pgs.com.galsatia.features.journals.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

class DayIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    enum class ArrowMode { MODE_BOTH_ENABLED, MODE_LEFT_DISABLED, MODE_RIGHT_DISABLED, MODE_BOTH_DISABLED }

    private val leftArrow = ImageButton(context).apply { setImageResource(android.R.drawable.ic_media_previous) }
    private val rightArrow = ImageButton(context).apply { setImageResource(android.R.drawable.ic_media_next) }
    private val dayText = TextView(context).apply { gravity = Gravity.CENTER }
    private val dateText = TextView(context).apply { gravity = Gravity.CENTER }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val texts = LinearLayout(context).apply {
            orientation = VERTICAL
            addView(dayText)
            addView(dateText)
        }
        addView(leftArrow)
        // Width 0 with weight 1 gives the text column all the space the arrows leave.
        addView(texts, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(rightArrow)
    }

    fun setDayText(text: String?) {
        dayText.text = text
    }

    fun setDateText(text: String?) {
        dateText.text = text
    }

    fun setArrowMode(mode: ArrowMode) = refreshArrows(mode)

    fun refreshArrows(mode: ArrowMode) {
        // A disabled arrow becomes INVISIBLE, not GONE, so it keeps its width and the text column
        // does not shift.
        leftArrow.visibility =
            if (mode == ArrowMode.MODE_LEFT_DISABLED || mode == ArrowMode.MODE_BOTH_DISABLED) View.INVISIBLE else View.VISIBLE
        rightArrow.visibility =
            if (mode == ArrowMode.MODE_RIGHT_DISABLED || mode == ArrowMode.MODE_BOTH_DISABLED) View.INVISIBLE else View.VISIBLE
    }

    fun setLeftArrowClickListener(listener: OnClickListener?) = leftArrow.setOnClickListener(listener)

    fun setRightArrowClickListener(listener: OnClickListener?) = rightArrow.setOnClickListener(listener)

    companion object {
        // For example, pageCount 5 with index 0 gives MODE_LEFT_DISABLED, index 4 gives
        // MODE_RIGHT_DISABLED and index 2 gives MODE_BOTH_ENABLED; pageCount 0 or 1 hides both
        // arrows. An index outside 0 until pageCount also gives MODE_BOTH_ENABLED.
        fun arrowModeFor(pageCount: Int, index: Int): ArrowMode = when {
            pageCount <= 1 -> ArrowMode.MODE_BOTH_DISABLED
            index == 0 -> ArrowMode.MODE_LEFT_DISABLED
            index == pageCount - 1 -> ArrowMode.MODE_RIGHT_DISABLED
            else -> ArrowMode.MODE_BOTH_ENABLED
        }
    }
}
