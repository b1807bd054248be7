/*
 * Prints degrees truncated to an integer with a degree sign and converts Celsius to Fahrenheit
 * using integer math.
 */
package app.util

import java.util.Locale

object TemperatureFormatter {
    private const val DEGREE_SYMBOL = '\u00B0'

    fun formatDegrees(degrees: Float): String {
        return String.format(Locale.getDefault(), "%d %c", degrees.toInt(), DEGREE_SYMBOL)
    }

    fun toFahrenheit(celsius: Int): Int {
        return (celsius * 9 / 5) + 32
    }
}
