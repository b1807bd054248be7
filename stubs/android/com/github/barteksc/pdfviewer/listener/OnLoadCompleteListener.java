// Stand-in for android-pdf-viewer's OnLoadCompleteListener (the registry does not serve the library).
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
