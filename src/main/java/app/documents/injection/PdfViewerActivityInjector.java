/*
 * Declares the single call that injects dependencies into a PdfViewerActivity.
 */
package app.documents.injection;

import galsatia.pgs.com.galsatia.features.documents.activity.PdfViewerActivity;

public interface PdfViewerActivityInjector {
    void inject(PdfViewerActivity activity);
}
