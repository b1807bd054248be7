/*
 * Thin wrappers over the notification table and the stay DAO. AutoOpenDao and StayTimeDao load an
 * itinerary's notifications of one type and write each one back with changed flags, or remove the
 * timed ones. The extension functions create a fresh wrapper on each call. getStayHolder reads the
 * stay inside Single.fromCallable, so the query runs only on subscribe, on whatever scheduler that
 * subscription uses.
 */
package app.login2

import app.db.entity.ItineraryAutoOpenType
import app.itinerary3.StayDao
import app.state.factory.Holder
import io.reactivex.Single
import mapper.toDomain
import stay.StayData
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase

/**
 * An itinerary's auto-opening notifications, marked once the itinerary has been opened.
 */
class AutoOpenDao(private val galsatiaDatabase: GalsatiaDatabase) {

    fun markAsOpened(itineraryId: Long, type: ItineraryAutoOpenType) =
        galsatiaDatabase.notificationDao().getByItineraryIdAndType(itineraryId, type).forEach {
            // Sets both flags, so the notification counts as both shown and read.
            galsatiaDatabase.notificationDao().update(it.copy(isShowed = true, isRead = true))
        }
}

/**
 * The timed notifications of a stay: enabled they are shown again, disabled they are removed.
 */
class StayTimeDao(private val galsatiaDatabase: GalsatiaDatabase) {

    fun enable(itineraryId: Long) =
        galsatiaDatabase.notificationDao().getByItineraryIdAndType(itineraryId, ItineraryAutoOpenType.TIME).forEach {
            galsatiaDatabase.notificationDao().update(it.copy(isShowed = false))
        }

    fun disable(itineraryId: Long) =
        galsatiaDatabase.notificationDao().removeTimedNotificationsByItineraryId(itineraryId)
}

fun GalsatiaDatabase.autoOpenDao(): AutoOpenDao = AutoOpenDao(this)

fun GalsatiaDatabase.stayTimeDao(): StayTimeDao = StayTimeDao(this)

fun StayDao.getStayHolder(itineraryId: Long): Single<Holder<StayData>> = Single.fromCallable {
    Holder(toDomain(getStay(itineraryId)))
}
