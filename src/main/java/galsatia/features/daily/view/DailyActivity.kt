/*
 * Shows the days of the active itinerary. Each itinerary emission is turned by DailyRepository
 * into a list of DayItem, and that list decides what happens: the activity closes, shows one
 * DailyFragment in a container, or fills a paged gallery opened at a chosen day. The launch extras
 * written by start pick the opening day and the hideDays flag given to each fragment.
 * Subscriptions collect in one CompositeDisposable that onDestroy disposes, and firebase calls log
 * the screen, the shown day, swipes and shares.
 */
package galsatia.features.daily.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import daily.BaseDailyActivity
import databinding.DailyBinding
import app.itinerary.day.DayItem
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import galsatia.pgs.com.galsatia.R
import observers.SimpleObserver
import screens.Screen
import app.sync.DailyRepository
import toolbar.ShareHelper
import toolbar.ToolbarStyler
import app.di2.setupWindow
import app.util.findDay
import galsatia.pgs.com.galsatia.components.GalleryView
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager
import app.widget.ScreenBindings
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DailyActivity : BaseDailyActivity() {

    companion object {
        const val OFFSCREEN_PAGE_LIMIT = 8
        /**
         * The values can be null; a null day id or closest day is then read back as the default
         * used in loadDailyViewModels, -1 or 0.
         */
        fun start(context: Context, closestDay: Int?, dayId: Long?, hideDays: Boolean) {
            context.startActivity(Intent(context, DailyActivity::class.java).apply {
                putExtra("EXTRA_CLOSEST_DAY", closestDay)
                putExtra("EXTRA_DAY_ID", dayId)
                putExtra("EXTRA_HIDE_DAYS", hideDays)
            })
        }
    }

    private lateinit var binding : DailyBinding

    /**
     * Stays null until a list with two or more days is shown, and setShareLabel relies on this to
     * fall back to the itinerary label.
     */
    private var pagerAdapter: DailyPagerAdapter? = null
    private var hideDays = false
    @Inject
    internal lateinit var dailyObservables: DailyRepository

    private val disposables = CompositeDisposable()
    /**
     * Held apart from the composite so a later list can drop the previous page-change subscription
     * before adding a new one.
     */
    private var pageChangeDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DailyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupWindow(true, true)
        setupToolbar()
        ScreenBindings.setup(this, activeItineraryHolder, repository.updates(), Screen.DAILY, disposables)
        // Must be set before the lists arrive, since every adapter and fragment built from them
        // copies this flag.
        hideDays = intent.getBooleanExtra("EXTRA_HIDE_DAYS", false)
        loadDailyViewModels()

        // Null only on first creation, so a recreated activity does not log the open event again.
        if (savedInstanceState == null) {
            firebase.logItineraryScreen(R.string.dailyItem, R.string.dailyOpen) { it?.name }
        }
    }

    private fun loadDailyViewModels() {
        // -1 means no day was requested; any value above it is matched against dayStart in
        // showDailyViewModels.
        val openDayId = intent.getLongExtra("EXTRA_DAY_ID", -1)
        val closestDay = intent.getIntExtra("EXTRA_CLOSEST_DAY", 0)
        activeItineraryHolder
            .observeItinerary()
            .toObservable()
            .flatMap { dailyObservables.observeDailyViewModels(it).toObservable() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SimpleObserver<List<DayItem>>() {
                // onDestroy calls disposables.dispose() on everything collected here, including this
                // subscription.
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onNext(dailyViewModels: List<DayItem>) {
                    // Runs for every emitted list, so the gallery or single fragment is rebuilt
                    // each time the data changes.
                    showDailyViewModels(dailyViewModels, if (openDayId > -1) openDayId else null, closestDay)
                }
            })
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.appBar.toolbar)
        ToolbarStyler.setupHomeNavigation(supportActionBar!!)
    }

    private fun showDailyViewModels(dailyViewModels : List<DayItem>, openDayId : Long?, closestDay : Int) {
        if (dailyViewModels.isEmpty()) {
            finish()
            return
        }

        if (dailyViewModels.size == 1) {
            showSingleDay(dailyViewModels[0])
            return
        }

        // With openDayId 42 the first item whose dayStart is 42 opens, or item 0 if none match;
        // without an id, findDay chooses from closestDay.
        val openDay = if (openDayId != null) {
            dailyViewModels.firstOrNull { it.dayStart == openDayId } ?: dailyViewModels[0]
        } else {
            findDay(dailyViewModels, closestDay)
        }
        with(binding.gallery) {
            pagerAdapter = DailyPagerAdapter(this@DailyActivity, dailyViewModels, hideDays)
            adapter = pagerAdapter!!
            currentItem = dailyViewModels.indexOf(openDay)
            // CompositeDisposable.remove also disposes the old subscription, so one swipe is
            // logged only once after a rebuild.
            pageChangeDisposable?.let { disposables.remove(it) }
            pageChangeDisposable = onPageChangedPublisher.subscribe { onPageChanged(dailyViewModels, it) }
                .also { disposables.add(it) }
        }
        setDayLabel(openDay)
    }

    private fun onPageChanged(
        list: List<DayItem>,
        data: GalleryView.PageChange
    ) {
        // getOrNull avoids a crash on an out-of-range position; a missing day then logs the text
        // "null" through toString.
        val moveFrom = list.getOrNull(data.currentPosition)
        val moveTo = list.getOrNull(data.destinationPosition)
        firebase.logEvent(
            FirebaseManager.Event.DAILY_SWIPE,
            FirebaseManager.Param.CURRENT_FRAME_LABEL to moveFrom?.title.toString(),
            FirebaseManager.Param.DIRECTION to data.direction.name,
            FirebaseManager.Param.DESTINATION_FRAME_LABEL to moveTo?.title.toString(),
        )
    }

    private fun showSingleDay(dailyViewModel: DayItem) {
        // replace rather than add, so a new emission swaps the fragment instead of stacking
        // another.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.container, DailyFragment.newInstance(dailyViewModel, hideDays))
            .commit()
        setDayLabel()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.share) {
            ShareHelper.shareFromActivity(this, getString(R.string.shareInviteNoDownloads))
            // Logged after the share sheet is requested; returning true marks the item as handled.
            setShareLabel()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.daily, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()
        firebase.logScreen(R.string.screenView, R.string.dailyScreen, null)
    }

    override fun onDestroy() {
        super.onDestroy()
        // After this the composite disposes anything later added to it, so late subscriptions
        // cannot outlive the activity.
        disposables.dispose()
    }

    // region analytics
    private fun setDayLabel(day: DayItem) {
        // For an itinerary named Rome and day number 3 this logs "Rome, Day: 3".
        firebase.logItineraryScreen(R.string.dailyItem, R.string.drawer) {
            "${it?.name}, Day: ${day.dayNumber}"
        }
    }

    private fun setDayLabel() {
        firebase.logItineraryScreen(R.string.dailyItem, R.string.drawer) { "${it?.name}, Single day" }
    }
    
    private fun setShareLabel() {
        // Reads the current gallery page through the adapter; when there is no adapter, the
        // itinerary label is logged instead.
        firebase.logItineraryScreen(R.string.calendar, R.string.daily) { itinerary ->
            val gallery = binding.gallery
            pagerAdapter?.getViewModel(gallery.currentItem)
                ?.let { "${itinerary?.name}, Day: ${it.dayNumber}" }
                ?: itinerary?.label
        }
    }
    // endregion
}
