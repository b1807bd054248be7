/*
 * A two-button view for choosing the temperature unit: a click asks the attached WeatherViewModel
 * to load weather in that unit, while isCelsius sets which button is enabled.
 */
package galsatia.pgs.com.galsatia.features.weather.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import databinding.TemperatureSwitchBinding
import galsatia.pgs.com.galsatia.R
import app.weather.ui.TemperatureUnit
import app.weather.ui.WeatherViewModel

class TemperatureSwitchView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs),
    View.OnClickListener {

    private var viewModel: WeatherViewModel? = null
    private var binding: TemperatureSwitchBinding

    init {
        binding = TemperatureSwitchBinding.inflate(LayoutInflater.from(context), this, true)
        binding.celsiusButton.setOnClickListener(this)
        binding.fahrenheitButton.setOnClickListener(this)
    }

    fun updateSelection(isCelsius: Boolean) {
        // The selected unit's button is disabled so only the other can be clicked; passing true
        // disables Celsius and enables Fahrenheit.
        binding.celsiusButton.isEnabled = !isCelsius
        binding.fahrenheitButton.isEnabled = isCelsius
    }

    var isCelsius: Boolean = false
        set(value) {
            field = value
            updateSelection(value)
        }

    /**
     * The JvmName annotation avoids a JVM signature clash with setCelsius(Boolean), the setter
     * generated for the isCelsius property.
     */
    @JvmName("applyCelsius")
    fun setCelsius(isCelsius: Boolean) {
        this.isCelsius = isCelsius
    }

    /**
     * Any view other than the Fahrenheit button maps to Celsius. Clicks before setViewModel do
     * nothing, and the selection is not changed here.
     */
    override fun onClick(view: View) {
        viewModel?.loadWeather(
            if (view.id == R.id.fahrenheitButton) TemperatureUnit.FAHRENHEIT else TemperatureUnit.CELSIUS
        )
    }

    fun setViewModel(weatherViewModel: WeatherViewModel) {
        viewModel = weatherViewModel
    }
}
