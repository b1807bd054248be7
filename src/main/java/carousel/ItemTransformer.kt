/*
 * Shrinks carousel items as they move away from the center.
 */
package carousel

import android.view.View
import com.pgssoft.carousel.CarouselLayoutManager
import kotlin.math.abs
import kotlin.math.min

class ItemTransformer : CarouselLayoutManager.PostLayoutListener {

    override fun transformChild(child: View, itemPositionToCenterDiff: Float) {
        // The scale falls linearly to 0.8 at one position away and stays there; a difference of
        // 0.5 gives 0.9.
        val scale = 1f - 0.2f * min(abs(itemPositionToCenterDiff), 1f)
        child.scaleX = scale
        child.scaleY = scale
    }
}
