/*
 * A URL span that keeps the superclass's link styling but turns off the underline.
 */
package spans

import android.text.TextPaint
import android.text.style.URLSpan

class LinkSpan(url: String?) : URLSpan(url) {
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }
}
