/*
 * Decides whether a menu button is active at a given time. isButtonActive first rejects hidden
 * buttons on stays that lack a start and accepts buttons with no dates or offsets. It then takes
 * the item's time range: for stays, from the parent itinerary's dailies; for other items, from
 * departure and return. It maps each button date reference onto that range, shifts it by its
 * offset and compares the current time with the result.
 */
package app.util

import app.db.entity.DbDaily
import app.db.entity.Itinerary
import app.db.entity.MenuButton
import app.itinerary.ItineraryData
import galsatia.pgs.com.galsatia.utils.TimeMath

/**
 * Uses the first and last dailies as the bounds, so the list's order decides the range; dailies
 * for days 3 to 5 give millisForDay(parent, 2) and millisForDay(parent, 5).
 */
fun dateRangeForItinerary(
    parent: Itinerary,
    dailiesWithLocation: List<DbDaily>
): Pair<Long, Long> {
    return if (dailiesWithLocation.isNotEmpty()) {
        val startMillis =
            TimeMath.millisForDay(
                parent,
                dailiesWithLocation.first().day - 1
            )
        val endMillis =
            TimeMath.millisForDay(parent, dailiesWithLocation.last().day)
        Pair(startMillis, endMillis)
    } else {
        // Without dailies, a missing departure or return date becomes 0.
        val startMillis =
            TimeMath.getDepartureDateInMillis(parent) ?: 0
        val endMillis = TimeMath.getReturnDateInMillis(parent) ?: 0
        Pair(startMillis, endMillis)
    }
}

// A null reference resolves to 0, "startDate" to the first value, anything else to the second value.
private fun String?.startOrDefault(startItemDate: Long, startOfParentItinerary: Long): Long {
    return if (this == null) 0 else if (this == "startDate") startItemDate else startOfParentItinerary
}

private fun isStayWithoutNext(itineraryData: ItineraryData): Boolean {
    return itineraryData.itinerary.kind == Itinerary.ItemKind.STAY &&
            itineraryData.stayData != null &&
            itineraryData.stayData?.startMillis == null
}

private fun isEmptyButton(buttonDb: MenuButton): Boolean {
    return buttonDb.startDate.isNullOrEmpty() &&
            buttonDb.endDate.isNullOrEmpty() &&
            buttonDb.startOffset == null &&
            buttonDb.endOffset == null &&
            buttonDb.isHidden != true
}

fun isButtonActive(buttonDb: MenuButton, itineraryData: ItineraryData, currentTime: Long): Boolean {
    if (isStayWithoutNext(itineraryData) && buttonDb.isHidden == true) return false

    if (isEmptyButton(buttonDb)) return true

    val (itemStartDate, itemEndDate) =
        when {
            // Stays take their range from the parent itinerary when one is set, and otherwise from
            // the stay's own millis, with 0 for any missing value.
            itineraryData.itinerary.kind == Itinerary.ItemKind.STAY -> {
                val parentItineraryDates : Pair<Long, Long> =
                    itineraryData.parentItinerary?.let {parentItinerary ->
                        dateRangeForItinerary(
                            parentItinerary,
                            itineraryData.dailiesForNesting
                        )
                    } ?: Pair(itineraryData.stayData?.startMillis ?: 0, itineraryData.stayData?.endMillis ?: 0)

                parentItineraryDates
            }
            else -> {
                Pair(TimeMath.getDepartureDateInMillis(itineraryData.itinerary) ?: 0, TimeMath.getReturnDateInMillis(itineraryData.itinerary) ?: 0)
            }
        }

    // Both ends use the same mapping, so a date of "startDate" resolves to the item start and any
    // other non-null text resolves to the item end.
    val startDate =
        buttonDb.startDate.startOrDefault(
            itemStartDate,
            itemEndDate
        )
            .applyOffset(buttonDb.startOffset)
    val endDate =
        buttonDb.endDate.startOrDefault(
            itemStartDate,
            itemEndDate
        )
            .applyOffset(buttonDb.endOffset)

    // With only one offset set, the range is open on the other side.
    return when {
        // This case is checked first because a null offset makes applyOffset return 0, so endDate
        // is 0 here; with startDate "startDate" and startOffset 60, the button turns on after item
        // start plus convertToMillis(60).
        buttonDb.endOffset == null -> currentTime > startDate
        buttonDb.startOffset == null -> currentTime < endDate
        else -> startDate <= currentTime && currentTime < endDate
    }
}

/**
 * Returns 0, not the unshifted time, when the offset is null.
 */
private fun Long.applyOffset(startOffset: Int?): Long {
    return if (startOffset != null) this + TimeMath.convertToMillis(startOffset) else 0
}
