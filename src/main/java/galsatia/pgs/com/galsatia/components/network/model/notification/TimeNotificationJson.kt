/*
 * Reads one timed notification from JSON and turns it into an Itinerary2, of TIME type unless the
 * caller passes another type.
 */
package galsatia.pgs.com.galsatia.components.network.model.notification

import com.google.gson.annotations.SerializedName
import app.db.entity.Itinerary2
import app.db.entity.ItineraryAutoOpenType
import app.db.entity.Priority as RelativeTo

class TimeNotificationJson : BaseNotificationJson() {

    @SerializedName("showAt")
    private var showAt: Long = 0

    @SerializedName("deliveryAt")
    private var deliveryAt: Long = 0

    /**
     * This field has no SerializedName, so its JSON key follows Gson's naming policy for the field
     * name.
     */
    private var relativeTo: String? = null

    fun toNotification(itineraryId: Long, type: ItineraryAutoOpenType = ItineraryAutoOpenType.TIME): Itinerary2 {
        val content = this.content ?: ""
        // Only a null stays null; any string that matches neither END's nor ABSOLUTE's value,
        // including an unknown one, maps to START.
        val relativeToValue = when (relativeTo) {
            null -> {
                null
            }
            RelativeTo.END.value -> {
                RelativeTo.END
            }
            RelativeTo.ABSOLUTE.value -> {
                RelativeTo.ABSOLUTE
            }
            else -> {
                RelativeTo.START
            }
        }

        return Itinerary2(
            type = type,
            content = content,
            url = url,
            itinerary = itineraryId,
            showAt = showAt,
            deliveryAt = deliveryAt,
            relativeTo = relativeToValue,
        )
    }

    override fun toString(): String {
        return "TimeNotificationJson{" +
                "showAt=$showAt" +
                ", deliveryAt=$deliveryAt" +
                '}'
    }


}
