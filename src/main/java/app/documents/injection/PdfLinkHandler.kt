/*
 * Handles taps on links in a PDF view. A link with a non-empty URI is opened through openUrl, with
 * bare phone numbers first turned into tel: links. Otherwise, a link with a target page makes the
 * viewer jump to that page.
 */
package app.documents.injection

import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.link.LinkHandler
import com.github.barteksc.pdfviewer.model.LinkTapEvent
import galsatia.pgs.com.galsatia.components.webview.openUrl

class PdfLinkHandler(private val pdfView: PDFView) : LinkHandler {
    private fun openLink(text: String) {
        var output = text

        if (output.startsWith("Tel:") || output.startsWith("TEL:")) {
            // The case-insensitive replace lowers the prefix, so TEL:555 becomes tel:555.
            output = output.replace("tel:", "tel:", true)
        } else {
            // Bare phone numbers are turned into tel: links
            val uriMatcher = Regex("\\+*([0-9]{6,}[\\- \\.]*)?(\\([0-9]{6,}\\)[\\- \\.]*)?([0-9][0-9\\- \\.]{6,}[0-9])")

            // The whole text must match a phone number, so +49 1234567 becomes tel:+49 1234567.
            if (uriMatcher.matches(output)) {
                if (!output.startsWith("tel:", ignoreCase = true)) {
                    output = "tel:$output"
                }
            }
        }

        openUrl(pdfView.context, output)
    }

    override fun handleLinkEvent(event: LinkTapEvent) {
        val uri = event.link.uri
        val destPageIdx = event.link.destPageIdx

        when {
            uri != null && uri.isNotEmpty() -> {
                openLink(uri)
            }
            destPageIdx != null -> {
                pdfView.jumpTo(destPageIdx.toInt())
            }
        }
    }
}
