/*
 * An ArrayAdapter whose rows show each city's name and one forecast temperature. The temperature
 * is the first forecast not yet past, or else the latest one, in the unit chosen in the
 * WeatherViewModel.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.annotation.LayoutRes
import app.util.TemperatureFormatter
import app.weather.model.CachedCityForecast
import app.weather.ui.TemperatureUnit
import app.weather.ui.WeatherViewModel
import galsatia.pgs.com.galsatia.R

class ForecastAdapter(
    context: Context,
    @LayoutRes private val resource: Int,
    forecasts: List<CachedCityForecast>,
    private val viewModel: WeatherViewModel,
) : ArrayAdapter<CachedCityForecast>(context, resource, forecasts) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Reuses a recycled row when one is given.
        val view = convertView ?: LayoutInflater.from(context).inflate(resource, parent, false)
        val cityForecast = getItem(position)
        view.findViewById<TextView>(R.id.forecastCityName).text = cityForecast?.cityName
        val nowSeconds = System.currentTimeMillis() / 1000
        val forecasts = cityForecast?.forecasts.orEmpty()
        // Timestamps are compared in seconds. With forecasts at 100 and 200, now = 150 picks 200,
        // and now = 250 falls back to the last one (200). No forecasts leaves the text empty.
        val current = forecasts.firstOrNull { it.timestamp >= nowSeconds } ?: forecasts.lastOrNull()
        // Celsius unless the scale's first value is FAHRENHEIT, so a null scale also shows
        // Celsius.
        val celsius = viewModel.getTemperatureScale().value?.first != TemperatureUnit.FAHRENHEIT
        view.findViewById<TextView>(R.id.forecastTemperature).text = current?.let {
            TemperatureFormatter.formatDegrees((if (celsius) it.temp else TemperatureFormatter.toFahrenheit(it.temp)).toFloat())
        } ?: ""
        return view
    }
}
