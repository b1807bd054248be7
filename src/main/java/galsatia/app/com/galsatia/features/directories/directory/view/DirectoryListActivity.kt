/*
 * Shows the directories of the current itinerary over a loaded background image and offers a
 * search action. onCreate builds the view, styles the toolbar, subscribes to the view model and
 * attaches the adapter, and only then asks the view model to load the dailies and the screen
 * title. Lists and titles from the view model go into the adapter and the window title. One-shot
 * events either open a directory action through ButtonFactory or show a toast and log the error.
 * The background load runs on an IO thread, and its subscription stays in compositeDisposable
 * until onDestroy.
 */
package galsatia.app.com.galsatia.features.directories.directory.view

import app.directories.ui.DirectoryListAdapter
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.activity.viewModels
import androidx.core.view.WindowCompat
import com.bumptech.glide.RequestBuilder
import databinding.DirectoryListBinding
import events.EventObserver
import app.directory.injection.DirectoryListBaseActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import logging.Logger
import directory.ButtonFactory
import model.ButtonGroup
import model.DirectoryItem
import observers.SimpleObserver
import galsatia.pgs.com.galsatia.R
import screens.Screen
import toolbar.ToolbarStyler
import app.directory.ItineraryDetailViewModel

class DirectoryListActivity: DirectoryListBaseActivity() {

    private lateinit var binding: DirectoryListBinding
    private lateinit var adapter: DirectoryListAdapter
    /**
     * Created in onCreate before initData runs, because loadFileThumbnail adds its subscription
     * here in onSubscribe and would otherwise touch an uninitialized lateinit field.
     */
    private lateinit var compositeDisposable: CompositeDisposable

    private val viewModel by viewModels<ItineraryDetailViewModel>()

    private fun applyTitle(title: String) {
        setTitle(title)
    }

    private fun setDirectoryItems(items: List<DirectoryItem>) {
        adapter.setDirectories(items)
    }

    private fun handleFileAction(it: ButtonGroup) {
        ButtonFactory.open(it, this, resultLauncher)
    }

    /**
     * The pair carries a string resource id for the user message and the throwable that gets
     * logged.
     */
    private fun showError(it: Pair<Int, Throwable>) {
        Toast.makeText(this, getString(it.first), Toast.LENGTH_SHORT).show()
        Logger.error(it.second)
    }

    /**
     * Runs before the adapter is assigned. This works because LiveData delivers values to a
     * lifecycle owner only once it is started, which happens after onCreate returns.
     */
    private fun observeViewModel() {
        with(viewModel) {
            items.observe(this@DirectoryListActivity, { setDirectoryItems(it) })
            title.observe(this@DirectoryListActivity, { applyTitle(it) })
            directories.observe(this@DirectoryListActivity, EventObserver { handleFileAction(it) })
            errors.observe(this@DirectoryListActivity, EventObserver { showError(it) })
        }
    }

    // The opened screen returns result code 415 when this list should close as well
    private val resultLauncher = registerForActivityResult(StartActivityForResult()) {
        // The launcher is a property, so it is registered while the activity is being constructed,
        // before it starts, as the result API requires. Any other result code leaves this list
        // open.
        if (it.resultCode == 415) {
            finish()
        }
    }

    private fun loadFileThumbnail() {
        // The loader is subscribed on an IO thread and its result is delivered on the main thread,
        // where Glide can write into the view.
        itineraryHolder.backgroundLoader()
            .load(true, this)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SimpleObserver<RequestBuilder<Drawable>>() {

                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }

                override fun onSuccess(fileDrawableRequestBuilder: RequestBuilder<Drawable>) {
                    fileDrawableRequestBuilder.into(binding.directoryListBackground)
                }
            })
    }

    private fun initData() {
        loadFileThumbnail()
        with(viewModel) {
            loadDailies(itineraryHolder.currentItinerary())
            loadScreenTitle(Screen.DIRECTORY)
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbarLayout.toolbar)
        // The non-null assertion holds because the action bar was set on the line before.
        ToolbarStyler.showNavigation(supportActionBar!!)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        binding = DirectoryListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupSystemBars(true, true)
        setupToolbar()
        compositeDisposable = CompositeDisposable()
        observeViewModel()
        adapter = DirectoryListAdapter(viewModel)
        binding.directoryList.adapter = adapter
        initData()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_directory, menu)
        return true
    }

    override fun onDestroy() {
        // Disposing first cancels a background load that is still in flight, so onSuccess cannot
        // write into the binding of a destroyed activity.
        compositeDisposable.dispose()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.action_search) {
            DirectorySearchActivity.start(this)
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from search or from an opened directory logs the
        // screen again.
        viewModel.logScreen(R.string.btn_directories, R.string.screen_itinerary)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, DirectoryListActivity::class.java))
        }
    }
}
