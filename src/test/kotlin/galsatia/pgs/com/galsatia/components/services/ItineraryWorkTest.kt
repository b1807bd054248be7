package galsatia.pgs.com.galsatia.components.services

import androidx.work.WorkInfo.State.SUCCEEDED
import app.db.entity.DbDocument
import galsatia.pgs.com.galsatia.components.services.BackgroundWork.await
import galsatia.pgs.com.galsatia.components.services.BackgroundWork.graph
import galsatia.pgs.com.galsatia.components.services.BackgroundWork.io
import galsatia.pgs.com.galsatia.components.services.BackgroundWork.login
import galsatia.pgs.com.galsatia.components.services.refresh.ItineraryRefreshService
import galsatia.pgs.com.galsatia.features.flights.services.DownloadFlightMapsWorker
import galsatia.pgs.com.galsatia.features.flights.services.FlightsRefreshWorker
import galsatia.pgs.com.galsatia.features.journals.service.SyncJournalWorker
import galsatia.pgs.com.galsatia.features.maps.service.OfflineMapsDownloadWorker
import galsatia.pgs.com.galsatia.features.weather.service.WeatherWorker
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.StubBackend
import java.io.File

/** Jobs B1–B8, B13: the workers a login and a refresh start, run by WorkManager with the app's AppWorkerFactory. */
@RunWith(RobolectricTestRunner::class)
class ItineraryWorkTest {
    companion object {
        @JvmStatic @BeforeClass fun start() = StubBackend.start()
        @JvmStatic @AfterClass fun stop() = StubBackend.stop()
    }

    @Test
    fun aLoginDownloadsTheItineraryFilesToDisk() {
        val itinerary = login()
        graph.workScheduler.assetWorks(itinerary.id).forEach {
            assertEquals(it.workSpec.workerClassName, listOf(SUCCEEDED), await(Class.forName(it.workSpec.workerClassName)))
        }
        val paths = io {
            graph.galsatiaDatabase.documentDao().getDocumentsByCategory(itinerary.id, DbDocument.Category.TRAVEL)
                .mapNotNull { it.asset }.map { graph.galsatiaDatabase.assetDao().getAssetEntity(it.id)!!.localPath.orEmpty() }
        }
        assertTrue(paths.isNotEmpty())
        paths.forEach { assertTrue(it, File(it).length() > 0) }
    }

    @Test
    fun refreshesStoreTheServersFlightsWeatherAndJournal() {
        val itinerary = login()
        graph.workScheduler.refreshItinerary(false, itinerary.refNumber)
        graph.workScheduler.enqueueFlightsRefresh(itinerary.id)
        graph.workScheduler.enqueueWeather(itinerary.id)
        graph.workScheduler.enqueueSyncJournal(itinerary.id, itinerary.refNumber)
        graph.workScheduler.enqueueOfflineMaps(itinerary.id)
        listOf(ItineraryRefreshService::class.java, FlightsRefreshWorker::class.java, DownloadFlightMapsWorker::class.java,
            WeatherWorker::class.java, SyncJournalWorker::class.java, OfflineMapsDownloadWorker::class.java).forEach {
            assertEquals(it.simpleName, SUCCEEDED, await(it).last())
        }
        assertTrue(io { graph.galsatiaDatabase.flightDao().queryItems(itinerary.id) }.isNotEmpty())
    }
}
