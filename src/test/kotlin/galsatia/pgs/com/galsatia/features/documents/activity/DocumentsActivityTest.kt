package galsatia.pgs.com.galsatia.features.documents.activity

import android.view.View
import app.resources2.ResourceIdsPrimary
import app.resources2.StringResources
import galsatia.pgs.com.galsatia.features.summary.TripHome
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testing.StubBackend
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DocumentsActivityTest {
    companion object {
        @JvmStatic @BeforeClass fun start() = StubBackend.start()
        @JvmStatic @AfterClass fun stop() = StubBackend.stop()
    }

    @Test
    fun aTravelDocumentOpensItsDownloadedFile() {
        val documents = TripHome.tap<DocumentsActivity>(TripHome.open(), "Documents")
        val pdf = TripHome.tap<PdfViewerActivity>(documents, "Voucher")
        assertEquals("Voucher", pdf.title)
        val path = pdf.intent.getStringExtra("galsatia.pgs.com.galsatia.FILE_PATH")!!
        assertArrayEquals(File("stubs/server/data/files/voucher.pdf").readBytes(), File(path).readBytes())
    }

    @Test
    fun sharingWithNoDocumentSelectedSaysSo() {
        val documents = TripHome.tap<DocumentsActivity>(TripHome.open(), "Documents")
        TripHome.shows(documents, "Voucher")
        shadowOf(documents).clickMenuItem(ResourceIdsPrimary.actionShare)
        ShadowDialog.getLatestDialog().findViewById<View>(ResourceIdsPrimary.buttonShare).performClick()
        assertEquals(documents.getString(StringResources.noFileOrLinkSelected), ShadowToast.getTextOfLatestToast())
    }
}
