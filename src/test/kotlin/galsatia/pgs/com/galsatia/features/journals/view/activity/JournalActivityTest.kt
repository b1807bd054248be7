package galsatia.pgs.com.galsatia.features.journals.view.activity

import android.view.ViewGroup
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.features.journals.view.custom.AddNoteView
import galsatia.pgs.com.galsatia.features.summary.TripHome
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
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

    private fun writeNote(text: String): JournalActivity {
        val journal = TripHome.tap<JournalActivity>(TripHome.open(), "Journal")
        TripHome.idle { TripHome.all(journal.window.decorView).any { it is AddNoteView } }
        val note = TripHome.all(journal.window.decorView).filterIsInstance<AddNoteView>().first()
        note.setNoteText(text)
        ((note.getChildAt(3) as ViewGroup).getChildAt(1)).performClick()
        return journal
    }

    @Test
    fun aWrittenNoteIsSyncedToTheServer() {
        writeNote("Fado night in Alfama")
        TripHome.idle { "Fado night in Alfama" in StubBackend.state() }
        assertTrue(StubBackend.state().contains("Fado night in Alfama"))
    }

    @Test
    fun anEmptyNoteIsRefused() {
        val journal = writeNote(" ")
        assertEquals(journal.getString(R.string.journal_note_empty), ShadowToast.getTextOfLatestToast())
    }
}
