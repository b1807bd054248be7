/*
 * Lets the user search directories while typing and open a result in its details screen. Input is
 * debounced through a main-thread handler: each text change cancels the queued search, and a new
 * one runs one second after typing stops, passing the text to the view model. Results fill the
 * adapter, a chosen item arrives as an event that opens the details screen, and errors become a
 * toast plus a log entry. The background comes from a path in the intent when one is given,
 * otherwise from the itinerary loader. onDestroy removes the watcher, the queued search and the
 * load subscription.
 */
package galsatia.app.com.galsatia.features.directories.directory.view

import app.directories.ui.DirectorySearchAdapter
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.view.WindowCompat
import coil3.load
import com.bumptech.glide.RequestBuilder
import databinding.DirectorySearchBinding
import events.EventObserver
import app.directory.injection.DirectorySearchBaseActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import logging.Logger
import model.DirectoryItem
import observers.SimpleObserver
import ui.SimpleTextWatcher
import app.directory.ItinerarySearchViewModel

class DirectorySearchActivity : DirectorySearchBaseActivity() {

    private lateinit var binding: DirectorySearchBinding
    private lateinit var adapter: DirectorySearchAdapter
    private lateinit var compositeDisposable: CompositeDisposable
    /**
     * Holds only the most recently queued search. onTextChanged removes it before afterTextChanged
     * may queue a replacement.
     */
    private var pendingSearch: Runnable? = null

    private val viewModel: ItinerarySearchViewModel by viewModels<ItinerarySearchViewModel>()
    /**
     * Bound to the main looper, so queued searches run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    private val textWatcher = object : SimpleTextWatcher {

        // The search starts one second after the last change, once at least 3 characters are typed
        override fun afterTextChanged(s: Editable?) {
            if ((s?.length ?: 0) >= 3) {
                // The runnable reads the Editable when it runs, not when it is posted, so it
                // searches whatever text the field holds at that moment. For example, typing abc
                // and then d within a second cancels the abc search and runs one for abcd a second
                // later.
                pendingSearch = Runnable { search(s.toString()) }
                pendingSearch?.let { handler.postDelayed(it, 1000) }
            } else {
                // Deleting down to two characters cancels the queued search in onTextChanged and
                // empties the list here.
                adapter.clearResults()
            }
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            pendingSearch?.let { handler.removeCallbacks(it) }
        }
    }

    private fun search(criteria: String) {
        // Checked again because the text is read at run time, after the delay.
        if (criteria.length >= 3) {
            Logger.debug(TAG, "SEARCH START! [$criteria]")
            viewModel.postItem(criteria)
        }
    }

    private fun onCloseClicked(it: View) {
        viewModel.reset()
        finish()
    }

    private fun showResults(items: List<DirectoryItem>) {
        adapter.setDirectories(items)
    }

    private fun showError(it: Pair<Int, Throwable>) {
        Toast.makeText(this, getString(it.first), Toast.LENGTH_SHORT).show()
        Logger.error(it.second)
    }

    private fun openDetails(item: DirectoryItem) {
        DirectoryDetailsActivity.start(this, item, true)
    }

    private fun observeViewModel() {
        with(viewModel) {
            results.observe(this@DirectorySearchActivity, { showResults(it) })
            errors.observe(this@DirectorySearchActivity, EventObserver { showError(it) })
            items.observe(this@DirectorySearchActivity, EventObserver { openDetails(it) })
        }
    }

    private fun loadFileThumbnail() {
        itineraryHolder.backgroundLoader()
            .load(true, this)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SimpleObserver<RequestBuilder<Drawable>>() {

                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }

                override fun onSuccess(fileDrawableRequestBuilder: RequestBuilder<Drawable>) {
                    fileDrawableRequestBuilder.into(binding.directorySearchBackground)
                }
            })
    }

    private fun setupBackground() {
        // A cached path comes from the intent extra, which onCreate stores just before this call.
        // loadItinerary runs in both branches.
        if (viewModel.cachedName != null) {
            binding.directorySearchBackground.load(viewModel.cachedName)
        } else {
            loadFileThumbnail()
        }
        viewModel.loadItinerary()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        binding = DirectorySearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupSystemBars(transparent = true, fitRoot = true)
        compositeDisposable = CompositeDisposable()
        binding.directorySearchInput.addTextChangedListener(textWatcher)
        adapter = DirectorySearchAdapter(viewModel)
        binding.directorySearchResults.adapter = adapter
        observeViewModel()
        // Must come before setupBackground, which chooses between the cached path and the loader.
        // The key matches the one written by start.
        intent.getStringExtra("extra_background_path")?.let { viewModel.cachedName = it }
        setupBackground()
        binding.directorySearchInput.requestFocus()
        binding.directorySearchClose.setOnClickListener { onCloseClicked(it) }
    }

    override fun onDestroy() {
        binding.directorySearchInput.removeTextChangedListener(textWatcher)
        // Removes a search still waiting on the handler, which would otherwise run after the
        // activity is gone.
        pendingSearch?.let { handler.removeCallbacks(it) }
        compositeDisposable.dispose()
        super.onDestroy()
    }

    companion object {
        private val TAG = DirectorySearchActivity::class.java
        fun start(context: Context, bgdPath: String? = null) {
            val intent = Intent(context, DirectorySearchActivity::class.java)
            // Without a path no extra is added, and the screen falls back to the loader, as when
            // the list screen opens it.
            bgdPath?.let { intent.putExtra("extra_background_path", it) }
            context.startActivity(intent)
        }
    }
}
