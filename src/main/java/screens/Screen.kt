package screens

/**
 * A screen whose title the itinerary can relabel; key names the screen in the screen_labels table.
 */
enum class Screen(val key: String) {
    ACTIVITIES("activities"),
    DAILY("daily"),
    SUMMARY("summary"),
    DIRECTORY("directory"),
    FLIGHTS("flights"),
    DONOTDISTURB("donotdisturb"),
    POSTS("posts"),
    MESSAGING("messaging"),
    WEATHER("weather"),
    ACCOMMODATION("accommodation"),
    HOTEL_INFO("hotel_info"),
    GALLERY("gallery"),
    TRAVEL_DOCUMENTS("travel_documents"),
    DESTINATION_DOCUMENTS("destination_documents"),
    VOUCHERS("vouchers"),
    POI_LIST("poi_list")
}
