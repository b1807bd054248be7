/*
 * A call form of the TextView.setHtmlText extension that passes the view and a possibly null HTML
 * string straight through.
 */
package app.overlays

import android.widget.TextView
import app.widget.setHtmlText

fun setHtmlText(textView: TextView, html: String?) = textView.setHtmlText(html)
