package galsatia.pgs.com.galsatia.features.messages

import android.view.View
import android.widget.EditText
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.features.login.LoginSteps
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.StubBackend

/** Sending and receiving are blocked: nothing stores the itinerary's gcmRegisterId / loginId, so the messages path lacks its last two parts. */
@RunWith(RobolectricTestRunner::class)
class MessagesJobTest {
    companion object {
        @JvmStatic @BeforeClass fun start() = StubBackend.start()
        @JvmStatic @AfterClass fun stop() = StubBackend.stop()
    }

    @Test
    fun theMessagesScreenOpensFromTheHomeMenuAndABlankMessageCannotBeSent() {
        LoginSteps.menu(LoginSteps.loginToDemoTrip(), "Messages")
        val messages = LoginSteps.open(MessagesActivity::class.java)
        val input = messages.findViewById<EditText>(R.id.messagesInput)
        val send = messages.findViewById<View>(R.id.messagesSend)
        input.setText("   ")
        assertFalse(send.isEnabled)
        input.setText("Is the pool open late?")
        assertTrue(send.isEnabled)
    }
}
