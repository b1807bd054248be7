/*
 * Reads and writes the location table through Room, turning each row into a DbLocation and, in
 * getChildren, pairing each one with its FileAsset. Write helpers are built once in the
 * constructor. Each owns one SQL statement and binds a DbLocation's twelve columns in a fixed
 * order, and every write runs inside a database transaction. Blocking reads acquire a pooled
 * query, walk the cursor and release both in finally. The Rx Single and Flow reads keep their
 * query acquired until the callable is collected, because each subscription or table change runs
 * it again.
 */
package app.itinerary3

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.RxRoom
import asset.FileAsset
import app.db.entity.DbLocation
import app.db.entity.DbLocationWithAsset
import java.util.concurrent.Callable

/**
 * Implements AssetDataSource on top of a single RoomDatabase, which is the only state every method
 * shares. The class holds write helpers and no cached rows, so each read goes back to the database
 * and sees its current contents. The SQL column names, the bind indices and the cursor index
 * lookups must stay in step whenever the location table changes.
 */
@Suppress("CanConvertToLambda", "SqlResolve")
class LocationDaoImpl(__db: androidx.room.RoomDatabase) : AssetDataSource {
    /**
     * Insert helper used by insert and insertOrReplace. Because the statement is INSERT OR
     * REPLACE, SQLite does not fail when a new row collides with an existing row on a uniqueness
     * constraint such as the id. It deletes the old row and writes the new one.
     */
    class LocationInsertAdapter(database: androidx.room.RoomDatabase) : androidx.room.EntityInsertionAdapter<DbLocation>(database) {
        /**
         * nullif(?, 0) sends NULL in place of an id of 0, so an entity built with id 0 inserts
         * without an explicit id value. Any other id is written as given: id 0 binds NULL, while
         * id 42 binds 42.
         */
        override fun createQuery(): String = "INSERT OR REPLACE INTO `location` (`id`,`name`,`latitude`,`longitude`,`itineraryId`,`position`,`webpageUrl`,`showInMaps`,`showInWeather`,`availableOffline`,`timezoneName`,`assetId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)"

        /**
         * Bind indices follow the column list in createQuery() one to one, 1 through 12. Inserting or
         * reordering a column means shifting every index after it. Booleans are written as 1 or 0.
         */
        public override fun bind(statement: androidx.sqlite.db.SupportSQLiteStatement, entity: DbLocation) {
            statement.bindLong(1, entity.id)
            statement.bindString(2, entity.name)
            statement.bindDouble(3, entity.latitude)
            statement.bindDouble(4, entity.longitude)
            statement.bindLong(5, entity.itineraryId)
            statement.bindLong(6, entity.position)
            // webpageUrl, timezoneName and assetId are the three nullable fields. Each one is
            // bound with bindNull when absent, because bindString and bindLong accept only real
            // values.
            val _tmpWebpageUrl: String? = entity.webpageUrl
            if (_tmpWebpageUrl == null) {
                statement.bindNull(7)
            } else {
                statement.bindString(7, _tmpWebpageUrl)
            }
            // For example, showInMaps true binds 1 and false binds 0. The readers below turn any
            // non-zero stored value back into true.
            statement.bindLong(8, if (entity.showInMaps) 1L else 0L)
            statement.bindLong(9, if (entity.showInWeather) 1L else 0L)
            statement.bindLong(10, if (entity.availableOffline) 1L else 0L)
            val _tmpTimezoneName: String? = entity.timezoneName
            if (_tmpTimezoneName == null) {
                statement.bindNull(11)
            } else {
                statement.bindString(11, _tmpTimezoneName)
            }
            val _tmpAssetId: Long? = entity.assetId
            if (_tmpAssetId == null) {
                statement.bindNull(12)
            } else {
                statement.bindLong(12, _tmpAssetId)
            }
        }
    }

    /**
     * Deletes by primary key only. Every other field of the passed entity is ignored, so a stale
     * copy that carries the right id still removes the row. handle reports 0 when no row has that
     * id.
     */
    class LocationDeleteAdapter(database: androidx.room.RoomDatabase) : androidx.room.EntityDeletionOrUpdateAdapter<DbLocation>(database) {
        override fun createQuery(): String = "DELETE FROM `location` WHERE `id` = ?"

        /**
         * A single placeholder means a single bind: the entity's id fills the WHERE clause.
         */
        public override fun bind(statement: androidx.sqlite.db.SupportSQLiteStatement, entity: DbLocation) {
            statement.bindLong(1, entity.id)
        }
    }

    /**
     * Update helper used by update. With UPDATE OR ABORT, a constraint violation makes SQLite undo
     * this statement's change and throw. The surrounding runInTransaction then ends without
     * committing.
     */
    class LocationUpdateOrAbortAdapter(database: androidx.room.RoomDatabase) : androidx.room.EntityDeletionOrUpdateAdapter<DbLocation>(database) {
        /**
         * The id appears twice, once among the SET columns and once in the WHERE clause. Both bind
         * entity.id, so the matching row is rewritten in place and its id never changes through
         * this helper.
         */
        override fun createQuery(): String = "UPDATE OR ABORT `location` SET `id` = ?,`name` = ?,`latitude` = ?,`longitude` = ?,`itineraryId` = ?,`position` = ?,`webpageUrl` = ?,`showInMaps` = ?,`showInWeather` = ?,`availableOffline` = ?,`timezoneName` = ?,`assetId` = ? WHERE `id` = ?"

        public override fun bind(statement: androidx.sqlite.db.SupportSQLiteStatement, entity: DbLocation) {
            // Indices 1 to 12 follow the SET column list in the same order as the insert helper's
            // bind. Changing the column list in either SQL string means changing both binds.
            statement.bindLong(1, entity.id)
            statement.bindString(2, entity.name)
            statement.bindDouble(3, entity.latitude)
            statement.bindDouble(4, entity.longitude)
            statement.bindLong(5, entity.itineraryId)
            statement.bindLong(6, entity.position)
            val _tmpWebpageUrl: String? = entity.webpageUrl
            if (_tmpWebpageUrl == null) {
                statement.bindNull(7)
            } else {
                statement.bindString(7, _tmpWebpageUrl)
            }
            statement.bindLong(8, if (entity.showInMaps) 1L else 0L)
            statement.bindLong(9, if (entity.showInWeather) 1L else 0L)
            statement.bindLong(10, if (entity.availableOffline) 1L else 0L)
            val _tmpTimezoneName: String? = entity.timezoneName
            if (_tmpTimezoneName == null) {
                statement.bindNull(11)
            } else {
                statement.bindString(11, _tmpTimezoneName)
            }
            val _tmpAssetId: Long? = entity.assetId
            if (_tmpAssetId == null) {
                statement.bindNull(12)
            } else {
                statement.bindLong(12, _tmpAssetId)
            }
            // Index 13 fills the WHERE id = ? placeholder. If no row has this id, the update
            // touches nothing and handle returns 0.
            statement.bindLong(13, entity.id)
        }
    }

    /**
     * Shared statement with one placeholder, compared against the itineraryId column. acquire
     * hands out its compiled statement, and every acquire must be paired with release so later
     * calls can reuse it.
     */
    class LocationDeleteByItineraryQuery(database: androidx.room.RoomDatabase) : androidx.room.SharedSQLiteStatement(database) {
        public override fun createQuery(): String = "DELETE FROM location WHERE itineraryId = ?"
    }

    /**
     * The database that every query, transaction and helper in this class runs against. The
     * helpers below are built from the same instance, so they all join the transactions begun on
     * it.
     */
    private val db: androidx.room.RoomDatabase = __db


    /**
     * The helpers are built once per DAO instance and reused for every call. Each keeps its SQL
     * text and reuses its compiled statement rather than preparing it on each write.
     */
    private val insertAdapter: LocationInsertAdapter = LocationInsertAdapter(__db)

    private val deleteAdapter: LocationDeleteAdapter = LocationDeleteAdapter(__db)

