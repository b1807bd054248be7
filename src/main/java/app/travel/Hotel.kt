/*
 * Holds one hotel's label, image references, operator and reference codes, and type.
 */
package app.travel

import app.login.HotelType

data class Hotel(
    val label: String,
    val backgroundImage: String,
    val overlayImage: String,
    val operatorCode: String,
    val referenceCode: String,
    val type: HotelType
)
