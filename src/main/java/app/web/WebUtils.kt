package app.web

import android.webkit.MimeTypeMap

class WebUtils {

    /**
     * A link to a web page rather than to a file: its path ends in .html or .htm.
     */
    fun isWebLink(url: String): Boolean =
        MimeTypeMap.getFileExtensionFromUrl(url).lowercase().let { it == "html" || it == "htm" }
}
