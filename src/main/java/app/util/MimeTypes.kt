/*
 * Plain-function form of the String extension isImageUrl, applied to a MIME type.
 */
package app.util

fun isImageUrl(mimeType: String): Boolean = mimeType.isImageUrl()
