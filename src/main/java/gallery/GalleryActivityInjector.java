/*
 * Declares member injection for GalleryActivity instances.
 */
package gallery;

import galsatia.pgs.com.galsatia.features.gallery.view.GalleryActivity;

public interface GalleryActivityInjector {
    void injectGalleryActivity(GalleryActivity galleryActivity);
}
