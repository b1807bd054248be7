/*
 * Looks up DbFeature rows by itinerary or id and wraps a single lookup in a state holder; Room
 * implements the annotated queries and the default methods call them.
 */
package app.feature.db

import app.db.DbFeature
import app.db.DbNestedItinerary
import app.itinerary3.BaseDao2
import app.state.factory.Holder
import app.state.factory.StateHolderFactory
import io.reactivex.Single
import androidx.room.Dao
import androidx.room.Query

@Dao
interface FeatureLookupDao : BaseDao2<DbFeature> {

    /**
     * A null id skips the query, so StateHolderFactory.create receives null, just as when no row
     * matches.
     */
    fun getFeatureSingle(featureId: Long?): Single<Holder<*>> {
        return Single.fromCallable {
            val feature = featureId?.let { getFeatureById(featureId) }
            StateHolderFactory.create(feature)
        }
    }

    /**
     * The bare isFeatured test matches any nonzero value; with no match, Room's Single signals an
     * error instead of emitting.
     */
    @Query("Select * FROM DbFeature WHERE itineraryId=:itineraryId AND isFeatured")
    fun getFirstFeatureSingle(itineraryId: Long): Single<DbFeature>

    @Query("Delete FROM DbFeature")
    fun clearFeatures()

    @Query("SELECT * FROM DbFeature WHERE itineraryId=:itineraryId ORDER BY iconId DESC, isFeatured DESC")
    fun listFeatures(itineraryId: Long): List<DbFeature>

    @Query("SELECT * FROM DbFeature WHERE id=:featureId")
    fun getFeatureById(featureId: Long): DbFeature?

    @Query("SELECT EXISTS(SELECT * FROM DbFeature WHERE itineraryId=:itineraryId AND id=:featureId)")
    fun hasFeature(itineraryId: Long, featureId: Long): Boolean

    /**
     * Only rows with iconId 0 contribute group names, each listed once in sorted order.
     */
    @Query("SELECT DISTINCT(groupName) FROM DbFeature WHERE itineraryId=:itineraryId AND iconId = 0 ORDER BY groupName")
    fun getFeatureGroups(itineraryId: Long): Single<List<String>>

    fun getFeatures(itineraryId: Long): List<DbFeature> = listFeatures(itineraryId)
}
