/*
 * Shows a list of per-city forecasts passed in through intent extras and keeps it current with a
 * view model, a background refresh and itinerary data. onCreate registers LiveData observers,
 * builds the footer and list, reads the extras and calls loadWeather. When online, that schedules
 * a weather refresh through WorkScheduler. A WeatherRefreshSignal arriving at the event bus
 * subscriber then reloads the itinerary and asks the view model for forecasts. Those forecasts
 * come back into the forecasts list that backs the adapter. Every Rx subscription here goes into
 * compositeDisposable, which onDestroy clears.
 */
package galsatia.pgs.com.galsatia.features.weather.view.activity

import adapters.ForecastAdapter
import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import app.di2.BaseActivity
import com.bumptech.glide.RequestBuilder
import databinding.LastUpdateBinding
import databinding.WeatherBinding
import dialogs.DialogHelper
import app.db.entity.Itinerary
import events.EventObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import logging.Logger
import app.weather.model.CachedCityForecast
import network.ServiceConnectivity
import observers.ImageObserver
import observers.ItineraryObserver
import org.greenrobot.eventbus.Subscribe
import app.widget.bindTitle
import screens.Screen
import toolbar.ShareHelper
import toolbar.ToolbarStyler
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.R.dimen
import galsatia.pgs.com.galsatia.R.layout
import galsatia.pgs.com.galsatia.R.string
import galsatia.pgs.com.galsatia.components.services.WorkScheduler
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager
import galsatia.pgs.com.galsatia.features.weather.service.WeatherWorker
import app.weather.ui.TemperatureUnit
import app.weather.ui.WeatherViewModel

/**
 * Activity class housing the list of forecasts for each point listed in the itinerary given.
 * <p>
 *     The list footer shows when the itinerary was last modified, letting the user know when the forecast
 *     was last updated, and indicates while a refresh is in progress.
 * </p>
 */
class WeatherActivity : BaseActivity() {

    companion object {

        /**
         * Only delegates to launch, so both entry points build the same intent.
         */
        fun start(context: Context, forecasts: ArrayList<CachedCityForecast>, scale: String?) = launch(context, forecasts, scale)

        fun launch(
            context: Context,
            forecasts: ArrayList<CachedCityForecast>,
            scale: String?
        ) {
            val intent = Intent(context, WeatherActivity::class.java)
            val bundle = Bundle()
            // These key strings must match the ones readIntentExtras reads, or the screen opens
            // with an empty list.
            bundle.putSerializable("forecastsIntentExtra", forecasts)
            // The scale may be null; it is passed unchanged to the view model's
            // setTemperatureScale.
            bundle.putString("TEMP_SCALE_INTENT_EXTRA", scale)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

    }

    private val viewModel: WeatherViewModel by viewModels()
    private lateinit var binding: WeatherBinding

    /**
     * Assigned in setupFooter, so any method that touches the footer must run after setupFooter in
     * onCreate.
     */
    private lateinit var footerBinding: LastUpdateBinding
    /**
     * Read by refreshWeatherService but never assigned in this class. It must be set before
     * onCreate reaches loadWeather, or the lateinit access throws.
     */
    lateinit var serviceStarter: WorkScheduler

    /**
     * Stays null until setupList, so the earlier notifyDataSetChanged calls use safe calls.
     */
    private var adapter: ForecastAdapter? = null
    /**
     * Created in onCreate before setupFooter, because bindTitle and every subscription add to it.
     */
    private lateinit var compositeDisposable: CompositeDisposable
    /**
     * The adapter holds this same list instance. Updates clear and refill it in place so the
     * adapter sees them; replacing the reference would detach the adapter.
     */
    private val forecasts = ArrayList<CachedCityForecast>()

    private fun readIntentExtras() {
        viewModel.setTemperatureScale(intent.getStringExtra("TEMP_SCALE_INTENT_EXTRA"))

        // API 33 and later use the typed overload; older versions use the untyped one.
        val parcelable =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra("forecastsIntentExtra", ArrayList::class.java)
            } else {
                intent.getSerializableExtra("forecastsIntentExtra")
            }
        // If the extra is missing or not an ArrayList, the list stays unchanged and the footer
        // date is not set here. The element type is not checked.
        @Suppress("UNCHECKED_CAST")
        (parcelable as? ArrayList<CachedCityForecast>)?.let {
            forecasts.clear()
            forecasts.addAll(it)
            adapter?.notifyDataSetChanged()
            observeItineraryDate()
        }
    }

    /**
     * The first value selects the switch state; the second tells whether the rows must be redrawn
     * for the new unit.
     */
    private fun bindTempScaleState(pair: kotlin.Pair<TemperatureUnit, Boolean>) {
        binding.temperatureSwitch.isCelsius = pair.first == TemperatureUnit.CELSIUS
        if (pair.second)
            adapter?.notifyDataSetChanged()
    }

