/*
 * Adds the same spacing on all four sides of each item. The dimension resource is converted to
 * pixels once in init, so two neighbouring items end up twice that spacing apart.
 */
package activities

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class DayItemDecoration(context: Context, private val spacingResId: Int) : RecyclerView.ItemDecoration() {
    private var spacing: Int

    init {
        spacing = context.resources.getDimensionPixelSize(spacingResId)
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        outRect.set(spacing, spacing, spacing, spacing)
    }
}
