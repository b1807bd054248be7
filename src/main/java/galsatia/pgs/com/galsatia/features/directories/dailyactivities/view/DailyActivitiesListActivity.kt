/*
 * Shows the directories loaded by DirectoryViewModel as pages of ActivitiesPagerAdapter, under a
 * header image and a title bound to Screen.ACTIVITIES. onCreate builds the view, the disposable
 * container and the observers, then initData starts loading. Results come back through LiveData
 * into the adapter, the title, error toasts and page moves. The CompositeDisposable is shared by
 * bindTitle and the header image request, and onDestroy disposes it.
 */
package galsatia.pgs.com.galsatia.features.directories.dailyactivities.view

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.widget.Toast

import androidx.activity.viewModels

import app.directory.viewmodel.DirectoryViewModel
import app.resources2.ResourceIdsPrimary2
import app.widget.bindTitle
import activities.ActivitiesPagerAdapter
import toolbar.ToolbarStyler

import buttons.show

import com.bumptech.glide.RequestBuilder

import databinding.DailyActivitiesListBinding

import events.EventObserver

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import logging.Logger

import observers.DrawableObserver

import screens.Screen

import ui.day.DayBaseActivity

class DailyActivitiesListActivity : DayBaseActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, DailyActivitiesListActivity::class.java)
            context.startActivity(intent)
        }
    }

    private lateinit var binding: DailyActivitiesListBinding
    private lateinit var fragmentAdapter: ActivitiesPagerAdapter
    private lateinit var compositeDisposable: CompositeDisposable

    val directoryViewModel: DirectoryViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DailyActivitiesListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupSystemBars(true, true)

        configureToolbar()


        // This must exist before bindTitle and loadHeaderImage run, because both add their
        // subscriptions to it.
        compositeDisposable = CompositeDisposable()

        // The observers are registered before fragmentAdapter is assigned. LiveData only delivers
        // once the activity is started, so the directories observer cannot reach the uninitialised
        // adapter during onCreate.
        observeViewModel()

        bindTitle(itineraryHolder, galsatiaDatabase.labelDao(), Screen.ACTIVITIES, compositeDisposable)

        fragmentAdapter = ActivitiesPagerAdapter(this)
        binding.viewPager.adapter = fragmentAdapter

        initData()
    }

    override fun onDestroy() {
        compositeDisposable.dispose()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so the view model is given both pager title resources again
        // each time the screen returns.
        directoryViewModel.setLabels(ResourceIdsPrimary2.activities_pager_title_a, ResourceIdsPrimary2.activities_pager_title_b)
    }

    private fun configureToolbar() {
        setSupportActionBar(binding.toolbarLayout.toolbar)
        ToolbarStyler.showBackNavigation(supportActionBar!!)
    }

    fun observeViewModel() {
        directoryViewModel.directories.observe(this, androidx.lifecycle.Observer {
            // The !! throws if the view model ever posts a null list.
            fragmentAdapter.updateItems(it!!)
        })

        directoryViewModel.label.observe(this, androidx.lifecycle.Observer {
            title = it
        })

        directoryViewModel.error.observe(this, EventObserver {
            // The pair carries a string resource id first and the throwable second, and both are
            // cast, so any other types fail at runtime.
            Toast
                .makeText(this@DailyActivitiesListActivity, getString(it.first as Int), Toast.LENGTH_SHORT)
                .show()
            Logger.logError(it.second as Throwable)
        })

        directoryViewModel.item.observe(this, EventObserver {
            it.show(this)
        })

        directoryViewModel.events.observe(this, EventObserver {
            // 1 moves to the previous page, 2 to the next one
            when (it) {
                1 -> {
                    // On the first page, at index 0, a move back is ignored.
                    if (binding.viewPager.currentItem > 0) {
                        binding.viewPager.setCurrentItem(binding.viewPager.currentItem - 1, true)
                    }
                }

                2 -> {
                    // On the last page nothing happens: with 3 items at index 2, the check 2 < 2
                    // is false.
                    if (binding.viewPager.currentItem < fragmentAdapter.itemCount - 1) {
                        binding.viewPager.setCurrentItem(binding.viewPager.currentItem + 1, true)
                    }
                }
            }
        })
    }

    fun loadHeaderImage() {
        // The image request is built on the io scheduler and applied to the header on the main
        // thread. The subscription is held in compositeDisposable and dropped on destroy.
        itineraryHolder.cache.asFileDrawable(true, this)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DrawableObserver() {
                override fun onSuccess(fileDrawableRequestBuilder: RequestBuilder<Drawable>) {
                    fileDrawableRequestBuilder.into(binding.headerImage)
                }

                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }
            })
    }

    /**
     * The results of these loads arrive through the observers set up in observeViewModel, not as
     * return values.
     */
    fun initData() {
        loadHeaderImage()

        directoryViewModel.loadDirectories()
        directoryViewModel.loadScreen(Screen.ACTIVITIES)
    }
}
