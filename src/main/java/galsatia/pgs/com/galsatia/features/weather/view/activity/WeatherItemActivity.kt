/*
 * Shows the weather forecast for one location whose id, city name and optional background image
 * arrive as intent extras. onCreate reads the extras, wires the header and list to the shared
 * WeatherViewModel, and then calls loadForecast(0): it fetches the CityForecast, then the
 * itinerary, and builds the list adapter. A refresh from the menu or refreshWeather queues
 * background weather work when online, and a later WeatherRefreshSignal event calls
 * loadForecast(1) to update the existing adapter in place. Every Rx subscription goes into
 * compositeDisposable, which is disposed in onDestroy.
 */
package galsatia.pgs.com.galsatia.features.weather.view.activity

import android.content.Context
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestOptions
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import observers.ImageObserver
import observers.SimpleObserver
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager
import galsatia.pgs.com.galsatia.features.weather.service.WeatherWorker
import app.di2.BaseActivity
import databinding.WeatherItemBinding
import app.weather.model.CityForecast
import app.weather.forecast.WeatherForecastAdapter
import logging.Logger
import app.db.entity.Itinerary
import app.itinerary4.NetworkMonitor
import app.prefs.PoiPreferences
import galsatia.pgs.com.galsatia.R
import app.sync.WeatherSync
import toolbar.TitleStyler
import toolbar.ToolbarStyler
import transform.BackgroundOverlay
import transform.BackgroundScaling
import app.weather.ui.TemperatureUnit
import app.weather.ui.WeatherViewModel

/**
 * Weather detail screen for a single location.
 */
class WeatherItemActivity : BaseActivity() {

    @Inject lateinit var weatherObservables: WeatherSync
    @Inject lateinit var poiPreferences: PoiPreferences
    /**
     * refreshConnectionState uses this to queue weather work for the active itinerary id, not for
     * locationId, when the network is connected.
     */
    @Inject lateinit var serviceStarter: galsatia.pgs.com.galsatia.components.services.WorkScheduler


    private lateinit var binding: WeatherItemBinding

    /**
     * This view model is scoped to this activity and shared by the header binding and the forecast
     * adapter, so a change of temperature unit reaches both.
     */
    private val weatherViewModel: WeatherViewModel by viewModels()

    /**
     * Holds the background, forecast and itinerary subscriptions so that onDestroy can cancel them
     * before their callbacks touch views of a destroyed activity.
     */
    private val compositeDisposable = CompositeDisposable()

    private var cityName: String? = null
    /**
     * The value 0L also means there is no location: loadForecast returns at once when this is 0 or
     * cityName is null.
     */
    private var locationId: Long = 0L

    /**
     * When this is null or empty, setupViews loads the background from the itinerary's background
     * loader instead of through Glide.
     */
    private var backgroundImage: String? = null

    /**
     * loadForecast's success callback sets this before it calls loadItinerary, which dereferences
     * it with !! in mode 0.
     */
    var cityForecast: CityForecast? = null
    var adapter: WeatherForecastAdapter? = null

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.weather_item_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Shows an updating title and starts a refresh that shows a toast when offline. It
            // logs an analytics event whose label is "itinerary name, city", or null when cityName
            // is null.
            R.id.weatherRefresh -> {
                TitleStyler.showNavigationTitle(this, getString(R.string.updating))
                refreshConnectionState(true)
                firebaseManager.logEvent(
                    R.string.analytics_weather_refresh, R.string.analytics_weather_refresh_tap,
                    { itinerary -> if (cityName !=null) itinerary?.name + ", " + cityName else null }
                )
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)

        binding = WeatherItemBinding.inflate(layoutInflater)
        setContentView(binding.root)

        configureWindow(coloredAppBar = true, defaultToolbar = true)
        setupToolbar()

        // This is read before setupViews, which decides from it how to load the background.
        backgroundImage = intent.getStringExtra(EXTRA_BG_IMAGE)

        val extras = getIntent().getExtras()
        if (extras != null) {
            // A bundle that is present but empty is logged, and onCreate returns before setupViews
            // and loadForecast. A null bundle continues with locationId 0 and cityName null, so
            // loadForecast stops at its guard.
            if (extras.isEmpty) {
                Logger.error(Exception("Extras was empty"))
                return
            }
            // getLong returns 0 when the key is missing, which loadForecast treats as no location.
            locationId = extras.getLong(EXTRA_LOCATION_ID)
            cityName = extras.getString(EXTRA_CITY_NAME)
        }

        setupViews()
        loadForecast(0)
        // Passing false means that starting offline shows no toast; only the adapter footer is
        // refreshed.
        refreshConnectionState(false)

