/*
 * Declares one method that injects dependencies into a given WebViewActivity.
 */
package js;

import galsatia.pgs.com.galsatia.components.webview.WebViewActivity;

public interface WebViewInjector {
    void injectWebViewActivity(WebViewActivity webViewActivity);
}
