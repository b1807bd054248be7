/*
 * Gives every item the same spacing on all four sides, converted to pixels from a dimension
 * resource at construction. Neighbours therefore end up twice the spacing apart: 8 px gives 16 px
 * between items and 8 px at the outer edges.
 */
package app.vouchers

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(context: Context, private val spacingDimenRes: Int) :
        RecyclerView.ItemDecoration() {

    var spacingPx = context.resources.getDimensionPixelSize(spacingDimenRes)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(spacingPx, spacingPx, spacingPx, spacingPx)
    }
}
