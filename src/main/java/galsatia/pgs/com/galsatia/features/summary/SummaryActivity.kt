/*
 * Shows the summary screen: a list of days, a title and a header image, fed by SummaryViewModel's
 * LiveData and by one Rx image request. onCreate sets up the toolbar, observes the three state
 * streams, attaches the adapter, then asks the view-model to load the days and the screen title. A
 * ShowDayDetails event is tracked and opens DailyActivity. The share menu item shares a fixed
 * string. The header-image subscription lives in a CompositeDisposable that onDestroy clears.
 */
package galsatia.pgs.com.galsatia.features.summary

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import galsatia.pgs.com.galsatia.R
import com.bumptech.glide.RequestBuilder
import databinding.ActivityWithFabBinding
import app.days.DaysAdapter
import app.days.SummaryBaseActivity
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import logging.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import observers.SimpleObserver
import io.reactivex.schedulers.Schedulers
import screens.Screen
import toolbar.ShareHelper
import toolbar.ToolbarStyler
import app.di2.configureWindow
import events.EventObserver
import galsatia.features.daily.view.DailyActivity
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager

class SummaryActivity : SummaryBaseActivity() {

    companion object {
        /**
         * Takes no extras, because the screen loads all of its data through the view-model.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, SummaryActivity::class.java))
        }
    }

    private lateinit var binding: ActivityWithFabBinding
    private lateinit var daysAdapter: DaysAdapter
    val viewModel: SummaryViewModel by viewModels()
    /**
     * Created in onCreate before loadHeaderImage adds to it. It is cleared in onDestroy so a
     * pending header request cannot write to a destroyed view.
     */
    private lateinit var compositeDisposable: CompositeDisposable

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWithFabBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar()
        configureWindow(this, true, true)
        compositeDisposable = CompositeDisposable()
        // Observing before daysAdapter is assigned works because LiveData only delivers to an
        // owner that has reached STARTED, which happens after onCreate returns.
        observeViewModel()

        daysAdapter = DaysAdapter(viewModel)
        binding.daysList.adapter = daysAdapter
        loadSummary()
        loadHeaderImage()
    }

    public override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_summary, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.clear()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.share -> {
                shareSummary()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from DailyActivity logs the view again.
        viewModel.trackAction(R.string.ux_home, R.string.ux_summary)
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.appBar.toolbar)
        ToolbarStyler.configureHome(supportActionBar!!)
    }

    private fun observeViewModel() {
        viewModel.daysState.observe(this) { state -> handleDaysState(state) }
        viewModel.titleState.observe(this) { state -> handleTitleState(state) }
        // Events arrive wrapped in Result, and EventObserver unwraps them before handleEvent runs.
        viewModel.eventState.observe(this, EventObserver { event: SummaryUiState.EventState -> handleEvent(event) })
    }

    /**
     * An Error is only logged, so whatever days the adapter already holds stay on screen.
     */
    private fun handleDaysState(state: SummaryUiState.DaysState) {
        when (state) {
            is SummaryUiState.DaysState.Success -> daysAdapter.setDays(state.days)
            is SummaryUiState.DaysState.Error -> Logger.LogTree.logError(Logger.default, state.exception)
        }
    }

    /**
     * On Error, the activity title keeps its previous value.
     */
    private fun handleTitleState(state: SummaryUiState.TitleState) {
        when (state) {
            is SummaryUiState.TitleState.Success -> title = state.label
            is SummaryUiState.TitleState.Error -> Logger.LogTree.logError(Logger.default, state.exception)
        }
    }

    private fun handleEvent(event: SummaryUiState.EventState) {
        when (event) {
            is SummaryUiState.EventState.ShowDayDetails -> onDayClicked(event)
        }
    }

    /**
     * Logs the tap with the day's label before opening DailyActivity for that day's id. The hide
     * flag is passed through unchanged.
     */
    fun onDayClicked(event: SummaryUiState.EventState.ShowDayDetails) {
        firebaseManager.track(
            FirebaseManager.EventName.SUMMARY_ITEM_CLICK,
            FirebaseManager.ParamName.FRAME_LABEL to event.day.label.toString()
        )

        DailyActivity.start(this, null, event.day.id, event.isHideDays)
    }

    private fun shareSummary() {
        ShareHelper.shareFromActivity(this, getString(R.string.share_summary))
        // This label lambda picks the itinerary's name, while other callers get the default null
        // label.
        viewModel.trackAction(R.string.ux_category_share, R.string.ux_action_share_summary, { it?.name })
    }

    fun loadSummary() {
        viewModel.loadDays()
        viewModel.loadScreen(Screen.SUMMARY)
    }

    private fun loadHeaderImage() {
        // The request is built on the io scheduler and applied to headerImage on the main thread,
        // because views must be touched there.
        itineraryHolder.glideRequest().load(true, this)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SimpleObserver<RequestBuilder<*>>() {

                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }

                override fun onNext(value: RequestBuilder<*>) {
                    value.into(binding.headerImage)
                }

            })
    }
}
