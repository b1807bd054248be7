/*
 * Reads and writes weather rows (locationId, itineraryId, json) through a RoomDatabase using
 * statement adapters built once in init. Writes and the single-row lookup match rows by
 * locationId, while the count and bulk delete match by itineraryId. Each write opens a
 * transaction, marks it successful only after the statement returns and ends it in finally, so a
 * throw rolls it back. Reads bind a pooled RoomSQLiteQuery, walk a cursor, and close the cursor
 * and release the query in finally. Every method calls assertNotSuspendingTransaction before
 * querying, guarding against blocking calls inside a suspending Room transaction.
 */
package app.itinerary3

import android.database.Cursor
import app.db.entity.DbWeather
import kotlin.reflect.KClass
import androidx.room.SharedSQLiteStatement

class WeatherDaoImpl(private val __db: androidx.room.RoomDatabase) : WeatherDao {
    private val __insertAdapterOfDbWeather: androidx.room.EntityInsertionAdapter<DbWeather>

    private val __deleteAdapterOfDbWeather: androidx.room.EntityDeletionOrUpdateAdapter<DbWeather>
    private val __updateAdapterOfDbWeather: androidx.room.EntityDeletionOrUpdateAdapter<DbWeather>
    private val __upsertionAdapterOfDbWeather: androidx.room.EntityUpsertionAdapter<DbWeather>

    private val __preparedStmtOfDeleteByLocationId: SharedSQLiteStatement

    init {
        // INSERT OR REPLACE deletes a row that conflicts on a unique constraint and writes the new
        // one, so inserting the same key twice overwrites instead of throwing.
        this.__insertAdapterOfDbWeather = object : androidx.room.EntityInsertionAdapter<DbWeather>(__db) {
            override fun createQuery(): String =
                "INSERT OR REPLACE INTO `weather` (`locationId`,`itineraryId`,`json`) VALUES (?,?,?)"

            // Positions are 1-based and follow the column order of the query: locationId,
            // itineraryId, json.
            override fun bind(statement: androidx.sqlite.db.SupportSQLiteStatement, entity: DbWeather) {
                statement.bindLong(1, entity.locationId)
                statement.bindLong(2, entity.itineraryId)
                statement.bindString(3, entity.json)
            }
        }
        // Deletion matches on locationId alone, so the other fields of the passed entity are
        // ignored.
        this.__deleteAdapterOfDbWeather = object : androidx.room.EntityDeletionOrUpdateAdapter<DbWeather>(__db) {
            override fun createQuery(): String =
                "DELETE FROM `weather` WHERE `locationId` = ?"

            override fun bind(statement: androidx.sqlite.db.SupportSQLiteStatement, entity: DbWeather) {
                statement.bindLong(1, entity.locationId)
            }
        }
        // OR ABORT makes a constraint violation abort the statement and throw.
        this.__updateAdapterOfDbWeather = object : androidx.room.EntityDeletionOrUpdateAdapter<DbWeather>(__db) {
            override fun createQuery(): String =
                "UPDATE OR ABORT `weather` SET `locationId` = ?,`itineraryId` = ?,`json` = ? WHERE `locationId` = ?"

            // locationId is bound twice, as the new value and as the WHERE key, so a row is found
            // by the entity's own locationId; this statement cannot move a row to a different
            // locationId.
            override fun bind(statement: androidx.sqlite.db.SupportSQLiteStatement, entity: DbWeather) {
                statement.bindLong(1, entity.locationId)
                statement.bindLong(2, entity.itineraryId)
                statement.bindString(3, entity.json)
                statement.bindLong(4, entity.locationId)
            }
        }
        // The upsert path uses its own plain insert and update statements
        this.__upsertionAdapterOfDbWeather = androidx.room.EntityUpsertionAdapter<DbWeather>(
            object : androidx.room.EntityInsertionAdapter<DbWeather>(__db) {
                override fun createQuery(): String =
                    "INSERT INTO `weather` (`locationId`,`itineraryId`,`json`) VALUES (?,?,?)"

                override fun bind(statement: androidx.sqlite.db.SupportSQLiteStatement, entity: DbWeather) {
                    statement.bindLong(1, entity.locationId)
                    statement.bindLong(2, entity.itineraryId)
                    statement.bindString(3, entity.json)
                }
            },
            object : androidx.room.EntityDeletionOrUpdateAdapter<DbWeather>(__db) {
                override fun createQuery(): String =
                    "UPDATE `weather` SET `locationId` = ?,`itineraryId` = ?,`json` = ? WHERE `locationId` = ?"

                override fun bind(statement: androidx.sqlite.db.SupportSQLiteStatement, entity: DbWeather) {
                    statement.bindLong(1, entity.locationId)
                    statement.bindLong(2, entity.itineraryId)
                    statement.bindString(3, entity.json)
                    statement.bindLong(4, entity.locationId)
                }
            }
        )
        // Compiled once and shared between calls; every acquire must be paired with a release.
        this.__preparedStmtOfDeleteByLocationId = object : SharedSQLiteStatement(__db) {
            override fun createQuery(): String = "DELETE FROM weather WHERE locationId = ?"
        }
    }

