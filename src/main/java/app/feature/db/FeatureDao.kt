/*
 * Stores and swaps the DbFeature rows of one itinerary, using BaseDao2's insert and the two
 * queries below; replaceFeatures runs the delete query and then one insert per converted response.
 */
package app.feature.db

import app.db.DbFeature
import app.db.toDbFeature
import app.itinerary3.BaseDao2
import io.reactivex.Observable
import androidx.room.Dao
import androidx.room.Query
import galsatia.pgs.com.galsatia.components.network.model.nesting.FeatureResponse

@Dao
interface FeatureDao : BaseDao2<DbFeature> {
    @Query("SELECT * FROM DbFeature WHERE itineraryId=:itineraryId")
    fun getFeatures(itineraryId: Long): List<DbFeature>

    @Query("DELETE FROM DBFEATURE WHERE itineraryId = :itineraryId")
    fun deleteByItinerary(itineraryId: Long)

    // Drops the itinerary's stored features and inserts the given ones in their place.
    fun replaceFeatures(itineraryId: Long, features: List<FeatureResponse>): Observable<Unit> {
        // Nothing runs until the Observable is subscribed; it then emits Unit once, after the last
        // insert.
        return Observable.fromCallable {
            deleteByItinerary(itineraryId)
            features.map { it.toDbFeature(itineraryId) }.forEach { insert(it) }
        }
    }

    fun listFeatures(itineraryId: Long): List<DbFeature> = getFeatures(itineraryId)
}
