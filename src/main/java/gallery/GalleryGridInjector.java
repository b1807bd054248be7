package gallery;

import galsatia.pgs.com.galsatia.features.gallery.view.GalleryGridActivity;

public interface GalleryGridInjector {
    /**
     * GalleryGridBaseActivity casts the generated component to this type to inject itself.
     */
    void injectGalleryGridActivity(GalleryGridActivity galleryGridActivity);
}
