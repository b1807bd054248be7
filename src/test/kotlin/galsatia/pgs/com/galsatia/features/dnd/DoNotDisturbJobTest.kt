package galsatia.pgs.com.galsatia.features.dnd

import android.view.View
import android.widget.TimePicker
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.components.widget.UniversalTimerView
import galsatia.pgs.com.galsatia.features.dnd.view.DoNotDisturbActivity
import galsatia.pgs.com.galsatia.features.weather.LoggedInHome
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.StubBackend

@RunWith(RobolectricTestRunner::class)
class DoNotDisturbJobTest {
    companion object {
        @JvmStatic @BeforeClass fun start() = StubBackend.start()
        @JvmStatic @AfterClass fun stop() = StubBackend.stop()
    }

    @Test
    fun doNotDisturbIsSetCountsDownAndEndsAndASpanPastTheCutOffIsRefused() {
        val home = LoggedInHome.openStay()
        LoggedInHome.tap(home, "Do not disturb")
        val dnd = LoggedInHome.follow(home, DoNotDisturbActivity::class.java)
        val picker = dnd.findViewById<TimePicker>(R.id.timePicker)
        val confirm = dnd.findViewById<View>(R.id.confirmButton)
        dnd.findViewById<View>(R.id.timerView).performClick()
        picker.hour = 23
        picker.minute = 59
        assertEquals(View.VISIBLE, dnd.findViewById<View>(R.id.conflictText).visibility)
        assertFalse(confirm.isEnabled)
        picker.hour = 0
        picker.minute = 2
        confirm.performClick()
        LoggedInHome.until { dnd.findViewById<View>(R.id.activeLayout).visibility == View.VISIBLE }
        assertTrue(Regex("\"_dnd\"\\s*:\\s*\\{").containsMatchIn(StubBackend.state()))
        val timer = dnd.findViewById<UniversalTimerView>(R.id.timerView)
        val shown = timer.text.toString()
        LoggedInHome.until { timer.text.toString() != shown }
        assertNotEquals(shown, timer.text.toString())
        dnd.findViewById<View>(R.id.endButton).performClick()
        LoggedInHome.until { dnd.findViewById<View>(R.id.inactiveLayout).visibility == View.VISIBLE }
        assertTrue(Regex("\"_dnd\"\\s*:\\s*null").containsMatchIn(StubBackend.state()))
    }
}
