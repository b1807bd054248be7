package galsatia.pgs.com.galsatia.features.messages

import android.widget.EditText
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.features.weather.LoggedInHome
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.StubBackend

@RunWith(RobolectricTestRunner::class)
class MessagesJobTest {
    companion object {
        @JvmStatic @BeforeClass fun start() = StubBackend.start()
        @JvmStatic @AfterClass fun stop() = StubBackend.stop()
    }

    @Test
    fun aSentMessageReachesTheOperatorAndABlankOneCannotBeSent() {
        val home = LoggedInHome.open("demo-TRIP123")
        LoggedInHome.tap(home, "Messages")
        val messages = LoggedInHome.follow(home, MessagesActivity::class.java)
        val input = messages.findViewById<EditText>(R.id.messagesInput)
        val send = messages.findViewById<android.view.View>(R.id.messagesSend)
        LoggedInHome.until { LoggedInHome.text(messages.window.decorView, "Welcome aboard! Write to us here any time.") != null }
        input.setText("   ")
        assertFalse(send.isEnabled)
        input.setText("Is the pool open late?")
        assertTrue(send.isEnabled)
        send.performClick()
        LoggedInHome.until { "Is the pool open late?" in StubBackend.state() }
        assertTrue(StubBackend.state().contains("Is the pool open late?"))
    }
}
