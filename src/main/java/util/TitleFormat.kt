package util

import app.widget.ViewUtils

/**
 * Titles may carry HTML markup from the server; it is rendered, and surrounding whitespace dropped.
 */
fun formatTitle(title: String): CharSequence = ViewUtils.toSpanned(title.trim())
