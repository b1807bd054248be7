/*
 * Lists the current itinerary's documents for one category and lets the user share a chosen subset
 * of them. onCreate reads the category from the intent extra, falling back to DESTINATION. It then
 * loads the logo and the screen background, and queries the documents on an IO thread into the
 * documents field and a DocumentsAdapter. The share menu action opens a checkbox dialog built from
 * those same documents in the same order, so shareSelected can map a checked row index straight
 * back to documents. The files, the links or both are handed to FileShareHelper, and every
 * subscription is held in one CompositeDisposable that onDestroy disposes.
 */
package galsatia.pgs.com.galsatia.features.documents.activity

import io.reactivex.schedulers.Schedulers
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ListView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.widget.setupScreenBackground
import io.reactivex.Single
import com.bumptech.glide.RequestBuilder
import toolbar.ToolbarStyler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import app.documents.injection.DocumentsBaseActivity
import app.documents.DocumentsAdapter
import app.documents.FilesToShareAdapter
import app.db.entity.DbDocument
import app.db.entity.Itinerary
import asset.FileAsset
import nq.ButtonType
import screens.Screen
import rt.BaseObserver
import app.util.Document
import app.util.openDocument
import app.resources2.ResourceIdsPrimary
import app.resources2.ResourceIdsSecondary
import app.resources2.ResourceIdsTertiary
import app.resources2.StringResources
import logging.Logger
import app.di2.setupSystemBars
import app.share.FileShareHelper

class DocumentsActivity : DocumentsBaseActivity() {

    companion object {
        /**
         * The extra key must match the one read back in onCreate, and the category is passed as a
         * Serializable.
         */
        fun start(context: Context, category: DbDocument.Category) {
            val intent = Intent(context, DocumentsActivity::class.java)
            intent.putExtra("category", category)
            context.startActivity(intent)
        }
    }

    private lateinit var binding: ButtonType
    lateinit var category: DbDocument.Category
    private val compositeDisposable = CompositeDisposable()
    /**
     * Null until the IO query succeeds. showShareDialog does nothing while it is null, and
     * shareSelected indexes into it by row position.
     */
    var documents: List<Document>? = null
    var adapter: DocumentsAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ButtonType.inflate(layoutInflater)
        setContentView(binding.root)
        setupSystemBars(true, updateStatusBar = true)
        setupToolbar()

        itineraryHolder.imageLoader()
            .loadLogo(true, this)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RequestBuilder<*>> {
                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }

