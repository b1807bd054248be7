/*
 * The two values an operator's type in OperatorDetails can take.
 */
package app.login

enum class HotelType {
    STAY,
    TOUR_ONLY
}
