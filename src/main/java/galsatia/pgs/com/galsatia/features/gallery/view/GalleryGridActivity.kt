/*
 * Shows a grid of pictures in a RecyclerView fed by a ScreenViewModel, plus one image that an Rx
 * stream loads into binding.imageView through Glide. onCreate inflates the binding and then runs
 * setupViews, observeViewModel and initData in that order, so the adapter exists before any
 * picture list reaches it. Every Rx subscription goes into compositeDisposable, which onDestroy
 * disposes. Choosing a picture opens GalleryActivity and closes this screen, and the share menu
 * item sends a share intent and records an analytics event.
 */
package galsatia.pgs.com.galsatia.features.gallery.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.activity.viewModels
import app.db.entity.Itinerary
import gallery.GalleryGridBaseActivity
import app.resources2.Dimens
import app.resources2.Ids
import app.resources2.Menus
import app.resources2.Strings
import app.screens.ScreenViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import nq.GalleryGridBinding
import ot.Picture
import screens.Screen
import rr.GalleryItemAdapter
import app.vouchers.SpacingItemDecoration
import rt.BaseObserver
import events.EventObserver
import toolbar.ShareHelper
import toolbar.ToolbarStyler
import logging.Logger
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import com.bumptech.glide.RequestBuilder
import androidx.core.view.WindowCompat

class GalleryGridActivity : GalleryGridBaseActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, GalleryGridActivity::class.java))
        }
    }

    private val viewModel by viewModels<ScreenViewModel>()

    private lateinit var binding: GalleryGridBinding
    /**
     * Created in onCreate before loadImages subscribes, so onSubscribe can always add to it;
     * disposing it in onDestroy cancels a pending image load.
     */
    private lateinit var compositeDisposable: CompositeDisposable
    private lateinit var galleryItemAdapter: GalleryItemAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Lets content draw behind the system bars, so the layout itself must deal with the
        // insets.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        binding = GalleryGridBinding.inflate(layoutInflater)
        setContentView(binding.root)
        configureWindow(backgroundColor = true, foregroundColor = true)

        compositeDisposable = CompositeDisposable()
        // Must run before observeViewModel, because it assigns the lateinit galleryItemAdapter
        // that the pictures observer writes to.
        setupViews()
        observeViewModel()
        initData()
    }

    override fun onResume() {
        super.onResume()
        viewModel.trackEvent(
            category = Strings.galleryScreenName,
            action = Strings.galleryEventName
        )
    }

    override fun onDestroy() {
        // Disposed before super so a late emission cannot call into binding.imageView once the
        // activity is being torn down.
        compositeDisposable.dispose()
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(Menus.galleryGrid, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val handled: Boolean
        // Only the share item is handled here; any other item, such as the navigation button shown
        // by setupToolbar, goes to the superclass.
        if (item.itemId == Ids.actionShare) {
            shareGallery()
            handled = true
        } else {
            handled = super.onOptionsItemSelected(item)
        }
        return handled
    }

    private fun observeViewModel() {
        with(viewModel) {
            title.observe(this@GalleryGridActivity) { applyTitle(it) }
            // Error and picture updates are wrapped in EventObserver, while title and pictures are
            // observed directly.
            error.observe(this@GalleryGridActivity, EventObserver { showError(it) })
            pictures().observe(this@GalleryGridActivity) { showItems(it) }
            picture.observe(this@GalleryGridActivity, EventObserver { openGallery(it) })
        }
    }

    /**
     * The first value is a string resource id shown in the toast; the second is the cause, which
     * is logged.
     */
    private fun showError(it: Pair<Int, Throwable>) {
        Toast.makeText(
            this@GalleryGridActivity,
            this@GalleryGridActivity.getString(it.first),
            Toast.LENGTH_SHORT
        ).show()

        Logger.logError(it.second)
    }

    private fun showItems(list: List<Any>) {
        galleryItemAdapter.submitList(list)
    }

    private fun openGallery(it: Picture) {
        GalleryActivity.start(this@GalleryGridActivity, it)
        // Finishing here means going back from GalleryActivity does not return to this grid.
        finish()
    }

    private fun shareGallery() {
        ShareHelper.shareFromActivity(this, getString(Strings.shareGalleryText))

        // The lambda turns the Itinerary? it receives into a label through extractText, so a null
        // itinerary gives a null label.
        viewModel.trackEvent(
            category = Strings.shareScreenName,
            action = Strings.shareEventName
        ) {
            it.extractText()
        }
    }

    private fun Itinerary?.extractText(): String? {
        return this?.name
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbarLayout.toolbar)
        // The !! is reached only after setSupportActionBar has just installed the toolbar.
        ToolbarStyler.showNavigation(supportActionBar!!)
    }

    private fun applyTitle(title: String) {
        setTitle(title)
    }

    fun setupViews() {
        setupToolbar()

        // The adapter gets the view model itself, not a callback, so item clicks can act on it
        // directly.
        galleryItemAdapter = GalleryItemAdapter(viewModel)

        binding.recyclerView.adapter = galleryItemAdapter
        binding.recyclerView.addItemDecoration(
            SpacingItemDecoration(this, Dimens.gallerySpacing)
        )
    }

    /**
     * Loading runs on the io scheduler and results come back on the main thread, since into
     * touches a view; each emitted RequestBuilder replaces the image shown before.
     */
    fun loadImages() {
        itineraryHolder
            .pictures()
            .load(true, this)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RequestBuilder<*>> {
                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }

                override fun onNext(fileDrawableRequestBuilder: RequestBuilder<*>) {
                    fileDrawableRequestBuilder.into(binding.imageView)
                }
            })
    }

    private fun initData() {
        loadImages()
        // The screen is requested before the pictures; the title and the list then arrive through
        // the observers set up earlier.
        viewModel.loadScreen(Screen.GALLERY)
        viewModel.loadPictures()
    }
}