    private val updateAdapter: LocationUpdateOrAbortAdapter = LocationUpdateOrAbortAdapter(__db)

    private val deleteByItineraryAdapter: LocationDeleteByItineraryQuery = LocationDeleteByItineraryQuery(__db)

    /**
     * Combines a plain INSERT with an UPDATE. upsert first tries the insert and switches to the
     * update when the insert fails on a uniqueness conflict, such as an id that is already taken.
     */
    private val upsertionAdapter: androidx.room.EntityUpsertionAdapter<DbLocation>

    /**
     * Assigned in init after the helpers declared above have been built. Both inner helpers are
     * fresh instances bound to the same database as the rest of the class.
     */
    init {
        this.upsertionAdapter = androidx.room.EntityUpsertionAdapter<DbLocation>(LocationUpsertInsertAdapter(__db),
            LocationUpsertUpdateAdapter(__db))
    }

    /**
     * Returns the itinerary's locations that have showInMaps set, plus the location whose id
     * equals the second argument even if that row is hidden, ordered by position. The second
     * argument is compared with the location id column. For example, with rows id 5 shown, id 6
     * hidden and id 7 hidden, argument 6 gives [5, 6]. With null, id = NULL is never true in SQL,
     * so only the shown rows come back.
     */
    override fun findByItineraryAndAsset(
        itineraryId: Long,
        assetId: Long?
    ): List<DbLocation> {
        val _sql: String =
            "SELECT * FROM location WHERE itineraryId = ? AND (showInMaps = 1 OR id = ? ) ORDER BY position ASC"
        val _statement: androidx.room.RoomSQLiteQuery = androidx.room.RoomSQLiteQuery.acquire(_sql, 2)
        var _argIndex: Int = 1
        // Placeholders are numbered from 1 in the order they appear in the SQL: 1 is itineraryId
        // and 2 is the value compared with id.
        _statement.bindLong(_argIndex, itineraryId)
        _argIndex = 2
        if (assetId == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindLong(_argIndex, assetId)
        }
        // Checks that this blocking read is not being run inside a suspending Room transaction
        // before the query goes to the database.
        db.assertNotSuspendingTransaction()
        // false means the cursor is used as returned, not copied. The rows below are read in one
        // forward pass.
        val _cursor: Cursor = androidx.room.util.query(db, _statement, false, null)
        try {
            // Indices are looked up by column name rather than assumed positions, so SELECT *
            // works whatever the table's column order is. A column missing from the result throws
            // here, before any row is read.
            val _cursorIndexOfId: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfName: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "name")
            val _cursorIndexOfLatitude: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "latitude")
            val _cursorIndexOfLongitude: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "longitude")
            val _cursorIndexOfItineraryId: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "itineraryId")
            val _cursorIndexOfPosition: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "position")
            val _cursorIndexOfWebpageUrl: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "webpageUrl")
            val _cursorIndexOfShowInMaps: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "showInMaps")
            val _cursorIndexOfShowInWeather: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "showInWeather")
            val _cursorIndexOfAvailableOffline: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "availableOffline")
            val _cursorIndexOfTimezoneName: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "timezoneName")
            val _cursorIndexOfAssetId: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "assetId")
            // Sized to the row count up front, so the list does not have to grow while it fills.
            val _result: MutableList<DbLocation> = ArrayList<DbLocation>(_cursor.count)
            while (_cursor.moveToNext()) {
                val _item: DbLocation
                val _tmpId: Long
                _tmpId = _cursor.getLong(_cursorIndexOfId)
                val _tmpName: String
                // The non-null columns (id, name, coordinates, itineraryId, position and the
                // flags) are read without an isNull check. This mapping therefore relies on those
                // columns never holding NULL.
                _tmpName = _cursor.getString(_cursorIndexOfName)
                val _tmpLatitude: Double
                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude)
                val _tmpLongitude: Double
                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude)
                val _tmpItineraryId: Long
                _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
                val _tmpPosition: Long
                _tmpPosition = _cursor.getLong(_cursorIndexOfPosition)
                val _tmpWebpageUrl: String?
                if (_cursor.isNull(_cursorIndexOfWebpageUrl)) {
                    _tmpWebpageUrl = null
                } else {
                    _tmpWebpageUrl = _cursor.getString(_cursorIndexOfWebpageUrl)
                }
                val _tmpShowInMaps: Boolean
                val _tmp: Int
                _tmp = _cursor.getInt(_cursorIndexOfShowInMaps)
                // Booleans are stored as integers. Any non-zero value reads as true, so 1 and 2
                // both give true and only 0 gives false.
                _tmpShowInMaps = _tmp != 0
                val _tmpShowInWeather: Boolean
                val _tmp_1: Int
                _tmp_1 = _cursor.getInt(_cursorIndexOfShowInWeather)
                _tmpShowInWeather = _tmp_1 != 0
                val _tmpAvailableOffline: Boolean
                val _tmp_2: Int
                _tmp_2 = _cursor.getInt(_cursorIndexOfAvailableOffline)
                _tmpAvailableOffline = _tmp_2 != 0
                val _tmpTimezoneName: String?
                if (_cursor.isNull(_cursorIndexOfTimezoneName)) {
                    _tmpTimezoneName = null
                } else {
                    _tmpTimezoneName = _cursor.getString(_cursorIndexOfTimezoneName)
                }
                val _tmpAssetId: Long?
                if (_cursor.isNull(_cursorIndexOfAssetId)) {
                    _tmpAssetId = null
                } else {
                    _tmpAssetId = _cursor.getLong(_cursorIndexOfAssetId)
                }
                // Arguments are passed in DbLocation's constructor order. Latitude and longitude
                // share a type, so swapping them would still compile while putting each value in
                // the wrong field.
                _item = DbLocation(
                    _tmpId, _tmpName, _tmpLatitude, _tmpLongitude, _tmpItineraryId,
                    _tmpPosition,
                    _tmpWebpageUrl, _tmpShowInMaps, _tmpShowInWeather, _tmpAvailableOffline,
                    _tmpTimezoneName, _tmpAssetId
                )
                _result.add(_item)
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Returns a Single that reads the itinerary's showInMaps locations in position order. Only
     * binding happens when this method is called. The query itself runs each time the Single is
     * subscribed.
     */
    public override fun getSingleById(itineraryId: Long): io.reactivex.Single<List<DbLocation>> {
        val _statement: androidx.room.RoomSQLiteQuery =
            androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM location WHERE itineraryId = ? AND showInMaps = 1 ORDER BY position ASC",
                1)
        var _argIndex: Int = 1
        _statement.bindLong(_argIndex, itineraryId)
        // createSingle runs the callable once per subscription, and the same bound query serves
        // them all. That is why the query is not released after the first run.
        return RxRoom.createSingle(
            object : Callable<List<DbLocation>> {
                override fun call(): List<DbLocation> {
                    // Uses the same column mapping as the blocking reads. The callable closes only
                    // its own cursor and leaves the shared query acquired for later subscriptions.
                    val _cursor: Cursor = androidx.room.util.query(db, _statement, false, null)
                    try {
                        val _cursorIndexOfId: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "id")
                        val _cursorIndexOfName: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "name")
                        val _cursorIndexOfLatitude: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "latitude")
                        val _cursorIndexOfLongitude: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "longitude")
                        val _cursorIndexOfItineraryId: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "itineraryId")
                        val _cursorIndexOfPosition: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "position")
                        val _cursorIndexOfWebpageUrl: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "webpageUrl")
                        val _cursorIndexOfShowInMaps: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "showInMaps")
                        val _cursorIndexOfShowInWeather: Int =
                            androidx.room.util.getColumnIndexOrThrow(_cursor, "showInWeather")
                        val _cursorIndexOfAvailableOffline: Int =
                            androidx.room.util.getColumnIndexOrThrow(_cursor, "availableOffline")
                        val _cursorIndexOfTimezoneName: Int =
                            androidx.room.util.getColumnIndexOrThrow(_cursor, "timezoneName")
                        val _cursorIndexOfAssetId: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "assetId")
                        // An itinerary with no shown locations yields an empty list, which the
                        // Single emits as a normal value.
                        val _result: MutableList<DbLocation> = ArrayList<DbLocation>(_cursor.count)
                        while (_cursor.moveToNext()) {
                            val _item: DbLocation
                            val _tmpId: Long
                            _tmpId = _cursor.getLong(_cursorIndexOfId)
                            val _tmpName: String
                            _tmpName = _cursor.getString(_cursorIndexOfName)
                            val _tmpLatitude: Double
                            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude)
                            val _tmpLongitude: Double
                            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude)
                            val _tmpItineraryId: Long
                            _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
                            val _tmpPosition: Long
                            _tmpPosition = _cursor.getLong(_cursorIndexOfPosition)
                            val _tmpWebpageUrl: String?
                            if (_cursor.isNull(_cursorIndexOfWebpageUrl)) {
                                _tmpWebpageUrl = null
                            } else {
                                _tmpWebpageUrl = _cursor.getString(_cursorIndexOfWebpageUrl)
                            }
                            val _tmpShowInMaps: Boolean
                            val _tmp: Int
                            _tmp = _cursor.getInt(_cursorIndexOfShowInMaps)
                            _tmpShowInMaps = _tmp != 0
                            val _tmpShowInWeather: Boolean
                            val _tmp_1: Int
                            _tmp_1 = _cursor.getInt(_cursorIndexOfShowInWeather)
                            _tmpShowInWeather = _tmp_1 != 0
                            val _tmpAvailableOffline: Boolean
                            val _tmp_2: Int
                            _tmp_2 = _cursor.getInt(_cursorIndexOfAvailableOffline)
                            _tmpAvailableOffline = _tmp_2 != 0
                            val _tmpTimezoneName: String?
                            if (_cursor.isNull(_cursorIndexOfTimezoneName)) {
                                _tmpTimezoneName = null
                            } else {
                                _tmpTimezoneName = _cursor.getString(_cursorIndexOfTimezoneName)
                            }
                            val _tmpAssetId: Long?
                            if (_cursor.isNull(_cursorIndexOfAssetId)) {
                                _tmpAssetId = null
                            } else {
                                _tmpAssetId = _cursor.getLong(_cursorIndexOfAssetId)
                            }
                            _item = DbLocation(
                                _tmpId, _tmpName, _tmpLatitude, _tmpLongitude,
                                _tmpItineraryId, _tmpPosition, _tmpWebpageUrl, _tmpShowInMaps,
                                _tmpShowInWeather, _tmpAvailableOffline, _tmpTimezoneName,
                                _tmpAssetId
                            )
                            _result.add(_item)
                        }
                        return _result
                    } finally {
                        // Only the cursor is closed here. The query object must outlive this call
                        // because another subscription can run it again.
                        _cursor.close()
                    }
                }

                // The query is released once the callable is garbage collected.
                protected fun finalize() {
                    _statement.release()
                }
            })
    }

    /**
     * Emits the locations of the itinerary whose refNumber equals the refCode of the newest
     * reference_history row (by insertTime), in position order. If reference_history is empty, the
     * inner query yields NULL, itineraryId = NULL matches nothing, and the flow emits an empty
     * list. When several itineraries share that refNumber, the scalar subquery takes the first row
     * SQLite yields.
     */
    public override fun observeAll(): kotlinx.coroutines.flow.Flow<List<DbLocation>> {
        // Zero bind arguments: every value the query compares against comes from its two nested
        // subqueries.
        val _statement: androidx.room.RoomSQLiteQuery =
            androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM location WHERE itineraryId = (SELECT iti.id FROM itinerary AS iti WHERE refNumber = (SELECT refCode FROM reference_history ORDER BY insertTime DESC LIMIT 1)) ORDER BY position ASC",
                0)
        // The table list drives re-querying. A write to location, itinerary or reference_history
        // reruns the callable, so inserting a newer reference row switches which itinerary's
        // locations are emitted. A table read by the SQL but left out of this list would not
        // trigger a new emission. false marks the read as not wrapped in a transaction.
        return CoroutinesRoom.createFlow(db, false,
            arrayOf("location", "itinerary", "reference_history"),
            object : Callable<List<DbLocation>> {
                override fun call(): List<DbLocation> {
                    // Each rerun opens a fresh cursor on the same acquired query and closes it in
                    // finally before the list is emitted.
                    val _cursor: Cursor = androidx.room.util.query(db, _statement, false, null)
                    try {
                        val _cursorIndexOfId: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "id")
                        val _cursorIndexOfName: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "name")
                        val _cursorIndexOfLatitude: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "latitude")
                        val _cursorIndexOfLongitude: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "longitude")
                        val _cursorIndexOfItineraryId: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "itineraryId")
                        val _cursorIndexOfPosition: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "position")
                        val _cursorIndexOfWebpageUrl: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "webpageUrl")
                        val _cursorIndexOfShowInMaps: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "showInMaps")
                        val _cursorIndexOfShowInWeather: Int =
                            androidx.room.util.getColumnIndexOrThrow(_cursor, "showInWeather")
                        val _cursorIndexOfAvailableOffline: Int =
                            androidx.room.util.getColumnIndexOrThrow(_cursor, "availableOffline")
                        val _cursorIndexOfTimezoneName: Int =
                            androidx.room.util.getColumnIndexOrThrow(_cursor, "timezoneName")
                        val _cursorIndexOfAssetId: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "assetId")
                        val _result: MutableList<DbLocation> = ArrayList<DbLocation>(_cursor.count)
                        while (_cursor.moveToNext()) {
                            val _item: DbLocation
                            val _tmpId: Long
                            _tmpId = _cursor.getLong(_cursorIndexOfId)
                            val _tmpName: String
                            _tmpName = _cursor.getString(_cursorIndexOfName)
                            val _tmpLatitude: Double
                            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude)
                            val _tmpLongitude: Double
                            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude)
                            val _tmpItineraryId: Long
                            _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
                            val _tmpPosition: Long
                            _tmpPosition = _cursor.getLong(_cursorIndexOfPosition)
                            val _tmpWebpageUrl: String?
                            if (_cursor.isNull(_cursorIndexOfWebpageUrl)) {
                                _tmpWebpageUrl = null
                            } else {
                                _tmpWebpageUrl = _cursor.getString(_cursorIndexOfWebpageUrl)
                            }
                            val _tmpShowInMaps: Boolean
                            val _tmp: Int
                            _tmp = _cursor.getInt(_cursorIndexOfShowInMaps)
                            _tmpShowInMaps = _tmp != 0
                            val _tmpShowInWeather: Boolean
                            val _tmp_1: Int
                            _tmp_1 = _cursor.getInt(_cursorIndexOfShowInWeather)
                            _tmpShowInWeather = _tmp_1 != 0
                            val _tmpAvailableOffline: Boolean
                            val _tmp_2: Int
                            _tmp_2 = _cursor.getInt(_cursorIndexOfAvailableOffline)
                            _tmpAvailableOffline = _tmp_2 != 0
                            val _tmpTimezoneName: String?
                            if (_cursor.isNull(_cursorIndexOfTimezoneName)) {
                                _tmpTimezoneName = null
                            } else {
                                _tmpTimezoneName = _cursor.getString(_cursorIndexOfTimezoneName)
                            }
                            val _tmpAssetId: Long?
                            if (_cursor.isNull(_cursorIndexOfAssetId)) {
                                _tmpAssetId = null
                            } else {
                                _tmpAssetId = _cursor.getLong(_cursorIndexOfAssetId)
                            }
                            _item = DbLocation(
                                _tmpId, _tmpName, _tmpLatitude, _tmpLongitude,
                                _tmpItineraryId, _tmpPosition, _tmpWebpageUrl, _tmpShowInMaps,
                                _tmpShowInWeather, _tmpAvailableOffline, _tmpTimezoneName,
                                _tmpAssetId
                            )
                            _result.add(_item)
                        }
                        return _result
                    } finally {
                        _cursor.close()
                    }
                }

                // Release waits for collection because the flow may rerun the query after every
                // table change for as long as it is active.
                protected fun finalize() {
                    _statement.release()
                }
            })
    }

    /**
     * Returns every location of the itinerary, in no set order, each paired with its FileAsset or
     * null. It makes two passes over one cursor: the first gathers distinct asset ids,
     * fillFileAssets loads those assets in one query, and the second builds the results.
     * Everything runs in one transaction so the locations and their assets come from the same
     * database state.
     */
    override fun getChildren(itineraryId: Long): List<DbLocationWithAsset> {
        val _sql: String = "SELECT * FROM location WHERE itineraryId = ?"
        val _statement: androidx.room.RoomSQLiteQuery = androidx.room.RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex: Int = 1
        _statement.bindLong(_argIndex, itineraryId)
        this.db.assertNotSuspendingTransaction()
        // The transaction is marked successful only after both passes finish. Any exception leaves
        // it unmarked, and the endTransaction in the outer finally then ends it without
        // committing.
        this.db.beginTransaction()
        try {
            // true lets the query helper hand back a copied cursor. This cursor is walked twice,
            // once for keys and once for rows, so both passes must see the same rows.
            val _cursor: Cursor = androidx.room.util.query(this.db, _statement, true, null)
            try {
                val _cursorIndexOfId: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "id")
                val _cursorIndexOfName: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "name")
                val _cursorIndexOfLatitude: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "latitude")
                val _cursorIndexOfLongitude: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "longitude")
                val _cursorIndexOfItineraryId: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "itineraryId")
                val _cursorIndexOfPosition: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "position")
                val _cursorIndexOfWebpageUrl: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "webpageUrl")
                val _cursorIndexOfShowInMaps: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "showInMaps")
                val _cursorIndexOfShowInWeather: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "showInWeather")
                val _cursorIndexOfAvailableOffline: Int =
                    androidx.room.util.getColumnIndexOrThrow(_cursor, "availableOffline")
                val _cursorIndexOfTimezoneName: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "timezoneName")
                val _cursorIndexOfAssetId: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "assetId")
                // Keys are asset ids and the values start as null placeholders, so repeated ids
                // collapse into one key. For example, assetIds 7, 7 and null give the single key
                // 7, so one file_asset row is fetched for two locations.
                val _collectionFileAsset: androidx.collection.LongSparseArray<FileAsset?> =
                    androidx.collection.LongSparseArray<FileAsset?>()
                while (_cursor.moveToNext()) {
                    val _tmpKey: Long? =
                        if (_cursor.isNull(_cursorIndexOfAssetId)) null else _cursor.getLong(
                            _cursorIndexOfAssetId)
                    // Rows without an asset id add no key, so a location list with no assets
                    // leaves the map empty and fillFileAssets returns at once.
                    if (_tmpKey != null) {
                        _collectionFileAsset.put(_tmpKey, null)
                    }
                }
                // Rewinds to before the first row so the next moveToNext starts the second pass at
                // row 0.
                _cursor.moveToPosition(-1)
                // Must run before the second pass. It replaces each null placeholder with the
                // asset loaded for that id, where one exists.
                this.fillFileAssets(_collectionFileAsset)
                val _result: MutableList<DbLocationWithAsset> =
                    ArrayList<DbLocationWithAsset>(_cursor.count)
                while (_cursor.moveToNext()) {
                    val _item: DbLocationWithAsset
                    val _tmpId: Long
                    _tmpId = _cursor.getLong(_cursorIndexOfId)
                    val _tmpName: String
                    _tmpName = _cursor.getString(_cursorIndexOfName)
                    val _tmpLatitude: Double
                    _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude)
                    val _tmpLongitude: Double
                    _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude)
                    val _tmpItineraryId: Long
                    _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
                    val _tmpPosition: Long
                    _tmpPosition = _cursor.getLong(_cursorIndexOfPosition)
                    val _tmpWebpageUrl: String?
                    if (_cursor.isNull(_cursorIndexOfWebpageUrl)) {
                        _tmpWebpageUrl = null
                    } else {
                        _tmpWebpageUrl = _cursor.getString(_cursorIndexOfWebpageUrl)
                    }
                    val _tmpShowInMaps: Boolean
                    val _tmp: Int
                    _tmp = _cursor.getInt(_cursorIndexOfShowInMaps)
                    _tmpShowInMaps = _tmp != 0
                    val _tmpShowInWeather: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _cursor.getInt(_cursorIndexOfShowInWeather)
                    _tmpShowInWeather = _tmp_1 != 0
                    val _tmpAvailableOffline: Boolean
                    val _tmp_2: Int
                    _tmp_2 = _cursor.getInt(_cursorIndexOfAvailableOffline)
                    _tmpAvailableOffline = _tmp_2 != 0
                    val _tmpTimezoneName: String?
                    if (_cursor.isNull(_cursorIndexOfTimezoneName)) {
                        _tmpTimezoneName = null
                    } else {
                        _tmpTimezoneName = _cursor.getString(_cursorIndexOfTimezoneName)
                    }
                    val _tmpAssetId_1: Long?
                    if (_cursor.isNull(_cursorIndexOfAssetId)) {
                        _tmpAssetId_1 = null
                    } else {
                        _tmpAssetId_1 = _cursor.getLong(_cursorIndexOfAssetId)
                    }
                    val _tmpLocation: DbLocation = DbLocation(
                        _tmpId, _tmpName, _tmpLatitude, _tmpLongitude, _tmpItineraryId,
                        _tmpPosition,
                        _tmpWebpageUrl, _tmpShowInMaps, _tmpShowInWeather,
                        _tmpAvailableOffline, _tmpTimezoneName, _tmpAssetId_1
                    )
                    val _tmpAsset: FileAsset?
                    val _tmpKey_1: Long? =
                        if (_cursor.isNull(_cursorIndexOfAssetId)) null else _cursor.getLong(
                            _cursorIndexOfAssetId)
                    // A location with no asset id, or with an id that has no file_asset row, gets
                    // a null asset rather than causing an error.
                    _tmpAsset =
                        if (_tmpKey_1 != null) _collectionFileAsset.get(_tmpKey_1) else null
                    _item = DbLocationWithAsset(_tmpLocation, _tmpAsset)
                    _result.add(_item)
                }
                // Reached only after every row has been mapped, so a failure anywhere in either
                // pass leaves the transaction unmarked.
                this.db.setTransactionSuccessful()
                return _result
            } finally {
                // The cursor is closed and the query released before the outer finally ends the
                // transaction.
                _cursor.close()
                _statement.release()
            }
        } finally {
            this.db.endTransaction()
        }
    }

    /**
     * Fills the passed map in place. For each key that matches a file_asset id, the null value is
     * replaced by a FileAsset built from that row, and keys with no matching row keep null. An
     * empty map returns at once, so an empty IN () query is never built.
     */
    private fun fillFileAssets(map: androidx.collection.LongSparseArray<FileAsset?>) {
        if (map.isEmpty()) {
            return
        }
        // Large key sets are fetched in chunks to stay under SQLite's bound-parameter limit.
        if (map.size() > 999) {
            // Maps with more than 999 keys are split by the helper into smaller maps. Each piece
            // goes back through this method as an ordinary IN query, and the helper copies the
            // results back into map. For example, 999 keys go straight to one query, while 1000
            // keys are split first.
            androidx.room.util.recursiveFetchLongSparseArray(map, false) { it ->
                fillFileAssets(it)
            }
            return
        }
        val __stringBuilder: StringBuilder = androidx.room.util.newStringBuilder()
        // The column order in this SELECT fixes the hard-coded indices 0 to 5 below. Reordering
        // this list means reordering those indices too.
        __stringBuilder.append("SELECT `id`,`mimeType`,`localPath`,`fileName`,`url`,`shouldDownloadFreshFile` FROM `file_asset` WHERE `id` IN (")
        val _inputSize: Int = map.size()
        // Adds one ? per key: with 3 keys the SQL ends in IN (?,?,?).
        androidx.room.util.appendPlaceholders(__stringBuilder, _inputSize)
        __stringBuilder.append(")")
        val _sql: String = __stringBuilder.toString()
        // The argument count equals the key count, since the IN list is the only bound parameter.
        val _argCount: Int = 0 + _inputSize
        val _stmt: androidx.room.RoomSQLiteQuery = androidx.room.RoomSQLiteQuery.acquire(_sql, _argCount)
        var _argIndex: Int = 1
        val _limit: Int = map.size()
        // Binds the keys in the map's index order, so keyAt(i) for i from 0 to size minus 1 fills
        // placeholder i plus 1.
        for (i in 0 until _limit) {
            _stmt.bindLong(_argIndex, map.keyAt(i))
            _argIndex++
        }
        val _cursor: Cursor = androidx.room.util.query(db, _stmt, false, null)
        try {
            // If the result has no id column, the method returns with every map value still null,
            // and each location keeps a null asset.
            val _itemKeyIndex: Int = androidx.room.util.getColumnIndex(_cursor, "id")
            if (_itemKeyIndex == -1) {
                return
            }
            // Fixed positions instead of name lookups are valid here because the SELECT lists its
            // columns explicitly rather than using SELECT *.
            val _cursorIndexOfId: Int = 0
            val _cursorIndexOfMimeType: Int = 1
            val _cursorIndexOfLocalPath: Int = 2
            val _cursorIndexOfFileName: Int = 3
            val _cursorIndexOfUrl: Int = 4
            val _cursorIndexOfShouldDownloadFreshFile: Int = 5
            while (_cursor.moveToNext()) {
                val _key: Long = _cursor.getLong(_itemKeyIndex)
                // Only rows whose id is a requested key are stored. A put for any other id would
                // add a key the caller never asked for.
                if (map.containsKey(_key)) {
                    val _item_1: FileAsset
                    val _tmpId: Long
                    _tmpId = _cursor.getLong(_cursorIndexOfId)
                    val _tmpMimeType: String
                    // mimeType is read without an isNull check, so this mapping relies on that
                    // column never being NULL. The three string columns after it are nullable and
                    // checked.
                    _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType)
                    val _tmpLocalPath: String?
                    if (_cursor.isNull(_cursorIndexOfLocalPath)) {
                        _tmpLocalPath = null
                    } else {
                        _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath)
                    }
                    val _tmpFileName: String?
                    if (_cursor.isNull(_cursorIndexOfFileName)) {
                        _tmpFileName = null
                    } else {
                        _tmpFileName = _cursor.getString(_cursorIndexOfFileName)
                    }
                    val _tmpUrl: String?
                    if (_cursor.isNull(_cursorIndexOfUrl)) {
                        _tmpUrl = null
                    } else {
                        _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
                    }
                    val _tmpShouldDownloadFreshFile: Boolean
                    val _tmp: Int
                    _tmp = _cursor.getInt(_cursorIndexOfShouldDownloadFreshFile)
                    // Same integer-to-boolean rule as the location flags: any non-zero value means
                    // true.
                    _tmpShouldDownloadFreshFile = _tmp != 0
                    _item_1 = FileAsset(_tmpId, _tmpMimeType, _tmpLocalPath, _tmpFileName,
                        _tmpUrl, _tmpShouldDownloadFreshFile)
                    // Overwrites the null placeholder for this key, which is how getChildren's
                    // second pass finds the asset.
                    map.put(_key, _item_1)
                }
            }
        } finally {
            _cursor.close()
        }
    }

    /**
     * Acquires the shared one-parameter statement from deleteByItineraryAdapter, binds the
     * argument to its single placeholder, and runs it inside a transaction.
     */
    public override fun deleteById(id: Long) {
        db.assertNotSuspendingTransaction()
        val _stmt: androidx.sqlite.db.SupportSQLiteStatement = deleteByItineraryAdapter.acquire()
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        // The outer try returns the statement to its helper even when beginTransaction itself
        // throws. The inner try always ends the transaction, which commits only if
        // executeUpdateDelete returned normally.
        try {
            db.beginTransaction()
            try {
                _stmt.executeUpdateDelete()
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        } finally {
            deleteByItineraryAdapter.release(_stmt)
        }
    }

    /**
     * Returns the location with this id, or null when none exists. moveToFirst returns false on an
     * empty result, which selects the null branch.
     */
    public override fun getById(id: Long): DbLocation? {
        val _sql: String = "SELECT * FROM location WHERE id = ?"
        val _statement: androidx.room.RoomSQLiteQuery = androidx.room.RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex: Int = 1
        _statement.bindLong(_argIndex, id)
        db.assertNotSuspendingTransaction()
        val _cursor: Cursor = androidx.room.util.query(db, _statement, false, null)
        try {
            val _cursorIndexOfId: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfName: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "name")
            val _cursorIndexOfLatitude: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "latitude")
            val _cursorIndexOfLongitude: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "longitude")
            val _cursorIndexOfItineraryId: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "itineraryId")
            val _cursorIndexOfPosition: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "position")
            val _cursorIndexOfWebpageUrl: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "webpageUrl")
            val _cursorIndexOfShowInMaps: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "showInMaps")
            val _cursorIndexOfShowInWeather: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "showInWeather")
            val _cursorIndexOfAvailableOffline: Int =
                androidx.room.util.getColumnIndexOrThrow(_cursor, "availableOffline")
            val _cursorIndexOfTimezoneName: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "timezoneName")
            val _cursorIndexOfAssetId: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "assetId")
            val _result: DbLocation?
            if (_cursor.moveToFirst()) {
                val _tmpId: Long
                _tmpId = _cursor.getLong(_cursorIndexOfId)
                val _tmpName: String
                _tmpName = _cursor.getString(_cursorIndexOfName)
                val _tmpLatitude: Double
                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude)
                val _tmpLongitude: Double
                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude)
                val _tmpItineraryId: Long
                _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
                val _tmpPosition: Long
                _tmpPosition = _cursor.getLong(_cursorIndexOfPosition)
                val _tmpWebpageUrl: String?
                if (_cursor.isNull(_cursorIndexOfWebpageUrl)) {
                    _tmpWebpageUrl = null
                } else {
                    _tmpWebpageUrl = _cursor.getString(_cursorIndexOfWebpageUrl)
                }
                val _tmpShowInMaps: Boolean
                val _tmp: Int
                _tmp = _cursor.getInt(_cursorIndexOfShowInMaps)
                _tmpShowInMaps = _tmp != 0
                val _tmpShowInWeather: Boolean
                val _tmp_1: Int
                _tmp_1 = _cursor.getInt(_cursorIndexOfShowInWeather)
                _tmpShowInWeather = _tmp_1 != 0
                val _tmpAvailableOffline: Boolean
                val _tmp_2: Int
                _tmp_2 = _cursor.getInt(_cursorIndexOfAvailableOffline)
                _tmpAvailableOffline = _tmp_2 != 0
                val _tmpTimezoneName: String?
                if (_cursor.isNull(_cursorIndexOfTimezoneName)) {
                    _tmpTimezoneName = null
                } else {
                    _tmpTimezoneName = _cursor.getString(_cursorIndexOfTimezoneName)
                }
                val _tmpAssetId: Long?
                if (_cursor.isNull(_cursorIndexOfAssetId)) {
                    _tmpAssetId = null
                } else {
                    _tmpAssetId = _cursor.getLong(_cursorIndexOfAssetId)
                }
                _result = DbLocation(
                    _tmpId, _tmpName, _tmpLatitude, _tmpLongitude, _tmpItineraryId,
                    _tmpPosition,
                    _tmpWebpageUrl, _tmpShowInMaps, _tmpShowInWeather, _tmpAvailableOffline,
                    _tmpTimezoneName, _tmpAssetId
                )
            } else {
                _result = null
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Returns a Single with the itinerary's availableOffline locations. The SQL has no ORDER BY,
     * so the list comes back in whatever order SQLite returns.
     */
    public override fun getByIdSingle(itineraryId: Long): io.reactivex.Single<List<DbLocation>> {
        val _statement: androidx.room.RoomSQLiteQuery =
            androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM location WHERE itineraryId = ? AND availableOffline = 1",
                1)
        var _argIndex: Int = 1
        _statement.bindLong(_argIndex, itineraryId)
        // As with the other Single reads, the query runs on each subscription and is released only
        // when the callable is collected.
        return RxRoom.createSingle(
            object : Callable<List<DbLocation>> {
                override fun call(): List<DbLocation> {
                    val _cursor: Cursor = androidx.room.util.query(db, _statement, false, null)
                    try {
                        val _cursorIndexOfId: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "id")
                        val _cursorIndexOfName: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "name")
                        val _cursorIndexOfLatitude: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "latitude")
                        val _cursorIndexOfLongitude: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "longitude")
                        val _cursorIndexOfItineraryId: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "itineraryId")
                        val _cursorIndexOfPosition: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "position")
                        val _cursorIndexOfWebpageUrl: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "webpageUrl")
                        val _cursorIndexOfShowInMaps: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "showInMaps")
                        val _cursorIndexOfShowInWeather: Int =
                            androidx.room.util.getColumnIndexOrThrow(_cursor, "showInWeather")
                        val _cursorIndexOfAvailableOffline: Int =
                            androidx.room.util.getColumnIndexOrThrow(_cursor, "availableOffline")
                        val _cursorIndexOfTimezoneName: Int =
                            androidx.room.util.getColumnIndexOrThrow(_cursor, "timezoneName")
                        val _cursorIndexOfAssetId: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "assetId")
                        val _result: MutableList<DbLocation> = ArrayList<DbLocation>(_cursor.count)
                        while (_cursor.moveToNext()) {
                            val _item: DbLocation
                            val _tmpId: Long
                            _tmpId = _cursor.getLong(_cursorIndexOfId)
                            val _tmpName: String
                            _tmpName = _cursor.getString(_cursorIndexOfName)
                            val _tmpLatitude: Double
                            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude)
                            val _tmpLongitude: Double
                            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude)
                            val _tmpItineraryId: Long
                            _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
                            val _tmpPosition: Long
                            _tmpPosition = _cursor.getLong(_cursorIndexOfPosition)
                            val _tmpWebpageUrl: String?
                            if (_cursor.isNull(_cursorIndexOfWebpageUrl)) {
                                _tmpWebpageUrl = null
                            } else {
                                _tmpWebpageUrl = _cursor.getString(_cursorIndexOfWebpageUrl)
                            }
                            val _tmpShowInMaps: Boolean
                            val _tmp: Int
                            _tmp = _cursor.getInt(_cursorIndexOfShowInMaps)
                            _tmpShowInMaps = _tmp != 0
                            val _tmpShowInWeather: Boolean
                            val _tmp_1: Int
                            _tmp_1 = _cursor.getInt(_cursorIndexOfShowInWeather)
                            _tmpShowInWeather = _tmp_1 != 0
                            val _tmpAvailableOffline: Boolean
                            val _tmp_2: Int
                            _tmp_2 = _cursor.getInt(_cursorIndexOfAvailableOffline)
                            _tmpAvailableOffline = _tmp_2 != 0
                            val _tmpTimezoneName: String?
                            if (_cursor.isNull(_cursorIndexOfTimezoneName)) {
                                _tmpTimezoneName = null
                            } else {
                                _tmpTimezoneName = _cursor.getString(_cursorIndexOfTimezoneName)
                            }
                            val _tmpAssetId: Long?
                            if (_cursor.isNull(_cursorIndexOfAssetId)) {
                                _tmpAssetId = null
                            } else {
                                _tmpAssetId = _cursor.getLong(_cursorIndexOfAssetId)
                            }
                            _item = DbLocation(
                                _tmpId, _tmpName, _tmpLatitude, _tmpLongitude,
                                _tmpItineraryId, _tmpPosition, _tmpWebpageUrl, _tmpShowInMaps,
                                _tmpShowInWeather, _tmpAvailableOffline, _tmpTimezoneName,
                                _tmpAssetId
                            )
                            _result.add(_item)
                        }
                        return _result
                    } finally {
                        // Only the cursor is closed, so the acquired query stays usable for a
                        // later subscription.
                        _cursor.close()
                    }
                }

                protected fun finalize() {
                    _statement.release()
                }
            })
    }

    /**
     * Returns a Single carrying the full rows of the itinerary's showInWeather locations in
     * position order. The result is the rows themselves, and their count is the list size.
     */
    public override fun countById(itineraryId: Long): io.reactivex.Single<List<DbLocation>> {
        val _statement: androidx.room.RoomSQLiteQuery =
            androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM location WHERE itineraryId = ? AND showInWeather = 1 ORDER BY position ASC",
                1)
        var _argIndex: Int = 1
        _statement.bindLong(_argIndex, itineraryId)
        // The bound query is reused for every subscription. Each run reflects the table as it is
        // at subscription time, not when this method was called.
        return RxRoom.createSingle(
            object : Callable<List<DbLocation>> {
                override fun call(): List<DbLocation> {
                    val _cursor: Cursor = androidx.room.util.query(db, _statement, false, null)
                    try {
                        val _cursorIndexOfId: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "id")
                        val _cursorIndexOfName: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "name")
                        val _cursorIndexOfLatitude: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "latitude")
                        val _cursorIndexOfLongitude: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "longitude")
                        val _cursorIndexOfItineraryId: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "itineraryId")
                        val _cursorIndexOfPosition: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "position")
                        val _cursorIndexOfWebpageUrl: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "webpageUrl")
                        val _cursorIndexOfShowInMaps: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "showInMaps")
                        val _cursorIndexOfShowInWeather: Int =
                            androidx.room.util.getColumnIndexOrThrow(_cursor, "showInWeather")
                        val _cursorIndexOfAvailableOffline: Int =
                            androidx.room.util.getColumnIndexOrThrow(_cursor, "availableOffline")
                        val _cursorIndexOfTimezoneName: Int =
                            androidx.room.util.getColumnIndexOrThrow(_cursor, "timezoneName")
                        val _cursorIndexOfAssetId: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "assetId")
                        val _result: MutableList<DbLocation> = ArrayList<DbLocation>(_cursor.count)
                        while (_cursor.moveToNext()) {
                            val _item: DbLocation
                            val _tmpId: Long
                            _tmpId = _cursor.getLong(_cursorIndexOfId)
                            val _tmpName: String
                            _tmpName = _cursor.getString(_cursorIndexOfName)
                            val _tmpLatitude: Double
                            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude)
                            val _tmpLongitude: Double
                            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude)
                            val _tmpItineraryId: Long
                            _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
                            val _tmpPosition: Long
                            _tmpPosition = _cursor.getLong(_cursorIndexOfPosition)
                            val _tmpWebpageUrl: String?
                            if (_cursor.isNull(_cursorIndexOfWebpageUrl)) {
                                _tmpWebpageUrl = null
                            } else {
                                _tmpWebpageUrl = _cursor.getString(_cursorIndexOfWebpageUrl)
                            }
                            val _tmpShowInMaps: Boolean
                            val _tmp: Int
                            _tmp = _cursor.getInt(_cursorIndexOfShowInMaps)
                            _tmpShowInMaps = _tmp != 0
                            val _tmpShowInWeather: Boolean
                            val _tmp_1: Int
                            _tmp_1 = _cursor.getInt(_cursorIndexOfShowInWeather)
                            _tmpShowInWeather = _tmp_1 != 0
                            val _tmpAvailableOffline: Boolean
                            val _tmp_2: Int
                            _tmp_2 = _cursor.getInt(_cursorIndexOfAvailableOffline)
                            _tmpAvailableOffline = _tmp_2 != 0
                            val _tmpTimezoneName: String?
                            if (_cursor.isNull(_cursorIndexOfTimezoneName)) {
                                _tmpTimezoneName = null
                            } else {
                                _tmpTimezoneName = _cursor.getString(_cursorIndexOfTimezoneName)
                            }
                            val _tmpAssetId: Long?
                            if (_cursor.isNull(_cursorIndexOfAssetId)) {
                                _tmpAssetId = null
                            } else {
                                _tmpAssetId = _cursor.getLong(_cursorIndexOfAssetId)
                            }
                            _item = DbLocation(
                                _tmpId, _tmpName, _tmpLatitude, _tmpLongitude,
                                _tmpItineraryId, _tmpPosition, _tmpWebpageUrl, _tmpShowInMaps,
                                _tmpShowInWeather, _tmpAvailableOffline, _tmpTimezoneName,
                                _tmpAssetId
                            )
                            _result.add(_item)
                        }
                        return _result
                    } finally {
                        _cursor.close()
                    }
                }

                protected fun finalize() {
                    _statement.release()
                }
            })
    }

    /**
     * Returns one location of the itinerary, or null if it has none. LIMIT 1 without ORDER BY
     * leaves the choice of which location is returned to SQLite.
     */
    public override fun loadById(itineraryId: Long): DbLocation? {
        val _sql: String = "SELECT * FROM location WHERE itineraryId = ? LIMIT 1"
        val _statement: androidx.room.RoomSQLiteQuery = androidx.room.RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex: Int = 1
        _statement.bindLong(_argIndex, itineraryId)
        db.assertNotSuspendingTransaction()
        val _cursor: Cursor = androidx.room.util.query(db, _statement, false, null)
        try {
            val _cursorIndexOfId: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfName: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "name")
            val _cursorIndexOfLatitude: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "latitude")
            val _cursorIndexOfLongitude: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "longitude")
            val _cursorIndexOfItineraryId: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "itineraryId")
            val _cursorIndexOfPosition: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "position")
            val _cursorIndexOfWebpageUrl: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "webpageUrl")
            val _cursorIndexOfShowInMaps: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "showInMaps")
            val _cursorIndexOfShowInWeather: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "showInWeather")
            val _cursorIndexOfAvailableOffline: Int =
                androidx.room.util.getColumnIndexOrThrow(_cursor, "availableOffline")
            val _cursorIndexOfTimezoneName: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "timezoneName")
            val _cursorIndexOfAssetId: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "assetId")
            val _result: DbLocation?
            if (_cursor.moveToFirst()) {
                val _tmpId: Long
                _tmpId = _cursor.getLong(_cursorIndexOfId)
                val _tmpName: String
                _tmpName = _cursor.getString(_cursorIndexOfName)
                val _tmpLatitude: Double
                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude)
                val _tmpLongitude: Double
                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude)
                val _tmpItineraryId: Long
                _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
                val _tmpPosition: Long
                _tmpPosition = _cursor.getLong(_cursorIndexOfPosition)
                val _tmpWebpageUrl: String?
                if (_cursor.isNull(_cursorIndexOfWebpageUrl)) {
                    _tmpWebpageUrl = null
                } else {
                    _tmpWebpageUrl = _cursor.getString(_cursorIndexOfWebpageUrl)
                }
                val _tmpShowInMaps: Boolean
                val _tmp: Int
                _tmp = _cursor.getInt(_cursorIndexOfShowInMaps)
                _tmpShowInMaps = _tmp != 0
                val _tmpShowInWeather: Boolean
                val _tmp_1: Int
                _tmp_1 = _cursor.getInt(_cursorIndexOfShowInWeather)
                _tmpShowInWeather = _tmp_1 != 0
                val _tmpAvailableOffline: Boolean
                val _tmp_2: Int
                _tmp_2 = _cursor.getInt(_cursorIndexOfAvailableOffline)
                _tmpAvailableOffline = _tmp_2 != 0
                val _tmpTimezoneName: String?
                if (_cursor.isNull(_cursorIndexOfTimezoneName)) {
                    _tmpTimezoneName = null
                } else {
                    _tmpTimezoneName = _cursor.getString(_cursorIndexOfTimezoneName)
                }
                val _tmpAssetId: Long?
                if (_cursor.isNull(_cursorIndexOfAssetId)) {
                    _tmpAssetId = null
                } else {
                    _tmpAssetId = _cursor.getLong(_cursorIndexOfAssetId)
                }
                _result = DbLocation(
                    _tmpId, _tmpName, _tmpLatitude, _tmpLongitude, _tmpItineraryId,
                    _tmpPosition,
                    _tmpWebpageUrl, _tmpShowInMaps, _tmpShowInWeather, _tmpAvailableOffline,
                    _tmpTimezoneName, _tmpAssetId
                )
            } else {
                _result = null
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Returns the id of a location in the itinerary whose latitude and longitude both equal the
     * arguments exactly, or null when none does. Doubles are compared for equality and no distance
     * is computed, so 48.1 does not match 48.10000001. With several matches, the first row SQLite
     * returns is used.
     */
    public override fun findNearestId(
        itineraryId: Long,
        latitude: Double,
        longitude: Double,
    ): Long? {
        val _sql: String =
            "SELECT id FROM location WHERE itineraryId = ? AND latitude = ? AND longitude = ?"
        // Three placeholders, bound in SQL order: itineraryId, latitude, longitude.
        val _statement: androidx.room.RoomSQLiteQuery = androidx.room.RoomSQLiteQuery.acquire(_sql, 3)
        var _argIndex: Int = 1
        _statement.bindLong(_argIndex, itineraryId)
        _argIndex = 2
        _statement.bindDouble(_argIndex, latitude)
        _argIndex = 3
        _statement.bindDouble(_argIndex, longitude)
        db.assertNotSuspendingTransaction()
        val _cursor: Cursor = androidx.room.util.query(db, _statement, false, null)
        try {
            val _result: Long?
            if (_cursor.moveToFirst()) {
                // The id is at index 0 because it is the only selected column. The isNull check
                // turns a NULL value into a null result.
                if (_cursor.isNull(0)) {
                    _result = null
                } else {
                    _result = _cursor.getLong(0)
                }
            } else {
                _result = null
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Returns every location of the given itinerary in position order, with no filtering on the
     * show or offline flags.
     */
    override fun getAllByParent(parentId: Long): List<DbLocation> {
        val _sql: String = "SELECT * FROM location WHERE itineraryId = ? ORDER BY position ASC"
        val _statement: androidx.room.RoomSQLiteQuery = androidx.room.RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex: Int = 1
        _statement.bindLong(_argIndex, parentId)
        db.assertNotSuspendingTransaction()
        val _cursor: Cursor = androidx.room.util.query(db, _statement, false, null)
        try {
            val _cursorIndexOfId: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfName: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "name")
            val _cursorIndexOfLatitude: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "latitude")
            val _cursorIndexOfLongitude: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "longitude")
            val _cursorIndexOfItineraryId: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "itineraryId")
            val _cursorIndexOfPosition: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "position")
            val _cursorIndexOfWebpageUrl: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "webpageUrl")
            val _cursorIndexOfShowInMaps: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "showInMaps")
            val _cursorIndexOfShowInWeather: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "showInWeather")
            val _cursorIndexOfAvailableOffline: Int =
                androidx.room.util.getColumnIndexOrThrow(_cursor, "availableOffline")
            val _cursorIndexOfTimezoneName: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "timezoneName")
            val _cursorIndexOfAssetId: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "assetId")
            val _result: MutableList<DbLocation> = ArrayList<DbLocation>(_cursor.count)
            while (_cursor.moveToNext()) {
                val _item: DbLocation
                val _tmpId: Long
                _tmpId = _cursor.getLong(_cursorIndexOfId)
                val _tmpName: String
                _tmpName = _cursor.getString(_cursorIndexOfName)
                val _tmpLatitude: Double
                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude)
                val _tmpLongitude: Double
                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude)
                val _tmpItineraryId: Long
                _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
                val _tmpPosition: Long
                _tmpPosition = _cursor.getLong(_cursorIndexOfPosition)
                val _tmpWebpageUrl: String?
                if (_cursor.isNull(_cursorIndexOfWebpageUrl)) {
                    _tmpWebpageUrl = null
                } else {
                    _tmpWebpageUrl = _cursor.getString(_cursorIndexOfWebpageUrl)
                }
                val _tmpShowInMaps: Boolean
                val _tmp: Int
                _tmp = _cursor.getInt(_cursorIndexOfShowInMaps)
                _tmpShowInMaps = _tmp != 0
                val _tmpShowInWeather: Boolean
                val _tmp_1: Int
                _tmp_1 = _cursor.getInt(_cursorIndexOfShowInWeather)
                _tmpShowInWeather = _tmp_1 != 0
                val _tmpAvailableOffline: Boolean
                val _tmp_2: Int
                _tmp_2 = _cursor.getInt(_cursorIndexOfAvailableOffline)
                _tmpAvailableOffline = _tmp_2 != 0
                val _tmpTimezoneName: String?
                if (_cursor.isNull(_cursorIndexOfTimezoneName)) {
                    _tmpTimezoneName = null
                } else {
                    _tmpTimezoneName = _cursor.getString(_cursorIndexOfTimezoneName)
                }
                val _tmpAssetId: Long?
                if (_cursor.isNull(_cursorIndexOfAssetId)) {
                    _tmpAssetId = null
                } else {
                    _tmpAssetId = _cursor.getLong(_cursorIndexOfAssetId)
                }
                _item = DbLocation(
                    _tmpId, _tmpName, _tmpLatitude, _tmpLongitude, _tmpItineraryId,
                    _tmpPosition,
                    _tmpWebpageUrl, _tmpShowInMaps, _tmpShowInWeather, _tmpAvailableOffline,
                    _tmpTimezoneName, _tmpAssetId
                )
                _result.add(_item)
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Inserts or replaces the row and returns the row id SQLite reports for the insert. The write
     * commits only if insertAndReturnId returns normally; an exception skips
     * setTransactionSuccessful, so endTransaction does not commit.
     */
    public override fun insert(entity: DbLocation): Long {
        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            val _result: Long = insertAdapter.insertAndReturnId(entity)
            db.setTransactionSuccessful()
            return _result
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Behaves exactly like insert, because the insert helper already uses INSERT OR REPLACE.
     */
    override fun insertOrReplace(obj: DbLocation): Long = insert(obj)

    /**
     * Returns the number of rows changed, which is 0 when no row has obj.id. runInTransaction
     * commits when the block returns and ends without committing when it throws.
     */
    override fun update(obj: DbLocation): Int = db.runInTransaction<Int> { updateAdapter.handle(obj) }

    /**
     * Deletes by obj.id and returns the number of rows removed, which is 0 when the id is absent.
     * It runs in a transaction the same way as update.
     */
    override fun delete(obj: DbLocation): Int = db.runInTransaction<Int> { deleteAdapter.handle(obj) }

    /**
     * Deletes each entity by its id inside one transaction, so an exception midway leaves every
     * deletion uncommitted. The total row count from handleMultiple is discarded.
     */
    override fun deleteAll(list: List<DbLocation>) { db.runInTransaction<Int> { deleteAdapter.handleMultiple(list) } }

    /**
     * Inserts the row, or updates it when the insert hits a uniqueness conflict. Both steps run
     * inside one transaction, so either way the change commits only if the call returns normally.
     */
    public override fun upsert(entity: DbLocation): Long {
        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            val _result: Long = upsertionAdapter.upsertAndReturnId(entity)
            db.setTransactionSuccessful()
            return _result
        } finally {
            db.endTransaction()
        }
    }

    public companion object {

        /**
         * Returns an empty list because every column read or written here maps directly to a Long,
         * Double, String or Boolean, with no converter involved.
         */
        public fun getRequiredConverters(): List<Class<*>> = kotlin.collections.emptyList()

    }


    /**
     * Same columns and bindings as LocationInsertAdapter but with a plain INSERT. A conflicting
     * row makes this insert throw instead of replacing, and upsert uses that exception as the
     * signal to run the update.
     */
    class LocationUpsertInsertAdapter(database: androidx.room.RoomDatabase) : androidx.room.EntityInsertionAdapter<DbLocation>(database) {
        /**
         * The same nullif rule applies: an id of 0 is sent as NULL, while any other id is inserted
         * as given.
         */
        override fun createQuery(): String = "INSERT INTO `location` (`id`,`name`,`latitude`,`longitude`,`itineraryId`,`position`,`webpageUrl`,`showInMaps`,`showInWeather`,`availableOffline`,`timezoneName`,`assetId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)"

        public override fun bind(statement: androidx.sqlite.db.SupportSQLiteStatement, entity: DbLocation) {
            statement.bindLong(1, entity.id)
            statement.bindString(2, entity.name)
            statement.bindDouble(3, entity.latitude)
            statement.bindDouble(4, entity.longitude)
            statement.bindLong(5, entity.itineraryId)
            statement.bindLong(6, entity.position)
            val _tmpWebpageUrl: String? = entity.webpageUrl
            if (_tmpWebpageUrl == null) {
                statement.bindNull(7)
            } else {
                statement.bindString(7, _tmpWebpageUrl)
            }
            statement.bindLong(8, if (entity.showInMaps) 1L else 0L)
            statement.bindLong(9, if (entity.showInWeather) 1L else 0L)
            statement.bindLong(10, if (entity.availableOffline) 1L else 0L)
            val _tmpTimezoneName: String? = entity.timezoneName
            if (_tmpTimezoneName == null) {
                statement.bindNull(11)
            } else {
                statement.bindString(11, _tmpTimezoneName)
            }
            val _tmpAssetId: Long? = entity.assetId
            if (_tmpAssetId == null) {
                statement.bindNull(12)
            } else {
                statement.bindLong(12, _tmpAssetId)
            }
        }
    }

    /**
     * Update half of the upsert pair. It is a plain UPDATE with no conflict clause, so SQLite's
     * default ABORT handling applies when a constraint fails.
     */
    public class LocationUpsertUpdateAdapter(
        _db: androidx.room.RoomDatabase
    ) : androidx.room.EntityDeletionOrUpdateAdapter<DbLocation>(_db) {

        override fun createQuery(): String = "UPDATE `location` SET `id` = ?,`name` = ?,`latitude` = ?,`longitude` = ?,`itineraryId` = ?,`position` = ?,`webpageUrl` = ?,`showInMaps` = ?,`showInWeather` = ?,`availableOffline` = ?,`timezoneName` = ?,`assetId` = ? WHERE `id` = ?"

        override fun bind(statement: androidx.sqlite.db.SupportSQLiteStatement, entity: DbLocation): Unit {
            statement.bindLong(1, entity.id)
            statement.bindString(2, entity.name)
            statement.bindDouble(3, entity.latitude)
            statement.bindDouble(4, entity.longitude)
            statement.bindLong(5, entity.itineraryId)
            statement.bindLong(6, entity.position)
            val webpageUrl: String? = entity.webpageUrl
            if (webpageUrl == null) {
                statement.bindNull(7)
            } else {
                statement.bindString(7, webpageUrl)
            }
            statement.bindLong(8, (if (entity.showInMaps) 1L else 0L))
            statement.bindLong(9, (if (entity.showInWeather) 1L else 0L))
            statement.bindLong(10, (if (entity.availableOffline) 1L else 0L))
            val timezoneName: String? = entity.timezoneName
            if (timezoneName == null) {
                statement.bindNull(11)
            } else {
                statement.bindString(11, timezoneName)
            }
            val assetId: Long? = entity.assetId
            if (assetId == null) {
                statement.bindNull(12)
            } else {
                statement.bindLong(12, assetId)
            }
            // Index 13 binds the WHERE id, matching the row that the failed insert collided with
            // when the colliding constraint was the id.
            statement.bindLong(13, entity.id)
        }
    }
}
