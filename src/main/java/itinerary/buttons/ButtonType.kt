/*
 * Maps each button kind to a string key. For every constant the key is its name in lower case, so
 * DAILY_DOCUMENTS has the key daily_documents. No lookup from a key back to a constant is declared
 * here.
 */
package itinerary.buttons

/**
 * A button's kind; key is the button type the server sends.
 */
enum class ButtonType(val key: String) {
    SUMMARY("summary"),
    GALLERY("gallery"),
    DAILY("daily"),
    TRAVEL("travel"),
    DESTINATION("destination"),
    INSPIRATION("inspiration"),
    DIRECTORY("directory"),
    VOUCHERS("vouchers"),
    ACTIVITIES("activities"),
    ACCOMMODATION("accommodation"),
    DAILY_DOCUMENTS("daily_documents"),
    DIRECTORY_ATTACHMENT("directory_attachment"),
    VOUCHER_ATTACHMENT("voucher_attachment"),
    ACTIVITY_ATTACHMENT("activity_attachment"),
    POSTS("posts"),
    MAP("map"),
    WEATHER("weather"),
    FLIGHTS("flights"),
    OTHER("other")
}
