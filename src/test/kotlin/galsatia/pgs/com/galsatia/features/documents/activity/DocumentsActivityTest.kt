/*
 * Covers the trip's documents against the stub backend, with FreshWork giving each test its own
 * WorkManager. The single guide opens its downloaded PDF, and sharing with nothing selected shows
 * a toast. Selecting all shares the voucher file with a numbered text list. A voucher whose
 * localPath is cleared is downloaded again by SingleAssetWorker before it opens. Each file is
 * compared byte for byte with the stub server's copy.
 */
package galsatia.pgs.com.galsatia.features.documents.activity

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.work.WorkInfo.State.SUCCEEDED
import app.resources2.ResourceIdsPrimary
import app.resources2.StringResources
import galsatia.com.galsatia.features.home.view.HomeRun
import galsatia.pgs.com.galsatia.components.services.FreshWork
import galsatia.pgs.com.galsatia.components.services.downloaders.DownloadTravelDocumentsWorker
import galsatia.pgs.com.galsatia.components.services.downloaders.SingleAssetWorker
import galsatia.pgs.com.galsatia.features.login.LoginSteps
import galsatia.pgs.com.galsatia.features.summary.TripHome
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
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
import java.io.File

/** Job 16: the trip's documents; job B4: a document whose file went missing is downloaded again on a tap, then opens. */
@RunWith(RobolectricTestRunner::class)
class DocumentsActivityTest {
    companion object {
        @JvmStatic @BeforeClass fun start() = StubBackend.start()
        @JvmStatic @AfterClass fun stop() = StubBackend.stop()
    }

    @get:Rule val work = FreshWork()

    @Test
    fun theOnlyDestinationGuideOpensItsDownloadedFile() {
        val home = TripHome.login()
        // Waits for asset 1005 to be downloaded before the menu is used, so the viewer is handed a
        // file that exists.
        assertNotNull(TripHome.downloaded(1005))
        LoginSteps.menu(home, "Guides")
        // PdfViewerActivity receives the file through the FILE_PATH string extra, and its bytes
        // must equal the stub guide.
        val path = LoginSteps.open(PdfViewerActivity::class.java).intent.getStringExtra("galsatia.pgs.com.galsatia.FILE_PATH")!!
        assertArrayEquals(File("stubs/server/data/files/guide.pdf").readBytes(), File(path).readBytes())
    }

    @Test
    fun sharingWithNoDocumentSelectedSaysSo() {
        LoginSteps.menu(LoginSteps.loginToDemoTrip(), "Documents")
        val documents = LoginSteps.open(DocumentsActivity::class.java)
        TripHome.shows(documents, "Voucher")
        // Opens the share dialog and presses share without selecting any document.
        shadowOf(documents).clickMenuItem(ResourceIdsPrimary.actionShare)
        ShadowDialog.getLatestDialog().findViewById<View>(ResourceIdsPrimary.buttonShare).performClick()
        assertEquals(documents.getString(StringResources.noFileOrLinkSelected), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theSelectedVoucherAndTourWebsiteAreSharedAsTheVoucherFileWithANumberedList() {
        val home = TripHome.login()
        assertNotNull(TripHome.downloaded(1003))
        LoginSteps.menu(home, "Documents")
        val documents = LoginSteps.open(DocumentsActivity::class.java)
        TripHome.shows(documents, "Voucher")
        shadowOf(documents).clickMenuItem(ResourceIdsPrimary.actionShare)
        ShadowDialog.getLatestDialog().findViewById<View>(ResourceIdsPrimary.buttonSelectAll).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(ResourceIdsPrimary.buttonShare).performClick()
        val send = shadowOf(documents).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // Each selected document is numbered from 1; the link document has its address after its
        // name, the file document does not.
        assertEquals("1. Voucher\n2. Tour website https://example.com/tour\n", send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString())
        // The voucher itself travels as EXTRA_STREAM, a content URI that the resolver opens so its
        // bytes can be checked.
        val pdf = documents.contentResolver.openInputStream(send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!)!!.use { it.readBytes() }
        assertArrayEquals(File("stubs/server/data/files/voucher.pdf").readBytes(), pdf)
    }

    @Test
    fun aDocumentWhoseFileIsMissingIsDownloadedOnATapThenOpens() {
        val home = LoginSteps.loginToDemoTrip()
        // Waits for the first document download so it cannot overwrite the reset below.
        work.await(DownloadTravelDocumentsWorker::class.java)
        // Clearing localPath on asset 1003 makes the app treat the voucher file as missing.
        HomeRun.sql("UPDATE file_asset SET localPath = NULL WHERE id = 1003")
        LoginSteps.menu(home, "Documents")
        TripHome.tap(LoginSteps.open(DocumentsActivity::class.java), "Voucher")
        // The first tap shows the coming-soon toast, and a SingleAssetWorker download follows.
        assertEquals(home.getString(galsatia.pgs.com.galsatia.R.string.text_document_coming_soon), ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(SUCCEEDED), work.await(SingleAssetWorker::class.java))
        // After SingleAssetWorker succeeds, a second tap opens the viewer with the downloaded
        // file.
        LoginSteps.menu(home, "Documents")
        TripHome.tap(LoginSteps.open(DocumentsActivity::class.java), "Voucher")
        val path = LoginSteps.open(PdfViewerActivity::class.java).intent.getStringExtra("galsatia.pgs.com.galsatia.FILE_PATH")!!
        assertArrayEquals(File("stubs/server/data/files/voucher.pdf").readBytes(), File(path).readBytes())
    }
}
