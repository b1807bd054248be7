/*
 * Formats a flight's times as HH:mm text in each airport's offset. format builds the label for one
 * end of the flight. alert and notice reuse it and return an all-null label when there is nothing
 * to show.
 */
package labels

import android.content.Context
import flight.DbFlight
import galsatia.pgs.com.galsatia.utils.TimeMath
import java.time.format.DateTimeFormatter

/**
 * The status texts of a flight's details: each end's scheduled and estimated times, the status
 * alert and the arrival-change notice. A label without a title is not shown.
 */
object FlightLabels {

    enum class LabelType { Departure, Arrival }

    class Label(val title: String?, val detail: String?)

    private val timeFormatter = DateTimeFormatter.ofPattern("HH:mm")

    fun format(flight: DbFlight, type: LabelType): Label {
        val (scheduled, estimated, offset) = when (type) {
            LabelType.Departure -> Triple(flight.departureScheduledTimestamp, flight.departureEstimatedTimestamp, flight.departureAirportTimeOffset)
            LabelType.Arrival -> Triple(flight.arrivalScheduledTimestamp, flight.arrivalEstimatedTimestamp, flight.arrivalAirportTimeOffset)
        }
        val scheduledText = TimeMath.zonedDateTime(scheduled, offset).format(timeFormatter)
        val estimatedText = TimeMath.zonedDateTime(estimated, offset).format(timeFormatter)
        /**
         * The comparison is on formatted text, so times in the same minute show once. For example,
         * 14:05 and 14:20 give "14:05 → 14:20".
         */
        return Label(scheduledText, if (scheduledText == estimatedText) scheduledText else "$scheduledText → $estimatedText")
    }

    /**
     * A null or blank status gives an all-null label. Otherwise the status is the title and the
     * departure detail is the text.
     */
    fun alert(context: Context, flight: DbFlight): Label =
        if (flight.status.isNullOrBlank()) Label(null, null)
        else Label(flight.status, format(flight, LabelType.Departure).detail)

    /**
     * This compares raw timestamps, so a difference of a few seconds still yields the arrival
     * label, whose detail then shows a single time.
     */
    fun notice(context: Context, flight: DbFlight): Label =
        if (flight.arrivalScheduledTimestamp == flight.arrivalEstimatedTimestamp) Label(null, null)
        else format(flight, LabelType.Arrival).let { Label(it.title, it.detail) }
}
