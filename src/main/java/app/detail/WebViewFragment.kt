/*
 * Shows a web page from the arguments in a WebView and sends the view to clickListener at the
 * start of each touch. Its WebViewClient hands links with non-network schemes to other apps. It
 * also swaps in a bundled error page when the main frame's host cannot be resolved before a page
 * has finished. pageFinished ties these together: every intercepted navigation clears it, and each
 * completed page sets it.
 */
package app.detail

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import databinding.FragmentWebViewBinding

class WebViewFragment : Fragment() {

    companion object {
        const val WEBPAGE_URL_KEY = "WEBPAGE_URL_KEY"
    }

    private var _binding: FragmentWebViewBinding? = null
    var clickListener: ((View) -> Unit)? = null

    private var pageFinished = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentWebViewBinding.inflate(inflater, container, false)

        getBinding().webView.setOnTouchListener { view, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> clickListener?.let { it(view) }
            }
            view.performClick()
            // Not consuming the touch lets the WebView keep scrolling and following links.
            return@setOnTouchListener false
        }

        // The client is installed before loadUrl below, so the first load already goes through
        // these callbacks.
        getBinding().webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                pageFinished = true
                super.onPageFinished(view, url)
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                // Only a failed host lookup for the main frame triggers the error page.
                // Subresource failures and other error codes are ignored here.
                if (!pageFinished && request?.isForMainFrame == true && error != null && error.errorCode == WebViewClient.ERROR_HOST_LOOKUP) view?.loadUrl(
                    "file:///android_asset/html/error.html"
                )
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                pageFinished = false
                request?.url?.let { uri ->
                    if (!URLUtil.isNetworkUrl(uri.toString())) {
                        try {
                            startActivity(
                                Intent(Intent.ACTION_VIEW, Uri.parse(uri.toString()))
                            )
                        } catch (e: ActivityNotFoundException) {
                            // No installed app handles this scheme; stay on the current page.
                        }
                        // Returning true stops the WebView from loading the link itself, while
                        // false below lets it load network URLs normally.
                        return true
                    }
                }
                return false
            }
        }

        arguments?.let { arguments ->
            arguments.getString(WEBPAGE_URL_KEY)?.let { url ->
                getBinding().webView.loadUrl(url)
            }
        }

        return getBinding().root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    fun getBinding() = _binding!!

    @JvmName("setClickListenerFn") fun setClickListener(listener: (View) -> Unit) { clickListener = listener }
}
