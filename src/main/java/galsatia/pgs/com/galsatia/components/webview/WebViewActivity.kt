/*
 * Shows one URL in an in-app WebView with a progress bar, back navigation through page history,
 * sharing from the menu, and dialogs for SSL errors and location requests. start puts the URL and
 * title into the intent, and onCreate reads them, wires both WebView clients and loads the page,
 * sending PDF links through the Google Drive viewer. The two clients share the progress bar and
 * the loadFailed flag: errors set the flag, and onPageFinished uses it with the progress value to
 * choose between reloading and finishing. After recreation the WebView's saved state is restored
 * instead of loading again.
 */
package galsatia.pgs.com.galsatia.components.webview

import android.content.Context
import android.content.Intent
import android.net.http.SslError
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import app.di2.BaseActivity
import galsatia.pgs.com.galsatia.R
import databinding.WebViewBinding
import io.reactivex.disposables.CompositeDisposable
import java.util.Locale
import logging.Logger
import app.share.FileShareHelper

class WebViewActivity : BaseActivity() {
    private lateinit var binding: WebViewBinding
    private val disposables = CompositeDisposable()

    private var pageUrl: String? = null
    /**
     * Set by any load, HTTP or SSL error, and cleared only when the SSL dialog is confirmed. While
     * it is set, onPageFinished does not reload.
     */
    private var loadFailed: Boolean = false

    /**
     * Prepended to PDF URLs so the page shows the file through the Google Drive viewer.
     */
    private val viewerPrefix = "https://drive.google.com/viewerng/viewer?embedded=true&url="

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupActionBar(showHomeButton = true, backArrow = true, showTitles = true)

        intent?.extras?.let {
            title = it.getString(URL_TITLE)
            pageUrl = it.getString(URL_ADDR)
        }