    override fun insert(obj: DbWeather): Long {
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        // setTransactionSuccessful() is reached only when the adapter call returns; endTransaction() runs in finally on every path,
        // including a throw.
        try {
            // Returns the SQLite rowid of the written row; with OR REPLACE this is the newly
            // written row after any replaced one.
            val _result: Long = __insertAdapterOfDbWeather.insertAndReturnId(obj)
            __db.setTransactionSuccessful()
            return _result
        } finally {
            __db.endTransaction()
        }
    }

    override fun update(obj: DbWeather): Int {
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            // handle returns the number of rows changed, which is 0 when no row has this
            // locationId, and that is not an error.
            val _result: Int = __updateAdapterOfDbWeather.handle(obj)
            __db.setTransactionSuccessful()
            return _result
        } finally {
            __db.endTransaction()
        }
    }

    override fun deleteByLocationId(locationId: Long) {
        __db.assertNotSuspendingTransaction()
        // The argument is bound before the try; release(_stmt) in the outer finally hands the statement
        // back even when execution throws, after endTransaction() has run.
        val _stmt: androidx.sqlite.db.SupportSQLiteStatement = __preparedStmtOfDeleteByLocationId.acquire()
        var _argIndex = 1
        _stmt.bindLong(_argIndex, locationId)
        try {
            __db.beginTransaction()
            try {
                // The deleted-row count is discarded, so deleting a locationId with no rows
                // succeeds silently.
                _stmt.executeUpdateDelete()
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        } finally {
            __preparedStmtOfDeleteByLocationId.release(_stmt)
        }
    }

    override fun findByLocationId(locationId: Long): DbWeather? {
        var _result: DbWeather?
        val _sql = "SELECT * FROM weather WHERE locationId = ?"
        val _statement: androidx.room.RoomSQLiteQuery = androidx.room.RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex = 1
        _statement.bindLong(_argIndex, locationId)
        __db.assertNotSuspendingTransaction()
        val _cursor: Cursor = androidx.room.util.query(__db, _statement, false, null)
        try {
            // getColumnIndexOrThrow fails fast if the result set lacks a column, before any row is
            // read.
            val _cursorIndexOfLocationId: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "locationId")
            val _cursorIndexOfItineraryId: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "itineraryId")
            val _cursorIndexOfJson: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "json")
            // Only the first row is read; an empty result gives null.
            if (_cursor.moveToFirst()) {
                val _tmpLocationId: Long
                _tmpLocationId = _cursor.getLong(_cursorIndexOfLocationId)
                val _tmpItineraryId: Long
                _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
                val _tmpJson: String
                _tmpJson = _cursor.getString(_cursorIndexOfJson)
                _result = DbWeather(_tmpLocationId, _tmpItineraryId, _tmpJson)
            } else {
                _result = null
            }
            return _result
        } finally {
            _cursor.close()
            // Releasing hands the query object back to Room's shared pool, so it must not be used
            // afterward.
            _statement.release()
        }
    }

    override fun countByItineraryId(itineraryId: Long): Int {
        val _sql = "SELECT COUNT(*) FROM weather WHERE itineraryId = ?"
        val _statement: androidx.room.RoomSQLiteQuery = androidx.room.RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex = 1
        _statement.bindLong(_argIndex, itineraryId)
        __db.assertNotSuspendingTransaction()
        val _cursor: Cursor = androidx.room.util.query(__db, _statement, false, null)
        try {
            val _result: Int
            // COUNT(*) always yields one row, for example 3 when three rows have itineraryId 5;
            // the 0 branch covers only an empty cursor.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0)
            } else {
                _result = 0
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    companion object {
        /**
         * No type converters are needed because every column maps to Long or String.
         */
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }


    override fun deleteByItinerary(itineraryId: Long) {
      __db.assertNotSuspendingTransaction()
      // Compiled fresh on every call rather than shared, and closed in finally after the
      // transaction ends.
      val _stmt = __db.compileStatement("DELETE FROM weather WHERE itineraryId = ?")
      _stmt.bindLong(1, itineraryId)
      __db.beginTransaction()
      try {
        // Removes all rows for the itinerary regardless of locationId; the affected count is
        // discarded.
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
        _stmt.close()
      }
    }
}
