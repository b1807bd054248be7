/*
 * Hand-written data access classes over GalsatiaDatabase. NestedItineraryDao reads
 * DbNestedItinerary with raw SQL, mapping cursor columns by name into objects, and writes through
 * execSQL on the writable database. MediaDao turns an itinerary's logo or background asset id into
 * a File wrapped in Holder. AppSettingsDao offers a Flow that re-reads the latest referenced
 * itinerary's stay data whenever one of its three tables changes. The two extension functions
 * build a new DAO on each call.
 */
package app.util

import androidx.room.CoroutinesRoom
import androidx.sqlite.db.SimpleSQLiteQuery
import app.db.entity.DbStayData
import app.db.DbNestedItinerary
import app.state.factory.Holder
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import io.reactivex.Single
import java.io.File
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow
import util.Optional
import util.toOptional

/**
 * Reads of the nested itineraries table (one row per location that opens another itinerary).
 */
class NestedItineraryDao(private val galsatiaDatabase: GalsatiaDatabase) {

    /**
     * Rows are keyed by locationId here, and only the first matching row is returned; it is null
     * when none matches.
     */
    fun findById(locationId: Long): DbNestedItinerary? =
        query("SELECT * FROM DbNestedItinerary WHERE locationId = ?", locationId).firstOrNull()

    /**
     * Returns every row of the itinerary, and an empty list when there are none.
     */
    fun findByItineraryId(itineraryId: Long): List<DbNestedItinerary> =
        query("SELECT * FROM DbNestedItinerary WHERE itineraryId = ?", itineraryId)

    /**
     * Same lookup as findById under another name.
     */
    fun getNesting(locationId: Long): DbNestedItinerary? = findById(locationId)

    /**
     * A null locationId yields an empty Optional without querying; otherwise the lookup runs at
     * subscription time.
     */
    fun findNesting(locationId: Long?): Single<Optional<DbNestedItinerary>> =
        Single.fromCallable { locationId?.let(::findById).toOptional() }

    /**
     * Only the nested itinerary ids of the rows are kept, in the order the cursor returns them.
     */
    fun getNestedItineraryIds(itineraryId: Long): Single<List<Long>> =
        Single.fromCallable { findByItineraryId(itineraryId).map { it.nestedItineraryId } }

    /**
     * Binds the single id to the query's one placeholder. use closes the cursor even when reading
     * a column throws.
     */
    private fun query(sql: String, id: Long): List<DbNestedItinerary> =
        galsatiaDatabase.query(SimpleSQLiteQuery(sql, arrayOf<Any>(id))).use { cursor ->
            val result = mutableListOf<DbNestedItinerary>()
            // Each moveToNext call advances one row, and the loop ends after the last one.
            while (cursor.moveToNext()) {
                // displayBookNow is read as an integer: NULL gives null, 0 gives false, and any
                // other value gives true.
                val bookNow = cursor.getColumnIndexOrThrow("displayBookNow")
                // getColumnIndexOrThrow fails when a column name is missing from the result,
                // rather than reading a wrong column.
                result += DbNestedItinerary(
                    cursor.getLong(cursor.getColumnIndexOrThrow("locationId")),
                    cursor.getLong(cursor.getColumnIndexOrThrow("itineraryId")),
                    cursor.getLong(cursor.getColumnIndexOrThrow("nestedItineraryId")),
                    cursor.getString(cursor.getColumnIndexOrThrow("shortDescription")),
                    cursor.getString(cursor.getColumnIndexOrThrow("longDescription")),
                    if (cursor.isNull(bookNow)) null else cursor.getInt(bookNow) != 0,
                )
            }
            // The list is complete before use closes the cursor.
            result
        }

    /**
     * Same rows as findByItineraryId, kept as another name.
     */
    fun getByItineraryId(itineraryId: Long): List<DbNestedItinerary> = findByItineraryId(itineraryId)

    /**
     * A one-shot read at subscription time; it does not emit again when the table changes.
     */
    fun observeByItineraryId(itineraryId: Long): Single<List<DbNestedItinerary>> =
        Single.fromCallable { findByItineraryId(itineraryId) }

