/*
 * Small view helpers for parsing HTML into Spanned in legacy mode and for removing a global layout
 * listener.
 */
package app.widget

import android.text.Html
import android.text.Spanned
import android.view.View
import android.view.ViewTreeObserver

object ViewUtils {

    fun toSpanned(text: String): Spanned {
        return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
    }

    fun removeLayoutListener(view: View, layoutListener: ViewTreeObserver.OnGlobalLayoutListener) {
        // A ViewTreeObserver that is no longer alive throws IllegalStateException when used, so
        // removal is skipped in that case.
        if (view.viewTreeObserver.isAlive) {
            view.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        }
    }
}
