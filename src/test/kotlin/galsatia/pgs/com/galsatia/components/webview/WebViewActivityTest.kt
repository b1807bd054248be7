package galsatia.pgs.com.galsatia.components.webview

import android.content.Intent
import android.webkit.WebView
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.features.documents.activity.DocumentsActivity
import galsatia.pgs.com.galsatia.features.login.LoginSteps
import galsatia.pgs.com.galsatia.features.summary.TripHome
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.StubBackend

@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {
    companion object {
        @JvmStatic @BeforeClass fun start() = StubBackend.start()
        @JvmStatic @AfterClass fun stop() = StubBackend.stop()
    }

    @Test
    fun aWebpageDocumentLoadsInTheWebViewAndSharesItsAddress() {
        LoginSteps.menu(LoginSteps.loginToDemoTrip(), "Documents")
        TripHome.tap(LoginSteps.open(DocumentsActivity::class.java), "Tour website")
        val web = LoginSteps.open(WebViewActivity::class.java)
        val webView = LoginSteps.views(web.window.decorView).filterIsInstance<WebView>().single()
        assertEquals("https://example.com/tour", shadowOf(webView).lastLoadedUrl)
        shadowOf(web).clickMenuItem(R.id.action_share)
        val chooser = shadowOf(web).nextStartedActivity
        assertEquals("https://example.com/tour", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
    }
}
