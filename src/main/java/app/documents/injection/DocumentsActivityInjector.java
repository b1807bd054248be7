/*
 * Declares the single call that injects dependencies into a DocumentsActivity.
 */
package app.documents.injection;

import galsatia.pgs.com.galsatia.features.documents.activity.DocumentsActivity;

public interface DocumentsActivityInjector {
    void inject(DocumentsActivity activity);
}
