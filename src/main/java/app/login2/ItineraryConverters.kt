/*
 * Extension functions that turn login or itinerary form data into either a local DbStayData row,
 * with times as epoch milliseconds, or a FormRequest, with times as ISO strings. A null time stays
 * null in both.
 */
package app.login2

import form.LoginData
import form.ItineraryFormData
import app.db.entity.DbStayData
import app.util.toIsoString
import galsatia.pgs.com.galsatia.components.network.model.FormRequest

fun LoginData.toLocalStay(
    loginInfoId: Long
) = DbStayData(loginInfoId,
    name,
    email,
    startTime?.toInstant()?.toEpochMilli(),
    endTime?.toInstant()?.toEpochMilli())

fun LoginData.toFormRequest() = FormRequest(name,
    email,
    startTime?.toIsoString(),
    endTime?.toIsoString(),
    note)

fun toLocalStay(formData: ItineraryFormData, itineraryId: Long) = DbStayData(itineraryId,
    formData.stayName,
    formData.location,
    formData.arrivalTime?.toInstant()?.toEpochMilli(),
    formData.departureTime?.toInstant()?.toEpochMilli())

/**
 * The last FormRequest field gets the text before the first hyphen of referenceNumber, or the
 * whole string if it has none; "AB12-7" gives "AB12".
 */
fun ItineraryFormData.toFormRequest(referenceNumber: String) = FormRequest(stayName,
    location,
    arrivalTime?.toIsoString(),
    departureTime?.toIsoString(),
    referenceNumber.substringBefore("-"))