    /**
     * Fields are taken from the given nesting object through with.
     */
    fun insert(nesting: DbNestedItinerary) = with(nesting) {
        // INSERT OR REPLACE overwrites a row that clashes on a unique key. Null fields,
        // displayBookNow included, are bound as NULL, which query reads back as null.
        galsatiaDatabase.openHelper.writableDatabase.execSQL(
            "INSERT OR REPLACE INTO DbNestedItinerary (locationId, itineraryId, nestedItineraryId, shortDescription, " +
                "longDescription, displayBookNow) VALUES (?, ?, ?, ?, ?, ?)",
            arrayOf(locationId, itineraryId, nestedItineraryId, shortDescription, longDescription, displayBookNow)
        )
    }

    /**
     * Removes every nesting row owned by the itinerary in one statement.
     */
    fun deleteByItineraryId(itineraryId: Long) = galsatiaDatabase.openHelper.writableDatabase
        .execSQL("DELETE FROM DbNestedItinerary WHERE itineraryId = ?", arrayOf(itineraryId))

    /**
     * True when any row nests nestedItineraryId under a different itinerary. E.g. with only the
     * row 1 → 7, isNestedIn(7, 1) is false and isNestedIn(7, 2) is true.
     */
    fun isNestedIn(nestedItineraryId: Long, itineraryId: Long): Boolean =
        galsatiaDatabase.query(
            SimpleSQLiteQuery(
                "SELECT 1 FROM DbNestedItinerary WHERE nestedItineraryId = ? AND itineraryId != ?",
                arrayOf<Any>(nestedItineraryId, itineraryId)
            )
        ).use { it.moveToFirst() }
}

/**
 * An itinerary's logo and background image files, empty while not downloaded.
 */
class MediaDao(private val galsatiaDatabase: GalsatiaDatabase) {

    /**
     * The Holder wraps null when the itinerary, its logo asset id, the asset row or its local path
     * is missing.
     */
    fun getLogo(itineraryId: Long): Single<Holder<File>> =
        Single.fromCallable { Holder(file(galsatiaDatabase.itineraryStore().findById(itineraryId)?.logoAssetId)) }

    /**
     * Same resolution as getLogo, using the itinerary's photo asset instead.
     */
    fun getBackground(itineraryId: Long): Single<Holder<File>> =
        Single.fromCallable { Holder(file(galsatiaDatabase.itineraryStore().findById(itineraryId)?.photoAssetId)) }

    /**
     * Only the stored path is turned into a File; whether the file exists on disk is not checked.
     */
    private fun file(assetId: Long?): File? =
        assetId?.let { galsatiaDatabase.assetDao().getAssetEntity(it)?.localPath }?.let(::File)
}

/**
 * The stay data of the current itinerary, the one most recently opened in the reference history.
 */
class AppSettingsDao(private val galsatiaDatabase: GalsatiaDatabase) {

    /**
     * Room re-runs the callable whenever stay_data, itinerary or reference_history change; false
     * means the read is not wrapped in a transaction.
     */
    fun observe(): Flow<Optional<DbStayData>> = CoroutinesRoom.createFlow(
        galsatiaDatabase, false, arrayOf("stay_data", "itinerary", "reference_history"),
        Callable {
            // The subquery picks the itinerary whose refNumber matches the newest
            // reference_history row by insertTime. The outer query returns it only if stay_data
            // has a row for it, and otherwise null is handed to toOptional.
            galsatiaDatabase.query(SimpleSQLiteQuery(
                "SELECT itineraryId FROM stay_data WHERE itineraryId = (SELECT itinerary.id FROM itinerary " +
                    "JOIN reference_history ON reference_history.refCode = itinerary.refNumber " +
                    "ORDER BY reference_history.insertTime DESC LIMIT 1)"
            )).use { cursor ->
                (if (cursor.moveToFirst()) galsatiaDatabase.stayDao().getStay(cursor.getLong(0)) else null).toOptional()
            }
        }
    )
}

/**
 * Each call makes a new NestedItineraryDao. It holds nothing but the database, so instances are
 * interchangeable.
 */
fun GalsatiaDatabase.nestedItineraryDao(): NestedItineraryDao = NestedItineraryDao(this)

/**
 * Each call makes a new MediaDao around the same database.
 */
fun GalsatiaDatabase.mediaDao(): MediaDao = MediaDao(this)
