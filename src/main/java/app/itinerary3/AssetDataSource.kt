package app.itinerary3

import app.db.entity.DbLocation

/**
 * Every method here takes or returns DbLocation, whatever the interface name suggests. The one
 * default method is built on loadById.
 */
interface AssetDataSource : BaseDao2<DbLocation> {
  public fun loadById(id: Long): DbLocation

  public fun countById(id: Long): io.reactivex.Single<Int>

  public fun getById(id: Long): DbLocation

  public fun getByIdSingle(id: Long): io.reactivex.Single<DbLocation>

  public fun getAllByParent(parentId: Long): MutableList<DbLocation>

  public fun deleteById(id: Long): Unit

  public fun findByItineraryAndAsset(itineraryId: Long, assetId: Long?): MutableList<DbLocation>

  public fun findNearestId(

    id: Long,

    latitude: Double,

    longitude: Double,

  ): Long?

  fun observeHolder(id: Long): io.reactivex.Single<pt.a_2<DbLocation>> =
      io.reactivex.Single.fromCallable { pt.b_2.a(loadById(id)) }

  public fun getChildren(id: Long): MutableList<DbLocation>

  public fun getSingleById(id: Long): io.reactivex.Single<DbLocation>

  public fun observeAll(): kotlinx.coroutines.flow.Flow<MutableList<DbLocation>>
}
