/*
 * Stores and reads map overlay rows in the map_overlay table through a Room database, and joins
 * each overlay to its file_asset row on read. Each read binds its arguments and runs inside a
 * transaction. It first collects every assetId from the result into a LongSparseArray, fills that
 * map with one IN query through __loadAssetsBatch, then builds a DbMapOverlay per row and pairs it
 * with its asset. Writes go through adapter objects held as fields; each pairs a SQL string with a
 * bind method, and each public write opens and ends its own transaction. The ApiLocation enum is
 * stored as its name text, and the nested adapters call the outer mapping methods through their
 * dao reference.
 */
package app.itinerary.overlay

import android.database.Cursor
import androidx.collection.LongSparseArray
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityUpsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.RoomSQLiteQuery.Companion.acquire
import androidx.room.SharedSQLiteStatement
import androidx.room.util.appendPlaceholders
import androidx.room.util.convertByteToUUID
import androidx.room.util.convertUUIDToByte
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.newStringBuilder
import androidx.room.util.query
import androidx.room.util.recursiveFetchLongSparseArray
import androidx.sqlite.db.SupportSQLiteStatement
import asset.FileAsset
import app.map.model.ApiLocation
import app.map.model.GeoPoint
import app.map.model.DbMapOverlay
import app.map.model.MapOverlayWithAsset
import java.util.UUID
import kotlin.reflect.KClass

/**
 * Implements MapOverlayStore on one RoomDatabase; every method here runs its SQL synchronously on
 * the caller's thread and blocks until the statement finishes.
 */
