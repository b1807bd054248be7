/*
 * Drives the web view screen through the app's UI against the stub backend, in three tests. A
 * webpage document opened from Documents loads its URL and shares it through a chooser. With a
 * browser registered, the same tap opens a custom tab whose share action's pending intent yields a
 * chooser holding the page. An untrusted certificate shows a warning whose positive button cancels
 * the load.
 */
package galsatia.pgs.com.galsatia.components.webview

import galsatia.pgs.com.galsatia.components.services.FreshWork
import org.junit.Rule
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.net.http.SslCertificate
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.browser.customtabs.CustomTabsIntent
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.features.documents.activity.DocumentsActivity
import galsatia.pgs.com.galsatia.features.login.LoginSteps
import galsatia.pgs.com.galsatia.features.summary.TripHome
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.StubBackend

/** Job 17: a web page in the app's web view, and a page whose certificate is untrusted; job R3: where a browser exists, its custom tab's share item shares the page. */
@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {
    @get:Rule val work = FreshWork()

    companion object {
        @JvmStatic @BeforeClass fun start() = StubBackend.start()
        @JvmStatic @AfterClass fun stop() = StubBackend.stop()
    }

    /** Logs in and opens the trip's web-page document from the home menu's Documents. */
    private fun openTourWebsite(): WebViewActivity {
        // Documents is opened from the demo trip's home menu, and tapping Tour website there
        // starts WebViewActivity.
        LoginSteps.menu(LoginSteps.loginToDemoTrip(), "Documents")
        TripHome.tap(LoginSteps.open(DocumentsActivity::class.java), "Tour website")
        return LoginSteps.open(WebViewActivity::class.java)
    }

    @Test
    fun aWebpageDocumentLoadsInTheWebViewAndSharesItsAddress() {
        val web = openTourWebsite()
        // single() fails if the screen holds no web view or more than one.
        val webView = LoginSteps.views(web.window.decorView).filterIsInstance<WebView>().single()
        assertEquals("https://example.com/tour", shadowOf(webView).lastLoadedUrl)
        // Share starts a chooser whose EXTRA_INTENT wraps the send intent; the page address is in
        // that inner intent's EXTRA_TEXT.
        shadowOf(web).clickMenuItem(R.id.action_share)
        val chooser = shadowOf(web).nextStartedActivity
        assertEquals("https://example.com/tour", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun theCustomTabsShareItemOpensAShareChooserWithThePageAddress() {
        val app = RuntimeEnvironment.getApplication()
        val page = Uri.parse("https://example.com/tour")
        val browser = ComponentName("browser.example", "browser.example.Browser")
        // Registering an activity that handles https VIEW intents makes a browser available, so
        // the tap below leads to a custom tab for the page.
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https") })
        LoginSteps.menu(LoginSteps.loginToDemoTrip(), "Documents")
        TripHome.tap(LoginSteps.open(DocumentsActivity::class.java), "Tour website")
        // Started activities are read until one targets the page URI; any intent started before it
        // is skipped.
        val tab = LoginSteps.await { shadowOf(app).nextStartedActivity?.takeIf { it.data == page } }!!
        // The action button's pending intent is fired with the page as its data, the way a browser
        // sends it when that button is pressed.
        tab.getBundleExtra(CustomTabsIntent.EXTRA_ACTION_BUTTON_BUNDLE)!!.getParcelable<PendingIntent>(CustomTabsIntent.KEY_PENDING_INTENT)!!
            .send(app, 0, Intent().setData(page))
        val chooser = LoginSteps.await { shadowOf(app).nextStartedActivity?.takeIf { it.action == Intent.ACTION_CHOOSER } }!!
        assertEquals(page.toString(), chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun aPageWithAnUntrustedCertificateIsCancelledAfterTheWarning() {
        val web = openTourWebsite()
        val webView = LoginSteps.views(web.window.decorView).filterIsInstance<WebView>().single()
        var cancelled = false
        // The web view client the activity installed is called directly, with a handler that only
        // records cancel, so the test can see what the warning's button does.
        shadowOf(webView).webViewClient.onReceivedSslError(webView, object : SslErrorHandler() {
            override fun cancel() { cancelled = true }
        }, SslError(SslError.SSL_UNTRUSTED, null as SslCertificate?, "https://example.com/tour"))
        assertEquals(web.getString(R.string.ssl_error_message), LoginSteps.dialogMessage())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // takeIf turns false into null, so await keeps waiting until cancel has run.
        assertNotNull(LoginSteps.await { cancelled.takeIf { it } })
    }
}
