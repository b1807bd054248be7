/*
 * Syncs an itinerary's operator-info Day entry from an OperatorInfoResponse, building on four
 * storage methods that implementers supply. updateOperatorInfo looks the entry up first, then
 * either saves a copy carrying the stored id or inserts a new one. The Async variants run the same
 * work inside Single.fromCallable, so nothing happens until subscription, on whatever scheduler
 * the caller picks. A null response writes nothing.
 */
package app.itinerary3

import io.reactivex.Single
import app.db.entity.Day
import galsatia.pgs.com.galsatia.components.network.model.OperatorInfoResponse

interface OperatorInfoSync {
  // Updates the stored entry when one exists for the itinerary, inserts a new one otherwise.
  fun updateOperatorInfo(operatorInfoResponse: OperatorInfoResponse?, itineraryId: Long): Unit? =
    operatorInfoResponse?.let {
      val operatorInfo = getOperatorInfo(itineraryId)
      if (operatorInfo != null) {
        saveOperatorInfo(
          it.toOperatorInfoEntityWithId(itineraryId, operatorInfo.id)
        )
      } else {
        insertOperatorInfo(it.toOperatorInfoEntity(itineraryId))
      }
    }

  fun updateOperatorInfoAsync(operatorInfoResponse: OperatorInfoResponse?, itineraryId: Long): Single<Unit> =
    Single.fromCallable {
      updateOperatorInfo(operatorInfoResponse, itineraryId)
      // updateOperatorInfo returns Unit? and gives null for a null response; returning Unit here
      // keeps fromCallable from producing null, which RxJava turns into an error.
      Unit
    }

  fun insertOperatorInfoAsync(operatorInfoResponse: OperatorInfoResponse?, itineraryId: Long): Single<Unit> =
    Single.fromCallable {
      if (operatorInfoResponse != null) {
        insertOperatorInfo(operatorInfoResponse.toOperatorInfoEntity(itineraryId))
      }
      Unit
    }

  // Wraps the possibly missing entry so that the Single can emit it.
  fun getOperatorInfoAsync(itineraryId: Long): Single<app.state.factory.Holder<Day>> =
    Single.fromCallable { app.state.factory.holderOf(getOperatorInfo(itineraryId)) }

  fun insertOperatorInfo(operatorInfo: Day)

  fun saveOperatorInfo(operatorInfo: Day)

  fun clearOperatorInfo(itineraryId: Long)

  fun getOperatorInfo(itineraryId: Long): Day?

  fun deleteByItinerary(itineraryId: Long) = clearOperatorInfo(itineraryId)
}
