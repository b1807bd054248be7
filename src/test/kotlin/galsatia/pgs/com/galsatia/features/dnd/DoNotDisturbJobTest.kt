/*
 * Logs in to a hotel stay, opens do not disturb and steps through it. A time of 23:59 shows the
 * conflict text and disables confirm. A time of 00:02 is confirmed and reaches the stub backend.
 * The end button then clears it there.
 */
package galsatia.pgs.com.galsatia.features.dnd

import galsatia.pgs.com.galsatia.components.services.FreshWork
import org.junit.Rule
import galsatia.com.galsatia.features.home.view.HomeRun
import android.view.View
import android.widget.TimePicker
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.features.dnd.view.DoNotDisturbActivity
import galsatia.pgs.com.galsatia.features.login.LoginSteps
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.StubBackend

@RunWith(RobolectricTestRunner::class)
class DoNotDisturbJobTest {
    @get:Rule val work = FreshWork()

    companion object {
        @JvmStatic @BeforeClass fun start() = StubBackend.start()
        @JvmStatic @AfterClass fun stop() = StubBackend.stop()
    }

    @Test
    fun doNotDisturbIsRequestedAndEndedAndASpanPastTheCutOffIsRefused() {
        LoginSteps.menu(StaySteps.loginToStay(), "Do not disturb")
        val dnd = LoginSteps.open(DoNotDisturbActivity::class.java)
        val picker = dnd.findViewById<TimePicker>(R.id.timePicker)
        val confirm = dnd.findViewById<View>(R.id.confirmButton)
        picker.hour = 23
        picker.minute = 59
        // At 23:59 the screen shows the conflict text and keeps confirm disabled.
        assertEquals(View.VISIBLE, dnd.findViewById<View>(R.id.conflictText).visibility)
        assertFalse(confirm.isEnabled)
        picker.hour = 0
        picker.minute = 2
        HomeRun.online(true)
        confirm.performClick()
        // The stub backend's state is read as JSON text: an object under "_dnd" means the request
        // arrived, and null under it, checked below, means it was ended.
        assertNotNull(LoginSteps.await { Regex("\"_dnd\"\\s*:\\s*\\{").find(StubBackend.state()) })
        LoginSteps.await { (dnd.findViewById<View>(R.id.activeLayout).visibility == View.VISIBLE).takeIf { it } }
        dnd.findViewById<View>(R.id.endButton).performClick()
        assertNotNull(LoginSteps.await { Regex("\"_dnd\"\\s*:\\s*null").find(StubBackend.state()) })
    }
}
