/*
 * A TransformationMethod that makes web URLs, e-mail addresses and phone numbers in a TextView
 * clickable through LinkSpan. Linkify runs on the view's current text, not on the source argument.
 * Every resulting URLSpan is then replaced by a LinkSpan over the same range. Focus changes are
 * ignored.
 */
package app.widget

import android.graphics.Rect
import android.text.Spannable
import android.text.method.TransformationMethod
import android.text.style.URLSpan
import android.text.util.Linkify
import android.view.View
import android.widget.TextView
import spans.LinkSpan

class LinkifyTransformation: TransformationMethod {

    override fun getTransformation(source: CharSequence, view: View): CharSequence {

        (view as? TextView)?.let { textView ->
            Linkify.addLinks(textView, Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES or Linkify.PHONE_NUMBERS);

            // Only Spannable text can carry spans. Otherwise, or when the view is not a TextView,
            // the source is returned unchanged.
            if (textView.text?.let {it is Spannable } == true  ){
                var s: Spannable = (textView.text) as Spannable;
                var spans : Array<out URLSpan> = s.getSpans(0,textView.length(), URLSpan::class.java)
                spans.reversed().forEach { span  ->
                    var start : Int = s.getSpanStart(span)
                    var end : Int = s.getSpanEnd(span)
                    val sUrl = span.url
                    // Removing the URLSpan leaves the LinkSpan, built from the same URL, as the
                    // link over that start and end.
                    s.removeSpan(span)
                    s.setSpan(LinkSpan(sUrl), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                return s
            }
        }
        return source
    }

    override fun onFocusChanged(
        view: View?,
        sourceText: CharSequence?,
        focused: Boolean,
        direction: Int,
        previouslyFocusedRect: Rect?
    ) {

    }
}