class MapOverlayDao(
    val db: RoomDatabase,
) : MapOverlayStore {
    private val insertOrReplaceAdapter: EntityInsertionAdapter<DbMapOverlay> =
        MapOverlayUpsertAdapter(
            db,
            this,
        )

    private val deletionAdapter: EntityDeletionOrUpdateAdapter<DbMapOverlay> =
        MapOverlayDeleteAdapter(
            db,
        )

    private val updateOrAbortAdapter: EntityDeletionOrUpdateAdapter<DbMapOverlay> =
        MapOverlayUpdateOrAbortAdapter(
            db,
            this,
        )

    /**
     * Compiled once and reused across calls. Every acquire must be matched by a release, or later
     * callers cannot get the shared statement back.
     */
    private val deleteByItineraryQuery: SharedSQLiteStatement = ItineraryOverlayDeleteQuery(
        db,
    )

    /**
     * Backs insertOverlay. It tries the plain INSERT first, and only when that fails on a
     * uniqueness conflict does it run the UPDATE keyed on uuid.
     */
    private val upsertAdapter: EntityUpsertionAdapter<DbMapOverlay> =
        EntityUpsertionAdapter<DbMapOverlay>(
            MapOverlayInsertAdapter(
                db,
                this,
            ),
            MapOverlayUpdateAdapter(
                db,
                this,
            ),
        )

    /**
     * The EXISTS subquery always yields exactly one row holding 0 or 1, so the result is that
     * value compared to zero; the else branch only covers a cursor with no rows at all.
     */
    public override fun hasOverlayForAsset(assetId: Long): Boolean {
        val _statement: RoomSQLiteQuery = acquire(" SELECT EXISTS (SELECT * FROM map_overlay WHERE assetId = ?)", 1)
        var _argIndex: Int = 1
        _statement.bindLong(_argIndex, assetId)
        db.assertNotSuspendingTransaction()
        // The false flag means the cursor is not copied into memory, which is enough here because
        // it is read once at its first row.
        val _cursor: Cursor = query(db, _statement, false, null)
        try {
            val _result: Boolean
            if (_cursor.moveToFirst()) {
                val _tmp: Int
                _tmp = _cursor.getInt(0)
                _result = _tmp != 0
            } else {
                _result = false
            }
            return _result
        } finally {
            // The cursor is closed before the query is released back to Room's pool, and both
            // happen in finally so a failed read still frees them.
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Removes every overlay of one itinerary in a single statement; an itinerary with no overlays
     * deletes zero rows and is not an error.
     */
    public override fun deleteByItinerary(itineraryId: Long): Unit {
        db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = deleteByItineraryQuery.acquire()
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, itineraryId)
        try {
            db.beginTransaction()
            try {
                // The affected row count is discarded, so callers cannot tell how many overlays
                // were removed.
                _stmt.executeUpdateDelete()
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        } finally {
            // Released in the outer finally so the shared statement returns even when the
            // transaction throws.
            deleteByItineraryQuery.release(_stmt)
        }
    }

    /**
     * Returns the number of rows removed, which is 0 when no row has the overlay's uuid.
     */
    public override fun delete(overlay: DbMapOverlay): Int = deleteOverlay(overlay)

    /**
     * Returns every overlay of the itinerary, each paired with its FileAsset; an itinerary with no
     * rows gives an empty list. It throws if a row's type text is unknown or its asset row cannot
     * be found.
     */
    public override fun getOverlaysForItinerary(itineraryId: Long): List<MapOverlayWithAsset> {
        val _sql: String = "SELECT * FROM map_overlay WHERE itineraryId = ?"
        val _statement: RoomSQLiteQuery = acquire(_sql, 1)
        var _argIndex: Int = 1
        _statement.bindLong(_argIndex, itineraryId)
        db.assertNotSuspendingTransaction()
        // The overlay query and the asset query run in one transaction, so both reads see the same
        // database state.
        db.beginTransaction()
        try {
            val _cursor: Cursor = query(db, _statement, true, null)
            try {
                val _cursorIndexOfUuid: Int = getColumnIndexOrThrow(_cursor, "uuid")
                val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
                val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
                val _cursorIndexOfAssetId: Int = getColumnIndexOrThrow(_cursor, "assetId")
                val _cursorIndexOfTopLeftLatitude: Int = getColumnIndexOrThrow(_cursor, "topLeftlatitude")
                val _cursorIndexOfTopLeftLongitude: Int = getColumnIndexOrThrow(_cursor, "topLeftlongitude")
                val _cursorIndexOfTopRightLatitude: Int = getColumnIndexOrThrow(_cursor, "topRightlatitude")
                val _cursorIndexOfTopRightLongitude: Int = getColumnIndexOrThrow(_cursor, "topRightlongitude")
                val _cursorIndexOfBottomRightLatitude: Int = getColumnIndexOrThrow(_cursor, "bottomRightlatitude")
                val _cursorIndexOfBottomRightLongitude: Int = getColumnIndexOrThrow(_cursor, "bottomRightlongitude")
                val _cursorIndexOfBottomLeftLatitude: Int = getColumnIndexOrThrow(_cursor, "bottomLeftlatitude")
                val _cursorIndexOfBottomLeftLongitude: Int = getColumnIndexOrThrow(_cursor, "bottomLeftlongitude")
                // Keys are asset ids and values start as null placeholders. Rows with assetId 7, 7
                // and 9 leave keys {7, 9}, so shared assets are fetched once.
                val _collectionAsset: LongSparseArray<FileAsset?> = LongSparseArray()
                while (_cursor.moveToNext()) {
                    val _key: Long
                    _key = _cursor.getLong(_cursorIndexOfAssetId)
                    _collectionAsset.put(_key, null)
                }
                // Rewinds to before the first row so the second loop starts from the beginning
                // again.
                _cursor.moveToPosition(-1)
                __loadAssetsBatch(_collectionAsset)
                // Sized to the row count, since each row yields exactly one result item.
                val _result: MutableList<MapOverlayWithAsset> = ArrayList<MapOverlayWithAsset>(_cursor.getCount())
                while (_cursor.moveToNext()) {
                    val _item: app.map.model.MapOverlayWithAsset
                    val _tmpUuid: UUID
                    // The uuid column holds the UUID as a blob, converted back with the same Room
                    // helper used when binding.
                    val _tmpBackingField: ByteArray = _cursor.getBlob(_cursorIndexOfUuid)
                    _tmpUuid = convertByteToUUID(_tmpBackingField)
                    val _tmpType: ApiLocation
                    val _tmp: String
                    _tmp = _cursor.getString(_cursorIndexOfType)
                    // Unknown text in the type column throws IllegalArgumentException and aborts
                    // the whole read.
                    _tmpType = __apiLocation_stringToEnum(_tmp)
                    val _tmpItineraryId: Long
                    _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
                    val _tmpAssetId: Long
                    _tmpAssetId = _cursor.getLong(_cursorIndexOfAssetId)
                    val _tmpTopLeftLat: Double
                    _tmpTopLeftLat = _cursor.getDouble(_cursorIndexOfTopLeftLatitude)
                    val _tmpTopLeftLng: Double
                    _tmpTopLeftLng = _cursor.getDouble(_cursorIndexOfTopLeftLongitude)
                    val _tmpTopLeft: GeoPoint
                    _tmpTopLeft = GeoPoint(_tmpTopLeftLat, _tmpTopLeftLng)
                    val _tmpTopRightLat: Double
                    _tmpTopRightLat = _cursor.getDouble(_cursorIndexOfTopRightLatitude)
                    val _tmpTopRightLng: Double
                    _tmpTopRightLng = _cursor.getDouble(_cursorIndexOfTopRightLongitude)
                    val _tmpTopRight: GeoPoint
                    _tmpTopRight = GeoPoint(_tmpTopRightLat, _tmpTopRightLng)
                    val _tmpBottomRightLat: Double
                    _tmpBottomRightLat = _cursor.getDouble(_cursorIndexOfBottomRightLatitude)
                    val _tmpBottomRightLng: Double
                    _tmpBottomRightLng = _cursor.getDouble(_cursorIndexOfBottomRightLongitude)
                    val _tmpBottomRight: GeoPoint
                    _tmpBottomRight = GeoPoint(_tmpBottomRightLat, _tmpBottomRightLng)
                    val _tmpBottomLeftLat: Double
                    _tmpBottomLeftLat = _cursor.getDouble(_cursorIndexOfBottomLeftLatitude)
                    val _tmpBottomLeftLng: Double
                    _tmpBottomLeftLng = _cursor.getDouble(_cursorIndexOfBottomLeftLongitude)
                    val _tmpBottomLeft: GeoPoint
                    _tmpBottomLeft = GeoPoint(_tmpBottomLeftLat, _tmpBottomLeftLng)
                    val _tmpMap: DbMapOverlay
                    _tmpMap =
                            DbMapOverlay(_tmpUuid, _tmpType, _tmpItineraryId, _tmpAssetId,
                            _tmpTopLeft, _tmpTopRight, _tmpBottomRight, _tmpBottomLeft)
                    val _tmpAssetKey: Long
                    _tmpAssetKey = _cursor.getLong(_cursorIndexOfAssetId)
                    // Looks up the asset filled in by __loadAssetsBatch; a key whose row was not
                    // found still holds its null placeholder.
                    val _tmpAsset: FileAsset? = _collectionAsset.get(_tmpAssetKey)
                    if (_tmpAsset == null) {
                        // error throws IllegalStateException, so one overlay pointing at a missing
                        // asset makes the whole call fail rather than return a partial list.
                        error("Relationship item 'asset' was expected to be NON-NULL but is NULL in @Relation involving a parent column named 'assetId' and entityColumn named 'id'.")
                    }
                    _item =
                            MapOverlayWithAsset(_tmpMap,
                            _tmpAsset)
                    _result.add(_item)
                }
                // Marked successful only after every row converted; a throw above skips this, and
                // endTransaction then rolls back.
                db.setTransactionSuccessful()
                return _result
            } finally {
                _cursor.close()
                _statement.release()
            }
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Looks up one overlay by itinerary and uuid, returning null when no row matches. Both keys
     * must match, so a known uuid under another itinerary also gives null.
     */
    public override fun getOverlay(itineraryId: Long, backendUUID: UUID): MapOverlayWithAsset? {
        val _sql: String = "SELECT * FROM map_overlay WHERE itineraryId=? AND uuid =?"
        val _statement: RoomSQLiteQuery = acquire(_sql, 2)
        var _argIndex: Int = 1
        _statement.bindLong(_argIndex, itineraryId)
        _argIndex = 2
        // The UUID is converted with the same byte format used for storage, so the blob comparison
        // in the WHERE clause can match.
        val _tmp: ByteArray = convertUUIDToByte(backendUUID)
        _statement.bindBlob(_argIndex, _tmp)
        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            val _cursor: Cursor = query(db, _statement, true, null)
            try {
                val _cursorIndexOfUuid: Int = getColumnIndexOrThrow(_cursor, "uuid")
                val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
                val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
                val _cursorIndexOfAssetId: Int = getColumnIndexOrThrow(_cursor, "assetId")
                val _cursorIndexOfTopLeftLatitude: Int = getColumnIndexOrThrow(_cursor, "topLeftlatitude")
                val _cursorIndexOfTopLeftLongitude: Int = getColumnIndexOrThrow(_cursor, "topLeftlongitude")
                val _cursorIndexOfTopRightLatitude: Int = getColumnIndexOrThrow(_cursor, "topRightlatitude")
                val _cursorIndexOfTopRightLongitude: Int = getColumnIndexOrThrow(_cursor, "topRightlongitude")
                val _cursorIndexOfBottomRightLatitude: Int = getColumnIndexOrThrow(_cursor, "bottomRightlatitude")
                val _cursorIndexOfBottomRightLongitude: Int = getColumnIndexOrThrow(_cursor, "bottomRightlongitude")
                val _cursorIndexOfBottomLeftLatitude: Int = getColumnIndexOrThrow(_cursor, "bottomLeftlatitude")
                val _cursorIndexOfBottomLeftLongitude: Int = getColumnIndexOrThrow(_cursor, "bottomLeftlongitude")
                val _collectionAsset: LongSparseArray<FileAsset?> = LongSparseArray()
                // Assets are collected for every matching row, even though only the first row
                // becomes the result.
                while (_cursor.moveToNext()) {
                    val _key: Long
                    _key = _cursor.getLong(_cursorIndexOfAssetId)
                    _collectionAsset.put(_key, null)
                }
                _cursor.moveToPosition(-1)
                __loadAssetsBatch(_collectionAsset)
                val _result: MapOverlayWithAsset?
                if (_cursor.moveToFirst()) {
                    val _tmpUuid: UUID
                    val _tmpBackingField: ByteArray = _cursor.getBlob(_cursorIndexOfUuid)
                    _tmpUuid = convertByteToUUID(_tmpBackingField)
                    val _tmpType: ApiLocation
                    val _tmp_1: String
                    _tmp_1 = _cursor.getString(_cursorIndexOfType)
                    _tmpType = __apiLocation_stringToEnum(_tmp_1)
                    val _tmpItineraryId: Long
                    _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
                    val _tmpAssetId: Long
                    _tmpAssetId = _cursor.getLong(_cursorIndexOfAssetId)
                    val _tmpTopLeftLat: Double
                    _tmpTopLeftLat = _cursor.getDouble(_cursorIndexOfTopLeftLatitude)
                    val _tmpTopLeftLng: Double
                    _tmpTopLeftLng = _cursor.getDouble(_cursorIndexOfTopLeftLongitude)
                    val _tmpTopLeft: GeoPoint
                    _tmpTopLeft = GeoPoint(_tmpTopLeftLat, _tmpTopLeftLng)
                    val _tmpTopRightLat: Double
                    _tmpTopRightLat = _cursor.getDouble(_cursorIndexOfTopRightLatitude)
                    val _tmpTopRightLng: Double
                    _tmpTopRightLng = _cursor.getDouble(_cursorIndexOfTopRightLongitude)
                    val _tmpTopRight: GeoPoint
                    _tmpTopRight = GeoPoint(_tmpTopRightLat, _tmpTopRightLng)
                    val _tmpBottomRightLat: Double
                    _tmpBottomRightLat = _cursor.getDouble(_cursorIndexOfBottomRightLatitude)
                    val _tmpBottomRightLng: Double
                    _tmpBottomRightLng = _cursor.getDouble(_cursorIndexOfBottomRightLongitude)
                    val _tmpBottomRight: GeoPoint
                    _tmpBottomRight = GeoPoint(_tmpBottomRightLat, _tmpBottomRightLng)
                    val _tmpBottomLeftLat: Double
                    _tmpBottomLeftLat = _cursor.getDouble(_cursorIndexOfBottomLeftLatitude)
                    val _tmpBottomLeftLng: Double
                    _tmpBottomLeftLng = _cursor.getDouble(_cursorIndexOfBottomLeftLongitude)
                    val _tmpBottomLeft: GeoPoint
                    _tmpBottomLeft = GeoPoint(_tmpBottomLeftLat, _tmpBottomLeftLng)
                    val _tmpMap: DbMapOverlay
                    _tmpMap =
                            DbMapOverlay(_tmpUuid, _tmpType, _tmpItineraryId, _tmpAssetId,
                            _tmpTopLeft, _tmpTopRight, _tmpBottomRight, _tmpBottomLeft)
                    val _tmpAssetKey: Long
                    _tmpAssetKey = _cursor.getLong(_cursorIndexOfAssetId)
                    val _tmpAsset: FileAsset? = _collectionAsset.get(_tmpAssetKey)
                    // As in the list query, a missing asset row throws instead of returning an
                    // overlay without its asset.
                    if (_tmpAsset == null) {
                        error("Relationship item 'asset' was expected to be NON-NULL but is NULL in @Relation involving a parent column named 'assetId' and entityColumn named 'id'.")
                    }
                    _result =
                            MapOverlayWithAsset(_tmpMap,
                            _tmpAsset)
                } else {
                    _result = null
                }
                db.setTransactionSuccessful()
                return _result
            } finally {
                _cursor.close()
                _statement.release()
            }
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Writes each constant as its exact name. These strings must stay identical to those in
     * __apiLocation_stringToEnum, or stored rows could not be read back.
     */
    private fun __apiLocation_enumToString(_value: ApiLocation): String = when (_value) {
        ApiLocation.ALL -> "ALL"
        ApiLocation.ROAD -> "ROAD"
        ApiLocation.SATELLITE -> "SATELLITE"
    }

    /**
     * Inverse of the mapping above, and case-sensitive: "ROAD" gives ApiLocation.ROAD, while
     * "road" throws.
     */
    private fun __apiLocation_stringToEnum(_value: String): ApiLocation = when (_value) {
        "ALL" -> ApiLocation.ALL
        "ROAD" -> ApiLocation.ROAD
        "SATELLITE" -> ApiLocation.SATELLITE
        else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
    }

    /**
     * Fills the given map in place, replacing each null placeholder with the FileAsset whose id
     * equals the key. Keys with no matching file_asset row keep their null value.
     */
    private fun __loadAssetsBatch(_map: LongSparseArray<FileAsset?>) {
        // No keys means nothing to look up, so no query is run.
        if (_map.isEmpty()) {
            return
        }
        // SQLite caps the number of bound variables, so large key sets are loaded in chunks
        if (_map.size() > 999) {
            // Hands the map to Room's recursiveFetchLongSparseArray, which calls this method again
            // on smaller sub-maps and merges their filled values back into _map.
            recursiveFetchLongSparseArray(_map, false) {
                __loadAssetsBatch(it)
            }
            return
        }
        val _stringBuilder : StringBuilder = newStringBuilder()
        _stringBuilder.append("SELECT `id`,`mimeType`,`localPath`,`fileName`,`url`,`shouldDownloadFreshFile` FROM `file_asset` WHERE `id` IN (")
        val _inputSize : Int = _map.size()
        // Appends one placeholder per key, so two keys produce "IN (?,?)".
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql : String = _stringBuilder.toString()
        // One bound argument per key and no others, so the count equals the map size.
        val _argCount : Int = 0 + _inputSize
        val _stmt : RoomSQLiteQuery = acquire(_sql, _argCount)
        var _argIndex : Int = 1
        var _mapIndex_1 : Int = 0
        // Binds keys in the map's own order; SQLite argument indexes start at 1 while map indexes
        // start at 0.
        while (_mapIndex_1 < _map.size()) {
            val _item : Long
            _item = _map.keyAt(_mapIndex_1)
            _stmt.bindLong(_argIndex, _item)
            _argIndex++
            _mapIndex_1++
        }
        val _cursor : Cursor = query(db, _stmt, false, null)
        try {
            val _itemKeyIndex : Int = getColumnIndex(_cursor, "id")
            // Without an id column, rows cannot be matched to keys, so the method returns with
            // every value still null, and the callers' null checks then throw.
            if (_itemKeyIndex == -1) {
                return
            }
            // Fixed positions follow the column order of the SELECT list built above; changing
            // that list requires changing these indexes as well.
            val _cursorIndexOfId : Int = 0
            val _cursorIndexOfMimeType : Int = 1
            val _cursorIndexOfLocalPath : Int = 2
            val _cursorIndexOfFileName : Int = 3
            val _cursorIndexOfUrl : Int = 4
            val _cursorIndexOfShouldDownload : Int = 5
            while (_cursor.moveToNext()) {
                val _key : Long
                _key = _cursor.getLong(_itemKeyIndex)
                // Only rows whose id was requested are stored, and such a row replaces the null
                // placeholder for its key.
                if (_map.containsKey(_key)) {
                    val _item_1 : FileAsset
                    val _tmpId : Long
                    _tmpId = _cursor.getLong(_cursorIndexOfId)
                    val _tmpMimeType : String
                    _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType)
                    val _tmpLocalPath : String?
                    if (_cursor.isNull(_cursorIndexOfLocalPath)) {
                        _tmpLocalPath = null
                    } else {
                        _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath)
                    }
                    val _tmpFileName : String?
                    if (_cursor.isNull(_cursorIndexOfFileName)) {
                        _tmpFileName = null
                    } else {
                        _tmpFileName = _cursor.getString(_cursorIndexOfFileName)
                    }
                    val _tmpUrl : String?
                    if (_cursor.isNull(_cursorIndexOfUrl)) {
                        _tmpUrl = null
                    } else {
                        _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
                    }
                    val _tmpShouldDownload : Boolean
                    val _tmp : Int
                    // The flag is stored as an integer, and any nonzero value reads as true.
                    _tmp = _cursor.getInt(_cursorIndexOfShouldDownload)
                    _tmpShouldDownload = _tmp != 0
                    _item_1 =
                            FileAsset(_tmpId, _tmpMimeType, _tmpLocalPath,
                            _tmpFileName, _tmpUrl, _tmpShouldDownload)
                    _map.put(_key, _item_1)
                }
            }
        } finally {
            _cursor.close()
        }
    }

    /**
     * Returns the inserted row id from the upsert, or -1 when an existing row was updated instead.
     */
    public override fun insert(overlay: DbMapOverlay): Long = insertOverlay(overlay)

    /**
     * Deletes by uuid alone, so the other fields of obj do not affect which row is removed.
     */
    public fun deleteOverlay(obj: DbMapOverlay): Int {
        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            // handle returns the number of rows the DELETE affected.
            val _result: Int = deletionAdapter.handle(obj)
            db.setTransactionSuccessful()
            return _result
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Inserts the overlay or, on a uniqueness conflict, overwrites the row with the same uuid, all
     * in one transaction.
     */
    public fun insertOverlay(obj: DbMapOverlay): Long {
        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            // Room's upsertAndReturnId gives the new row id after an insert and -1 after the
            // fallback update.
            val _result: Long = upsertAdapter.upsertAndReturnId(obj)
            db.setTransactionSuccessful()
            return _result
        } finally {
            db.endTransaction()
        }
    }

    private class MapOverlayUpsertAdapter(
        db: RoomDatabase,
        private val dao: MapOverlayDao,
    ) : EntityInsertionAdapter<DbMapOverlay>(
        db
    ) {
        public override fun createQuery(): String =
                "INSERT OR REPLACE INTO `map_overlay` (`uuid`,`type`,`itineraryId`,`assetId`,`topLeftlatitude`,`topLeftlongitude`,`topRightlatitude`,`topRightlongitude`,`bottomRightlatitude`,`bottomRightlongitude`,`bottomLeftlatitude`,`bottomLeftlongitude`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

        public override fun bind(statement: SupportSQLiteStatement, entity: DbMapOverlay): Unit {
            var _argIndex: Int = 1
            val _tmp: ByteArray = convertUUIDToByte(entity.uuid)
            statement.bindBlob(_argIndex, _tmp)
            _argIndex = 2
            statement.bindString(_argIndex, dao.__apiLocation_enumToString(entity.type))
            _argIndex = 3
            statement.bindLong(_argIndex, entity.itineraryId)
            _argIndex = 4
            statement.bindLong(_argIndex, entity.assetId)
            _argIndex = 5
            statement.bindDouble(_argIndex, entity.topLeft.latitude)
            _argIndex = 6
            statement.bindDouble(_argIndex, entity.topLeft.longitude)
            _argIndex = 7
            statement.bindDouble(_argIndex, entity.topRight.latitude)
            _argIndex = 8
            statement.bindDouble(_argIndex, entity.topRight.longitude)
            _argIndex = 9
            statement.bindDouble(_argIndex, entity.bottomRight.latitude)
            _argIndex = 10
            statement.bindDouble(_argIndex, entity.bottomRight.longitude)
            _argIndex = 11
            statement.bindDouble(_argIndex, entity.bottomLeft.latitude)
            _argIndex = 12
            statement.bindDouble(_argIndex, entity.bottomLeft.longitude)
        }
    }

    /**
     * Deletes a single row matched by uuid; no other column is bound.
     */
    private class MapOverlayDeleteAdapter(
        db: RoomDatabase,
    ) : EntityDeletionOrUpdateAdapter<DbMapOverlay>(
        db
    ) {
        public override fun createQuery(): String = "DELETE FROM `map_overlay` WHERE `uuid` = ?"

        public override fun bind(statement: SupportSQLiteStatement, entity: DbMapOverlay): Unit {
            val _argIndex: Int = 1
            val _tmp: ByteArray = convertUUIDToByte(entity.uuid)
            statement.bindBlob(_argIndex, _tmp)
        }
    }

    private class MapOverlayUpdateOrAbortAdapter(
        db: RoomDatabase,
        private val dao: MapOverlayDao,
    ) : EntityDeletionOrUpdateAdapter<DbMapOverlay>(
        db
    ) {
        public override fun createQuery(): String =
                "UPDATE OR ABORT `map_overlay` SET `uuid` = ?,`type` = ?,`itineraryId` = ?,`assetId` = ?,`topLeftlatitude` = ?,`topLeftlongitude` = ?,`topRightlatitude` = ?,`topRightlongitude` = ?,`bottomRightlatitude` = ?,`bottomRightlongitude` = ?,`bottomLeftlatitude` = ?,`bottomLeftlongitude` = ? WHERE `uuid` = ?"

        public override fun bind(statement: SupportSQLiteStatement, entity: DbMapOverlay): Unit {
            var _argIndex: Int = 1
            val _tmp: ByteArray = convertUUIDToByte(entity.uuid)
            statement.bindBlob(_argIndex, _tmp)
            _argIndex = 2
            statement.bindString(_argIndex, dao.__apiLocation_enumToString(entity.type))
            _argIndex = 3
            statement.bindLong(_argIndex, entity.itineraryId)
            _argIndex = 4
            statement.bindLong(_argIndex, entity.assetId)
            _argIndex = 5
            statement.bindDouble(_argIndex, entity.topLeft.latitude)
            _argIndex = 6
            statement.bindDouble(_argIndex, entity.topLeft.longitude)
            _argIndex = 7
            statement.bindDouble(_argIndex, entity.topRight.latitude)
            _argIndex = 8
            statement.bindDouble(_argIndex, entity.topRight.longitude)
            _argIndex = 9
            statement.bindDouble(_argIndex, entity.bottomRight.latitude)
            _argIndex = 10
            statement.bindDouble(_argIndex, entity.bottomRight.longitude)
            _argIndex = 11
            statement.bindDouble(_argIndex, entity.bottomLeft.latitude)
            _argIndex = 12
            statement.bindDouble(_argIndex, entity.bottomLeft.longitude)
            _argIndex = 13
            val _tmp_1: ByteArray = convertUUIDToByte(entity.uuid)
            statement.bindBlob(_argIndex, _tmp_1)
        }
    }

    /**
     * Lists no external type converters, because UUID and ApiLocation values are converted inline
     * in this class.
     */
    public companion object {
        public fun getRequiredConverters(): List<Class<*>> = emptyList()
    }

    /**
     * SQL for deleteByItinerary. Its only argument is the itinerary id, bound at index 1 by the
     * caller.
     */
    private class ItineraryOverlayDeleteQuery(
        db: RoomDatabase,
    ) : SharedSQLiteStatement(
        db
    ) {
        public override fun createQuery(): String = "DELETE FROM map_overlay WHERE itineraryId = ?"
    }

    /**
     * Insert half of the upsert. Its plain INSERT raises a constraint error on a conflicting
     * unique value, and the upsert adapter catches that error to switch to the update.
     */
    private class MapOverlayInsertAdapter(
        db: RoomDatabase,
        private val dao: MapOverlayDao,
    ) : EntityInsertionAdapter<DbMapOverlay>(
        db
    ) {
        public override fun createQuery(): String =
                "INSERT INTO `map_overlay` (`uuid`,`type`,`itineraryId`,`assetId`,`topLeftlatitude`,`topLeftlongitude`,`topRightlatitude`,`topRightlongitude`,`bottomRightlatitude`,`bottomRightlongitude`,`bottomLeftlatitude`,`bottomLeftlongitude`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

        /**
         * Argument order 1 to 12 must follow the column list in createQuery: uuid, type, the two
         * ids, then latitude and longitude of each corner, clockwise from top left.
         */
        public override fun bind(statement: SupportSQLiteStatement, entity: DbMapOverlay): Unit {
            var _argIndex: Int = 1
            val _tmp: ByteArray = convertUUIDToByte(entity.uuid)
            statement.bindBlob(_argIndex, _tmp)
            _argIndex = 2
            statement.bindString(_argIndex, dao.__apiLocation_enumToString(entity.type))
            _argIndex = 3
            statement.bindLong(_argIndex, entity.itineraryId)
            _argIndex = 4
            statement.bindLong(_argIndex, entity.assetId)
            _argIndex = 5
            statement.bindDouble(_argIndex, entity.topLeft.latitude)
            _argIndex = 6
            statement.bindDouble(_argIndex, entity.topLeft.longitude)
            _argIndex = 7
            statement.bindDouble(_argIndex, entity.topRight.latitude)
            _argIndex = 8
            statement.bindDouble(_argIndex, entity.topRight.longitude)
            _argIndex = 9
            statement.bindDouble(_argIndex, entity.bottomRight.latitude)
            _argIndex = 10
            statement.bindDouble(_argIndex, entity.bottomRight.longitude)
            _argIndex = 11
            statement.bindDouble(_argIndex, entity.bottomLeft.latitude)
            _argIndex = 12
            statement.bindDouble(_argIndex, entity.bottomLeft.longitude)
        }
    }

    /**
     * Update half of the upsert. It rewrites every column of the row whose uuid matches the
     * entity's uuid.
     */
    private class MapOverlayUpdateAdapter(
        db: RoomDatabase,
        private val dao: MapOverlayDao,
    ) : EntityDeletionOrUpdateAdapter<DbMapOverlay>(
        db
    ) {
        public override fun createQuery(): String =
                "UPDATE `map_overlay` SET `uuid` = ?,`type` = ?,`itineraryId` = ?,`assetId` = ?,`topLeftlatitude` = ?,`topLeftlongitude` = ?,`topRightlatitude` = ?,`topRightlongitude` = ?,`bottomRightlatitude` = ?,`bottomRightlongitude` = ?,`bottomLeftlatitude` = ?,`bottomLeftlongitude` = ? WHERE `uuid` = ?"

        public override fun bind(statement: SupportSQLiteStatement, entity: DbMapOverlay): Unit {
            var _argIndex: Int = 1
            val _tmp: ByteArray = convertUUIDToByte(entity.uuid)
            statement.bindBlob(_argIndex, _tmp)
            _argIndex = 2
            statement.bindString(_argIndex, dao.__apiLocation_enumToString(entity.type))
            _argIndex = 3
            statement.bindLong(_argIndex, entity.itineraryId)
            _argIndex = 4
            statement.bindLong(_argIndex, entity.assetId)
            _argIndex = 5
            statement.bindDouble(_argIndex, entity.topLeft.latitude)
            _argIndex = 6
            statement.bindDouble(_argIndex, entity.topLeft.longitude)
            _argIndex = 7
            statement.bindDouble(_argIndex, entity.topRight.latitude)
            _argIndex = 8
            statement.bindDouble(_argIndex, entity.topRight.longitude)
            _argIndex = 9
            statement.bindDouble(_argIndex, entity.bottomRight.latitude)
            _argIndex = 10
            statement.bindDouble(_argIndex, entity.bottomRight.longitude)
            _argIndex = 11
            statement.bindDouble(_argIndex, entity.bottomLeft.latitude)
            _argIndex = 12
            statement.bindDouble(_argIndex, entity.bottomLeft.longitude)
            // The 13th argument fills the WHERE clause with the same uuid that argument 1 sets, so
            // the key column is written back unchanged.
            _argIndex = 13
            val _tmp_1: ByteArray = convertUUIDToByte(entity.uuid)
            statement.bindBlob(_argIndex, _tmp_1)
        }
    }
}
