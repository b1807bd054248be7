/*
 * Shows one of four bundled HTML pages (about, terms, FAQ, privacy policy) in a WebView, chosen by
 * the integer mode extra that the Launcher starters put in the intent. onCreate reads the mode and
 * sets up the WebView's clients for links and progress. It then calls configureContent, which sets
 * the title and either loads the page URL on a fresh start or restores the WebView from saved
 * state. The back callback is enabled after each finished page only when the WebView has history.
 * An open event is logged once per fresh creation, and a screen event on every resume, both keyed
 * by mode.
 */
package galsatia.pgs.com.galsatia.features.faq

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.activity.OnBackPressedCallback
import toolbar.BaseToolbarActivity
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.components.webview.openUrl

class FaqTermsAboutActivity : BaseToolbarActivity() {

    /**
     * This is null until onCreate assigns it; the lifecycle methods below assume it was set and
     * use !!.
     */
    private var webView : WebView? = null
    /**
     * It is assigned only after configureContent has started loading; the client callbacks use
     * safe calls, so they skip the bar while it is still null.
     */
    private var progressBar : ProgressBar? = null

    /**
     * onCreate replaces this with -1 when the extra is missing; -1 matches no mode, so no title,
     * URL or analytics event follows.
     */
    private var mode: Int = 0
    /**
     * It stays null for an unknown mode, so nothing is loaded.
     */
    private var url: String? = null

    /**
     * It starts disabled, so back closes the screen until onPageFinished finds history to go back
     * through.
     */
    val backPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            webView?.goBack()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        updateBars(true, true, true)

        onBackPressedDispatcher.addCallback(backPressedCallback)

        mode = intent.getIntExtra(Launcher.EXTRA_MODE, -1)

