/*
 * Exercises the messages screen of a logged-in trip against StubBackend. The first test grants the
 * notification permission, logs in, and waits for the token-update work. It then opens Messages
 * from the home menu, waits for the operator's welcome text, and forces one more message sync
 * through the Dagger component's repository. After checking by SQL that no backendId is stored
 * twice, it sends a message and waits for it to reach the backend state. The second test follows
 * home's unread badge from 1 back to 0 around a pushed message, and the third checks that
 * whitespace cannot be sent.
 */
package galsatia.pgs.com.galsatia.features.messages

import android.view.View
import android.widget.EditText
import androidx.work.WorkInfo.State.SUCCEEDED
import app.inject.DaggerAppComponent
import app.inject.InjectableApp
import galsatia.com.galsatia.features.home.view.HomeRun
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.components.services.FreshWork
import galsatia.pgs.com.galsatia.components.services.UpdateTokensWorker
import galsatia.pgs.com.galsatia.features.login.LoginSteps
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import kotlinx.coroutines.runBlocking
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.StubBackend

/** Job 26: the operator's conversation, under the login id the device was registered with after login. */
@RunWith(RobolectricTestRunner::class)
class MessagesJobTest {
    companion object {
        @JvmStatic @BeforeClass fun start() = StubBackend.start()
        @JvmStatic @AfterClass fun stop() = StubBackend.stop()
    }

    @get:Rule val work = FreshWork()

    @Test
    fun aMessageSentReachesTheOperatorAndTheOperatorsReplyShows() {
        HomeRun.online(true)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        val home = LoginSteps.loginToDemoTrip()
        // Requires exactly one UpdateTokensWorker run, and that it succeeded, before the
        // conversation is opened.
        assertEquals(listOf(SUCCEEDED), work.await(UpdateTokensWorker::class.java))
        LoginSteps.menu(home, "Messages")
        val messages = LoginSteps.open(MessagesActivity::class.java)
        assertNotNull(LoginSteps.await { HomeRun.messages(messages).takeIf { "Welcome aboard! Write to us here any time." in it } })
        // opening the screen syncs twice; a third sync waits for them to have stored the operator's messages
        runBlocking { (RuntimeEnvironment.getApplication() as InjectableApp).generatedComponent().let { it as DaggerAppComponent }.itineraryRepository.syncMessages() }
        // Rows minus distinct ids counts the extra rows: for example, 5 rows with 4 distinct
        // backendIds give 1. Because count(DISTINCT) skips NULLs, a row without a backendId also
        // makes this non-zero.
        assertEquals("each message is stored once", "0", HomeRun.sql("SELECT count(*) - count(DISTINCT backendId) FROM message"))
        messages.findViewById<EditText>(R.id.messagesInput).setText("Is the pool open late?")
        messages.findViewById<View>(R.id.messagesSend).performClick()
        // Polls the backend's state dump until the sent text appears in it, so the send counts
        // only once the server holds it.
        assertNotNull(LoginSteps.await { StubBackend.state().takeIf { "Is the pool open late?" in it } })
    }

    @Test
    fun homesUnreadBadgeCountsAPushedMessageAndDropsOnceTheMessagesAreSeen() {
        val home = HomeRun.login()
        HomeRun.push("demo-TRIP123", "type" to "received", "message" to "Dinner is at eight")
        // The badge must first reach 1 from the push alone, before the conversation is opened.
        assertTrue(HomeRun.until { home.viewModel.getBadgeCountLive().value == 1 })
        LoginSteps.menu(home, "Messages")
        val messages = LoginSteps.open(MessagesActivity::class.java)
        assertNotNull(LoginSteps.await { HomeRun.messages(messages).takeIf { "Dinner is at eight" in it } })
        assertTrue(HomeRun.until { home.viewModel.getBadgeCountLive().value == 0 })
    }

    @Test
    fun theMessagesScreenOpensFromTheHomeMenuAndABlankMessageCannotBeSent() {
        LoginSteps.menu(LoginSteps.loginToDemoTrip(), "Messages")
        val messages = LoginSteps.open(MessagesActivity::class.java)
        val input = messages.findViewById<EditText>(R.id.messagesInput)
        val send = messages.findViewById<View>(R.id.messagesSend)
        // Three spaces count as blank, so the button stays disabled; any non-blank text enables
        // it.
        input.setText("   ")
        assertFalse(send.isEnabled)
        input.setText("Is the pool open late?")
        assertTrue(send.isEnabled)
    }
}
