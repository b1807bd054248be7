package itinerary.buttons

/**
 * The screen whose buttons ItineraryButtonUpdater refreshes.
 */
enum class MenuType {
    MAIN,
    DAILY,
    DIRECTORY,
    VOUCHERS,
    ACTIVITIES
}
