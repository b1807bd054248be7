package galsatia.pgs.com.galsatia.features.journals.view.activity

import galsatia.pgs.com.galsatia.components.services.FreshWork
import android.view.ViewGroup
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.features.journals.view.custom.AddNoteView
import galsatia.pgs.com.galsatia.features.login.LoginSteps
import galsatia.pgs.com.galsatia.features.summary.TripHome
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import testing.StubBackend

@RunWith(RobolectricTestRunner::class)
class JournalActivityTest {
    companion object {
        @JvmStatic @BeforeClass fun start() = StubBackend.start()
        @JvmStatic @AfterClass fun stop() = StubBackend.stop()
    }

    @get:Rule val work = FreshWork()

    private fun writeNote(text: String): JournalActivity {
        LoginSteps.menu(TripHome.login(), "Journal")
        val journal = LoginSteps.open(JournalActivity::class.java)
        val note = LoginSteps.await { LoginSteps.views(journal.window.decorView).filterIsInstance<AddNoteView>().firstOrNull() }!!
        note.setNoteText(text)
        ((note.getChildAt(3) as ViewGroup).getChildAt(1)).performClick()
        return journal
    }

    @Test
    fun aWrittenNoteIsSyncedToTheServer() {
        val journal = writeNote("Fado night in Alfama")
        assertNotNull(TripHome.shows(journal, "Fado night in Alfama"))
        assertNotNull(LoginSteps.await { StubBackend.state().takeIf { "Fado night in Alfama" in it } })
    }

    @Test
    fun anEmptyNoteIsRefused() {
        val journal = writeNote(" ")
        assertEquals(journal.getString(R.string.journal_note_empty), ShadowToast.getTextOfLatestToast())
    }
}
