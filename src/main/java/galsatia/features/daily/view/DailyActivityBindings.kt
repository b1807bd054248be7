/*
 * Gives DailyActivity's firebase manager and itinerary holder shorter names, exposes the holder's
 * itinerary stream as an RxJava Observable, and offers a label for an itinerary. The generic
 * toObservable drops null values before it converts a Flow to an Observable.
 */
package galsatia.features.daily.view

import app.db.entity.Itinerary
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager
import io.reactivex.Observable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.rx2.asObservable

internal val DailyActivity.firebase: FirebaseManager get() = firebaseManager

internal val DailyActivity.repository: ItineraryHolder get() = activeItineraryHolder

internal fun ItineraryHolder.updates(): Observable<Itinerary> = observeItinerary().toObservable()

/**
 * Null values are dropped, so subscribers only see non-null items.
 */
internal fun <T : Any> Flow<T?>.toObservable(): Observable<T> = filterNotNull().asObservable()

internal val Itinerary.label: String? get() = title
