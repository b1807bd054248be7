/*
 * Exposes weather screen state to the UI through LiveData: the selected temperature unit paired
 * with a refresh flag, cached city forecasts, errors and the itinerary name. Each loading method
 * disposes its previous Rx subscription before starting a new one, runs the database and sync work
 * on the io scheduler and delivers the results on the ui scheduler. All three subscriptions are
 * disposed in onCleared.
 */
package app.weather.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import util.Result
import app.util.SchedulersProvider
import app.sync.WeatherSync
import app.weather.model.CachedCityForecast as Forecast
import io.reactivex.disposables.Disposable
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder

class WeatherViewModel(
        private val schedulersProvider: SchedulersProvider,
        private val galsatiaDatabase: GalsatiaDatabase,
        private val itineraryHolder: ItineraryHolder,
        private val weatherObservables: WeatherSync
) : ViewModel() {


    /**
     * The Boolean tells observers whether the displayed list should be refreshed for the new unit.
     */
    private val temperatureScale = MutableLiveData<Pair<TemperatureUnit, Boolean>>()

    private val forecasts = MutableLiveData<List<Forecast>>()

    private val errors = MutableLiveData<Result<Throwable>>()

    private var weatherDisposable: Disposable? = null

    private var itineraryDisposable: Disposable? = null

    private var temperatureDisposable: Disposable? = null

    override fun onCleared() {
        super.onCleared()
        temperatureDisposable?.dispose()
        itineraryDisposable?.dispose()
        weatherDisposable?.dispose()
    }

    fun getTemperatureScale(): LiveData<Pair<TemperatureUnit, Boolean>> {
        return temperatureScale
    }


    fun getForecasts(): LiveData<List<Forecast>>? {
        return forecasts
    }

    fun getErrors(): LiveData<Result<Throwable>>? {
        return errors
    }


    private fun publishError(e: Throwable?) {
        errors.value = Result(e)
    }

    fun publishTemperatureScale(tempScale: String?, updateAdapter: Boolean = false) {
        // Any value other than the Fahrenheit string, including null, maps to Celsius.
        temperatureScale.value = (if (tempScale != TemperatureUnit.FAHRENHEIT.value)
            TemperatureUnit.CELSIUS
         else TemperatureUnit.FAHRENHEIT) to updateAdapter
    }

    fun loadForecasts(itineraryId: Long) {
        itineraryDisposable?.dispose()
        // The value that countById emits for the itinerary is passed to loadWeatherForLocations,
        // and a new list replaces the previous one.
        itineraryDisposable = galsatiaDatabase.locationDao()
                .countById(itineraryId)
                .flatMap { weatherObservables.loadWeatherForLocations(it) }
                .subscribeOn(schedulersProvider.io())
                .observeOn(schedulersProvider.ui())
                .subscribe({ forecasts.value = it }, this::publishError)
    }

    fun loadWeather(temperatureScale: TemperatureUnit) {
        temperatureDisposable?.dispose()
        temperatureDisposable = itineraryHolder.getItineraryOrLoad()
                .map {
                    // Saves the chosen unit on the itinerary row, then reloads the holder so later
                    // reads see it.
                    galsatiaDatabase.itineraryDao().updateValue(it.id, temperatureScale.value)
                    itineraryHolder.refreshItinerary()
                }
                .subscribeOn(schedulersProvider.io())
                .observeOn(schedulersProvider.ui())
                .subscribe({
                    // The update flag is true so observers redraw with the newly saved unit.
                    this.temperatureScale.value = temperatureScale to true
                }, this::publishError)
    }

    fun loadScaleSelection() {
        weatherDisposable?.dispose()
        weatherDisposable = itineraryHolder.getItineraryOrLoad()
                .map { itinerary ->
                    val tempScale = itinerary.temperatureScale
                    // Compares the stored scale with the currently published unit so a value that
                    // is already selected is not published again.
                    val curTemperatureScale = getTemperatureScale().value?.first
                    // an empty result means the scale is already selected
                    if (tempScale == curTemperatureScale?.value) {
                        ""
                    } else {
                        // A null scale also becomes empty, so nothing is published.
                        itinerary.temperatureScale ?: ""
                    }
                }
                .subscribeOn(schedulersProvider.io())
                .observeOn(schedulersProvider.ui())
                .subscribe({ tempScale ->
                    if (tempScale.isNotEmpty()) {
                        publishTemperatureScale(tempScale, true)
                    }
                }, this::ignoreError)
    }


    /**
     * Failures while loading the scale are dropped rather than sent to errors.
     */
    private fun ignoreError(throwable: Throwable) = run {}

    fun setTemperatureScale(tempScale: String?) = publishTemperatureScale(tempScale)

    val itineraryName = MutableLiveData<String?>()

    fun setItineraryName(name: String?) {
        itineraryName.value = name
    }
}
