/*
 * Converts local JSON hotel responses into Hotel models by copying fields one to one.
 */
package app.travel

import app.login.HotelType
import galsatia.pgs.com.galsatia.components.localjson.model.HotelGroupResponse
import galsatia.pgs.com.galsatia.components.localjson.model.HotelResponse

/**
 * Only a type equal to exactly "stay" gives STAY; any other value gives TOUR_ONLY.
 */
fun HotelResponse.toHotel(): Hotel = Hotel(
    label = label,
    backgroundImage = backgroundImage,
    overlayImage = overlayImage,
    operatorCode = operatorCode,
    referenceCode = referenceCode,
    type = if(type == "stay") HotelType.STAY else HotelType.TOUR_ONLY
)
/**
 * Converts each hotel in the group and keeps the response order.
 */
fun HotelGroupResponse.toHotels(): HotelGroup = HotelGroup(hotels.map { it.toHotel() })
