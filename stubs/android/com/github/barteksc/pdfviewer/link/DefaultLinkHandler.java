// Stand-in for android-pdf-viewer's DefaultLinkHandler (the registry does not serve the library): opens a link's
// URI with ACTION_VIEW, or jumps to its destination page.
package com.github.barteksc.pdfviewer.link;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.model.LinkTapEvent;

public class DefaultLinkHandler implements LinkHandler {
    private final PDFView pdfView;

    public DefaultLinkHandler(PDFView pdfView) {
        this.pdfView = pdfView;
    }

    @Override
    public void handleLinkEvent(LinkTapEvent event) {
        String uri = event.getLink().getUri();
        Integer page = event.getLink().getDestPageIdx();
        if (uri != null && !uri.isEmpty()) {
            try {
                pdfView.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
            } catch (ActivityNotFoundException ignored) {
            }
        } else if (page != null) {
            pdfView.jumpTo(page);
        }
    }
}