    /**
     * After new data arrives, checkItineraryAge is the step that hides the refresh indicator on
     * success.
     */
    private fun onForecastsLoaded(forecasts: List<CachedCityForecast>) {
        this.forecasts.clear()
        this.forecasts.addAll(forecasts)
        adapter?.notifyDataSetChanged()
        checkItineraryAge()
    }

    /**
     * Errors only log and stop the refresh indicator; the list keeps its previous contents.
     */
    private fun onLoadError(it: Throwable) {
        Logger.logError(it)
        hideFooterRefreshLater()
    }

    private fun getItineraryName(itinerary: Itinerary?): String? {
        return itinerary?.name
    }

    private fun getItineraryLabel(itinerary: Itinerary?): String? {
        return itinerary?.name
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbarContainer.toolbar)
        ToolbarStyler.setupToolbar(supportActionBar!!)
    }

    /**
     * The indicator is hidden in every case. The toast appears only when show is true, so the
     * startup call from onCreate goes silent when offline.
     */
    private fun showOfflineToast(show: Boolean) {
        footerBinding.lastUpdateView.hideRefreshing()
        if (show)
            Toast.makeText(applicationContext, resources.getString(string.weather_connection_issue_message), Toast.LENGTH_SHORT)
                .show()
    }

    private fun hideFooterRefresh() = footerBinding.lastUpdateView.hideRefreshing()

    private fun showFooterRefresh() = footerBinding.lastUpdateView.showRefreshing()

    /**
     * runOnUiThread runs at once on the main thread and posts otherwise, so this is safe to call
     * from Rx callbacks without observeOn.
     */
    private fun hideFooterRefreshLater() {
        runOnUiThread {
            hideFooterRefresh()
        }
    }

    private fun showFooterRefreshLater() {
        runOnUiThread {
            showFooterRefresh()
        }
    }

    fun openWeatherItem(position: Int) {
        // The size check does not reject negatives: position -1 passes it, then getOrNull returns
        // null and the "not found" branch logs. With 3 forecasts, tapping the spacer footer gives
        // position 3, and 3 < 3 fails.
        if (forecasts.isNotEmpty() && position < forecasts.size) {
            forecasts.getOrNull(position)?.run {
                firebaseManager.logEvent(
                    FirebaseManager.Event.WEATHER_ITEM_CLICK,
                    FirebaseManager.Param.LOCATION_ID to cityId.toString(),
                    FirebaseManager.Param.LOCATION_LABEL to cityName.toString()
                )
                // Inside run, this is the forecast, so the activity needs a qualified this.
                WeatherItemActivity.launch(this@WeatherActivity, cityId, cityName)
            } ?: run {
                Logger.logError(Exception("Weather item not found for position: $position"))
            }
        } else {
            Logger.logError(Exception("no points or position is bigger than amount of points"))
        }
    }

    private fun setupList() {
        // The image is loaded on the io scheduler and applied to the background view on the main
        // thread.
        itineraryHolder.cache.loadBackground(true, this)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ImageObserver() {
                override fun onNext(item: RequestBuilder<*>) {
                    item.into(binding.background)
                }

                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }
            })

        // Manual refresh passes true, so going offline shows a toast.
        footerBinding.lastUpdateView.setRefreshIconClickListener {
            loadWeather(true)
        }

        // The adapter gets the shared forecasts list and the view model, which it uses for
        // temperature display.
        adapter = ForecastAdapter(this, layout.weather_listview_item, forecasts, viewModel)
        binding.weatherList.adapter = adapter
        binding.temperatureSwitch.setViewModel(viewModel)
        binding.weatherList.setOnItemClickListener { _, _, position, _ -> openWeatherItem(position) }
    }

    private fun checkItineraryAge() {
        // No schedulers are set here, so callbacks run on whatever thread itineraryOrLoad emits
        // on; that is why the footer is hidden through runOnUiThread.
        itineraryHolder.itineraryOrLoad.subscribe(object : ItineraryObserver() {
            // AlarmManager.INTERVAL_DAY is 86,400,000 ms. An itinerary updated 25 hours ago is
            // older than that and triggers the dialog. An updatedAt of 0 always exceeds it.
            override fun onSuccess(item: Itinerary) {
                // Itinerary not updated for over a day: offer to retry the update.
                if (System.currentTimeMillis() > item.updatedAt + AlarmManager.INTERVAL_DAY) {
                    showRetryDialog()
                }
                hideFooterRefreshLater()
            }

            override fun onSubscribe(d: Disposable) {
                compositeDisposable.add(d)
            }
        })
    }

    private fun observeItineraryDate() {
        itineraryHolder.itineraryOrLoad
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ItineraryObserver() {
                override fun onSuccess(item: Itinerary) {
                    // An updatedAt of 0 is shown as the current time instead of the epoch.
                    footerBinding.lastUpdateView.setLastUpdate(if (item.updatedAt == 0L) System.currentTimeMillis() else item.updatedAt)
                }

                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }
            })
    }

    /**
     * The indicator is turned on here. Forecasts then arrive through the getForecasts observer,
     * and onForecastsLoaded and checkItineraryAge turn it off. onError turns it off on failure.
     */
    private fun refreshItinerary() {
        showFooterRefreshLater()
        itineraryHolder.itineraryOrLoad
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ItineraryObserver() {
                override fun onSuccess(item: Itinerary) {
                    footerBinding.lastUpdateView.setLastUpdate(if (item.updatedAt == 0L) System.currentTimeMillis() else item.updatedAt)
                    viewModel.setTemperatureScale(item.temperatureScale)
                    viewModel.loadForecasts(item.id)
                }

                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    hideFooterRefreshLater()
                }
            })
    }

    /**
     * onCreate passes false, so a cold start while offline stops the indicator without a toast.
     * The refresh icon and the retry dialog pass true.
     */
    private fun loadWeather(displayConnectionToast: Boolean) {
        footerBinding.lastUpdateView.showRefreshing()
        if (ServiceConnectivity.isConnected()) {
            refreshWeatherService()
        } else {
            // The 200 ms delay lets the refreshing state show briefly before showOfflineToast
            // hides it.
            footerBinding.lastUpdateView.postDelayed({
                showOfflineToast(displayConnectionToast)
            }, 200)
        }
    }

    private fun showRetryDialog() {
        val title = resources.getString(string.connection_dialog_title)
        val message = resources.getString(string.weather_connection_dialog_message)
        DialogHelper.showDialog(title, message, null, {
            loadWeather(true)
        }, this)
    }

    /**
     * Nothing is loaded directly. Fresh forecasts are picked up when a WeatherRefreshSignal
     * reaches onWeatherRefreshEvent.
     */
    private fun refreshWeatherService() {
        showFooterRefreshLater()
        serviceStarter.scheduleWeatherRefresh(itineraryHolder.getItineraryId())
    }

    private fun setupFooter() {
        // The empty view is added as a selectable footer, unlike the second footer below, so its
        // clicks reach openWeatherItem. The real footer is added non-selectable.
        binding.weatherList.addFooterView(View(this))
        footerBinding = LastUpdateBinding.inflate(layoutInflater)
        binding.weatherList.addFooterView(footerBinding.root, null, false)
        val verticalPadding = resources.getDimension(dimen.spacing_large).toInt()
        val horizontalPadding = resources.getDimension(dimen.spacing_largest).toInt()
        // Padding is applied to left, top and bottom only; the right edge gets 0.
        footerBinding.root.setPadding(horizontalPadding, verticalPadding, 0, verticalPadding)
        bindTitle(itineraryHolder, galsatiaDatabase.labelDao(), Screen.WEATHER, compositeDisposable)
    }

    /**
     * Order matters: binding before the toolbar, compositeDisposable before setupFooter, and
     * setupFooter before setupList, readIntentExtras and loadWeather, which all use footerBinding.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WeatherBinding.inflate(layoutInflater)
        setContentView(binding.root)
        configureScreen(disablePasscode = true, startMain = true)
        setupToolbar()
        // Observers are registered before any load starts, so the first results are not missed.
        viewModel.getTemperatureScale().observe(this) {
            bindTempScaleState(it)
        }
        viewModel.getForecasts()?.observe(this) {
            onForecastsLoaded(it)
        }
        viewModel.getErrors()?.observe(this, EventObserver { error: Throwable ->
            onLoadError(error)
        })
        compositeDisposable = CompositeDisposable()
        setupFooter()
        setupList()
        readIntentExtras()
        loadWeather(false)

        // Logged only on first creation, not when the activity is recreated from saved state.
        if (savedInstanceState == null) {
            firebaseManager.logItineraryEvent(string.analytics_event_message_type_weather,
                string.analytics_label_weather_message,
                ::getItineraryName)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.share_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the image, itinerary and title subscriptions added above.
        compositeDisposable.clear()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.m_share) {
            ShareHelper.share(this, getString(string.weather_share_header))
            firebaseManager.logItineraryEvent(string.analytics_event_click_share_type_weather,
                string.analytics_label_weather_share,
                ::getItineraryLabel)
            true
        } else super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        firebaseManager.logScreenEvent(string.analytics_event_screen_view_type_weather,
            string.analytics_screen_name_weather, null)
        // Runs on every resume, so a scale changed elsewhere reaches bindTempScaleState.
        viewModel.loadScaleSelection()
    }

    /**
     * No thread mode is given. refreshItinerary copes with any thread through
     * showFooterRefreshLater and observeOn(mainThread).
     */
    @Subscribe
    fun onWeatherRefreshEvent(event: WeatherWorker.WeatherRefreshSignal) {
        Logger.debug(WeatherActivity::class.java, "refreshItinerary weather received")
        refreshItinerary()
    }

}
