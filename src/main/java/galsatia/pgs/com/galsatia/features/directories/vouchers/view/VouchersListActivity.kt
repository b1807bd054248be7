/*
 * Shows the vouchers in a RecyclerView fed by DirectoryViewModel. onCreate inflates the layout,
 * registers the view-model observers, builds the adapter and then calls loadVouchers, which starts
 * the logo load and asks the view model for the directories and the screen. LiveData values update
 * the list and the title, and event observers show a toast or a ButtonGroup. The RxJava
 * subscriptions go into one CompositeDisposable, which onDestroy disposes.
 */
package galsatia.pgs.com.galsatia.features.directories.vouchers.view

import io.reactivex.schedulers.Schedulers
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import com.bumptech.glide.RequestBuilder
import app.vouchers.SpacingItemDecoration
import app.vouchers.VoucherAdapter
import toolbar.ToolbarStyler
import app.directories.DirectoryViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import app.di2.BaseActivity
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import nq.Place
import screens.Screen
import rq.ButtonGroup
import rq.show
import rt.BaseObserver
import events.EventObserver
import app.resources2.PositionIds
import app.resources2.StringResources
import logging.Logger
import app.di2.setupSystemBars

class VouchersListActivity : VouchersListBaseActivity() {

    private lateinit var binding: Place
    private lateinit var compositeDisposable: CompositeDisposable
    val viewModel: DirectoryViewModel by viewModels()
    private lateinit var itemAdapter: VoucherAdapter

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, VouchersListActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = Place.inflate(layoutInflater)
        setContentView(binding.root)
        setupSystemBars(true, updateStatusBar = true)
        setupToolbar()
        // Must exist before loadVouchers runs, since observeFileDrawable adds its subscription
        // here from onSubscribe.
        compositeDisposable = CompositeDisposable()
        // Observers are registered before itemAdapter is assigned. LiveData only dispatches once
        // the activity is STARTED, which is after onCreate has set the adapter, so updateItems
        // never meets an uninitialized lateinit.
        observeViewModel()
        itemAdapter = VoucherAdapter(viewModel)
        val spacingItemDecoration =
            SpacingItemDecoration(this, PositionIds.itemSpacing)
        binding.recyclerView.addItemDecoration(spacingItemDecoration)
        binding.recyclerView.adapter = itemAdapter

        loadVouchers()
    }

    /**
     * Disposing cancels a logo load that is still running, so onNext cannot touch the binding of a
     * destroyed activity.
     */
    override fun onDestroy() {
        compositeDisposable.dispose()
        super.onDestroy()
    }

    private fun loadVouchers() {
        observeFileDrawable()
        viewModel.loadDirectories()
        viewModel.loadScreen(Screen.VOUCHERS)
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbarLayout.toolbar)
        ToolbarStyler.applyStyle(supportActionBar!!)
    }

    private fun observeViewModel() {
        // it!! throws if the directories LiveData ever emits null.
        viewModel.getDirectories().observe(this, { updateItems(it!!) })
        viewModel.getMessage().observe(this, { updateTitle(it) })
        viewModel.getErrors().observe(this, EventObserver { showError(it) })
        viewModel.getVoucherResult().observe(this, EventObserver { showNavigationError(it) })
    }

    private fun showNavigationError(it: ButtonGroup) {
        it.show(this)
    }

    /**
     * The logo request is built on the IO scheduler and applied to imageLogo on the main thread,
     * where Glide expects into() to be called.
     */
    private fun observeFileDrawable() {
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
    }

    override fun onResume() {
        super.onResume()
        viewModel.trackScreenView(StringResources.screenViewCategory, StringResources.screenVouchers)
    }

    private fun updateItems(list: List<Voucher>) {
        itemAdapter.setVouchers(list)
    }

    private fun updateTitle(it: String) {
        setTitle(it)
    }
    /**
     * first is a string resource id shown as a toast, and second is the throwable passed to the
     * logger.
     */
    private fun showError(it: Pair<Int, Throwable>) {
        Toast.makeText(this, getString(it.first), Toast.LENGTH_SHORT).show()
        Logger.logError(it.second)
    }
}
