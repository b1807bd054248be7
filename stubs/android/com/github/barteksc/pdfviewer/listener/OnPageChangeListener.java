// Stand-in for android-pdf-viewer's OnPageChangeListener (the registry does not serve the library).
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
