/*
 * Tests of the journal screen that act through the app's views and check the result in
 * StubBackend's stored state. writeNote logs in, opens the journal, waits for the AddNoteView and
 * for a SyncJournalWorker run, and then saves a note. editNote builds on that: it reopens the note
 * in the edit screen and hands the edit result back by hand. synced waits for an entry to be shown
 * as synced and for the sync to end, choose opens an entry's option list, and serverNote finds an
 * entry in the server JSON by its content. The steps run in order (write, wait for sync, then
 * edit, move or remove) because each one looks for the entry in its synced state.
 */
package galsatia.pgs.com.galsatia.features.journals.view.activity

import galsatia.pgs.com.galsatia.components.services.FreshWork
import android.app.Activity
import android.content.DialogInterface
import android.net.Uri
import android.provider.MediaStore
import java.io.File
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import app.db.entity.DbJournal.SyncAction
import app.journal.model.JournalsViewModel
import galsatia.com.galsatia.features.home.view.HomeRun
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.features.journals.service.SyncJournalWorker
import galsatia.pgs.com.galsatia.features.journals.view.custom.AddNoteView
import galsatia.pgs.com.galsatia.features.login.LoginSteps
import galsatia.pgs.com.galsatia.features.summary.TripHome
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testing.StubBackend

@RunWith(RobolectricTestRunner::class)
class JournalActivityTest {
    companion object {
        @JvmStatic @BeforeClass fun start() = StubBackend.start()
        @JvmStatic @AfterClass fun stop() = StubBackend.stop()

        /** The stand-in's entry on day 1, written by another traveller. */
        const val SAM = "Custard tarts in Belem!"
    }

    @get:Rule val work = FreshWork()

    private fun writeNote(text: String): JournalActivity {
        LoginSteps.menu(TripHome.login(), "Journal")
        val journal = LoginSteps.open(JournalActivity::class.java)
        val note = LoginSteps.await { LoginSteps.views(journal.window.decorView).filterIsInstance<AddNoteView>().firstOrNull() }!!
        // The journal's own sync run must end before the note is saved.
        work.await(SyncJournalWorker::class.java)
        save(note, text)
        return journal
    }

    private fun save(note: AddNoteView, text: String) {
        // After the text is set, the second child of the note view's fourth child is clicked as
        // the save control; the first child of that row opens the photo sources in the camera
        // test.
        note.setNoteText(text)
        ((note.getChildAt(3) as ViewGroup).getChildAt(1)).performClick()
    }

    /** Writes a note reading [text], opens it for editing, lets [change] work on the edit screen and hands its result back. */
    private fun editNote(text: String, change: (AddOrEditJournalActivity, AddNoteView) -> Unit): JournalActivity {
        val journal = writeNote(text)
        // The new note must be synced before it can be opened for editing.
        synced(journal, 0, text)
        // Index 2 is Edit in the option order listed above.
        choose(journal, text, 2)
        val edit = LoginSteps.open(AddOrEditJournalActivity::class.java)
        // Waits for the note view that holds the original text, so change gets the edit screen's
        // note and not an empty one.
        change(edit, LoginSteps.await { LoginSteps.views(edit.window.decorView).filterIsInstance<AddNoteView>().firstOrNull { it.noteText == text } }!!)
        // change must make the edit screen set a result; this waits until it has.
        assertNotNull(LoginSteps.await { shadowOf(edit).resultIntent })
        // The result is delivered to the journal through its shadow, because the two activities
        // are not linked by a real task here.
        shadowOf(journal).receiveResult(edit.intent, shadowOf(edit).resultCode, shadowOf(edit).resultIntent)
        return journal
    }

    /** Waits until the entry reading [text] is shown on [page] as synced, and the sync has ended. */
    private fun synced(journal: JournalActivity, page: Int, text: String) {
        // With the activity as owner, the provider returns the view model the screen already
        // holds, so journalsByPage is what the screen shows.
        val pages = ViewModelProvider(journal)[JournalsViewModel::class.java].journalsByPage
        // Matches only an entry on that page whose syncAction is NONE, so an entry still waiting
        // to sync does not end the wait.
        assertNotNull(LoginSteps.await { pages[page]?.value?.firstOrNull { it.noteText == text && it.syncAction == SyncAction.NONE } })
        work.await(SyncJournalWorker::class.java)
    }

    /** Taps the entry reading [text] and picks [option] of its list (Remove, Share, Edit, Move). */
    private fun choose(journal: JournalActivity, text: String, option: Int) {
        TripHome.tap(journal, text)
        // The option list is the latest AlertDialog's list view, and the wait lasts until it has
        // items.
        val options = LoginSteps.await { (ShadowDialog.getLatestDialog() as? AlertDialog)?.listView?.takeIf { it.count > 0 } }!!
        // The position passed is the option index.
        options.performItemClick(options, option, 0)
    }

