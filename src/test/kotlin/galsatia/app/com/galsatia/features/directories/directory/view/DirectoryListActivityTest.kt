/*
 * Drives the guide screen end to end. Each test logs in to the demo trip, opens
 * DirectoryListActivity from the home menu, and uses LoginSteps and DirTrip to read texts, tap
 * rows and open the next activity. The StubBackend server runs for the whole class. The tests
 * cover the shown tree, a search that opens a nested entry or finds nothing, and a video download
 * whose file path is read from the database.
 */
package galsatia.app.com.galsatia.features.directories.directory.view

import galsatia.com.galsatia.features.home.view.HomeRun
import galsatia.pgs.com.galsatia.components.services.FreshWork
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import galsatia.app.com.galsatia.features.directories.DirTrip
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.features.login.LoginSteps
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.StubBackend
import java.io.File
import model.DirectoryItem
import java.time.Duration

/** Job 29: the destination guide from the home menu; its tree, a search, and a video downloaded for offline use (job B13). */
@RunWith(RobolectricTestRunner::class)
class DirectoryListActivityTest {
    companion object {
        @JvmStatic @BeforeClass fun start() = StubBackend.start()
        @JvmStatic @AfterClass fun stop() = StubBackend.stop()
    }

    @get:Rule val work = FreshWork()

    private fun guide(): DirectoryListActivity {
        LoginSteps.menu(LoginSteps.loginToDemoTrip(), "Guide")
        return LoginSteps.open(DirectoryListActivity::class.java)
    }

    /** Searches the guide for [text]; opens the first result and returns the title of the entry it opens. */
    private fun search(list: DirectoryListActivity, text: String): String? {
        // The input text is set directly, and the main looper is then idled for two seconds of
        // fake time so that any delay before the query runs has passed before results are read.
        shadowOf(list).clickMenuItem(R.id.action_search)
        val search = LoginSteps.open(DirectorySearchActivity::class.java)
        search.findViewById<TextView>(R.id.directorySearchInput).text = text
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val results = search.findViewById<RecyclerView>(R.id.directorySearchResults)
        // Each await pass lays the search screen out through DirTrip.texts so the RecyclerView can
        // bind its first holder; if none appears, await gives null and search returns null, which
        // is what the no-match test expects.
        LoginSteps.await { DirTrip.texts(search); results.findViewHolderForAdapterPosition(0) }?.itemView?.performClick() ?: return null
        // The title comes from the DirectoryItem serialized into the details intent, so it reads
        // as 'Eating out - Pasteis de Belem', with the section before the entry.
        return (LoginSteps.open(DirectoryDetailsActivity::class.java).intent.getSerializableExtra("extra_directory_item") as DirectoryItem).title
    }

    @Test
    fun theGuideShowsTheTreeAndASearchFindsANestedEntry() {
        val list = guide()
        assertNotNull(LoginSteps.await { DirTrip.texts(list).takeIf { it.containsAll(listOf("Eating out", "Fado", "Tram 28 film")) } })
        assertEquals("Eating out - Pasteis de Belem", search(list, "Pasteis"))
    }

    @Test
    fun aSearchWithNoMatchListsNothing() {
        assertNull(search(guide(), "Sushi"))
    }

    @Test
    fun aVideoEntryDownloadsToAFile() {
        val list = guide()
        HomeRun.online(true)
        DirTrip.tap(list, "Tram 28 film")
        val details = LoginSteps.open(DirectoryDetailsActivity::class.java)
        // The download button is awaited until shown, laying the screen out on each pass; the !!
        // fails the test if it never appears.
        LoginSteps.await { DirTrip.texts(details); details.findViewById<View>(R.id.directoryVideoDownloadStart)?.takeIf { it.isShown } }!!.performClick()
        // Polls file_asset through a separate connection to galsatia.db until asset 1011 has a
        // localPath; that file must then be exactly 32 bytes long.
        val path = LoginSteps.await {
            RuntimeEnvironment.getApplication().openOrCreateDatabase("galsatia.db", 0, null).use { db ->
                db.rawQuery("SELECT localPath FROM file_asset WHERE id = 1011", null).use { c -> if (c.moveToFirst()) c.getString(0) else null }
            }
        }
        assertEquals(32L, File(path!!).length())
    }
}
