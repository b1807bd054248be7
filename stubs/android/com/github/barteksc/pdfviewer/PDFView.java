// Stand-in for com.github.barteksc.pdfviewer.PDFView (android-pdf-viewer, which the registry does not serve): a view
// that opens the document with android.graphics.pdf.PdfRenderer, shows the current page as a bitmap, and keeps the
// options set through its Configurator.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.link.DefaultLinkHandler;
import com.github.barteksc.pdfviewer.link.LinkHandler;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.File;
import java.io.IOException;

/**
 * Unlike the library, which decodes the document on a background task and draws pages with Pdfium
 * in a scrollable, zoomable strip, this stub opens it synchronously in load(). So onLoad or
 * onError fires before load() returns, and only one page is on screen at a time.
 */
public class PDFView extends RelativeLayout {

    private final ImageView pageView;
    private PdfRenderer renderer;
    private ParcelFileDescriptor descriptor;
    private int currentPage;
    private int pageCount;
    private boolean recycled = true;
    private Configurator configurator;
    private LinkHandler linkHandler;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
        pageView = new ImageView(context);
        pageView.setAdjustViewBounds(true);
        addView(pageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public Configurator fromFile(File file) {
        return new Configurator(file, null);
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(null, uri);
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public boolean isRecycled() {
        return recycled;
    }

    public LinkHandler getLinkHandler() {
        return linkHandler;
    }

    public Configurator getConfigurator() {
        return configurator;
    }

    /**
     * withAnimation is ignored here, while the library animates the scroll when it is true.
     */
    public void jumpTo(int page, boolean withAnimation) {
        if (renderer == null) {
            return;
        }
        int target = Math.max(0, Math.min(page, pageCount - 1));
        if (target != currentPage || pageView.getDrawable() == null) {
            currentPage = target;
            showPage();
            if (configurator != null && configurator.onPageChangeListener != null) {
                configurator.onPageChangeListener.onPageChanged(currentPage, pageCount);
            }
        }
    }

    public void jumpTo(int page) {
        jumpTo(page, false);
    }

    public void recycle() {
        recycled = true;
        pageView.setImageDrawable(null);
        try {
            if (renderer != null) {
                renderer.close();
            }
            if (descriptor != null) {
                descriptor.close();
            }
        } catch (IOException | IllegalStateException ignored) {
        }
        renderer = null;
        descriptor = null;
        pageCount = 0;
        currentPage = 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        recycle();
        super.onDetachedFromWindow();
    }

    private void load(Configurator c) {
        recycle();
        configurator = c;
        linkHandler = c.linkHandler != null ? c.linkHandler : new DefaultLinkHandler(this);
        try {
            if (c.file != null) {
                descriptor = ParcelFileDescriptor.open(c.file, ParcelFileDescriptor.MODE_READ_ONLY);
            } else {
                descriptor = getContext().getContentResolver().openFileDescriptor(c.uri, "r");
            }
            renderer = new PdfRenderer(descriptor);
            pageCount = renderer.getPageCount();
            recycled = false;
            currentPage = Math.max(0, Math.min(c.defaultPage, pageCount - 1));
            showPage();
            if (c.onLoadCompleteListener != null) {
                c.onLoadCompleteListener.loadComplete(pageCount);
            }
        } catch (Throwable t) {
            recycle();
            if (c.onErrorListener != null) {
                c.onErrorListener.onError(t);
            }
        }
    }

    private void showPage() {
        PdfRenderer.Page page = renderer.openPage(currentPage);
        try {
            int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            int height = Math.max(1, (int) ((long) width * page.getHeight() / Math.max(1, page.getWidth())));
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            pageView.setImageBitmap(bitmap);
        } finally {
            page.close();
        }
    }

    public class Configurator {
        private final File file;
        private final Uri uri;
        private int defaultPage = 0;
        /**
         * These options are kept only for the getters. No layout in this stub uses spacing, swipe
         * or horizontal mode, which the library applies to its page strip.
         */
        private int spacing = 0;
        private boolean enableSwipe = true;
        private boolean enableDoubletap = true;
        private boolean annotationRendering = false;
        private boolean antialiasing = true;
        private boolean longpress = true;
        private boolean swipeHorizontal = false;
        private String password;
        private LinkHandler linkHandler;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnErrorListener onErrorListener;
        private OnPageChangeListener onPageChangeListener;

        private Configurator(File file, Uri uri) {
            this.file = file;
            this.uri = uri;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            this.enableDoubletap = enableDoubletap;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            this.annotationRendering = annotationRendering;
            return this;
        }

        public Configurator enableAntialiasing(boolean antialiasing) {
            this.antialiasing = antialiasing;
            return this;
        }

        public Configurator disableLongpress() {
            this.longpress = false;
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            this.swipeHorizontal = swipeHorizontal;
            return this;
        }

        /**
         * Stored only: load never passes it to PdfRenderer, whereas the library hands it to Pdfium
         * to open an encrypted document.
         */
        public Configurator password(String password) {
            this.password = password;
            return this;
        }

        public Configurator linkHandler(LinkHandler linkHandler) {
            this.linkHandler = linkHandler;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            this.onLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        public Configurator onError(OnErrorListener onErrorListener) {
            this.onErrorListener = onErrorListener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        public int getSpacing() {
            return spacing;
        }

        public boolean isAnnotationRendering() {
            return annotationRendering;
        }

        public boolean isAntialiasing() {
            return antialiasing;
        }

        public boolean isDoubletapEnabled() {
            return enableDoubletap;
        }

        public boolean isLongpressEnabled() {
            return longpress;
        }

        public void load() {
            PDFView.this.load(this);
        }
    }
}
