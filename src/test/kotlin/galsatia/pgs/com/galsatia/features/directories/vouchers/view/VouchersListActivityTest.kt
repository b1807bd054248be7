/*
 * Lists the demo trip's vouchers from the home menu and taps one. A voucher with a document starts
 * WebViewActivity with an extra ending in /files/voucher.pdf. A voucher without one starts no such
 * activity.
 */
package galsatia.pgs.com.galsatia.features.directories.vouchers.view

import galsatia.pgs.com.galsatia.components.services.FreshWork
import org.junit.Rule
import android.content.Intent
import galsatia.app.com.galsatia.features.directories.DirTrip
import galsatia.pgs.com.galsatia.components.webview.WebViewActivity
import galsatia.pgs.com.galsatia.features.login.LoginSteps
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.StubBackend

/** Job 30: the trip's vouchers from the home menu; a voucher opens its document. */
@RunWith(RobolectricTestRunner::class)
class VouchersListActivityTest {
    @get:Rule val work = FreshWork()

    companion object {
        @JvmStatic @BeforeClass fun start() = StubBackend.start()
        @JvmStatic @AfterClass fun stop() = StubBackend.stop()
    }

    private fun vouchers(): VouchersListActivity {
        LoginSteps.menu(LoginSteps.loginToDemoTrip(), "Vouchers")
        return LoginSteps.open(VouchersListActivity::class.java)
    }

    /**
     * Drains the activities the app has started; nextStartedActivity returns null when none is
     * left, which ends the sequence, so each call consumes what it returns.
     */
    private fun started(): List<Intent> = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.toList()

    @Test
    fun aVoucherOpensItsDocument() {
        DirTrip.tap(vouchers(), "Hotel voucher")
        val page = LoginSteps.await { started().firstOrNull { it.component?.className == WebViewActivity::class.java.name } }
        // Any extra whose string form ends with the file path counts, whatever its key; on failure
        // the message prints the intent.
        assertTrue("$page", page!!.extras!!.keySet().any { "${page.extras!!.get(it)}".endsWith("/files/voucher.pdf") })
    }

    @Test
    fun aVoucherWithoutDocumentsOpensNothing() {
        DirTrip.tap(vouchers(), "Tram pass")
        // No screen change can be awaited here, so a fixed second plus a main looper idle gives
        // the tap time to start an activity before the check.
        Thread.sleep(1000)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(started().none { it.component?.className == WebViewActivity::class.java.name })
    }
}
