/*
 * Scrolls a RecyclerView so that a chosen position sits near the horizontal centre of the view.
 * centerItem derives an offset from half the width of one visible child and scrolls to the
 * position with that offset. For a staggered grid, it also posts a second pass after layout, which
 * recomputes the offset and scrolls again once the target is visible. The last computed offset is
 * stored and reused when no child can be measured. Only linear and staggered grid layout managers
 * are accepted; any other throws.
 */
package galsatia.pgs.com.galsatia.features.inspirations.namesbar

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import kotlin.jvm.internal.Ref

class CenteringRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    /**
     * Last computed offset. It starts at 0 and is only updated for horizontal orientation.
     */
    private var centerOffset = 0

    fun centerItem(position: Int, back: Boolean) {
        when (val manager = layoutManager) {
            is LinearLayoutManager -> {
                manager.scrollToPositionWithOffset(position, computeCenterOffset(manager.orientation, back, position))
            }
            is StaggeredGridLayoutManager -> {
                // The IntRef lets the posted pass replace the offset that the first scroll used.
                val ref = Ref.IntRef()
                ref.element = computeCenterOffset(manager.orientation, back, position)
                manager.scrollToPositionWithOffset(position, ref.element)
                // Posted so that it runs after the first scroll has laid out new children to
                // measure.
                post { applyCenterOffset(position, ref, manager, back)}
            }
            else -> throw UnsupportedOperationException("unsupported layout manager")
        }
    }

    /**
     * Re-centres only when newSelection lies between the first and last visible positions;
     * otherwise it does nothing.
     */
    private fun applyCenterOffset(newSelection: Int, ref: Ref.IntRef, manager: StaggeredGridLayoutManager, movingTowardsLeft: Boolean) {
        val firstVisiblePosition = firstVisiblePosition
        val lastVisiblePosition = lastVisiblePosition
        for (i in firstVisiblePosition..lastVisiblePosition) {
            if (i == newSelection) {
                ref.element = computeCenterOffset(manager.orientation, movingTowardsLeft, newSelection)
                manager.scrollToPositionWithOffset(newSelection, ref.element)
                break
            }
        }
    }

    /**
     * The offset places the item's start so that its middle meets the view's middle. For example,
     * a 1000px visible width and a 200px child give 500 - 100 = 400.
     */
    fun computeCenterOffset(orientation: Int, back: Boolean, position: Int): Int {
        // Index of the child to centre, chosen by scroll direction and number of children
        val centerChildPos = when {
            // Moving back measures child 1 when there are 4 or more children, otherwise child 0.
            // Forward to position 1 measures child 1. Forward with exactly 3 children measures
            // child 2.
            back -> if (childCount >= 4) 1 else 0
            position == 1 -> 1
            else -> if (childCount == 3) 2 else 1
        }

        // Falls back to the first child, and to the stored offset when there are no children.
        val viewAt = getChildAt(centerChildPos) ?: getChildAt(0) ?: return centerOffset
        val childTextRect = Rect()
        val textView = viewAt as TextView
        textView.paint.getTextBounds(textView.text.toString(), 0, textView.text.length, childTextRect)
        val rectangle = Rect()
        val childWidth = viewAt.getWidth() / 2
        // Uses the clipped on-screen width when any part is visible, otherwise the full view
        // width.
        if (getGlobalVisibleRect(rectangle)) {
            if (orientation == RecyclerView.HORIZONTAL) {
                centerOffset = rectangle.width().div(2) - childWidth
            }
        } else {
            if (orientation == RecyclerView.HORIZONTAL) {
                centerOffset = this.width.div(2) - childWidth
            }
        }
        return centerOffset
    }

    private val lastVisiblePosition: Int
        get() = when (val manager = this.layoutManager) {
            is LinearLayoutManager -> manager.findLastVisibleItemPosition()
            else -> {
                // A staggered grid reports one position per span. Sorting takes the largest
                // position here and the smallest position for the first visible one.
                val last = (manager as StaggeredGridLayoutManager).findLastVisibleItemPositions(null)
                last.sort()
                last[last.size - 1]
            }
        }

    private val firstVisiblePosition: Int
        get() = when (val manager = this.layoutManager) {
            is LinearLayoutManager -> {
                manager.findFirstVisibleItemPosition()
            }
            else -> {
                val first = (manager as StaggeredGridLayoutManager).findFirstVisibleItemPositions(null)
                first.sort()
                first[0]
            }
        }
}
