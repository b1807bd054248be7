/*
 * Saves and reads flight rows in the `db_flight` table of a Room database and attaches each
 * flight's map file from `file_asset`. The write methods (insertFlight, upsertFlight, delete,
 * clearItems) each run one prepared statement between beginTransaction() and endTransaction(), and
 * mark the transaction successful only after that statement returns. The read methods look up
 * every column by name and build a DbFlight from the values in a fixed constructor order. getItems
 * reads the rows twice: the first pass collects mapAssetId values, loadFileAssets fills them in
 * one batch, and the second pass pairs each flight with its asset. The adapters and the shared
 * delete statement are built once in init and reused by every call, while the Rx methods bind
 * their arguments at once but read the database only inside call().
 */
package app.itinerary3

import android.database.Cursor
import androidx.room.EmptyResultSetException
import asset.FileAsset
import flight.DbFlight
import flight.FlightWithAsset
import java.util.concurrent.Callable

/**
 * Implements ItemDao2 on top of the given RoomDatabase, and every statement, cursor and
 * transaction here goes through __db. The interface methods that take Any cast their argument to
 * DbFlight, so passing any other type throws ClassCastException before the database is touched.
 * Several interface methods read differently from their names, so check the SQL of a method before
 * calling it.
 */
class FlightDaoImpl(
        private val __db: androidx.room.RoomDatabase
) : ItemDao2 {
    /**
     * Insert adapter whose statement uses INSERT OR REPLACE. An insert that breaks a uniqueness
     * constraint therefore replaces the old row instead of failing. insertFlight calls
     * insertAndReturnId on it.
     */
    private val __insertAdapterOfDbFlight: androidx.room.EntityInsertionAdapter<DbFlight>

    /**
     * Delete adapter keyed on `id` alone. Every other field of the DbFlight passed in is ignored,
     * so a stale copy of a flight still deletes the current row with that id.
     */
    private val __deleteAdapterOfDbFlight: androidx.room.EntityDeletionOrUpdateAdapter<DbFlight>

    /**
     * Update adapter whose statement uses UPDATE OR ABORT. A constraint conflict aborts the
     * statement instead of replacing or ignoring rows, and the caller gets the exception.
     */
    private val __updateAdapterOfDbFlight: androidx.room.EntityDeletionOrUpdateAdapter<DbFlight>

    /**
     * One reusable statement that deletes every flight of an itinerary. Each caller must acquire()
     * it and later release() it, in that order, which is how clearItems uses it.
     */
    private val __preparedStmtOfDeleteItems: androidx.room.SharedSQLiteStatement
    /**
     * Pairs a plain INSERT with a plain UPDATE. The upsertion adapter runs the insert first and
     * falls back to the update when the insert hits a uniqueness conflict.
     */
    private val __upsertionAdapterOfDbFlight: androidx.room.EntityUpsertionAdapter<DbFlight>
    /**
     * Every adapter field is a val assigned only in this block, so all of them are built before
     * any method can run. Each one captures __db and prepares its statement through that database.
     */
    init {
        this.__insertAdapterOfDbFlight = object : androidx.room.EntityInsertionAdapter<DbFlight>(__db) {
            // The SQL lists 24 columns and 24 placeholders in the same order as the bind calls
            // below, which use indexes 1 to 24. A new DbFlight column must be added to this list,
            // to the placeholder count and to the binds together, or values land in the wrong
            // columns.
            override fun createQuery(): String =
                    "INSERT OR REPLACE INTO `db_flight` (`id`,`status`,`airlineCode`,`flightNumber`,`airlineName`,`departureAirportCode`,`departureAirportName`,`departureCityName`,`departureScheduledTimestamp`,`departureEstimatedTimestamp`,`departureAirportTimeOffset`,`departureTerminal`,`departureGate`,`arrivalAirportCode`,`arrivalAirportName`,`arrivalCityName`,`arrivalScheduledTimestamp`,`arrivalEstimatedTimestamp`,`arrivalAirportTimeOffset`,`arrivalTerminal`,`arrivalGate`,`dayNumber`,`itineraryId`,`mapAssetId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

            override fun bind(
                    statement: androidx.sqlite.db.SupportSQLiteStatement,
                    entity: DbFlight
            ) {
                // Binds the id as a long at index 1. With OR REPLACE, an insert that conflicts on
                // this value replaces the old row instead of throwing.
                statement.bindLong(1, entity.id.toLong())
                // status and airlineCode are the two leading text columns that get an explicit
                // null branch. A null value becomes SQL NULL at its index instead of going through
                // bindString.
                if (entity.status == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindString(2, entity.status)
                }
                if (entity.airlineCode == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindString(3, entity.airlineCode)
                }
                // Indexes 4 to 21 are bound with no null branch. Text fields use bindString,
                // timestamps are converted with toLong() and bound as integers, and the two
                // airport time offsets are bound as doubles.
                statement.bindString(4, entity.flightNumber)
                statement.bindString(5, entity.airlineName)
                statement.bindString(6, entity.departureAirportCode)
                statement.bindString(7, entity.departureAirportName)
                statement.bindString(8, entity.departureCityName)
                // The departure timestamps are converted with toLong() before binding, so the
                // column stores whatever integer value the entity holds, with no unit conversion
                // here.
                statement.bindLong(9, entity.departureScheduledTimestamp.toLong())
                statement.bindLong(10, entity.departureEstimatedTimestamp.toLong())
                // The departure time offset is bound as a double, so fractional values such as 5.5
                // are stored as they are and not rounded.
                statement.bindDouble(11, entity.departureAirportTimeOffset)
                statement.bindString(12, entity.departureTerminal)
                statement.bindString(13, entity.departureGate)
                statement.bindString(14, entity.arrivalAirportCode)
                statement.bindString(15, entity.arrivalAirportName)
                statement.bindString(16, entity.arrivalCityName)
                statement.bindLong(17, entity.arrivalScheduledTimestamp.toLong())
                statement.bindLong(18, entity.arrivalEstimatedTimestamp.toLong())
                statement.bindDouble(19, entity.arrivalAirportTimeOffset)
                statement.bindString(20, entity.arrivalTerminal)
                statement.bindString(21, entity.arrivalGate)
                // dayNumber is nullable. A null becomes SQL NULL, and such a row never matches the
                // `dayNumber = ?` filter in setItemStatus, because a NULL compared with any value
                // is not true in SQL.
                if (entity.dayNumber == null) {
                    statement.bindNull(22)
                } else {
                    statement.bindLong(22, entity.dayNumber.toLong())
                }
                // itineraryId is always bound as a long. clearItems, getItems, queryItems and
                // setItemStatus all select or delete flights by this column.
                statement.bindLong(23, entity.itineraryId.toLong())
                // mapAssetId is nullable. A NULL here makes getItems pair the flight with a null
                // FileAsset instead of looking one up.
                if (entity.mapAssetId == null) {
                    statement.bindNull(24)
                } else {
                    statement.bindLong(24, entity.mapAssetId.toLong())
                }
            }
        }
        this.__deleteAdapterOfDbFlight = object : androidx.room.EntityDeletionOrUpdateAdapter<DbFlight>(__db) {
            // Removes at most the rows whose `id` equals the bound value. The adapter's handle()
            // reports how many rows went, so a flight that is not stored gives 0.
            override fun createQuery(): String = "DELETE FROM `db_flight` WHERE `id` = ?"

            override fun bind(
                    statement: androidx.sqlite.db.SupportSQLiteStatement,
                    entity: DbFlight
            ) {
                // Binds only the id at index 1 to fill the WHERE clause. No other field of the
                // entity affects which row is deleted.
                statement.bindLong(1, entity.id.toLong())
            }
        }
        this.__updateAdapterOfDbFlight = object : androidx.room.EntityDeletionOrUpdateAdapter<DbFlight>(__db) {
            // Has 25 placeholders: 24 SET values in the same order as the insert binds, then one
            // more for the WHERE `id` clause.
            override fun createQuery(): String =
                    "UPDATE OR ABORT `db_flight` SET `id` = ?,`status` = ?,`airlineCode` = ?,`flightNumber` = ?,`airlineName` = ?,`departureAirportCode` = ?,`departureAirportName` = ?,`departureCityName` = ?,`departureScheduledTimestamp` = ?,`departureEstimatedTimestamp` = ?,`departureAirportTimeOffset` = ?,`departureTerminal` = ?,`departureGate` = ?,`arrivalAirportCode` = ?,`arrivalAirportName` = ?,`arrivalCityName` = ?,`arrivalScheduledTimestamp` = ?,`arrivalEstimatedTimestamp` = ?,`arrivalAirportTimeOffset` = ?,`arrivalTerminal` = ?,`arrivalGate` = ?,`dayNumber` = ?,`itineraryId` = ?,`mapAssetId` = ? WHERE `id` = ?"

            override fun bind(
                    statement: androidx.sqlite.db.SupportSQLiteStatement,
                    entity: DbFlight
            ) {
                // Indexes 1 to 24 repeat the insert adapter's binding exactly, including the null
                // branches for status, airlineCode, dayNumber and mapAssetId.
                statement.bindLong(1, entity.id.toLong())
                if (entity.status == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindString(2, entity.status)
                }
                if (entity.airlineCode == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindString(3, entity.airlineCode)
                }
                // As in the insert adapter, indexes 4 to 21 have no null branch, and timestamps
                // and offsets are bound as long and double values.
                statement.bindString(4, entity.flightNumber)
                statement.bindString(5, entity.airlineName)
                statement.bindString(6, entity.departureAirportCode)
                statement.bindString(7, entity.departureAirportName)
                statement.bindString(8, entity.departureCityName)
                statement.bindLong(9, entity.departureScheduledTimestamp.toLong())
                statement.bindLong(10, entity.departureEstimatedTimestamp.toLong())
                statement.bindDouble(11, entity.departureAirportTimeOffset)
                statement.bindString(12, entity.departureTerminal)
                statement.bindString(13, entity.departureGate)
                statement.bindString(14, entity.arrivalAirportCode)
                statement.bindString(15, entity.arrivalAirportName)
                statement.bindString(16, entity.arrivalCityName)
                statement.bindLong(17, entity.arrivalScheduledTimestamp.toLong())
                statement.bindLong(18, entity.arrivalEstimatedTimestamp.toLong())
                statement.bindDouble(19, entity.arrivalAirportTimeOffset)
                statement.bindString(20, entity.arrivalTerminal)
                statement.bindString(21, entity.arrivalGate)
                // A null dayNumber writes SQL NULL into the row, which drops the flight out of
                // every day-filtered query in setItemStatus.
                if (entity.dayNumber == null) {
                    statement.bindNull(22)
                } else {
                    statement.bindLong(22, entity.dayNumber.toLong())
                }
                statement.bindLong(23, entity.itineraryId.toLong())
                if (entity.mapAssetId == null) {
                    statement.bindNull(24)
                } else {
                    statement.bindLong(24, entity.mapAssetId.toLong())
                }
                // Index 25 is the id again, for the WHERE clause. For an entity with id 7 the
                // statement becomes SET `id` = 7, … WHERE `id` = 7, so this update rewrites every
                // column of the row with id 7 and leaves its id unchanged.
                statement.bindLong(25, entity.id.toLong())
            }
        }
        this.__preparedStmtOfDeleteItems = object : androidx.room.SharedSQLiteStatement(__db) {
            // Uses the unquoted column name and one placeholder. clearItems binds the itinerary id
            // to it, and a value that matches no rows deletes nothing without any error.
            override fun createQuery(): String = "DELETE FROM db_flight WHERE itineraryId = ?"
        }
        // The first adapter is a plain INSERT without OR REPLACE, so an existing row makes it fail
        // with a uniqueness conflict. EntityUpsertionAdapter handles that failure by running the
        // second adapter's UPDATE for the same entity.
        this.__upsertionAdapterOfDbFlight = androidx.room.EntityUpsertionAdapter<DbFlight>(
                object : androidx.room.EntityInsertionAdapter<DbFlight>(__db) {
                    // Has the same 24 columns and placeholder order as the OR REPLACE insert
                    // above, but a conflict raises an error that the upsertion adapter handles
                    // instead of replacing the row.
                    override fun createQuery(): String =
                            "INSERT INTO `db_flight` (`id`,`status`,`airlineCode`,`flightNumber`,`airlineName`,`departureAirportCode`,`departureAirportName`,`departureCityName`,`departureScheduledTimestamp`,`departureEstimatedTimestamp`,`departureAirportTimeOffset`,`departureTerminal`,`departureGate`,`arrivalAirportCode`,`arrivalAirportName`,`arrivalCityName`,`arrivalScheduledTimestamp`,`arrivalEstimatedTimestamp`,`arrivalAirportTimeOffset`,`arrivalTerminal`,`arrivalGate`,`dayNumber`,`itineraryId`,`mapAssetId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

                    override fun bind(
                            statement: androidx.sqlite.db.SupportSQLiteStatement,
                            entity: DbFlight
                    ) {
                        // The binds for indexes 1 to 24 match the other insert adapter, so the
                        // same entity produces the same column values on both paths.
                        statement.bindLong(1, entity.id.toLong())
                        if (entity.status == null) {
                            statement.bindNull(2)
                        } else {
                            statement.bindString(2, entity.status)
                        }
                        if (entity.airlineCode == null) {
                            statement.bindNull(3)
                        } else {
                            statement.bindString(3, entity.airlineCode)
                        }
                        statement.bindString(4, entity.flightNumber)
                        statement.bindString(5, entity.airlineName)
                        statement.bindString(6, entity.departureAirportCode)
                        statement.bindString(7, entity.departureAirportName)
                        statement.bindString(8, entity.departureCityName)
                        statement.bindLong(9, entity.departureScheduledTimestamp.toLong())
                        statement.bindLong(10, entity.departureEstimatedTimestamp.toLong())
                        statement.bindDouble(11, entity.departureAirportTimeOffset)
                        statement.bindString(12, entity.departureTerminal)
                        statement.bindString(13, entity.departureGate)
                        statement.bindString(14, entity.arrivalAirportCode)
                        statement.bindString(15, entity.arrivalAirportName)
                        statement.bindString(16, entity.arrivalCityName)
                        statement.bindLong(17, entity.arrivalScheduledTimestamp.toLong())
                        statement.bindLong(18, entity.arrivalEstimatedTimestamp.toLong())
                        statement.bindDouble(19, entity.arrivalAirportTimeOffset)
                        statement.bindString(20, entity.arrivalTerminal)
                        statement.bindString(21, entity.arrivalGate)
                        // A null dayNumber is stored as NULL on the insert path too, so a flight
                        // upserted without a day never shows up in day queries.
                        if (entity.dayNumber == null) {
                            statement.bindNull(22)
                        } else {
                            statement.bindLong(22, entity.dayNumber.toLong())
                        }
                        statement.bindLong(23, entity.itineraryId.toLong())
                        if (entity.mapAssetId == null) {
                            statement.bindNull(24)
                        } else {
                            statement.bindLong(24, entity.mapAssetId.toLong())
                        }
                    }
                },
                object : androidx.room.EntityDeletionOrUpdateAdapter<DbFlight>(__db) {
                    // A plain UPDATE with no conflict clause, used only for the fallback step of
                    // the upsert. Like the standalone update adapter, its last placeholder is the
                    // WHERE `id`.
                    override fun createQuery(): String =
                            "UPDATE `db_flight` SET `id` = ?,`status` = ?,`airlineCode` = ?,`flightNumber` = ?,`airlineName` = ?,`departureAirportCode` = ?,`departureAirportName` = ?,`departureCityName` = ?,`departureScheduledTimestamp` = ?,`departureEstimatedTimestamp` = ?,`departureAirportTimeOffset` = ?,`departureTerminal` = ?,`departureGate` = ?,`arrivalAirportCode` = ?,`arrivalAirportName` = ?,`arrivalCityName` = ?,`arrivalScheduledTimestamp` = ?,`arrivalEstimatedTimestamp` = ?,`arrivalAirportTimeOffset` = ?,`arrivalTerminal` = ?,`arrivalGate` = ?,`dayNumber` = ?,`itineraryId` = ?,`mapAssetId` = ? WHERE `id` = ?"

                    override fun bind(
                            statement: androidx.sqlite.db.SupportSQLiteStatement,
                            entity: DbFlight
                    ) {
                        // Indexes 1 to 24 bind the same values as the insert half of the upsert,
                        // so whichever branch runs leaves the same stored row.
                        statement.bindLong(1, entity.id.toLong())
                        if (entity.status == null) {
                            statement.bindNull(2)
                        } else {
                            statement.bindString(2, entity.status)
                        }
                        if (entity.airlineCode == null) {
                            statement.bindNull(3)
                        } else {
                            statement.bindString(3, entity.airlineCode)
                        }
                        statement.bindString(4, entity.flightNumber)
                        statement.bindString(5, entity.airlineName)
                        statement.bindString(6, entity.departureAirportCode)
                        statement.bindString(7, entity.departureAirportName)
                        statement.bindString(8, entity.departureCityName)
                        statement.bindLong(9, entity.departureScheduledTimestamp.toLong())
                        statement.bindLong(10, entity.departureEstimatedTimestamp.toLong())
                        statement.bindDouble(11, entity.departureAirportTimeOffset)
                        statement.bindString(12, entity.departureTerminal)
                        statement.bindString(13, entity.departureGate)
                        statement.bindString(14, entity.arrivalAirportCode)
                        statement.bindString(15, entity.arrivalAirportName)
                        statement.bindString(16, entity.arrivalCityName)
                        statement.bindLong(17, entity.arrivalScheduledTimestamp.toLong())
                        statement.bindLong(18, entity.arrivalEstimatedTimestamp.toLong())
                        statement.bindDouble(19, entity.arrivalAirportTimeOffset)
                        statement.bindString(20, entity.arrivalTerminal)
                        statement.bindString(21, entity.arrivalGate)
                        if (entity.dayNumber == null) {
                            statement.bindNull(22)
                        } else {
                            statement.bindLong(22, entity.dayNumber.toLong())
                        }
                        statement.bindLong(23, entity.itineraryId.toLong())
                        if (entity.mapAssetId == null) {
                            statement.bindNull(24)
                        } else {
                            statement.bindLong(24, entity.mapAssetId.toLong())
                        }
                        // Index 25 matches the row by id. For an entity with id 12, the fallback
                        // updates the existing row with id 12 in place.
                        statement.bindLong(25, entity.id.toLong())
                    }
                })
    }

    /**
     * Fills the values of the given map in place. The keys are file_asset ids whose values start
     * as null, each key whose row is found gets a FileAsset, and keys with no row keep null. The
     * method returns nothing, so callers read the results back from the same map they passed in.
     */
    private fun loadFileAssets(_arrayMap: androidx.collection.LongSparseArray<FileAsset?>) {
        // These scratch variables are reused across loop iterations, one for binding the keys and
        // one for the id read from each cursor row.
        var _tmpMapAssetId_1: Long
        var _tmpKey: Long
        // An empty map returns before any SQL is built, so a query with an empty IN () list is
        // never run.
        if (_arrayMap.isEmpty()) {
            return
        }
        // 999 matches the traditional SQLite cap on bound parameters in one statement, so the IN
        // list of any single query built below stays within that cap.
        if (_arrayMap.size() > 999) {
            // Large key sets go through the relation helper, which calls back into this method
            androidx.room.util.recursiveFetchLongSparseArray(_arrayMap, false) { loadFileAssets(it) }
            return
        }
        // Builds the statement text with one `?` per key. For example, 3 keys give `… WHERE `id`
        // IN (?,?,?)`.
        val _stringBuilder: StringBuilder = androidx.room.util.newStringBuilder()
        _stringBuilder.append("SELECT `id`,`mimeType`,`localPath`,`fileName`,`url`,`shouldDownloadFreshFile` FROM `file_asset` WHERE `id` IN (")
        val _inputSize: Int = _arrayMap.size()
        androidx.room.util.appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        // The statement is acquired with room for exactly _inputSize arguments, the same count as
        // the placeholders appended above.
        val _stmt: androidx.room.RoomSQLiteQuery = androidx.room.RoomSQLiteQuery.acquire(_sql, _inputSize)
        var _argIndex = 1
        val _mapSize: Int = _arrayMap.size()
        var _index = 0
        // Binds the keys in the map's index order. The key at index i goes to argument i+1, so
        // keys 4, 9 and 15 fill arguments 1, 2 and 3.
        while (_index < _mapSize) {
            _tmpMapAssetId_1 = _arrayMap.keyAt(_index)
            _stmt.bindLong(_argIndex, _tmpMapAssetId_1)
            _argIndex++
            _index++
        }
        // Runs the IN query against __db. The try block below makes sure the cursor is closed on
        // every path out of the method, including the early return.
        val _cursor: Cursor = androidx.room.util.query(__db, _stmt, false, null)
        try {
            // getColumnIndex returns -1 instead of throwing when a column is absent. In that case
            // the method returns early, the finally block still closes the cursor, and every map
            // value stays null.
            val _cursorIndexOfId: Int = androidx.room.util.getColumnIndex(_cursor, "id")
            if (_cursorIndexOfId == -1) {
                return
            }
            while (_cursor.moveToNext()) {
                // A row is used only if its id is one of the requested keys, which guards against
                // filling entries that were never asked for.
                _tmpKey = _cursor.getLong(_cursorIndexOfId)
                if (_arrayMap.containsKey(_tmpKey)) {
                    val _tmpId: Long
                    // Values are read by fixed positions 0 to 5, which follow the column order of
                    // the SELECT text built above. Reordering that SELECT without changing these
                    // indexes would mix up the fields.
                    _tmpId = _cursor.getLong(0)
                    val _tmpMimeType: String
                    // mimeType is read with no isNull check, unlike localPath, fileName and url,
                    // which each get a null branch.
                    _tmpMimeType = _cursor.getString(1)
                    val _tmpLocalPath: String?
                    if (_cursor.isNull(2)) {
                        _tmpLocalPath = null
                    } else {
                        _tmpLocalPath = _cursor.getString(2)
                    }
                    val _tmpFileName: String?
                    if (_cursor.isNull(3)) {
                        _tmpFileName = null
                    } else {
                        _tmpFileName = _cursor.getString(3)
                    }
                    val _tmpUrl: String?
                    if (_cursor.isNull(4)) {
                        _tmpUrl = null
                    } else {
                        _tmpUrl = _cursor.getString(4)
                    }
                    val _tmpShouldDownloadFreshFile: Boolean
                    // The flag is stored as an integer, and any non-zero value means true. For
                    // example, 1 or 2 give true and 0 gives false.
                    _tmpShouldDownloadFreshFile = _cursor.getInt(5) != 0
                    val _item_1 = FileAsset(_tmpId, _tmpMimeType, _tmpLocalPath, _tmpFileName, _tmpUrl,
                            _tmpShouldDownloadFreshFile)
                    // Replaces the null placeholder for this key with the built asset. Callers
                    // then read the asset back from the same map.
                    _arrayMap.put(_tmpKey, _item_1)
                }
            }
        } finally {
            _cursor.close()
        }
    }

    /**
     * Returns the value of insertAndReturnId for the written row. Because the adapter uses OR
     * REPLACE, a flight that conflicts with an existing row is written over it instead of failing.
     */
    fun insertFlight(obj: DbFlight): Long {
        // setTransactionSuccessful() sits after the adapter call inside try. An exception from the adapter skips setTransactionSuccessful(),
        // while endTransaction() in finally still runs.
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            val _result: Long = __insertAdapterOfDbFlight.insertAndReturnId(obj)
            __db.setTransactionSuccessful()
            return _result
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * The unchecked cast throws ClassCastException for anything that is not a DbFlight, and that
     * happens before any transaction begins.
     */
    override fun insert(obj: Any): Long = insertFlight(obj as DbFlight)

    /**
     * Casts and forwards to upsertFlight, so the upsert's insert-then-update behaviour applies to
     * callers of the interface method.
     */
    override fun upsert(obj: Any): Long = upsertFlight(obj as DbFlight)

    /**
     * After the cast the argument's type is DbFlight, so this call picks the DbFlight overload
     * below and does not call itself again.
     */
    override fun delete(obj: Any): Int = delete(obj as DbFlight)

    /**
     * Nothing is deleted when deleteItems returns. The delete in clearItems runs each time the
     * returned Single runs its callable, and the Single then emits Unit. The menuId value is
     * passed on as the itineraryId of clearItems.
     */
    override fun deleteItems(menuId: Long): io.reactivex.Single<Unit> = io.reactivex.Single.fromCallable { clearItems(menuId) }

    /**
     * Returns the number of rows removed: 0 when no row has the flight's id, and the count
     * reported by the adapter otherwise.
     */
    fun delete(obj: DbFlight): Int {
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            // handle() runs the `DELETE … WHERE id = ?` statement for this one entity and returns
            // its affected-row count.
            val _total: Int = __deleteAdapterOfDbFlight.handle(obj)
            __db.setTransactionSuccessful()
            return _total
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Deletes every flight whose itineraryId equals the argument and returns nothing. An itinerary
     * with no flights gives no error and no change.
     */
    override fun clearItems(itineraryId: Long) {
        __db.assertNotSuspendingTransaction()
        // The statement is taken and bound before either try block. h(_stmt) sits in the outer
        // finally, so it is reached on every path once acquire() has returned, including when executeUpdateDelete(), beginTransaction()
        // or endTransaction() throws.
        val _stmt: androidx.sqlite.db.SupportSQLiteStatement = __preparedStmtOfDeleteItems.acquire()
        // The bind happens before the try blocks. An exception from bindLong would skip the outer
        // finally, so the statement would not be released on that path.
        _stmt.bindLong(1, itineraryId)
        try {
            __db.beginTransaction()
            try {
                // The affected-row count from executeUpdateDelete is discarded, so callers cannot
                // tell how many flights were deleted.
                _stmt.executeUpdateDelete()
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        } finally {
            // Returns the shared statement so the next acquire() can reuse it. Skipping this
            // release would stop later calls from getting the statement back.
            __preparedStmtOfDeleteItems.release(_stmt)
        }
    }

    /**
     * Returns one FlightWithAsset per flight of the itinerary, in no fixed order because the SQL
     * has no ORDER BY. An itinerary with no flights gives an empty list. The asset is null when
     * mapAssetId is NULL or when no file_asset row has that id.
     */
    public override fun getItems(itineraryId: Long): MutableList<FlightWithAsset> {
        val _sql: String = "SELECT * FROM db_flight WHERE itineraryId = ?"
        // The query takes a single argument, bound at index 1 to the itinerary id.
        val _statement: androidx.room.RoomSQLiteQuery = androidx.room.RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex = 1
        _statement.bindLong(_argIndex, itineraryId)
        // The whole read, including loadFileAssets, sits between beginTransaction() and endTransaction(). setTransactionSuccessful() runs only after
        // the full result list is built.
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            // The cursor is opened inside the transaction. The inner finally closes it and
            // releases the statement before the outer finally ends the transaction.
            val _cursor: Cursor = androidx.room.util.query(__db, _statement, true, null)
            try {
                // Because the query is SELECT *, each column index is looked up by name.
                // getColumnIndexOrThrow throws IllegalArgumentException if a named column is
                // missing, unlike loadFileAssets, which returns quietly in that case.
                val _cursorIndexOfId: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "id")
                val _cursorIndexOfStatus: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "status")
                val _cursorIndexOfAirlineCode: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "airlineCode")
                val _cursorIndexOfFlightNumber: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "flightNumber")
                val _cursorIndexOfAirlineName: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "airlineName")
                val _cursorIndexOfDepartureAirportCode: Int =
                        androidx.room.util.getColumnIndexOrThrow(_cursor, "departureAirportCode")
                val _cursorIndexOfDepartureAirportName: Int =
                        androidx.room.util.getColumnIndexOrThrow(_cursor, "departureAirportName")
                val _cursorIndexOfDepartureCityName: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "departureCityName")
                val _cursorIndexOfDepartureScheduledTimestamp: Int =
                        androidx.room.util.getColumnIndexOrThrow(_cursor, "departureScheduledTimestamp")
                val _cursorIndexOfDepartureEstimatedTimestamp: Int =
                        androidx.room.util.getColumnIndexOrThrow(_cursor, "departureEstimatedTimestamp")
                val _cursorIndexOfDepartureAirportTimeOffset: Int =
                        androidx.room.util.getColumnIndexOrThrow(_cursor, "departureAirportTimeOffset")
                val _cursorIndexOfDepartureTerminal: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "departureTerminal")
                val _cursorIndexOfDepartureGate: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "departureGate")
                val _cursorIndexOfArrivalAirportCode: Int =
                        androidx.room.util.getColumnIndexOrThrow(_cursor, "arrivalAirportCode")
                val _cursorIndexOfArrivalAirportName: Int =
                        androidx.room.util.getColumnIndexOrThrow(_cursor, "arrivalAirportName")
                val _cursorIndexOfArrivalCityName: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "arrivalCityName")
                val _cursorIndexOfArrivalScheduledTimestamp: Int =
                        androidx.room.util.getColumnIndexOrThrow(_cursor, "arrivalScheduledTimestamp")
                val _cursorIndexOfArrivalEstimatedTimestamp: Int =
                        androidx.room.util.getColumnIndexOrThrow(_cursor, "arrivalEstimatedTimestamp")
                val _cursorIndexOfArrivalAirportTimeOffset: Int =
                        androidx.room.util.getColumnIndexOrThrow(_cursor, "arrivalAirportTimeOffset")
                val _cursorIndexOfArrivalTerminal: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "arrivalTerminal")
                val _cursorIndexOfArrivalGate: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "arrivalGate")
                val _cursorIndexOfDayNumber: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "dayNumber")
                val _cursorIndexOfItineraryId: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "itineraryId")
                val _cursorIndexOfMapAssetId: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "mapAssetId")
                // Keys are mapAssetId values and values start null. Repeated ids collapse into one
                // key, so flights with asset ids 5, 5 and 9 produce keys {5, 9} and each asset is
                // fetched once.
                val _collectionMapAsset: androidx.collection.LongSparseArray<FileAsset?> =
                        androidx.collection.LongSparseArray<FileAsset?>()
                // First pass: collect the map asset ids, then load those assets in one go
                while (_cursor.moveToNext()) {
                    var _tmpMapAssetId: Long?
                    if (_cursor.isNull(_cursorIndexOfMapAssetId)) {
                        _tmpMapAssetId = null
                    } else {
                        _tmpMapAssetId = _cursor.getLong(_cursorIndexOfMapAssetId)
                    }
                    if (_tmpMapAssetId != null) {
                        // Only non-null ids are added. If no flight has a map asset, the map stays
                        // empty and loadFileAssets runs no query.
                        _collectionMapAsset.put(_tmpMapAssetId, null)
                    }
                }
                // Moves the cursor back to before the first row, so the second loop starts at row
                // 0. Without this the next moveToNext() would return false and the result list
                // would be empty.
                _cursor.moveToPosition(-1)
                // Must run after the first pass has collected every id and before the second pass
                // looks assets up. It fills _collectionMapAsset in place.
                loadFileAssets(_collectionMapAsset)
                // The list is sized to the cursor's row count because the loop below adds exactly
                // one item per row.
                val _result = ArrayList<FlightWithAsset>(_cursor.count)
                while (_cursor.moveToNext()) {
                    val _item: DbFlight
                    val _tmpId: Long
                    // From here the row is mapped field by field. Nullable columns with an isNull
                    // branch become Kotlin null, and the rest are read directly.
                    _tmpId = _cursor.getLong(_cursorIndexOfId)
                    val _tmpStatus: String?
                    if (_cursor.isNull(_cursorIndexOfStatus)) {
                        _tmpStatus = null
                    } else {
                        _tmpStatus = _cursor.getString(_cursorIndexOfStatus)
                    }
                    val _tmpAirlineCode: String?
                    if (_cursor.isNull(_cursorIndexOfAirlineCode)) {
                        _tmpAirlineCode = null
                    } else {
                        _tmpAirlineCode = _cursor.getString(_cursorIndexOfAirlineCode)
                    }
                    val _tmpFlightNumber: String
                    _tmpFlightNumber = _cursor.getString(_cursorIndexOfFlightNumber)
                    val _tmpAirlineName: String
                    _tmpAirlineName = _cursor.getString(_cursorIndexOfAirlineName)
                    val _tmpDepartureAirportCode: String
                    _tmpDepartureAirportCode = _cursor.getString(_cursorIndexOfDepartureAirportCode)
                    val _tmpDepartureAirportName: String
                    _tmpDepartureAirportName = _cursor.getString(_cursorIndexOfDepartureAirportName)
                    val _tmpDepartureCityName: String?
                    _tmpDepartureCityName = _cursor.getString(_cursorIndexOfDepartureCityName)
                    val _tmpDepartureScheduledTimestamp: Long
                    _tmpDepartureScheduledTimestamp = _cursor.getLong(_cursorIndexOfDepartureScheduledTimestamp)
                    val _tmpDepartureEstimatedTimestamp: Long
                    _tmpDepartureEstimatedTimestamp = _cursor.getLong(_cursorIndexOfDepartureEstimatedTimestamp)
                    // The time offsets are read back as doubles, mirroring the bindDouble calls in
                    // the adapters.
                    val _tmpDepartureAirportTimeOffset: Double
                    _tmpDepartureAirportTimeOffset =
                            _cursor.getDouble(_cursorIndexOfDepartureAirportTimeOffset)
                    val _tmpDepartureTerminal: String?
                    _tmpDepartureTerminal = _cursor.getString(_cursorIndexOfDepartureTerminal)
                    val _tmpDepartureGate: String?
                    _tmpDepartureGate = _cursor.getString(_cursorIndexOfDepartureGate)
                    val _tmpArrivalAirportCode: String
                    _tmpArrivalAirportCode = _cursor.getString(_cursorIndexOfArrivalAirportCode)
                    val _tmpArrivalAirportName: String
                    _tmpArrivalAirportName = _cursor.getString(_cursorIndexOfArrivalAirportName)
                    val _tmpArrivalCityName: String?
                    _tmpArrivalCityName = _cursor.getString(_cursorIndexOfArrivalCityName)
                    val _tmpArrivalScheduledTimestamp: Long
                    _tmpArrivalScheduledTimestamp = _cursor.getLong(_cursorIndexOfArrivalScheduledTimestamp)
                    val _tmpArrivalEstimatedTimestamp: Long
                    _tmpArrivalEstimatedTimestamp = _cursor.getLong(_cursorIndexOfArrivalEstimatedTimestamp)
                    val _tmpArrivalAirportTimeOffset: Double
                    _tmpArrivalAirportTimeOffset =
                            _cursor.getDouble(_cursorIndexOfArrivalAirportTimeOffset)
                    val _tmpArrivalTerminal: String?
                    _tmpArrivalTerminal = _cursor.getString(_cursorIndexOfArrivalTerminal)
                    val _tmpArrivalGate: String?
                    _tmpArrivalGate = _cursor.getString(_cursorIndexOfArrivalGate)
                    // dayNumber is nullable, so a stored NULL comes back as null and not as 0.
                    val _tmpDayNumber: Int?
                    if (_cursor.isNull(_cursorIndexOfDayNumber)) {
                        _tmpDayNumber = null
                    } else {
                        _tmpDayNumber = _cursor.getInt(_cursorIndexOfDayNumber)
                    }
                    val _tmpItineraryId: Long
                    _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
                    val _tmpMapAssetId: Long?
                    if (_cursor.isNull(_cursorIndexOfMapAssetId)) {
                        _tmpMapAssetId = null
                    } else {
                        _tmpMapAssetId = _cursor.getLong(_cursorIndexOfMapAssetId)
                    }
                    // The arguments are positional and follow DbFlight's parameter order.
                    // Reordering the entity's constructor parameters without updating every such
                    // call would put values in the wrong fields without any error.
                    _item = DbFlight(_tmpId, _tmpStatus, _tmpAirlineCode, _tmpFlightNumber,
                            _tmpAirlineName, _tmpDepartureAirportCode, _tmpDepartureAirportName,
                            _tmpDepartureCityName, _tmpDepartureScheduledTimestamp,
                            _tmpDepartureEstimatedTimestamp, _tmpDepartureAirportTimeOffset,
                            _tmpDepartureTerminal, _tmpDepartureGate, _tmpArrivalAirportCode,
                            _tmpArrivalAirportName, _tmpArrivalCityName,
                            _tmpArrivalScheduledTimestamp, _tmpArrivalEstimatedTimestamp,
                            _tmpArrivalAirportTimeOffset, _tmpArrivalTerminal, _tmpArrivalGate,
                            _tmpDayNumber, _tmpItineraryId, _tmpMapAssetId)
                    // The asset id is read again from the same row so it can be used as the lookup
                    // key in the map filled by loadFileAssets.
                    val _tmpMapAsset: FileAsset?
                    val _tmpMapAssetId_1: Long?
                    if (_cursor.isNull(_cursorIndexOfMapAssetId)) {
                        _tmpMapAssetId_1 = null
                    } else {
                        _tmpMapAssetId_1 = _cursor.getLong(_cursorIndexOfMapAssetId)
                    }
                    if (_tmpMapAssetId_1 != null) {
                        // Gives null both when the id was never found in file_asset and when its
                        // entry is still the placeholder, so callers cannot tell those two cases
                        // apart.
                        _tmpMapAsset = _collectionMapAsset.get(_tmpMapAssetId_1)
                    } else {
                        _tmpMapAsset = null
                    }
                    val _item_1 = FlightWithAsset(_item, _tmpMapAsset)
                    _result.add(_item_1)
                }
                __db.setTransactionSuccessful()
                // The return value is fixed here, but the inner finally closes the cursor and
                // releases the statement before the outer finally calls endTransaction().
                return _result
            } finally {
                _cursor.close()
                // The statement's release() runs after the cursor closes, on success and on failure.
                _statement.release()
            }
        } finally {
            // Runs last, after the cursor is closed. If an exception skipped
            // setTransactionSuccessful(), the transaction ends without being marked successful.
            __db.endTransaction()
        }
    }

    /**
     * Returns the same rows as getItems but without assets, sorted by departureScheduledTimestamp
     * ascending. Flights with equal timestamps have no fixed order between them. Unlike getItems,
     * no beginTransaction()/endTransaction() pair surrounds this read.
     */
    override fun queryItems(itineraryId: Long): MutableList<DbFlight> {
        // Sorts by departureScheduledTimestamp only, so callers that need a stable order for equal
        // times must sort again themselves.
        val _sql: String =
                "SELECT * FROM db_flight WHERE itineraryId = ? ORDER BY departureScheduledTimestamp"
        val _statement: androidx.room.RoomSQLiteQuery = androidx.room.RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex = 1
        _statement.bindLong(_argIndex, itineraryId)
        __db.assertNotSuspendingTransaction()
        // The read runs without a surrounding transaction, so it sees the table as it is at the
        // moment the cursor reads it.
        val _cursor: Cursor = androidx.room.util.query(__db, _statement, false, null)
        try {
            val _cursorIndexOfId: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfStatus: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "status")
            val _cursorIndexOfAirlineCode: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "airlineCode")
            val _cursorIndexOfFlightNumber: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "flightNumber")
            val _cursorIndexOfAirlineName: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "airlineName")
            val _cursorIndexOfDepartureAirportCode: Int =
                    androidx.room.util.getColumnIndexOrThrow(_cursor, "departureAirportCode")
            val _cursorIndexOfDepartureAirportName: Int =
                    androidx.room.util.getColumnIndexOrThrow(_cursor, "departureAirportName")
            val _cursorIndexOfDepartureCityName: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "departureCityName")
            val _cursorIndexOfDepartureScheduledTimestamp: Int =
                    androidx.room.util.getColumnIndexOrThrow(_cursor, "departureScheduledTimestamp")
            val _cursorIndexOfDepartureEstimatedTimestamp: Int =
                    androidx.room.util.getColumnIndexOrThrow(_cursor, "departureEstimatedTimestamp")
            val _cursorIndexOfDepartureAirportTimeOffset: Int =
                    androidx.room.util.getColumnIndexOrThrow(_cursor, "departureAirportTimeOffset")
            val _cursorIndexOfDepartureTerminal: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "departureTerminal")
            val _cursorIndexOfDepartureGate: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "departureGate")
            val _cursorIndexOfArrivalAirportCode: Int =
                    androidx.room.util.getColumnIndexOrThrow(_cursor, "arrivalAirportCode")
            val _cursorIndexOfArrivalAirportName: Int =
                    androidx.room.util.getColumnIndexOrThrow(_cursor, "arrivalAirportName")
            val _cursorIndexOfArrivalCityName: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "arrivalCityName")
            val _cursorIndexOfArrivalScheduledTimestamp: Int =
                    androidx.room.util.getColumnIndexOrThrow(_cursor, "arrivalScheduledTimestamp")
            val _cursorIndexOfArrivalEstimatedTimestamp: Int =
                    androidx.room.util.getColumnIndexOrThrow(_cursor, "arrivalEstimatedTimestamp")
            val _cursorIndexOfArrivalAirportTimeOffset: Int =
                    androidx.room.util.getColumnIndexOrThrow(_cursor, "arrivalAirportTimeOffset")
            val _cursorIndexOfArrivalTerminal: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "arrivalTerminal")
            val _cursorIndexOfArrivalGate: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "arrivalGate")
            val _cursorIndexOfDayNumber: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "dayNumber")
            val _cursorIndexOfItineraryId: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "itineraryId")
            val _cursorIndexOfMapAssetId: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "mapAssetId")
            // Sized to the row count. An itinerary with no flights returns an empty list, not
            // null.
            val _result: MutableList<DbFlight> = ArrayList<DbFlight>(_cursor.count)
            while (_cursor.moveToNext()) {
                val _item: DbFlight
                val _tmpId: Long
                _tmpId = _cursor.getLong(_cursorIndexOfId)
                val _tmpStatus: String?
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _tmpStatus = null
                } else {
                    _tmpStatus = _cursor.getString(_cursorIndexOfStatus)
                }
                val _tmpAirlineCode: String?
                if (_cursor.isNull(_cursorIndexOfAirlineCode)) {
                    _tmpAirlineCode = null
                } else {
                    _tmpAirlineCode = _cursor.getString(_cursorIndexOfAirlineCode)
                }
                val _tmpFlightNumber: String
                _tmpFlightNumber = _cursor.getString(_cursorIndexOfFlightNumber)
                val _tmpAirlineName: String
                _tmpAirlineName = _cursor.getString(_cursorIndexOfAirlineName)
                val _tmpDepartureAirportCode: String
                _tmpDepartureAirportCode = _cursor.getString(_cursorIndexOfDepartureAirportCode)
                val _tmpDepartureAirportName: String
                _tmpDepartureAirportName = _cursor.getString(_cursorIndexOfDepartureAirportName)
                val _tmpDepartureCityName: String?
                _tmpDepartureCityName = _cursor.getString(_cursorIndexOfDepartureCityName)
                val _tmpDepartureScheduledTimestamp: Long
                _tmpDepartureScheduledTimestamp = _cursor.getLong(_cursorIndexOfDepartureScheduledTimestamp)
                val _tmpDepartureEstimatedTimestamp: Long
                _tmpDepartureEstimatedTimestamp = _cursor.getLong(_cursorIndexOfDepartureEstimatedTimestamp)
                val _tmpDepartureAirportTimeOffset: Double
                _tmpDepartureAirportTimeOffset =
                        _cursor.getDouble(_cursorIndexOfDepartureAirportTimeOffset)
                val _tmpDepartureTerminal: String?
                _tmpDepartureTerminal = _cursor.getString(_cursorIndexOfDepartureTerminal)
                val _tmpDepartureGate: String?
                _tmpDepartureGate = _cursor.getString(_cursorIndexOfDepartureGate)
                val _tmpArrivalAirportCode: String
                _tmpArrivalAirportCode = _cursor.getString(_cursorIndexOfArrivalAirportCode)
                val _tmpArrivalAirportName: String
                _tmpArrivalAirportName = _cursor.getString(_cursorIndexOfArrivalAirportName)
                val _tmpArrivalCityName: String?
                _tmpArrivalCityName = _cursor.getString(_cursorIndexOfArrivalCityName)
                val _tmpArrivalScheduledTimestamp: Long
                _tmpArrivalScheduledTimestamp = _cursor.getLong(_cursorIndexOfArrivalScheduledTimestamp)
                val _tmpArrivalEstimatedTimestamp: Long
                _tmpArrivalEstimatedTimestamp = _cursor.getLong(_cursorIndexOfArrivalEstimatedTimestamp)
                val _tmpArrivalAirportTimeOffset: Double
                _tmpArrivalAirportTimeOffset =
                        _cursor.getDouble(_cursorIndexOfArrivalAirportTimeOffset)
                val _tmpArrivalTerminal: String?
                _tmpArrivalTerminal = _cursor.getString(_cursorIndexOfArrivalTerminal)
                val _tmpArrivalGate: String?
                _tmpArrivalGate = _cursor.getString(_cursorIndexOfArrivalGate)
                val _tmpDayNumber: Int?
                if (_cursor.isNull(_cursorIndexOfDayNumber)) {
                    _tmpDayNumber = null
                } else {
                    _tmpDayNumber = _cursor.getInt(_cursorIndexOfDayNumber)
                }
                val _tmpItineraryId: Long
                _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
                val _tmpMapAssetId: Long?
                if (_cursor.isNull(_cursorIndexOfMapAssetId)) {
                    _tmpMapAssetId = null
                } else {
                    _tmpMapAssetId = _cursor.getLong(_cursorIndexOfMapAssetId)
                }
                // The constructor arguments are positional, in the same order as in getItems. Both
                // places must change together if DbFlight's parameters change.
                _item = DbFlight(_tmpId, _tmpStatus, _tmpAirlineCode, _tmpFlightNumber,
                        _tmpAirlineName, _tmpDepartureAirportCode, _tmpDepartureAirportName,
                        _tmpDepartureCityName, _tmpDepartureScheduledTimestamp,
                        _tmpDepartureEstimatedTimestamp, _tmpDepartureAirportTimeOffset,
                        _tmpDepartureTerminal, _tmpDepartureGate, _tmpArrivalAirportCode,
                        _tmpArrivalAirportName, _tmpArrivalCityName, _tmpArrivalScheduledTimestamp,
                        _tmpArrivalEstimatedTimestamp, _tmpArrivalAirportTimeOffset,
                        _tmpArrivalTerminal, _tmpArrivalGate, _tmpDayNumber, _tmpItineraryId,
                        _tmpMapAssetId)
                _result.add(_item)
            }
            // The finally block closes the cursor and then releases the statement, after the list
            // is built and on any exception.
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Binds id now but runs the query only inside call(). The bound statement is shared by every
     * run of call(), and its release() is reached only from finalize(), not after each run.
     */
    override fun getItemsAsync(id: Long): io.reactivex.Single<DbFlight> {
        // Selects by flight id, not by itinerary. At most the first matching row is used below.
        val _sql: String = "SELECT * FROM db_flight WHERE id = ?"
        val _statement: androidx.room.RoomSQLiteQuery = androidx.room.RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex = 1
        _statement.bindLong(_argIndex, id)
        // The query does not run here. It runs inside call(), when the returned Single executes
        // the callable, and each run reads the same bound statement.
        return androidx.room.RxRoom.createSingle(object : Callable<DbFlight> {
            public override fun call(): DbFlight {
                // Unlike the synchronous readers, call() checks for no suspending transaction and
                // opens no transaction of its own before querying.
                val _cursor: Cursor = androidx.room.util.query(__db, _statement, false, null)
                try {
                    val _cursorIndexOfId: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "id")
                    val _cursorIndexOfStatus: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "status")
                    val _cursorIndexOfAirlineCode: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "airlineCode")
                    val _cursorIndexOfFlightNumber: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "flightNumber")
                    val _cursorIndexOfAirlineName: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "airlineName")
                    val _cursorIndexOfDepartureAirportCode: Int =
                            androidx.room.util.getColumnIndexOrThrow(_cursor, "departureAirportCode")
                    val _cursorIndexOfDepartureAirportName: Int =
                            androidx.room.util.getColumnIndexOrThrow(_cursor, "departureAirportName")
                    val _cursorIndexOfDepartureCityName: Int =
                            androidx.room.util.getColumnIndexOrThrow(_cursor, "departureCityName")
                    val _cursorIndexOfDepartureScheduledTimestamp: Int =
                            androidx.room.util.getColumnIndexOrThrow(_cursor, "departureScheduledTimestamp")
                    val _cursorIndexOfDepartureEstimatedTimestamp: Int =
                            androidx.room.util.getColumnIndexOrThrow(_cursor, "departureEstimatedTimestamp")
                    val _cursorIndexOfDepartureAirportTimeOffset: Int =
                            androidx.room.util.getColumnIndexOrThrow(_cursor, "departureAirportTimeOffset")
                    val _cursorIndexOfDepartureTerminal: Int =
                            androidx.room.util.getColumnIndexOrThrow(_cursor, "departureTerminal")
                    val _cursorIndexOfDepartureGate: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "departureGate")
                    val _cursorIndexOfArrivalAirportCode: Int =
                            androidx.room.util.getColumnIndexOrThrow(_cursor, "arrivalAirportCode")
                    val _cursorIndexOfArrivalAirportName: Int =
                            androidx.room.util.getColumnIndexOrThrow(_cursor, "arrivalAirportName")
                    val _cursorIndexOfArrivalCityName: Int =
                            androidx.room.util.getColumnIndexOrThrow(_cursor, "arrivalCityName")
                    val _cursorIndexOfArrivalScheduledTimestamp: Int =
                            androidx.room.util.getColumnIndexOrThrow(_cursor, "arrivalScheduledTimestamp")
                    val _cursorIndexOfArrivalEstimatedTimestamp: Int =
                            androidx.room.util.getColumnIndexOrThrow(_cursor, "arrivalEstimatedTimestamp")
                    val _cursorIndexOfArrivalAirportTimeOffset: Int =
                            androidx.room.util.getColumnIndexOrThrow(_cursor, "arrivalAirportTimeOffset")
                    val _cursorIndexOfArrivalTerminal: Int =
                            androidx.room.util.getColumnIndexOrThrow(_cursor, "arrivalTerminal")
                    val _cursorIndexOfArrivalGate: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "arrivalGate")
                    val _cursorIndexOfDayNumber: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "dayNumber")
                    val _cursorIndexOfItineraryId: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "itineraryId")
                    val _cursorIndexOfMapAssetId: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "mapAssetId")
                    val _result: DbFlight?
                    if (_cursor.moveToFirst()) {
                        val _tmpId: Long
                        _tmpId = _cursor.getLong(_cursorIndexOfId)
                        val _tmpStatus: String?
                        if (_cursor.isNull(_cursorIndexOfStatus)) {
                            _tmpStatus = null
                        } else {
                            _tmpStatus = _cursor.getString(_cursorIndexOfStatus)
                        }
                        val _tmpAirlineCode: String?
                        if (_cursor.isNull(_cursorIndexOfAirlineCode)) {
                            _tmpAirlineCode = null
                        } else {
                            _tmpAirlineCode = _cursor.getString(_cursorIndexOfAirlineCode)
                        }
                        val _tmpFlightNumber: String
                        _tmpFlightNumber = _cursor.getString(_cursorIndexOfFlightNumber)
                        val _tmpAirlineName: String
                        _tmpAirlineName = _cursor.getString(_cursorIndexOfAirlineName)
                        val _tmpDepartureAirportCode: String
                        _tmpDepartureAirportCode =
                                _cursor.getString(_cursorIndexOfDepartureAirportCode)
                        val _tmpDepartureAirportName: String
                        _tmpDepartureAirportName =
                                _cursor.getString(_cursorIndexOfDepartureAirportName)
                        val _tmpDepartureCityName: String?
                        _tmpDepartureCityName = _cursor.getString(_cursorIndexOfDepartureCityName)
                        val _tmpDepartureScheduledTimestamp: Long
                        _tmpDepartureScheduledTimestamp =
                                _cursor.getLong(_cursorIndexOfDepartureScheduledTimestamp)
                        val _tmpDepartureEstimatedTimestamp: Long
                        _tmpDepartureEstimatedTimestamp =
                                _cursor.getLong(_cursorIndexOfDepartureEstimatedTimestamp)
                        val _tmpDepartureAirportTimeOffset: Double
                        _tmpDepartureAirportTimeOffset =
                                _cursor.getDouble(_cursorIndexOfDepartureAirportTimeOffset)
                        val _tmpDepartureTerminal: String?
                        _tmpDepartureTerminal = _cursor.getString(_cursorIndexOfDepartureTerminal)
                        val _tmpDepartureGate: String?
                        _tmpDepartureGate = _cursor.getString(_cursorIndexOfDepartureGate)
                        val _tmpArrivalAirportCode: String
                        _tmpArrivalAirportCode =
                                _cursor.getString(_cursorIndexOfArrivalAirportCode)
                        val _tmpArrivalAirportName: String
                        _tmpArrivalAirportName =
                                _cursor.getString(_cursorIndexOfArrivalAirportName)
                        val _tmpArrivalCityName: String?
                        _tmpArrivalCityName = _cursor.getString(_cursorIndexOfArrivalCityName)
                        val _tmpArrivalScheduledTimestamp: Long
                        _tmpArrivalScheduledTimestamp =
                                _cursor.getLong(_cursorIndexOfArrivalScheduledTimestamp)
                        val _tmpArrivalEstimatedTimestamp: Long
                        _tmpArrivalEstimatedTimestamp =
                                _cursor.getLong(_cursorIndexOfArrivalEstimatedTimestamp)
                        val _tmpArrivalAirportTimeOffset: Double
                        _tmpArrivalAirportTimeOffset =
                                _cursor.getDouble(_cursorIndexOfArrivalAirportTimeOffset)
                        val _tmpArrivalTerminal: String?
                        _tmpArrivalTerminal = _cursor.getString(_cursorIndexOfArrivalTerminal)
                        val _tmpArrivalGate: String?
                        _tmpArrivalGate = _cursor.getString(_cursorIndexOfArrivalGate)
                        val _tmpDayNumber: Int?
                        if (_cursor.isNull(_cursorIndexOfDayNumber)) {
                            _tmpDayNumber = null
                        } else {
                            _tmpDayNumber = _cursor.getInt(_cursorIndexOfDayNumber)
                        }
                        val _tmpItineraryId: Long
                        _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
                        val _tmpMapAssetId: Long?
                        if (_cursor.isNull(_cursorIndexOfMapAssetId)) {
                            _tmpMapAssetId = null
                        } else {
                            _tmpMapAssetId = _cursor.getLong(_cursorIndexOfMapAssetId)
                        }
                        _result = DbFlight(_tmpId, _tmpStatus, _tmpAirlineCode, _tmpFlightNumber,
                                _tmpAirlineName, _tmpDepartureAirportCode, _tmpDepartureAirportName,
                                _tmpDepartureCityName, _tmpDepartureScheduledTimestamp,
                                _tmpDepartureEstimatedTimestamp, _tmpDepartureAirportTimeOffset,
                                _tmpDepartureTerminal, _tmpDepartureGate, _tmpArrivalAirportCode,
                                _tmpArrivalAirportName, _tmpArrivalCityName,
                                _tmpArrivalScheduledTimestamp, _tmpArrivalEstimatedTimestamp,
                                _tmpArrivalAirportTimeOffset, _tmpArrivalTerminal, _tmpArrivalGate,
                                _tmpDayNumber, _tmpItineraryId, _tmpMapAssetId)
                    } else {
                        _result = null
                    }
                    // Here no matching row is an error, not a null: call() throws
                    // EmptyResultSetException, and its message ends with the text from
                    // _statement.sql.
                    if (_result == null) {
                        throw EmptyResultSetException(
                                "Query returned empty result set: " + _statement.sql)
                    }
                    // Reached only with a non-null flight, so subscribers get either a DbFlight or
                    // an EmptyResultSetException error.
                    return _result
                } finally {
                    // Closes this run's cursor. The bound statement stays open so the next run of
                    // call() can reuse it.
                    _cursor.close()
                }
            }

            // Ties release() on the statement to the lifetime of the callable, because call() reads the
            // same bound statement each time it runs.
            fun finalize() {
                _statement.release()
            }
        })
    }

    /**
     * Runs the same single-row lookup by id as getItemsAsync, but at once on the calling thread.
     * It returns null instead of throwing when no row matches.
     */
    public override fun observeItems(id: Long): DbFlight? {
        val _sql: String = "SELECT * FROM db_flight WHERE id = ?"
        val _statement: androidx.room.RoomSQLiteQuery = androidx.room.RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex = 1
        _statement.bindLong(_argIndex, id)
        __db.assertNotSuspendingTransaction()
        // No transaction surrounds this single SELECT, in the same way as queryItems.
        val _cursor: Cursor = androidx.room.util.query(__db, _statement, false, null)
        try {
            val _cursorIndexOfId: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfStatus: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "status")
            val _cursorIndexOfAirlineCode: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "airlineCode")
            val _cursorIndexOfFlightNumber: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "flightNumber")
            val _cursorIndexOfAirlineName: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "airlineName")
            val _cursorIndexOfDepartureAirportCode: Int =
                    androidx.room.util.getColumnIndexOrThrow(_cursor, "departureAirportCode")
            val _cursorIndexOfDepartureAirportName: Int =
                    androidx.room.util.getColumnIndexOrThrow(_cursor, "departureAirportName")
            val _cursorIndexOfDepartureCityName: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "departureCityName")
            val _cursorIndexOfDepartureScheduledTimestamp: Int =
                    androidx.room.util.getColumnIndexOrThrow(_cursor, "departureScheduledTimestamp")
            val _cursorIndexOfDepartureEstimatedTimestamp: Int =
                    androidx.room.util.getColumnIndexOrThrow(_cursor, "departureEstimatedTimestamp")
            val _cursorIndexOfDepartureAirportTimeOffset: Int =
                    androidx.room.util.getColumnIndexOrThrow(_cursor, "departureAirportTimeOffset")
            val _cursorIndexOfDepartureTerminal: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "departureTerminal")
            val _cursorIndexOfDepartureGate: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "departureGate")
            val _cursorIndexOfArrivalAirportCode: Int =
                    androidx.room.util.getColumnIndexOrThrow(_cursor, "arrivalAirportCode")
            val _cursorIndexOfArrivalAirportName: Int =
                    androidx.room.util.getColumnIndexOrThrow(_cursor, "arrivalAirportName")
            val _cursorIndexOfArrivalCityName: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "arrivalCityName")
            val _cursorIndexOfArrivalScheduledTimestamp: Int =
                    androidx.room.util.getColumnIndexOrThrow(_cursor, "arrivalScheduledTimestamp")
            val _cursorIndexOfArrivalEstimatedTimestamp: Int =
                    androidx.room.util.getColumnIndexOrThrow(_cursor, "arrivalEstimatedTimestamp")
            val _cursorIndexOfArrivalAirportTimeOffset: Int =
                    androidx.room.util.getColumnIndexOrThrow(_cursor, "arrivalAirportTimeOffset")
            val _cursorIndexOfArrivalTerminal: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "arrivalTerminal")
            val _cursorIndexOfArrivalGate: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "arrivalGate")
            val _cursorIndexOfDayNumber: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "dayNumber")
            val _cursorIndexOfItineraryId: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "itineraryId")
            val _cursorIndexOfMapAssetId: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "mapAssetId")
            val _result: DbFlight?
            if (_cursor.moveToFirst()) {
                val _tmpId: Long
                _tmpId = _cursor.getLong(_cursorIndexOfId)
                val _tmpStatus: String?
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _tmpStatus = null
                } else {
                    _tmpStatus = _cursor.getString(_cursorIndexOfStatus)
                }
                val _tmpAirlineCode: String?
                if (_cursor.isNull(_cursorIndexOfAirlineCode)) {
                    _tmpAirlineCode = null
                } else {
                    _tmpAirlineCode = _cursor.getString(_cursorIndexOfAirlineCode)
                }
                val _tmpFlightNumber: String
                _tmpFlightNumber = _cursor.getString(_cursorIndexOfFlightNumber)
                val _tmpAirlineName: String
                _tmpAirlineName = _cursor.getString(_cursorIndexOfAirlineName)
                val _tmpDepartureAirportCode: String
                _tmpDepartureAirportCode = _cursor.getString(_cursorIndexOfDepartureAirportCode)
                val _tmpDepartureAirportName: String
                _tmpDepartureAirportName = _cursor.getString(_cursorIndexOfDepartureAirportName)
                val _tmpDepartureCityName: String?
                _tmpDepartureCityName = _cursor.getString(_cursorIndexOfDepartureCityName)
                val _tmpDepartureScheduledTimestamp: Long
                _tmpDepartureScheduledTimestamp = _cursor.getLong(_cursorIndexOfDepartureScheduledTimestamp)
                val _tmpDepartureEstimatedTimestamp: Long
                _tmpDepartureEstimatedTimestamp = _cursor.getLong(_cursorIndexOfDepartureEstimatedTimestamp)
                val _tmpDepartureAirportTimeOffset: Double
                _tmpDepartureAirportTimeOffset =
                        _cursor.getDouble(_cursorIndexOfDepartureAirportTimeOffset)
                val _tmpDepartureTerminal: String?
                _tmpDepartureTerminal = _cursor.getString(_cursorIndexOfDepartureTerminal)
                val _tmpDepartureGate: String?
                _tmpDepartureGate = _cursor.getString(_cursorIndexOfDepartureGate)
                val _tmpArrivalAirportCode: String
                _tmpArrivalAirportCode = _cursor.getString(_cursorIndexOfArrivalAirportCode)
                val _tmpArrivalAirportName: String
                _tmpArrivalAirportName = _cursor.getString(_cursorIndexOfArrivalAirportName)
                val _tmpArrivalCityName: String?
                _tmpArrivalCityName = _cursor.getString(_cursorIndexOfArrivalCityName)
                val _tmpArrivalScheduledTimestamp: Long
                _tmpArrivalScheduledTimestamp = _cursor.getLong(_cursorIndexOfArrivalScheduledTimestamp)
                val _tmpArrivalEstimatedTimestamp: Long
                _tmpArrivalEstimatedTimestamp = _cursor.getLong(_cursorIndexOfArrivalEstimatedTimestamp)
                val _tmpArrivalAirportTimeOffset: Double
                _tmpArrivalAirportTimeOffset =
                        _cursor.getDouble(_cursorIndexOfArrivalAirportTimeOffset)
                val _tmpArrivalTerminal: String?
                _tmpArrivalTerminal = _cursor.getString(_cursorIndexOfArrivalTerminal)
                val _tmpArrivalGate: String?
                _tmpArrivalGate = _cursor.getString(_cursorIndexOfArrivalGate)
                val _tmpDayNumber: Int?
                if (_cursor.isNull(_cursorIndexOfDayNumber)) {
                    _tmpDayNumber = null
                } else {
                    _tmpDayNumber = _cursor.getInt(_cursorIndexOfDayNumber)
                }
                val _tmpItineraryId: Long
                _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
                val _tmpMapAssetId: Long?
                if (_cursor.isNull(_cursorIndexOfMapAssetId)) {
                    _tmpMapAssetId = null
                } else {
                    _tmpMapAssetId = _cursor.getLong(_cursorIndexOfMapAssetId)
                }
                _result = DbFlight(_tmpId, _tmpStatus, _tmpAirlineCode, _tmpFlightNumber,
                        _tmpAirlineName, _tmpDepartureAirportCode, _tmpDepartureAirportName,
                        _tmpDepartureCityName, _tmpDepartureScheduledTimestamp,
                        _tmpDepartureEstimatedTimestamp, _tmpDepartureAirportTimeOffset,
                        _tmpDepartureTerminal, _tmpDepartureGate, _tmpArrivalAirportCode,
                        _tmpArrivalAirportName, _tmpArrivalCityName, _tmpArrivalScheduledTimestamp,
                        _tmpArrivalEstimatedTimestamp, _tmpArrivalAirportTimeOffset,
                        _tmpArrivalTerminal, _tmpArrivalGate, _tmpDayNumber, _tmpItineraryId,
                        _tmpMapAssetId)
            } else {
                _result = null
            }
            // Null means no flight has this id. The finally block still closes the cursor and
            // releases the statement.
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Returns the flights of itinerary `id` whose dayNumber equals dayNumber, ordered by scheduled
     * departure. Despite the name it only reads. Flights with a NULL dayNumber never match, and no
     * matches give an empty list.
     */
    override fun setItemStatus(id: Long, dayNumber: Int): io.reactivex.Single<List<DbFlight>> {
        val _sql: String =
                "SELECT * FROM db_flight WHERE itineraryId = ? AND dayNumber = ? ORDER BY departureScheduledTimestamp"
        // The statement is acquired with two argument slots, one for each placeholder in the SQL.
        val _statement: androidx.room.RoomSQLiteQuery = androidx.room.RoomSQLiteQuery.acquire(_sql, 2)
        var _argIndex = 1
        // Argument 1 is the itinerary id. For example, id 3 with dayNumber 2 binds 3 here and 2L
        // at index 2.
        _statement.bindLong(_argIndex, id)
        _argIndex = 2
        // The Int day is widened to a long because the statement binds only long values.
        _statement.bindLong(_argIndex, dayNumber.toLong())
        // The query runs inside call() when the Single executes it. Each run reuses the bound
        // statement and opens a fresh cursor.
        return androidx.room.RxRoom.createSingle(object : Callable<List<DbFlight>> {
            public override fun call(): List<DbFlight> {
                val _cursor: Cursor = androidx.room.util.query(__db, _statement, false, null)
                try {
                    val _cursorIndexOfId: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "id")
                    val _cursorIndexOfStatus: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "status")
                    val _cursorIndexOfAirlineCode: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "airlineCode")
                    val _cursorIndexOfFlightNumber: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "flightNumber")
                    val _cursorIndexOfAirlineName: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "airlineName")
                    val _cursorIndexOfDepartureAirportCode: Int =
                            androidx.room.util.getColumnIndexOrThrow(_cursor, "departureAirportCode")
                    val _cursorIndexOfDepartureAirportName: Int =
                            androidx.room.util.getColumnIndexOrThrow(_cursor, "departureAirportName")
                    val _cursorIndexOfDepartureCityName: Int =
                            androidx.room.util.getColumnIndexOrThrow(_cursor, "departureCityName")
                    val _cursorIndexOfDepartureScheduledTimestamp: Int =
                            androidx.room.util.getColumnIndexOrThrow(_cursor, "departureScheduledTimestamp")
                    val _cursorIndexOfDepartureEstimatedTimestamp: Int =
                            androidx.room.util.getColumnIndexOrThrow(_cursor, "departureEstimatedTimestamp")
                    val _cursorIndexOfDepartureAirportTimeOffset: Int =
                            androidx.room.util.getColumnIndexOrThrow(_cursor, "departureAirportTimeOffset")
                    val _cursorIndexOfDepartureTerminal: Int =
                            androidx.room.util.getColumnIndexOrThrow(_cursor, "departureTerminal")
                    val _cursorIndexOfDepartureGate: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "departureGate")
                    val _cursorIndexOfArrivalAirportCode: Int =
                            androidx.room.util.getColumnIndexOrThrow(_cursor, "arrivalAirportCode")
                    val _cursorIndexOfArrivalAirportName: Int =
                            androidx.room.util.getColumnIndexOrThrow(_cursor, "arrivalAirportName")
                    val _cursorIndexOfArrivalCityName: Int =
                            androidx.room.util.getColumnIndexOrThrow(_cursor, "arrivalCityName")
                    val _cursorIndexOfArrivalScheduledTimestamp: Int =
                            androidx.room.util.getColumnIndexOrThrow(_cursor, "arrivalScheduledTimestamp")
                    val _cursorIndexOfArrivalEstimatedTimestamp: Int =
                            androidx.room.util.getColumnIndexOrThrow(_cursor, "arrivalEstimatedTimestamp")
                    val _cursorIndexOfArrivalAirportTimeOffset: Int =
                            androidx.room.util.getColumnIndexOrThrow(_cursor, "arrivalAirportTimeOffset")
                    val _cursorIndexOfArrivalTerminal: Int =
                            androidx.room.util.getColumnIndexOrThrow(_cursor, "arrivalTerminal")
                    val _cursorIndexOfArrivalGate: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "arrivalGate")
                    val _cursorIndexOfDayNumber: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "dayNumber")
                    val _cursorIndexOfItineraryId: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "itineraryId")
                    val _cursorIndexOfMapAssetId: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "mapAssetId")
                    // Sized to the matched row count, and left empty when no flight of that
                    // itinerary falls on that day.
                    val _result: MutableList<DbFlight> =
                            ArrayList<DbFlight>(_cursor.count)
                    while (_cursor.moveToNext()) {
                        val _item: DbFlight
                        val _tmpId: Long
                        _tmpId = _cursor.getLong(_cursorIndexOfId)
                        val _tmpStatus: String?
                        if (_cursor.isNull(_cursorIndexOfStatus)) {
                            _tmpStatus = null
                        } else {
                            _tmpStatus = _cursor.getString(_cursorIndexOfStatus)
                        }
                        val _tmpAirlineCode: String?
                        if (_cursor.isNull(_cursorIndexOfAirlineCode)) {
                            _tmpAirlineCode = null
                        } else {
                            _tmpAirlineCode = _cursor.getString(_cursorIndexOfAirlineCode)
                        }
                        val _tmpFlightNumber: String
                        _tmpFlightNumber = _cursor.getString(_cursorIndexOfFlightNumber)
                        val _tmpAirlineName: String
                        _tmpAirlineName = _cursor.getString(_cursorIndexOfAirlineName)
                        val _tmpDepartureAirportCode: String
                        _tmpDepartureAirportCode =
                                _cursor.getString(_cursorIndexOfDepartureAirportCode)
                        val _tmpDepartureAirportName: String
                        _tmpDepartureAirportName =
                                _cursor.getString(_cursorIndexOfDepartureAirportName)
                        val _tmpDepartureCityName: String?
                        _tmpDepartureCityName = _cursor.getString(_cursorIndexOfDepartureCityName)
                        val _tmpDepartureScheduledTimestamp: Long
                        _tmpDepartureScheduledTimestamp = _cursor.getLong(_cursorIndexOfDepartureScheduledTimestamp)
                        val _tmpDepartureEstimatedTimestamp: Long
                        _tmpDepartureEstimatedTimestamp = _cursor.getLong(_cursorIndexOfDepartureEstimatedTimestamp)
                        val _tmpDepartureAirportTimeOffset: Double
                        _tmpDepartureAirportTimeOffset =
                                _cursor.getDouble(_cursorIndexOfDepartureAirportTimeOffset)
                        val _tmpDepartureTerminal: String?
                        _tmpDepartureTerminal = _cursor.getString(_cursorIndexOfDepartureTerminal)
                        val _tmpDepartureGate: String?
                        _tmpDepartureGate = _cursor.getString(_cursorIndexOfDepartureGate)
                        val _tmpArrivalAirportCode: String
                        _tmpArrivalAirportCode =
                                _cursor.getString(_cursorIndexOfArrivalAirportCode)
                        val _tmpArrivalAirportName: String
                        _tmpArrivalAirportName =
                                _cursor.getString(_cursorIndexOfArrivalAirportName)
                        val _tmpArrivalCityName: String?
                        _tmpArrivalCityName = _cursor.getString(_cursorIndexOfArrivalCityName)
                        val _tmpArrivalScheduledTimestamp: Long
                        _tmpArrivalScheduledTimestamp = _cursor.getLong(_cursorIndexOfArrivalScheduledTimestamp)
                        val _tmpArrivalEstimatedTimestamp: Long
                        _tmpArrivalEstimatedTimestamp = _cursor.getLong(_cursorIndexOfArrivalEstimatedTimestamp)
                        val _tmpArrivalAirportTimeOffset: Double
                        _tmpArrivalAirportTimeOffset =
                                _cursor.getDouble(_cursorIndexOfArrivalAirportTimeOffset)
                        val _tmpArrivalTerminal: String?
                        _tmpArrivalTerminal = _cursor.getString(_cursorIndexOfArrivalTerminal)
                        val _tmpArrivalGate: String?
                        _tmpArrivalGate = _cursor.getString(_cursorIndexOfArrivalGate)
                        val _tmpDayNumber: Int?
                        if (_cursor.isNull(_cursorIndexOfDayNumber)) {
                            _tmpDayNumber = null
                        } else {
                            _tmpDayNumber = _cursor.getInt(_cursorIndexOfDayNumber)
                        }
                        val _tmpItineraryId: Long
                        _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
                        val _tmpMapAssetId: Long?
                        if (_cursor.isNull(_cursorIndexOfMapAssetId)) {
                            _tmpMapAssetId = null
                        } else {
                            _tmpMapAssetId = _cursor.getLong(_cursorIndexOfMapAssetId)
                        }
                        // The positional constructor order must match DbFlight's, as in every
                        // other reader in this class.
                        _item = DbFlight(_tmpId, _tmpStatus, _tmpAirlineCode, _tmpFlightNumber,
                                _tmpAirlineName, _tmpDepartureAirportCode, _tmpDepartureAirportName,
                                _tmpDepartureCityName, _tmpDepartureScheduledTimestamp,
                                _tmpDepartureEstimatedTimestamp, _tmpDepartureAirportTimeOffset,
                                _tmpDepartureTerminal, _tmpDepartureGate, _tmpArrivalAirportCode,
                                _tmpArrivalAirportName, _tmpArrivalCityName,
                                _tmpArrivalScheduledTimestamp, _tmpArrivalEstimatedTimestamp,
                                _tmpArrivalAirportTimeOffset, _tmpArrivalTerminal, _tmpArrivalGate,
                                _tmpDayNumber, _tmpItineraryId, _tmpMapAssetId)
                        _result.add(_item)
                    }
                    // The list comes back in the SQL's departure order. Flights with equal
                    // timestamps have no fixed order between them.
                    return _result
                } finally {
                    // Closes only the cursor. The statement is kept for later runs and released in
                    // finalize() below.
                    _cursor.close()
                }
            }

            // As in getItemsAsync, release() is deferred to finalize(), because the statement must stay
            // bound for later runs of call().
            fun finalize() {
                _statement.release()
            }
        })
    }

    /**
     * Runs the insert/update pair built in init between beginTransaction() and endTransaction(). setTransactionSuccessful() is skipped when upsertAndReturnId()
     * throws.
     */
    public fun upsertFlight(obj: DbFlight): Long {
        // Runs on the calling thread, and the same assertion as the other writers applies before
        // the transaction begins.
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            // Returns the adapter's id result for the flight, whether the row was inserted or
            // updated.
            val _result: Long = __upsertionAdapterOfDbFlight.upsertAndReturnId(obj)
            __db.setTransactionSuccessful()
            return _result
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Holds class-level helpers that need no DAO instance.
     */
    companion object {
        /**
         * Returns an empty list: the column mapping in this class needs no type converter classes.
         */
        public fun getRequiredConverters(): List<Class<*>> {
            return kotlin.collections.emptyList()
        }
    }

    /**
     * Forwards to getItemsAsync, so a missing id makes the Single fail with
     * EmptyResultSetException instead of emitting null.
     */
    fun getFlight(id: Long): io.reactivex.Single<DbFlight> = getItemsAsync(id)

    /**
     * Wraps queryItems in fromCallable, so the departure-ordered read runs each time the Single
     * runs its callable, not when getFlights is called.
     */
    fun getFlights(itineraryId: Long): io.reactivex.Single<List<DbFlight>> = io.reactivex.Single.fromCallable { queryItems(itineraryId) }

    /**
     * Forwards to setItemStatus, passing itineraryId as its id parameter. The result is the
     * departure-ordered flights of that itinerary on the given day.
     */
    fun getFlightsForDay(itineraryId: Long, dayNumber: Int): io.reactivex.Single<List<DbFlight>> = setItemStatus(itineraryId, dayNumber)
}
