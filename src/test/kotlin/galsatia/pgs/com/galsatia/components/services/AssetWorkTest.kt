/*
 * Checks two things against the stub backend, which is started once for the class. First, logging
 * in to the demo trip makes the travel document worker download the voucher byte for byte. Second,
 * a link that stays expired makes that worker fail and an itinerary refresh succeed.
 * FreshWork.await polls every 100 ms for at most 300 rounds, about 30 seconds, until every work
 * tagged with the worker's class name has finished.
 */
package galsatia.pgs.com.galsatia.components.services

import androidx.work.WorkInfo.State.FAILED
import androidx.work.WorkInfo.State.SUCCEEDED
import galsatia.pgs.com.galsatia.components.services.refresh.ItineraryRefreshService
import galsatia.pgs.com.galsatia.components.services.downloaders.DownloadTravelDocumentsWorker
import galsatia.pgs.com.galsatia.features.login.LoginSteps
import galsatia.pgs.com.galsatia.features.login.LoginSteps.loginToDemoTrip
import app.inject.DaggerAppComponent
import app.inject.InjectableApp
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.StubBackend
import java.io.File

/** Jobs B1, B2: the itinerary refresh of a login downloads the trip's travel document file; a link that has expired refreshes the trip by itself. */
@RunWith(RobolectricTestRunner::class)
class AssetWorkTest {
    companion object {
        @JvmStatic @BeforeClass fun start() = StubBackend.start()
        @JvmStatic @AfterClass fun stop() = StubBackend.stop()
    }

    @get:Rule val work = FreshWork()

    @Test
    fun aLoginDownloadsTheVoucherFile() {
        loginToDemoTrip()
        // A list holding just SUCCEEDED means one download work ran, and it succeeded.
        assertEquals(listOf(SUCCEEDED), work.await(DownloadTravelDocumentsWorker::class.java))
        // If no file_asset url ends in /voucher.pdf, moveToFirst finds no row and getString
        // throws, failing the test.
        val path = RuntimeEnvironment.getApplication().openOrCreateDatabase("galsatia.db", 0, null).use { db ->
            db.rawQuery("SELECT localPath FROM file_asset WHERE url LIKE '%/voucher.pdf'", null).use { it.moveToFirst(); it.getString(0) }
        }
        assertArrayEquals(File("stubs/server/data/files/voucher.pdf").readBytes(), File(path).readBytes())
    }

    @Test
    fun aDocumentLinkThatHasExpiredRefreshesTheTripByItself() {
        // one automatic refresh is left before the limit, so that the link that stays expired stops them after it
        val app = RuntimeEnvironment.getApplication() as InjectableApp
        // The cast works only when the app under test was built with the generated
        // DaggerAppComponent.
        repeat(29) { (app.generatedComponent() as DaggerAppComponent).settingsRepository.incrementMessageCounter() }
        LoginSteps.enter("demo", "LINK1")
        // Only the first download work has to have failed; the refresh may start further
        // downloads, and their states are not checked.
        assertEquals(FAILED, work.await(DownloadTravelDocumentsWorker::class.java).first())
        assertTrue(SUCCEEDED in work.await(ItineraryRefreshService::class.java))
    }
}
