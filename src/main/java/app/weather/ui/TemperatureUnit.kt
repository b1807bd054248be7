package app.weather.ui

/**
 * value is the itinerary's temperatureScale for the unit.
 */
enum class TemperatureUnit(val value: String) {
    CELSIUS("C"),
    FAHRENHEIT("F")
}
