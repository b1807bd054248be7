// Stand-in for com.shockwave.pdfium.PdfDocument (pdfium-android, used by android-pdf-viewer; the registry serves
// neither): only the Link record that link taps carry.
package com.shockwave.pdfium;

import android.graphics.RectF;

public class PdfDocument {
    public static class Link {
        private final RectF bounds;
        private final Integer destPageIdx;
        private final String uri;

        public Link(RectF bounds, Integer destPageIdx, String uri) {
            this.bounds = bounds;
            this.destPageIdx = destPageIdx;
            this.uri = uri;
        }

        public Integer getDestPageIdx() { return destPageIdx; }

        public String getUri() { return uri; }

        public RectF getBounds() { return bounds; }
    }
}
