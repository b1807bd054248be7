package app.sync

import app.db.entity.DbNotification
import app.db.entity.DbStayData
import app.db.entity.Itinerary
import app.db.entity.TriggerType
import galsatia.pgs.com.galsatia.utils.TimeMath
import java.time.ZoneId

/**
 * A null time counts as 0. dayOffset and seconds must be non-null, or !! throws. The day is taken
 * in timeZone, and the result is converted using timeZone too. Example: dayOffset 2, seconds
 * 3600 gives 01:00 two days after the local start day.
 */
fun DbNotification.computeNotificationTime(
    time: Long?,
    timeZone: ZoneId
): Long {
    // Day and second offsets are added to the start of the local day, then converted to epoch millis
    val ldt = TimeMath.zonedDateTime(
        timestamp = TimeMath.convertToMillis(time ?: 0L),
        timeZone = timeZone
    )
        .toLocalDate().atStartOfDay()

    return TimeMath.addDays(
        ldt, daysNumber = dayOffset!!
    ).run {
        TimeMath.addSeconds(
            this,
            secondsNumber = seconds!!
        )
    }.atZone(timeZone)
        .toInstant().toEpochMilli()
}

/**
 * Returns null for a STAY itinerary that lacks a start or end time. ABSOLUTE reads seconds as the
 * trigger time itself. A null triggerType yields 0.
 */
fun DbNotification.resolveTriggerTime(
    itinerary: Itinerary,
    itineraryDurationStay: DbStayData?
): Long? {
    val (startDate, endDate) = if (itinerary.kind == Itinerary.ItemKind.STAY) {
        if (itineraryDurationStay?.startTime == null || itineraryDurationStay.endTime == null) {
            return null
        }
        TimeMath.convertFromMillis(itineraryDurationStay.startTime) to
                TimeMath.convertFromMillis(itineraryDurationStay.endTime)
    } else {
        itinerary.startDate to itinerary.endDate
    }

    // Only END is measured from the end date. Every other type uses the start date.
    val itineraryDate = if (triggerType == TriggerType.END) {
        endDate
    } else {
        startDate
    }

    val resolvedTime = when (triggerType) {
        TriggerType.START, TriggerType.END -> computeNotificationTime(
            time = itineraryDate,
            timeZone = with(TimeMath) { itinerary.timeZoneId() }
        )
        TriggerType.ABSOLUTE -> TimeMath.convertToMillis(seconds ?: 0L)
        null -> 0L
    }
    return resolvedTime
}
