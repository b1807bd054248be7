/*
 * Adjusts a root view's backgrounds and padding from two boolean resources, and leaves the views
 * unchanged when both are false.
 */
package app.ui.window

import android.util.TypedValue
import android.view.View
import android.view.Window
import app.resources2.BoolIds
import app.resources2.ColorIds

object WindowInsetsHelper {

    fun isSupported(): Boolean {
        return true
    }

    fun applyBackgroundAndPadding(rootView: View, backgroundView: View, window: Window) {

        val bottomInset = rootView.resources.getBoolean(BoolIds.bottomInset)
        val sideInset = rootView.resources.getBoolean(BoolIds.sideInset)

        if (!bottomInset && !sideInset) {
            return
        }

        rootView.setBackgroundColor(rootView.context.getColor(ColorIds.rootBackground))
        backgroundView.setBackgroundColor(rootView.context.getColor(ColorIds.backgroundViewBackground))

        // Both flags give 8dp on every side; the bottom flag alone gives 16dp at the bottom only;
        // the side flag alone sets the colors but adds no padding.
        if (bottomInset && sideInset) {
            // At density 2.0, 8dp becomes 16px; toInt truncates any fraction.
            val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, rootView.resources.displayMetrics).toInt()
            rootView.setPadding(px, px, px, px)
        } else if (bottomInset) {
            val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, rootView.resources.displayMetrics).toInt()
            rootView.setPadding(0, 0, 0, px)
        }
    }
}
