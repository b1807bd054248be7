package app.web

import android.webkit.MimeTypeMap

class WebUtils {

    /**
     * A link to a web page rather than to a file: its path names no file extension.
     */
    fun isWebLink(url: String): Boolean = MimeTypeMap.getFileExtensionFromUrl(url).isNullOrEmpty()
}
