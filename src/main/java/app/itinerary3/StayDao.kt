/*
 * Stay storage built on BaseDao2, where implementers supply getStay and deleteStay and the default
 * methods build on them. The Single and Completable wrappers run their work only when subscribed.
 */
package app.itinerary3

import app.db.entity.DbStayData
import app.state.factory.Holder
import app.state.factory.StateHolderFactory
import io.reactivex.Completable
import io.reactivex.Single
import mapper.toDomain

public interface StayDao : BaseDao2<DbStayData> {
  public fun getStay(stayId: Long): DbStayData?

  // Wraps the stay, mapped to its domain form.
  public fun observeStay(stayId: Long): Single<Holder<*>> = Single.fromCallable {
    StateHolderFactory.create(toDomain(getStay(stayId)))
  }

  // Wraps the stored stay as it is.
  public fun observeStayOrNull(stayId: Long): Single<Holder<*>> = Single.fromCallable {
    StateHolderFactory.create(getStay(stayId))
  }

  public fun deleteStay(stayId: Long)

  public fun insertStay(dbStayData: DbStayData): Completable = Completable.fromCallable {
    insertOrReplace(dbStayData)
  }

  /**
   * The itinerary id is passed unchanged as the stay id, here and in deleteByItinerary.
   */
  public fun getByItineraryId(itineraryId: Long): DbStayData? = getStay(itineraryId)

  public fun deleteByItinerary(itineraryId: Long) = deleteStay(itineraryId)
}