        // Starts disabled, so a back press leaves the activity. onPageFinished enables it whenever
        // the WebView has history, and back then steps back a page instead.
        val backCallback = object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() {
                binding.webView.goBack()
            }
        }
        onBackPressedDispatcher.addCallback(backCallback)

        binding.progressBar.visibility = View.VISIBLE
        binding.webView.webViewClient = object : WebViewClient() {
            // Reloads if progress is below 100 and no error was recorded. For example, progress 80
            // with loadFailed false gives a reload. Otherwise it hides the bar and enables in-page
            // back only if the WebView can go back.
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)

                //retry if progress is too low
                if (binding.progressBar.progress < 100 && !loadFailed) {
                    Logger.warning(WebViewActivity::class.java, "BAD progress, reload")
                    view.reload()
                } else {
                    Logger.debug(WebViewActivity::class.java, "OK progress, finish")
                    binding.progressBar.visibility = View.INVISIBLE
                    backCallback.isEnabled = view.canGoBack()
                }
            }

            // Load and HTTP errors only record the failure, so the next onPageFinished hides the
            // progress bar instead of retrying.
            override fun onReceivedError(
                view: WebView, request: WebResourceRequest, error: WebResourceError
            ) {
                super.onReceivedError(view, request, error)
                Logger.error("Error loading url on received")
                loadFailed = true
            }

            override fun onReceivedHttpError(
                view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                Logger.error("Http Error loading url")
                loadFailed = true
            }

            // super is not called, so the handler stays pending until the dialog's OK cancels it.
            // The formatted message with the error details is only reported, while the dialog
            // shows the plain string resource.
            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                Logger.error("SSL Error - $error")
                loadFailed = true

                val builder = AlertDialog.Builder(view.context)
                val message = String.format(
                    Locale.getDefault(), getString(R.string.ssl_error_message), error
                )
                Logger.reportException(Exception(message))

                builder.setTitle(R.string.ssl_error_title)
                builder.setMessage(
                    if (error.primaryError > -1) getString(R.string.ssl_error_message) else ""
                )
                // OK cancels the load, clears loadFailed and goes through the back dispatcher.
                // That steps back in history if backCallback is enabled, and otherwise leaves the
                // screen.
                builder.setPositiveButton(R.string.ok) { _, _ ->
                    handler.cancel()
                    loadFailed = false
                    onBackPressedDispatcher.onBackPressed()
                }
                val alertDialog = builder.create()

                if (!isFinishing) alertDialog.show()
            }
        }

        binding.webView.webChromeClient = object : WebChromeClient() {

            // A finishing activity denies at once. Otherwise the user's choice is passed on with
            // retain false, so it is not remembered. Cancelling the dialog also denies.
            override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) {
                if (isFinishing) {
                    callback.invoke(origin, false, false)
                    return
                }
                AlertDialog.Builder(this@WebViewActivity)
                    .setMessage("$origin would like to use your location")
                    .setPositiveButton(R.string.ok) { _, _ ->
                        callback.invoke(origin, true, false)
                    }
                    .setNegativeButton(android.R.string.cancel) { _, _ ->
                        callback.invoke(origin, false, false)
                    }
                    .setOnCancelListener {
                        callback.invoke(origin, false, false)
                    }
                    .show()
            }

            // Shows the bar again if an earlier finished page hid it, so the bar tracks each new
            // navigation.
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                val progressBar = binding.progressBar
                if (!progressBar.isShown) {
                    progressBar.visibility = View.VISIBLE
                }
                progressBar.progress = newProgress
            }
        }

        // Loads only on first creation. On recreation the WebView's saved history is restored
        // instead of loading pageUrl again.
        if (savedInstanceState == null) {
            // A PDF URL not already wrapped is prefixed, so a link ending in report.pdf becomes
            // viewerPrefix plus that link. Analytics record the original URL together with the
            // activity title.
            pageUrl?.let { originalUrl ->
                val url = if (originalUrl.endsWith(".pdf") && !originalUrl.contains(viewerPrefix)) {
                    viewerPrefix + originalUrl
                } else {
                    originalUrl
                }
                binding.webView.loadUrl(url)

                firebaseManager.trackEvent(
                    R.string.analytics_category_web_view,
                    R.string.analytics_action_open_url,
                    { "${it?.title}, $originalUrl" }
                )
            }
        } else {
            binding.webView.restoreState(savedInstanceState)
        }

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_webview, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_share -> {
                // Shares pageUrl rather than the WebView's current URL, and the item is reported
                // as handled even when nothing is shared.
                val url = pageUrl
                if (!url.isNullOrBlank()) {
                    FileShareHelper.shareText(this, pageUrl)
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Pauses the WebView's own processing while the activity is in the background, and onResume
     * restarts it.
     */
    @Suppress("DEPRECATION")
    override fun onPause() {
        super.onPause()
        binding.webView.onPause()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        binding.webView.restoreState(savedInstanceState)
    }

    @Suppress("DEPRECATION")
    override fun onResume() {
        super.onResume()
        binding.webView.onResume()

        firebaseManager.trackScreen(
            R.string.analytics_screen_web_view,
            R.string.analytics_screen_class_web_view,
            null
        )
    }

    /**
     * pageUrl is updated only here while this instance lives. After recreation it is read from the
     * intent again.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        binding.webView.saveState(outState)
        pageUrl = binding.webView.url
    }

    companion object {
        private const val URL_ADDR = "URL_ADDR"
        private const val URL_TITLE = "URL_TIT"

        /**
         * The title defaults to empty, and both extras are read back in onCreate under these keys.
         */
        fun start(context: Context, webUrl: String, title: String = "") {
            Logger.debug(WebViewActivity::class.java, "startActivity($webUrl, $title)")

            Intent(context, WebViewActivity::class.java).let {
                it.putExtra(URL_ADDR, webUrl)
                it.putExtra(URL_TITLE, title)
                context.startActivity(it)
            }
        }
    }
}
