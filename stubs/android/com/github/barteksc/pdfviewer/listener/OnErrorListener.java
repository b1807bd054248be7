// Stand-in for android-pdf-viewer's OnErrorListener (the registry does not serve the library).
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
