package menu

/**
 * A home menu entry; segue is the menu button's segue sent by the server.
 */
enum class MenuType(val segue: String) {
    SUMMARY("summary"),
    GALLERY("gallery"),
    DAILY("daily"),
    TRAVEL("travel"),
    DESTINATION("destination"),
    POSTS("posts"),
    POI_LIST("poi_list"),
    MAP("map"),
    WEATHER("weather"),
    FLIGHTS("flights"),
    INSPIRATION("inspiration"),
    DIRECTORY("directory"),
    VOUCHERS("vouchers"),
    ACTIVITIES("activities"),
    HOTEL_INFO("hotel_info"),
    DO_NOT_DISTURB("do_not_disturb"),
    MESSAGING("messaging"),
    OTHER("other")
}
