/*
 * Shows a local PDF file on its own screen; the Launcher companion starts it with a title and a
 * file path in the intent. onCreate reads the path, title and page from the saved state first and
 * from the intent otherwise. It loads the file into binding.pdfViewer at that page and logs an
 * open event only on first creation. onSaveInstanceState writes the current page, path and title
 * back under the same keys, so a recreated screen returns to where it was. The share item hands
 * the intent's path to FileShareHelper, and onDestroy recycles the viewer before the base class
 * tears down.
 */
package galsatia.pgs.com.galsatia.features.documents.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import app.util.ColorUtils
import databinding.PdfBinding
import app.db.entity.Itinerary
import app.documents.injection.PdfLinkHandler
import app.documents.injection.PdfViewerBaseActivity
import app.share.FileShareHelper
import java.io.File
import galsatia.pgs.com.galsatia.R

class PdfViewerActivity : PdfViewerBaseActivity() {

    private lateinit var binding: PdfBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = PdfBinding.inflate(layoutInflater)
        setContentView(binding.root)
        updateBars(true, true, true)

        // Logged only when there is no saved state, so a rotation or other recreation does not
        // count as a second open.
        if (savedInstanceState == null) {
            firebaseManager.logEventWithLabel(
                R.string.analytics_action_open_document,
                R.string.analytics_label_open_document,
                ::formatTitle
            )
        }

        // The saved value wins over the intent extra, and both are stored under the same key, so
        // either source yields the same path after recreation.
        val filePath = savedInstanceState?.getString(Launcher.FILE_PATH)
            ?: intent.getStringExtra(Launcher.FILE_PATH)
        // With no path in either place nothing is loaded, and the screen shows only the title over
        // an empty viewer.
        if (filePath != null) {
            // Reopen on the page that was shown before recreation
            val page = if (savedInstanceState?.containsKey(Launcher.PAGE) == true) {
                savedInstanceState.getInt(Launcher.PAGE)
            } else 0

            // The page passed to defaultPage is the viewer's own currentPage from
            // onSaveInstanceState, so its numbering is fed back unchanged.
            binding.pdfViewer
                .fromFile(File(filePath))
                .spacing(1)
                .enableAnnotationRendering(true)
                .defaultPage(page)
                .linkHandler(PdfLinkHandler(binding.pdfViewer))
                .load()
        }

        val pdfTitle = savedInstanceState?.getString(Launcher.PDF_TITLE)
            ?: intent.getStringExtra(Launcher.PDF_TITLE)
        title = pdfTitle
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // The page is stored even when no file was loaded; in that case it is simply never used.
        outState.putInt(Launcher.PAGE, binding.pdfViewer.currentPage)
        val filePath = intent.getStringExtra(Launcher.FILE_PATH)
        if (filePath != null) {
            outState.putString(Launcher.FILE_PATH, filePath)
        }
        // A null title is stored as null, and onCreate then falls back to the intent extra through
        // the elvis operator.
        outState.putString(Launcher.PDF_TITLE, title?.toString())
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The menu variant follows the brightness of barTint: a light bar gets menu_light, and any
        // other tint gets menu_dark.
        val menuId = if (ColorUtils.isLight(barTint)) R.menu.menu_light else R.menu.menu_dark
        menuInflater.inflate(menuId, menu)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.share) {
            val filePath = intent.getStringExtra(Launcher.FILE_PATH)
            if (filePath != null) {
                firebaseManager.logEventWithLabel(
                    R.string.analytics_action_share_document,
                    R.string.analytics_label_share_document,
                    ::formatShareText
                )
                FileShareHelper.instance.sharePdf(this@PdfViewerActivity, null, filePath)
            }

            // The share click counts as handled even when there is no path and nothing was shared.
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()

        firebaseManager.logEvent(R.string.analytics_category_screen, R.string.analytics_screen_document, null)
    }

    override fun onDestroy() {
        // The viewer is recycled while the binding is still usable, before the base class runs its
        // own teardown.
        binding.pdfViewer.recycle()
        super.onDestroy()
    }

    /**
     * This is passed by reference to the analytics call. A null itinerary is interpolated as the
     * text "null", so the result is "null, Ticket" instead of, say, "Rome, Ticket".
     */
    private fun formatTitle(itinerary: Itinerary?): String {
        return "${itinerary?.displayName()}, ${intent.getStringExtra(Launcher.PDF_TITLE)}"
    }

    private fun formatShareText(itinerary: Itinerary?): String {
        return "${itinerary?.displayName()}, ${intent.getStringExtra(Launcher.PDF_TITLE)}"
    }

    companion object Launcher {

        fun start(context: Context, pdfTitle: String, localPath: String) {
            context.startActivity(createIntent(context, pdfTitle, localPath))
        }

        private fun createIntent(context: Context, pdfTitle: String, localPath: String): Intent {
            return Intent(context, PdfViewerActivity::class.java)
                .putExtra(PDF_TITLE, pdfTitle)
                .putExtra(FILE_PATH, localPath)
        }

        private const val PAGE = "galsatia.pgs.com.galsatia.PAGE"
        private const val FILE_PATH = "galsatia.pgs.com.galsatia.FILE_PATH"
        private const val PDF_TITLE = "galsatia.pgs.com.galsatia.PDF_TITLE"

        /**
         * Returns the companion itself, so launcher.start and launch both end in the same
         * startActivity call.
         */
        val launcher get() = Launcher
        fun launch(context: Context, pdfTitle: String, localPath: String) = start(context, pdfTitle, localPath)
    }
}