        webView = findViewById<WebView>(R.id.webView).apply {
            webViewClient = object : WebViewClient() {
                // Links clicked inside the page are opened outside this screen
                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    // Returning true stops the WebView from loading the URL itself; a request
                    // without a URL returns false and is left to the WebView. The activity's
                    // current title goes along with it.
                    return if (request?.url != null) {
                        openUrl(
                            this@FaqTermsAboutActivity,
                            request.url.toString(),
                            this@FaqTermsAboutActivity.title.toString()
                        )
                        true
                    } else {
                        false
                    }
                }

                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    progressBar?.visibility = View.GONE
                    // This is re-evaluated after every finished page: with no history the callback
                    // is off and back leaves the screen; once there is history, back calls goBack
                    // instead.
                    backPressedCallback.isEnabled = view.canGoBack()
                }
            }

            webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    progressBar?.progress = newProgress
                    // At 100 the bar hides; any lower value shows it again if it was hidden, for
                    // example when a new load starts after a page has finished.
                    if (newProgress == 100) {
                        progressBar?.visibility = View.GONE
                    } else {
                        if (progressBar?.visibility == View.GONE)
                            progressBar?.visibility = View.VISIBLE
                    }
                }
            }
            settings.javaScriptEnabled = true
            settings.javaScriptCanOpenWindowsAutomatically = true
            settings.domStorageEnabled = true
        }

        // This runs before progressBar is assigned, so it must not touch the bar.
        configureContent(savedInstanceState)

        progressBar = findViewById<ProgressBar>(R.id.progress)?.apply {
            visibility = View.VISIBLE
        }

        // Open events are logged only on a fresh start, so recreation does not log a second open.
        if (savedInstanceState == null) {
            when (mode) {
                MODE_ABOUT -> {
                    firebaseManager.logEvent(R.string.analytics_action_open_info, R.string.analytics_label_open_about, null)
                }

                MODE_TERMS -> {
                    firebaseManager.logEvent(R.string.analytics_action_open_info, R.string.analytics_label_open_terms, null)
                }

                MODE_FAQ -> {
                    firebaseManager.logEvent(R.string.analytics_action_open_info, R.string.analytics_label_open_faq, null)
                }

                MODE_PRIVACY_POLICY -> {
                    firebaseManager.logEvent(R.string.analytics_action_open_info, R.string.analytics_label_open_privacy_policy, null)
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // The WebView's state goes into the activity bundle, which is why configureContent can
        // restore it instead of reloading.
        webView!!.saveState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        // configureContent has already applied this bundle during onCreate; this repeats the
        // restore after onStart with the same data.
        webView!!.restoreState(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // This is logged on each resume, including a return from a link opened outside this
        // screen.
        when (mode) {
            MODE_ABOUT -> {
                firebaseManager.logEvent(R.string.analytics_category_screen, R.string.analytics_screen_about, null)
            }

            MODE_TERMS -> {
                firebaseManager.logEvent(R.string.analytics_category_screen, R.string.analytics_screen_terms, null)
            }

            MODE_FAQ -> {
                firebaseManager.logEvent(R.string.analytics_category_screen, R.string.analytics_screen_faq, null)
            }

            MODE_PRIVACY_POLICY -> {
                firebaseManager.logEvent(R.string.analytics_category_screen, R.string.analytics_screen_privacy_policy, null)
            }
        }
    }

    /**
     * The title and URL follow the mode, and the let blocks set url only when the WebView exists,
     * which onCreate ensures by creating it first.
     */
    private fun configureContent(savedInstanceState: Bundle?) {
        when (mode) {
            MODE_ABOUT -> {
                setTitle(R.string.title_about_galsatia)
                webView?.let {
                    url = aboutUrl
                }
            }

            MODE_TERMS -> {
                setTitle(R.string.resources_terms_and_conditions)
                webView?.let {
                    url = termsUrl
                }
            }

            MODE_FAQ -> {
                setTitle(R.string.title_faq)
                webView?.let {
                    url = faqUrl
                }
            }

            MODE_PRIVACY_POLICY -> {
                setTitle(R.string.privacy_policy_title)
                webView?.let {
                    url = privacyPolicyUrl
                }
            }
        }
        // A fresh start loads the mode's URL; a recreated screen restores the saved WebView state
        // instead, which keeps its back history.
        if (savedInstanceState == null) {
            url?.let {
                webView!!.loadUrl(it)
            }
        } else {
            webView!!.restoreState(savedInstanceState)
        }
    }

    private val aboutUrl: String
        get() {
            return "file:///android_asset/html/about.html"
        }

    private val termsUrl: String
        get() {
            return "file:///android_asset/html/terms.html"
        }

    private val faqUrl: String
        get() {
            return "file:///android_asset/html/faq.html"
        }

    private val privacyPolicyUrl: String
        get() {
            return "file:///android_asset/html/privacy_policy.html"
        }

    /**
     * The mode values 0 to 3 are what EXTRA_MODE carries, and both mode switches match on them.
     * The open and help helpers are aliases for the start functions, and openNotices opens the
     * About page.
     */
    companion object Launcher {
        const val MODE_ABOUT = 0
        const val MODE_TERMS = 1
        const val MODE_FAQ = 2
        const val MODE_PRIVACY_POLICY = 3

        const val EXTRA_MODE = "extra_mode"

        fun openAbout(context: Context) = startAbout(context)

        fun openNotices(context: Context) = startAbout(context)

        fun openTerms(context: Context) = startTerms(context)

        fun openFaq(context: Context) = startFaq(context)

        fun startHelp(context: Context) = startFaq(context)

        fun openPrivacy(context: Context) = startPrivacyPolicy(context)

        /**
         * Each starter builds an explicit intent for this activity carrying a single mode extra,
         * so the caller's context needs no other setup.
         */
        fun startAbout(context: Context) {
            val intent = Intent(context, FaqTermsAboutActivity::class.java).apply {
                putExtra(EXTRA_MODE, MODE_ABOUT)
            }
            context.startActivity(intent)
        }

        fun startTerms(context: Context) {
            val intent = Intent(context, FaqTermsAboutActivity::class.java).apply {
                putExtra(EXTRA_MODE, MODE_TERMS)
            }
            context.startActivity(intent)
        }

        fun startFaq(context: Context) {
            val intent = Intent(context, FaqTermsAboutActivity::class.java).apply {
                putExtra(EXTRA_MODE, MODE_FAQ)
            }
            context.startActivity(intent)
        }

        fun startPrivacyPolicy(context: Context) {
            val intent = Intent(context, FaqTermsAboutActivity::class.java).apply {
                putExtra(EXTRA_MODE, MODE_PRIVACY_POLICY)
            }
            context.startActivity(intent)
        }
    }
}