                override fun onNext(fileDrawableRequestBuilder: RequestBuilder<*>) {
                    fileDrawableRequestBuilder
                        .into(binding.imageLogo)
                }
            })
        // API 33 and above use the typed getSerializableExtra, and older versions use the
        // deprecated untyped call with a safe cast. A missing or wrong-typed extra falls back to
        // DESTINATION.
        category = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(
                "category",
                DbDocument.Category::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("category") as? DbDocument.Category
        } ?: DbDocument.Category.DESTINATION

        // Only TRAVEL selects the travel screen. Every other category, including the DESTINATION
        // fallback, gets the destination screen, and onResume applies the same rule to the
        // analytics name.
        val screen: Screen =
            if (category == DbDocument.Category.TRAVEL) Screen.TRAVEL_DOCUMENTS else Screen.DESTINATION_DOCUMENTS
        setupScreenBackground(
            this,
            itineraryHolder,
            galsatiaDatabase.screenDao(),
            screen,
            compositeDisposable
        )
        loadDocuments()
    }

    override fun onResume() {
        super.onResume()
        val type =
            if (category == DbDocument.Category.TRAVEL) {
                StringResources.screenTravelDocuments
            } else {
                StringResources.screenDestinationDocuments
            }
        analyticsManager.logScreenView(StringResources.screenViewCategory, type, null)
    }

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.dispose()
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbarLayout.toolbar)
        ToolbarStyler.applyStyle(supportActionBar!!)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(ResourceIdsTertiary.menuDocuments, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the share action is consumed here; any other item goes to the default handling.
        if (item.itemId == ResourceIdsPrimary.actionShare) {
            showShareDialog()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun loadDocuments() {
        // The database query runs on the Schedulers.io() thread, and the list and adapter are only
        // touched on the main thread.
        Single.fromCallable { queryDocuments() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<List<Document>> {
                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }

                // The list view uses one adapter both as its data source and as its item-click
                // listener.
                override fun onSuccess(dbDocuments: List<Document>) {
                    documents = dbDocuments
                    adapter = DocumentsAdapter(this@DocumentsActivity, documents!!)
                    binding.listDocuments.adapter = adapter
                    binding.listDocuments.onItemClickListener = adapter
                }
            })
    }

    /**
     * Runs on the IO thread. Each row with its asset becomes one Document in the order the DAO
     * returns them, and the share dialog's row indexes rely on that order.
     */
    private fun queryDocuments(): List<Document> {
        val dbDocumentWithAssets =
            galsatiaDatabase.documentDao().getDocumentsWithAssets(itineraryHolder.currentItineraryId(), category)
        return dbDocumentWithAssets.map {
            Document(
                it.document.id, it.document.name,
                it.document.webpageUrl, it.document.itineraryId, it.asset
            )
        }
    }

    /**
     * A null itinerary is rendered by the string template as the word null. Example: itinerary
     * "Rome" and file "visa.pdf" give "Rome, visa.pdf".
     */
    private fun formatFileLabel(fileName: String, itinerary: Itinerary?): String {
        val itineraryName = itinerary?.name
        return "$itineraryName, $fileName"
    }

    private fun formatUrlLabel(url: String, itinerary: Itinerary?): String {
        val itineraryName = itinerary?.name
        return "$itineraryName, $url"
    }

    private fun onShareConfirmed(
        adapter: FilesToShareAdapter,
        dialog: AlertDialog,
        view: View
    ) {
        shareSelected(adapter)
        dialog.dismiss()
    }

    private fun selectAll(adapter: FilesToShareAdapter, view: View) {
        adapter.setAllChecked(true)
    }

    private fun deselectAll(adapter: FilesToShareAdapter, view: View) {
        adapter.setAllChecked(false)
    }

    fun openAsset(asset: FileAsset, documentName: String) {
        openDocument(this, asset, documentName, itineraryHolder.currentItineraryId())
    }

    /**
     * The label is passed as a lambda over an Itinerary? and is built only when logEvent invokes
     * it.
     */
    fun trackFileOpened(fileName: String) {
        analyticsManager.logEvent(StringResources.eventCategoryDocuments, StringResources.eventDocumentFile,
            { itinerary -> formatFileLabel(fileName, itinerary) })
    }

    fun trackUrlOpened(url: String) {
        analyticsManager.logEvent(StringResources.eventCategoryDocuments, StringResources.eventDocumentUrl,
            { itinerary -> formatUrlLabel(url, itinerary) })
    }

    /**
     * Row i of the dialog shows documents[i].name, so shareSelected maps checked positions in
     * FilesToShareAdapter directly back to documents.
     */
    fun showShareDialog() {
        documents?.let {
            val items = it.map { document -> document.name }

            // Inflated without a parent because the AlertDialog hosts the view through setView.
            val shareView = layoutInflater.inflate(ResourceIdsSecondary.dialogShareDocuments, null, false)
            val adapter =
                FilesToShareAdapter(this@DocumentsActivity, items)
            val listView = shareView.findViewById<ListView>(ResourceIdsPrimary.listFilesToShare)
            listView.adapter = adapter
            listView.onItemClickListener = adapter
            val alertDialog = AlertDialog.Builder(this@DocumentsActivity)
                .setTitle(StringResources.shareDocumentsTitle)
                .setView(shareView)
                .create()

            shareView.findViewById<View>(ResourceIdsPrimary.buttonShare)
                .setOnClickListener { view -> onShareConfirmed(adapter, alertDialog, view) }
            shareView.findViewById<View>(ResourceIdsPrimary.buttonSelectAll).setOnClickListener { view ->
                selectAll(adapter, view)
            }
            shareView.findViewById<View>(ResourceIdsPrimary.buttonDeselectAll).setOnClickListener { view ->
                deselectAll(adapter, view)
            }
            alertDialog.show()
        }
    }

    /**
     * Walks every dialog row. For checked documents without a link it collects local file paths,
     * and it notes whether any checked document has a link. Every checked name is numbered into
     * the share text. Example: checking a file "Visa" and a linked "Hotel" gives the body "1.
     * Visa" and "2. Hotel" plus its link, with one path, so sharePdf is called.
     */
    fun shareSelected(adapter: FilesToShareAdapter) {
        val body = StringBuilder()
        val contextUris = ArrayList<String>()
        var shareUrl = false
        var selectedIndex = 0
        for (i in 0 until adapter.count) {
            val item = adapter.getItem(i)
            if (item.checked) {
                // documents is non-null here because the dialog is only built after it has loaded,
                // and its size matches adapter.count.
                val document = documents!![i]
                val webpageUrl = document.webpageUrl
                if (webpageUrl.isNullOrEmpty()) {
                    val file = document.asset
                    // A checked document with no link and no asset or local path adds nothing to
                    // contextUris, but it still gets a numbered line.
                    if (file != null) {
                        val uri = file.localPath
                        if (uri != null) {
                            contextUris.add(uri)
                            trackFileOpened(file.fileName ?: "")
                        }
                    }
                } else {
                    shareUrl = true
                    trackUrlOpened(webpageUrl)
                }
                // Counts only checked rows, so the numbering stays consecutive from 1 even when
                // unchecked rows sit between them.
                selectedIndex++
                body.append(selectedIndex)
                    .append(". ").append(document.name)
                if (!document.webpageUrl.isNullOrEmpty()) {
                    body.append(" ").append(document.webpageUrl)
                }
                body.append('\n')
            }
        }
        // Selected files are shared with the text; without files only the text with links is shared
        if (contextUris.size > 0) {
            // One path goes through sharePdf and more than one through sharePdfs. In both cases
            // the body text also carries any links.
            if (contextUris.size == 1) {
                FileShareHelper.sharePdf(this, body, contextUris[0])
            } else {
                FileShareHelper.sharePdfs(this, body, contextUris)
            }
        } else if (shareUrl) {
            FileShareHelper.shareText(this, body)
        } else {
            // Reached when nothing is checked, or when the checked documents have neither a link
            // nor a local file path.
            Logger.logError(Exception("No file or link selected"))
            Toast.makeText(this, getString(StringResources.noFileOrLinkSelected), Toast.LENGTH_SHORT).show()
        }
    }
}
