/*
 * Declares one injection entry point that takes an ImagePreviewActivity to fill.
 */
package xs;

import galsatia.pgs.com.galsatia.features.journals.view.activity.ImagePreviewActivity;

public interface DetailInjector {
    void injectImagePreviewActivity(ImagePreviewActivity imagePreviewActivity);
}
