/*
 * Declares the data-access contract for DbLocation rows on top of BaseDao2. Implementations supply
 * the abstract queries, and the default methods only forward to them by blocking on an Rx Single,
 * wrapping a lookup in one, or passing the call on under another name.
 */
package app.itinerary3

import app.db.entity.DbLocation
import app.db.entity.DbLocationWithAsset

interface AssetDataSource : BaseDao2<DbLocation> {
  public fun loadById(id: Long): DbLocation?

  public fun countById(id: Long): io.reactivex.Single<List<DbLocation>>

  /**
   * Blocks the calling thread until the Single from countById emits, and rethrows its error if it
   * fails.
   */
  fun getLocationsForItinerary(itineraryId: Long): List<DbLocation> = countById(itineraryId).blockingGet()

  public fun getById(id: Long): DbLocation?

  public fun getByIdSingle(id: Long): io.reactivex.Single<List<DbLocation>>

  public fun getAllByParent(parentId: Long): List<DbLocation>

  public fun deleteById(id: Long): Unit

  public fun findByItineraryAndAsset(itineraryId: Long, assetId: Long?): List<DbLocation>

  public fun findNearestId(

    id: Long,

    latitude: Double,

    longitude: Double,

  ): Long?

  fun observeHolder(id: Long): io.reactivex.Single<app.state.factory.Holder<DbLocation>> =
      io.reactivex.Single.fromCallable { app.state.factory.holderOf(loadById(id)) }

  public fun getChildren(id: Long): List<DbLocationWithAsset>

  public fun getSingleById(id: Long): io.reactivex.Single<List<DbLocation>>

  public fun observeAll(): kotlinx.coroutines.flow.Flow<List<DbLocation>>

  public fun getLocationsByItinerary(itineraryId: Long): io.reactivex.Single<List<DbLocation>> = getSingleById(itineraryId)

  fun getLocations(itineraryId: Long): List<DbLocation> = getAllByParent(itineraryId)

  /**
   * Passes the itinerary id unchanged to deleteById.
   */
  fun deleteByItinerary(itineraryId: Long) = deleteById(itineraryId)
}
