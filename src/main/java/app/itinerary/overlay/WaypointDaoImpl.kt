/*
 * Reads and writes DbWaypoint rows of the waypoint table through Room. Each write goes through a
 * nested adapter class that owns one SQL statement and binds a DbWaypoint's fields in column
 * order. The DAO methods wrap those calls in a transaction. Reads map the cursor to DbWaypoint
 * objects sorted by position. Deleting by track id reuses one shared statement that has to be
 * released after each use.
 */
package app.itinerary.overlay

import android.database.Cursor
import app.map.model.DbWaypoint
import androidx.room.SharedSQLiteStatement
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query

class WaypointDaoImpl(
    private val database: RoomDatabase
) : ItineraryWaypointDao {
    /**
     * Uses INSERT OR REPLACE, so inserting a waypoint whose id already exists replaces that row
     * instead of failing.
     */
    private val insertOrReplaceAdapter =
        WaypointInsertOrReplaceAdapter(database)
    private val deleteAdapter = WaypointDeleteAdapter(database)
    private val updateOrAbortAdapter =
        WaypointUpdateOrAbortAdapter(database)
    private val deleteByTrackIdQuery = WaypointDeleteByTrackIdQuery(database)
    /**
     * Pairs a plain INSERT with a plain UPDATE. The upsert tries the insert first and falls back
     * to the update when the insert hits a unique-constraint conflict on an existing row.
     */
    private val upsertionAdapter = androidx.room.EntityUpsertionAdapter(
        WaypointInsertAdapter(database),
        WaypointUpdateAdapter(database)
    )
    /**
     * Returns one track's waypoints ordered by position, ascending. A track with no rows gives an
     * empty list. Column indexes are looked up by name once, so a missing column throws before any
     * row is read.
     */
    override fun getWaypoints(trackId: Long): List<DbWaypoint> {
        val _sql: String = "SELECT * FROM waypoint WHERE trackId =? ORDER BY position ASC"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex: Int = 1
        _statement.bindLong(_argIndex, trackId)
        database.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(database, _statement, false, null)
        try {
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfTrackId: Int = getColumnIndexOrThrow(_cursor, "trackId")
            val _cursorIndexOfLatitude: Int = getColumnIndexOrThrow(_cursor, "latitude")
            val _cursorIndexOfLongitude: Int = getColumnIndexOrThrow(_cursor, "longitude")
            val _cursorIndexOfPosition: Int = getColumnIndexOrThrow(_cursor, "position")
            // Sized to the cursor's row count so that the list does not grow while it is being
            // filled.
            val _result: MutableList<DbWaypoint> = ArrayList<DbWaypoint>(_cursor.getCount())
            while (_cursor.moveToNext()) {
                val _item: DbWaypoint
                val _tmpId: Long
                _tmpId = _cursor.getLong(_cursorIndexOfId)
                val _tmpTrackId: Long
                _tmpTrackId = _cursor.getLong(_cursorIndexOfTrackId)
                val _tmpLatitude: Double
                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude)
                val _tmpLongitude: Double
                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude)
                val _tmpPosition: Int
                _tmpPosition = _cursor.getInt(_cursorIndexOfPosition)
                _item = DbWaypoint(_tmpId,_tmpTrackId,_tmpLatitude,_tmpLongitude,_tmpPosition)
                _result.add(_item)
            }
            return _result
        } finally {
            // The cursor is closed and the query is released even when the mapping throws, for
            // example on a getColumnIndexOrThrow failure.
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * database.setTransactionSuccessful() runs only when upsertionAdapter.upsertAndReturnId returns without throwing. database.endTransaction() runs
     * in every case.
     */
    override fun upsert(waypoint: DbWaypoint): Long {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            val _result: Long = upsertionAdapter.upsertAndReturnId(waypoint)
            database.setTransactionSuccessful()
            return _result
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Returns the row id reported by insertAndReturnId. Because the statement replaces on
     * conflict, an existing id overwrites its row.
     */
    override fun insert(obj: DbWaypoint): Long = database.runInTransaction<Long> { insertOrReplaceAdapter.insertAndReturnId(obj) }

    /**
     * Uses the same statement as insert, which already replaces on conflict.
     */
    override fun insertOrReplace(obj: DbWaypoint): Long = insert(obj)

    /**
     * Returns the number of rows changed. UPDATE OR ABORT aborts the statement if the new values
     * break a constraint.
     */
    override fun update(obj: DbWaypoint): Int = database.runInTransaction<Int> { updateOrAbortAdapter.handle(obj) }

    /**
     * Returns how many rows matched the id, which is 0 when none do.
     */
    override fun delete(obj: DbWaypoint): Int = database.runInTransaction<Int> { deleteAdapter.handle(obj) }

    /**
     * The count from handleMultiple is dropped. All rows are deleted in one transaction, so a
     * failure partway leaves none of them deleted.
     */
    override fun deleteAll(list: List<DbWaypoint>) { database.runInTransaction<Int> { deleteAdapter.handleMultiple(list) } }

    override fun deleteWaypoints(trackId: Long) {
        database.assertNotSuspendingTransaction()
        // The statement is bound before the try, so the outer finally always hands it back to
        // deleteByTrackIdQuery.release.
        val _stmt: androidx.sqlite.db.SupportSQLiteStatement = deleteByTrackIdQuery.acquire()
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, trackId)
        try {
            database.beginTransaction()
            try {
                _stmt.executeUpdateDelete()
                database.setTransactionSuccessful()
            } finally {
                // The inner finally runs before the statement is handed back, so database.endTransaction()
                // comes first even when executeUpdateDelete() throws.
                database.endTransaction()
            }
        } finally {
            deleteByTrackIdQuery.release(_stmt)
        }
    }

    private class WaypointInsertOrReplaceAdapter(
        database: RoomDatabase
    ) : EntityInsertionAdapter<DbWaypoint>(database) {
        /**
         * nullif(?, 0) turns an id of 0 into NULL. A waypoint with id 0 therefore gets a fresh id
         * from SQLite, while any other id, such as 12, is stored as given.
         */
        override fun createQuery(): String = "INSERT OR REPLACE INTO `waypoint` (`id`,`trackId`,`latitude`,`longitude`,`position`) VALUES (nullif(?, 0),?,?,?,?)"

        override fun bind(statement: androidx.sqlite.db.SupportSQLiteStatement, entity: DbWaypoint) {
            statement.bindLong(1, entity.id)
            statement.bindLong(2, entity.trackId)
            statement.bindDouble(3, entity.latitude)
            statement.bindDouble(4, entity.longitude)
            statement.bindLong(5, entity.position.toLong())
        }
    }

    /**
     * Matches rows by id only, so the other fields of the passed DbWaypoint are ignored.
     */
    private class WaypointDeleteAdapter(
        database: RoomDatabase
    ) : EntityDeletionOrUpdateAdapter<DbWaypoint>(database) {
        override fun createQuery(): String = "DELETE FROM `waypoint` WHERE `id` = ?"

        override fun bind(statement: androidx.sqlite.db.SupportSQLiteStatement, entity: DbWaypoint) {
            statement.bindLong(1, entity.id)
        }
    }

    private class WaypointUpdateOrAbortAdapter(
        database: RoomDatabase
    ) : EntityDeletionOrUpdateAdapter<DbWaypoint>(database) {
        /**
         * The id is bound twice, once as the new value and once in WHERE, so the row keeps its id.
         * For example, id 7 updates the row whose id is 7.
         */
        override fun createQuery(): String = "UPDATE OR ABORT `waypoint` SET `id` = ?,`trackId` = ?,`latitude` = ?,`longitude` = ?,`position` = ? WHERE `id` = ?"

        override fun bind(statement: androidx.sqlite.db.SupportSQLiteStatement, entity: DbWaypoint) {
            statement.bindLong(1, entity.id)
            statement.bindLong(2, entity.trackId)
            statement.bindDouble(3, entity.latitude)
            statement.bindDouble(4, entity.longitude)
            statement.bindLong(5, entity.position.toLong())
            statement.bindLong(6, entity.id)
        }
    }

    /**
     * SharedSQLiteStatement hands the DELETE statement out through acquire, and release lets
     * deleteWaypoints reuse it on later calls.
     */
    private class WaypointDeleteByTrackIdQuery(
        database: RoomDatabase
    ) : SharedSQLiteStatement(database) {
        override fun createQuery(): String = "DELETE FROM waypoint WHERE trackId = ?"
    }

    private class WaypointInsertAdapter(
        database: RoomDatabase
    ) : EntityInsertionAdapter<DbWaypoint>(database) {
        /**
         * Uses the same columns as the replace adapter but a plain INSERT, so a clash on id fails
         * instead of replacing. That failure is what lets the upsertion adapter switch to the
         * update.
         */
        override fun createQuery(): String = "INSERT INTO `waypoint` (`id`,`trackId`,`latitude`,`longitude`,`position`) VALUES (nullif(?, 0),?,?,?,?)"

        override fun bind(statement: androidx.sqlite.db.SupportSQLiteStatement, entity: DbWaypoint) {
            statement.bindLong(1, entity.id)
            statement.bindLong(2, entity.trackId)
            statement.bindDouble(3, entity.latitude)
            statement.bindDouble(4, entity.longitude)
            statement.bindLong(5, entity.position.toLong())
        }
    }

    private class WaypointUpdateAdapter(
        database: RoomDatabase
    ) : EntityDeletionOrUpdateAdapter<DbWaypoint>(database) {
        /**
         * Plain UPDATE, unlike the OR ABORT form, and used only inside upsertionAdapter.
         */
        override fun createQuery(): String = "UPDATE `waypoint` SET `id` = ?,`trackId` = ?,`latitude` = ?,`longitude` = ?,`position` = ? WHERE `id` = ?"

        override fun bind(statement: androidx.sqlite.db.SupportSQLiteStatement, entity: DbWaypoint) {
            statement.bindLong(1, entity.id)
            statement.bindLong(2, entity.trackId)
            statement.bindDouble(3, entity.latitude)
            statement.bindDouble(4, entity.longitude)
            statement.bindLong(5, entity.position.toLong())
            statement.bindLong(6, entity.id)
        }
    }

    companion object {
        /**
         * Returns an empty list, so no type converter classes are declared for this DAO.
         */
        fun getRequiredConverters(): List<Class<*>> = listOf()
    }
}