        // The open event is logged only on first creation, not when the activity is recreated from
        // saved state.
        if (savedInstanceState == null) {
            firebaseManager.logItemEvent(
                R.string.analytics_weather_item,
                R.string.analytics_weather_item_open,
                { itinerary -> itinerary?.name + ", " + cityName },
                locationId
            )
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbarLayout.toolbar)
        ToolbarStyler.showNavigation(supportActionBar!!)
    }

    private fun setupViews() {

        // Handle general weather card
        binding.header.setViewModel(weatherViewModel)

        // If temperature scale changes, update list
        weatherViewModel.getTemperatureScale().observe(this) { pair ->
            binding.header.setCelsius(pair.first == TemperatureUnit.CELSIUS)
            if (pair.second) {
                adapter?.notifyDataSetChanged()
            }
        }

        binding.forecastList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        // For example, startWithImage with a non-empty path loads it here through Glide with
        // scaling and overlay transforms, while start leaves it null and takes the else branch.
        if (!backgroundImage.isNullOrEmpty()) {
            val options = RequestOptions().transform(BackgroundScaling.TRANSFORMATION, BackgroundOverlay.TRANSFORMATION)
            Glide.with(this)
                    .load(backgroundImage)
                    .apply(options)
                    .into(binding.background)

        } else {
            // The loader emits a Glide RequestBuilder on the main thread, and the builder is
            // pointed at the background view there.
            itineraryHolder.backgroundLoader().loadBackgroundFile(true, this)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : ImageObserver() {
                        override fun onSubscribe(d: Disposable) {
                            compositeDisposable.add(d)
                        }

                        override fun onNext(fileDrawableRequestBuilder: com.bumptech.glide.RequestBuilder<*>) {
                            fileDrawableRequestBuilder.into(binding.background)
                        }
                    })
        }
    }

    /**
     * Loads the forecast for the location, then the itinerary.
     * Does nothing without a location id and a city name.
     * refreshMode 0 creates the forecast adapter, 1 updates the existing one.
     * */
    private fun loadForecast(refreshMode: Int) {

        // This guard keeps the later code from running without a real location, so cityForecast
        // stays null and no adapter is built.
        if (locationId == 0L || cityName == null) return

        findViewById<TextView>(R.id.location).let {
            // runOnUiThread runs at once on the main thread and otherwise posts the update, so the
            // call is correct whatever thread loadForecast is called from.
            runOnUiThread {
                it.text = cityName
            }
        }

        // The itinerary load starts only from this single's success, so cityForecast is always set
        // before loadItinerary builds or updates the adapter. Errors go to SimpleObserver's own
        // handling.
        weatherObservables.loadWeather(locationId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SimpleObserver<CityForecast>() {

                override fun onSuccess(weatherForecast: CityForecast) {
                    cityForecast = weatherForecast
                    loadItinerary(refreshMode)
                }

                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }
            })
    }

    private fun loadItinerary(refreshMode: Int) {

        itineraryHolder.itinerary()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SimpleObserver<Itinerary>() {

                override fun onSuccess(itinerary: Itinerary) {

                    weatherViewModel.setItineraryName(itinerary.title)

                    // Update the adapter
                    when (refreshMode) {
                        0 -> {
                            adapter =
                                WeatherForecastAdapter(
                                    this@WeatherItemActivity,
                                    weatherViewModel,
                                    cityForecast!!,
                                    itinerary.weatherUpdateDate
                                )
                            binding.forecastList.adapter = adapter
                        }
                        1 -> {
                            // The safe calls make this a no-op when no adapter was built yet, for
                            // example when a refresh signal arrives before the first load
                            // finished.
                            adapter?.setRefreshing(false)
                            adapter?.setLastUpdated(itinerary.weatherUpdateDate)
                            adapter?.notifyDataSetChanged()
                        }
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing cancels any forecast, itinerary or background load still pending, so their
        // callbacks cannot run against this destroyed screen.
        compositeDisposable.dispose()
    }

    override fun onResume() {
        super.onResume()
        firebaseManager.logScreenEvent(R.string.analytics_weather_screen, R.string.analytics_weather_screen_view, null)
        // Re-reads the stored scale each time the screen resumes, and the result feeds the
        // temperature scale observer registered in setupViews.
        weatherViewModel.loadScaleSelection()
    }

    @org.greenrobot.eventbus.Subscribe
    fun onWeatherRefreshEvent(event: WeatherWorker.WeatherRefreshSignal)  {
        Logger.debug(WeatherItemActivity::class.java, "refreshItinerary weather received")
        loadForecast(1)
    }

    private fun refreshConnectionState(showConnectionDialog: Boolean) {
        // Online, the refresh is queued for the active itinerary. Offline, only the toast, when
        // asked for, and the adapter footer refresh happen.
        if (NetworkMonitor.isConnected()) {
            serviceStarter.enqueueWeather(itineraryHolder.activeId())
        } else {
            if (showConnectionDialog) {
                Toast.makeText(applicationContext, resources.getString(R.string.connectionLost), Toast.LENGTH_SHORT).show()
            }
            adapter?.refreshFooter()
        }
    }

    companion object {

        private const val EXTRA_LOCATION_ID = "EXTRA_LOCATION_ID"
        private const val EXTRA_CITY_NAME = "EXTRA_CITY_NAME"
        private const val EXTRA_BG_IMAGE = "EXTRA_BG_IMAGE"

        /**
         * No background extra is set, so the screen uses the itinerary background loader.
         */
        fun start(context: Context, locationId: Long, cityName: String?) {
            val starter = Intent(context, WeatherItemActivity::class.java)
            starter.putExtra(EXTRA_LOCATION_ID, locationId)
            starter.putExtra(EXTRA_CITY_NAME, cityName)
            context.startActivity(starter)
        }

        fun startWithImage(context: Context, locationId: Long, cityName: String?, backgroundImage: String?) {
            val starter = Intent(context, WeatherItemActivity::class.java)
            starter.putExtra(EXTRA_LOCATION_ID, locationId)
            starter.putExtra(EXTRA_CITY_NAME, cityName)
            starter.putExtra(EXTRA_BG_IMAGE, backgroundImage)
            context.startActivity(starter)
        }

        /**
         * This delegates to start with the same arguments.
         */
        fun launch(context: Context, locationId: Long, cityName: String?) = start(context, locationId, cityName)
    }

    /**
     * A public entry point for the same refresh as the menu action; the flag controls whether the
     * offline toast is shown.
     */
    fun refreshWeather(showConnectionDialog: Boolean) = refreshConnectionState(showConnectionDialog)
}
