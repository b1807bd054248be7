/*
 * Shows pictures from a ScreenViewModel in a paging GalleryView, with a toolbar share action and a
 * close button that leads to the grid screen. The selected picture is stored under EXTRA_PICTURE.
 * It comes from the intent on a fresh start and from saved state on recreation, and it is handed
 * to the view model. When the pictures LiveData emits, the pager jumps to that picture. Page
 * changes flow from the view's publisher to the view model, and that subscription is disposed in
 * onDestroy. Sharing records an analytics event, and each resume records a screen view.
 */
package galsatia.pgs.com.galsatia.features.gallery.view

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import app.screens.ScreenViewModel
import gallery.GalleryBaseActivity
import nq.GalleryBinding
import screens.Screen
import rr.ImageAdapter
import events.EventObserver
import galsatia.pgs.com.galsatia.components.GalleryView
import galsatia.pgs.com.galsatia.R
import logging.Logger
import toolbar.ToolbarStyler
import toolbar.ShareHelper
import ot.Image
import app.db.entity.Itinerary
import io.reactivex.disposables.Disposable

class GalleryActivity : GalleryBaseActivity() {
    companion object {
        private const val EXTRA_PICTURE = "extra_picture"

        fun start(context: Context) {
            val intent = Intent(context, GalleryActivity::class.java)
            context.startActivity(intent)
        }

        fun startWithPicture(context: Context, picture: Image) {
            val intent = Intent(context, GalleryActivity::class.java)
            intent.putExtra(EXTRA_PICTURE, picture)
            context.startActivity(intent)
        }

        /**
         * Same as startWithPicture.
         */
        fun start(context: Context, picture: Image) = startWithPicture(context, picture)
    }

    private lateinit var binding: GalleryBinding
    private var pageChangeDisposable: Disposable? = null
    /**
     * Created together with the activity, so it exists before any picture list is delivered;
     * onCreate binds this same instance to the pager.
     */
    private val pagerAdapter = ImageAdapter(true)
    val viewModel: ScreenViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = GalleryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        configureWindow(true, true)

        setupPager()
        // On recreation the selected picture comes from onRestoreInstanceState, so the intent
        // extra is read only on a fresh start.
        if (savedInstanceState == null) {
            // API 33 and later use the typed getParcelableExtra, and older versions fall back to
            // the deprecated untyped call.
            val picture = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) intent.getParcelableExtra(EXTRA_PICTURE, Image::class.java) else @Suppress("DEPRECATION") intent.getParcelableExtra<Image>(EXTRA_PICTURE)
            picture?.let { viewModel.setSelectedPicture(it) }
        }
        observeViewModel()

        viewModel.setScreen(Screen.GALLERY)
        viewModel.loadPictures()

        binding.galleryView.adapter = pagerAdapter
    }

    fun setupPager() {
        setupToolbar()
        val onPageChangedPublisher = binding.galleryView.onPageChangedPublisher
        pageChangeDisposable = onPageChangedPublisher.subscribe(
            this::onPageChanged
        )

        // closeButton is nullable in the binding, so the listener is set only when the inflated
        // layout contains it.
        binding.closeButton?.setOnClickListener(
            { view ->
                onCloseClick(this, view)
            }
        )
    }

    private fun observeViewModel() {
        viewModel.title().observe(
            this
        ) { title -> applyTitle(this, title) }

        viewModel.errors().observe(
            this,
            EventObserver<Pair<Int, Throwable>> { error -> showError(this, error) }
        )

        viewModel.pictures().observe(
            this
        ) { items -> showPictures(this, items) }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbarLayout.toolbar)
        ToolbarStyler.resetNavigation(supportActionBar!!)
    }

    private fun applyTitle(activity: GalleryActivity, titleText: String?) {
        activity.title = titleText
    }

    private fun showError(activity: GalleryActivity, error: Pair<Int, Throwable>) {
        Toast.makeText(activity, activity.getString(error.first), Toast.LENGTH_SHORT).show()
        Logger.e(error.second)
    }

    private fun showPictures(activity: GalleryActivity, pictures: List<Image>?) {
        pagerAdapter.setPictures(pictures!!)
        activity.viewModel.selectedPicture()?.let { selectedPicture ->
            val position = pictures.indexOf(selectedPicture)
            binding.galleryView.currentItem = position
        }
    }

    /**
     * The page argument is ignored; the view model is only told that a page was selected.
     */
    private fun onPageChanged(page: GalleryView.PageChange) {
        viewModel.onPageSelected()
    }

    private fun onCloseClick(
        activity: GalleryActivity,
        v: View
    ) {
        // The grid is started before this activity finishes, so closing leads to the grid screen.
        GalleryGridActivity.start(activity)
        activity.finish()
    }

    fun sharePicture() {
        ShareHelper.shareFromActivity(this, getString(R.string.share_picture))
        // The lambda turns the view model's itinerary into its name, or null when there is no
        // itinerary.
        viewModel.trackEvent(R.string.share_event_category, R.string.share_event_action) { getItineraryName(it) }
    }

    private fun getItineraryName(itinerary: Itinerary?): String? {
        return itinerary?.name
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.gallery, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        // Stops the page-change publisher from calling onPageChanged, and through it the view
        // model, after the activity is destroyed.
        pageChangeDisposable?.dispose()

        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_share -> {
                sharePicture()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // If nothing was saved, getParcelable returns null, and that null is passed to
        // setSelectedPicture.
        viewModel.setSelectedPicture(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) savedInstanceState.getParcelable(EXTRA_PICTURE, Image::class.java) else @Suppress("DEPRECATION") savedInstanceState.getParcelable<Image>(EXTRA_PICTURE))
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so a screen view is recorded each time the gallery comes back to
        // the foreground.
        viewModel.trackScreenView(R.string.gallery_event_category, R.string.gallery_event_action)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves the shown picture only when the pager index is inside the adapter: with 3 pictures
        // and currentItem 2, picture 2 is saved, and with no pictures nothing is saved.
        if (pagerAdapter.itemCount > 0 && pagerAdapter.itemCount > binding.galleryView.currentItem) {
            val currentPage = pagerAdapter.getPicture(binding.galleryView.currentItem)
            outState.putParcelable(EXTRA_PICTURE, currentPage)
        }
        super.onSaveInstanceState(outState)
    }
}
