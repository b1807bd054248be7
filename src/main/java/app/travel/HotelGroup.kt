/*
 * Wraps a list of hotels, with a function form of the list.
 */
package app.travel

data class HotelGroup(val hotels: List<Hotel>) {
    fun hotels() = hotels
}