    /** The stand-in server's stored journal entry of the trip that reads [text]. */
    private fun serverNote(text: String): JSONObject? = JSONObject(StubBackend.state()).getJSONArray("itineraries").let { its ->
        (0 until its.length()).map { its.getJSONObject(it) }.firstOrNull { it.optString("referenceCode") == "TRIP123" }!!
    }.getJSONArray("_journal").let { notes -> (0 until notes.length()).map { notes.getJSONObject(it) } }.firstOrNull { it.optString("content") == text }

    @Test
    fun aWrittenNoteIsSyncedToTheServer() {
        val journal = writeNote("Fado night in Alfama")
        assertNotNull(TripHome.shows(journal, "Fado night in Alfama"))
        // The server state is searched as raw text, so the wait ends once the note appears
        // anywhere in it.
        assertNotNull(LoginSteps.await { StubBackend.state().takeIf { "Fado night in Alfama" in it } })
    }

    @Test
    fun anEmptyNoteIsRefused() {
        // A note that is one space counts as empty, and the toast shows it was refused.
        val journal = writeNote(" ")
        assertEquals(journal.getString(R.string.journal_note_empty), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun anEntryDeletedOnTheServerGoesAwayAfterTheSync() {
        val home = TripHome.login()
        LoginSteps.menu(home, "Journal")
        val first = LoginSteps.open(JournalActivity::class.java)
        assertNotNull(TripHome.shows(first, SAM))
        // The entry's uuid is read from the server so that it can be deleted there directly.
        val uuid = serverNote(SAM)!!.getString("uuid")
        (URL("${StubBackend.url}/api/itineraries/demo-TRIP123/journal/$uuid").openConnection() as HttpURLConnection)
            .apply { requestMethod = "DELETE" }.responseCode.let { assertEquals(200, it) }
        // The journal is finished and opened again, so the check runs on a new screen after the
        // server-side delete.
        first.finish()
        LoginSteps.menu(home, "Journal")
        val journal = LoginSteps.open(JournalActivity::class.java)
        assertNotNull(LoginSteps.await {
            // Both must hold together: no local journal row with that uuid, and no TextView still
            // showing the entry.
            journal.takeIf { HomeRun.sql("SELECT count(*) FROM journal WHERE uuid = '$uuid'") == "0" }
                ?.takeIf { LoginSteps.views(it.window.decorView).none { v -> v is TextView && v.text.toString() == SAM } }
        })
    }

    @Test
    fun aNoteEditedMovedAndRemovedInTheAppChangesOnTheServer() {
        val journal = editNote("Tram 28") { _, note -> save(note, "Tram 28 to the castle") }
        synced(journal, 0, "Tram 28 to the castle")
        assertNotNull(serverNote("Tram 28 to the castle"))

        // Index 3 is Move.
        choose(journal, "Tram 28 to the castle", 3)
        val picker = LoginSteps.await { ShadowDialog.getLatestDialog()?.findViewById<NumberPicker>(R.id.picker) }!!
        // The picker's value is an index into its displayed labels, so the index of the next-day
        // label is looked up instead of being fixed.
        picker.value = picker.displayedValues.indexOf(journal.getString(R.string.journal_move_next_day))
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // After the move the entry is expected on page 1.
        synced(journal, 1, "Tram 28 to the castle")
        // A move from page 0 to page 1 is expected to store day 2 on the server.
        assertEquals(2, serverNote("Tram 28 to the castle")!!.getInt("day"))

        // Index 0 is Remove.
        choose(journal, "Tram 28 to the castle", 0)
        // Unit.takeIf gives await a non-null value only once the server no longer holds the entry.
        assertNotNull(LoginSteps.await { Unit.takeIf { serverNote("Tram 28 to the castle") == null } })
    }

    @Test
    fun aPhotoTakenWithTheCameraForANoteReachesTheServer() {
        editNote("Tile museum") { edit, note ->
            (note.getChildAt(3) as ViewGroup).getChildAt(0).performClick()
            val sources = LoginSteps.await { (ShadowDialog.getLatestDialog() as? AlertDialog)?.listView?.takeIf { it.count > 0 } }!!
            // Source 0 is the one this test treats as the camera.
            sources.performItemClick(sources, 0, 0)
            val camera = shadowOf(edit).nextStartedActivityForResult.intent
            // Served image bytes are written to the URI given in EXTRA_OUTPUT, which is where a
            // camera app writes its picture.
            edit.contentResolver.openOutputStream(camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!)!!.use { it.write(File("stubs/server/data/files/day1.jpg").readBytes()) }
            // RESULT_OK comes with no data intent, so the app must read the photo from the output
            // URI it gave.
            shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null)
            save(note, "Tile museum")
        }
        // The stored URL may hold a {base} marker, which is replaced with StubBackend.url before
        // the download below.
        val url = LoginSteps.await { serverNote("Tile museum")?.optJSONObject("photoNode")?.getJSONObject("file")?.getString("httpsUrl") }!!
        // the app re-encodes the photo before the upload: the server holds a JPEG
        assertEquals(listOf(0xFF.toByte(), 0xD8.toByte()), URL(url.replace("{base}", StubBackend.url)).readBytes().take(2))
    }
}
