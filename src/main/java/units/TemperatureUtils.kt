/*
 * Converts kelvin to whole Celsius, rounding to the nearest integer; for example, 300 K gives 27.
 */
package units

import kotlin.math.roundToInt

object TemperatureUtils {

    fun kelvinToCelsius(kelvin: Float): Int = (kelvin - 273.15f).roundToInt()
}
