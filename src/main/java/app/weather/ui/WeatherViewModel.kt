package app.weather.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.common.Result
import app.common.SchedulersProvider
import app.sync.WeatherSync
import fi.c_2
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder

class WeatherViewModel(
        private val schedulersProvider: SchedulersProvider,
        private val galsatiaDatabase: GalsatiaDatabase,
        private val itineraryHolder: ItineraryHolder,
        private val weatherObservables: WeatherSync
) : ViewModel() {


    /**
     * The Boolean is the updateAdapter flag passed along with the unit.
     */
    private val temperatureScale = MutableLiveData<Pair<TemperatureUnit, Boolean>>()

    private val forecasts = MutableLiveData<List<Forecast>>()

    private val errors = MutableLiveData<Result<Throwable>>()

    private var weatherDisposable: c_2? = null

    private var itineraryDisposable: c_2? = null

    private var temperatureDisposable: c_2? = null

    override fun onCleared() {
        super.onCleared()
        temperatureDisposable?.c()
        itineraryDisposable?.c()
        weatherDisposable?.c()
    }

    fun getTemperatureScale(): LiveData<Pair<TemperatureUnit, Boolean>> {
        return temperatureScale
    }


    /**
     * Never null despite the nullable return type.
     */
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
        // Any value other than Fahrenheit's, including null, yields Celsius.
        temperatureScale.value = (if (tempScale != TemperatureUnit.FAHRENHEIT.value)
            TemperatureUnit.CELSIUS
         else TemperatureUnit.FAHRENHEIT) to updateAdapter
    }

    fun loadForecasts(itineraryId: Long) {
        itineraryDisposable?.c()
        itineraryDisposable = galsatiaDatabase.locationDao()
                .getLocationsByItineraryId(itineraryId)
                .m { weatherObservables.loadWeatherForLocations(it) }
                .z(schedulersProvider.io())
                .t(schedulersProvider.ui())
                .x({ forecasts.value = it }, this::publishError)
    }

    fun loadWeather(temperatureScale: TemperatureUnit) {
        temperatureDisposable?.c()
        temperatureDisposable = itineraryHolder.getItineraryOrLoad()
                .s {
                    // Saves the chosen scale for the current itinerary, then reloads the held
                    // itinerary.
                    galsatiaDatabase.itineraryDao().updateTemperatureScale(it.id, temperatureScale.value)
                    itineraryHolder.refreshItinerary()
                }
                .z(schedulersProvider.io())
                .t(schedulersProvider.ui())
                .x({
                    // The scale is published only after the save succeeds. True asks observers to
                    // update the adapter.
                    this.temperatureScale.value = temperatureScale to true
                }, ::ignoreFailure)
    }

    fun loadScaleSelection() {
        weatherDisposable?.c()
        weatherDisposable = itineraryHolder.getItineraryOrLoad()
                .s { itinerary ->
                    val tempScale = itinerary.temperatureScale
                    // Compares against the scale already published, which is null before the first
                    // publish.
                    val curTemperatureScale = getTemperatureScale().value?.first
                    // an empty result means the scale is already selected
                    if (tempScale == curTemperatureScale?.value) {
                        ""
                    } else {
                        // A null stored scale also becomes "", so nothing is published.
                        itinerary.temperatureScale ?: ""
                    }
                }
                .z(schedulersProvider.io())
                .t(schedulersProvider.ui())
                .x({ tempScale ->
                    if (tempScale.isNotEmpty()) {
                        publishTemperatureScale(tempScale, true)
                    }
                }, this::ignoreError)
    }


    /**
     * Failures are dropped, so the published scale stays as it was.
     */
    private fun ignoreFailure(throwable: Throwable) = run {}
    private fun ignoreError(throwable: Throwable) = run {}
}
