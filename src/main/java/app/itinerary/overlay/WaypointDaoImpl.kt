package app.itinerary.overlay

import android.database.Cursor
import app.map.model.Waypoint
import n6.a0_2
import n6.i_2
import n6.j_2
import n6.s_2
import n6.v_2
import p6.a_2
import p6.b_2

/**
 * Data access for waypoint rows. The insert-or-replace, delete and update-or-abort adapters are
 * built here for the whole life of this object.
 */
class WaypointDaoImpl(
    private val database: s_2
) : ItineraryWaypointDao {
    private val insertOrReplaceAdapter =
        WaypointInsertOrReplaceAdapter(database)
    private val deleteAdapter = WaypointDeleteAdapter(database)
    private val updateOrAbortAdapter =
        WaypointUpdateOrAbortAdapter(database)
    private val deleteByTrackIdQuery = WaypointDeleteByTrackIdQuery(database)
    private val upsertionAdapter = n6.k_2(
        WaypointInsertAdapter(database),
        WaypointUpdateAdapter(database)
    )
    /**
     * Returns the waypoints of one track in ascending position order. The order of rows with equal
     * positions is not fixed. A track with no rows gives an empty list.
     */
    override fun getWaypoints(trackId: Long): List<Waypoint> {
        val _sql: String = "SELECT * FROM waypoint WHERE trackId =? ORDER BY position ASC"
        val _statement: v_2 = v_2.F.a(_sql, 1)
        var _argIndex: Int = 1
        _statement.i0(_argIndex, trackId)
        database.d()
        // Once the cursor exists, the finally block always closes it and releases the statement,
        // even if a column lookup below throws.
        val _cursor: Cursor = b_2.c(database, _statement, false, null)
        try {
            // Column indexes are looked up by name once, before the loop, so the column order of
            // SELECT * does not matter.
            val _cursorIndexOfId: Int = a_2.d(_cursor, "id")
            val _cursorIndexOfTrackId: Int = a_2.d(_cursor, "trackId")
            val _cursorIndexOfLatitude: Int = a_2.d(_cursor, "latitude")
            val _cursorIndexOfLongitude: Int = a_2.d(_cursor, "longitude")
            val _cursorIndexOfPosition: Int = a_2.d(_cursor, "position")
            // Sized from the row count so the list does not grow during the loop.
            val _result: MutableList<Waypoint> = ArrayList<Waypoint>(_cursor.getCount())
            while (_cursor.moveToNext()) {
                val _item: Waypoint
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
                _item = Waypoint(_tmpId,_tmpTrackId,_tmpLatitude,_tmpLongitude,_tmpPosition)
                _result.add(_item)
            }
            return _result
        } finally {
            _cursor.close()
            _statement.j()
        }
    }

    /**
     * database.F() runs only when upsertionAdapter.b returns without throwing. database.j() runs
     * in every case.
     */
    override fun insertAndReturnId(waypoint: Waypoint): Long {
        database.d()
        database.e()
        try {
            val _result: Long = upsertionAdapter.b(waypoint)
            database.F()
            return _result
        } finally {
            database.j()
        }
    }

    /**
     * Removes every waypoint of the track. A track with no rows deletes nothing.
     */
    override fun deleteWaypoints(trackId: Long) {
        database.d()
        // The statement is bound before the try, so the outer finally always hands it back to
        // deleteByTrackIdQuery.h.
        val _stmt: s6.k_2 = deleteByTrackIdQuery.b()
        var _argIndex: Int = 1
        _stmt.i0(_argIndex, trackId)
        try {
            database.e()
            try {
                _stmt.N()
                database.F()
            } finally {
                // The inner finally runs before the statement is handed back, so database.j()
                // comes first even when N() throws.
                database.j()
            }
        } finally {
            deleteByTrackIdQuery.h(_stmt)
        }
    }

    private class WaypointInsertOrReplaceAdapter(
        database: s_2
    ) : j_2<Waypoint>(database) {
        /**
         * nullif(?, 0) binds an id of 0 as NULL rather than storing 0. Any other id is written as
         * given.
         */
        override fun e(): String = "INSERT OR REPLACE INTO `waypoint` (`id`,`trackId`,`latitude`,`longitude`,`position`) VALUES (nullif(?, 0),?,?,?,?)"

        override fun i(statement: s6.k_2, entity: Waypoint) {
            statement.i0(1, entity.id)
            statement.i0(2, entity.trackId)
            statement.S(3, entity.latitude)
            statement.S(4, entity.longitude)
            statement.i0(5, entity.position.toLong())
        }
    }

    private class WaypointDeleteAdapter(
        database: s_2
    ) : i_2<Waypoint>(database) {
        override fun e(): String = "DELETE FROM `waypoint` WHERE `id` = ?"

        override fun i(statement: s6.k_2, entity: Waypoint) {
            statement.i0(1, entity.id)
        }
    }

    private class WaypointUpdateOrAbortAdapter(
        database: s_2
    ) : i_2<Waypoint>(database) {
        /**
         * Slots 1 and 6 both take entity.id, so the SET never changes the row's id.
         */
        override fun e(): String = "UPDATE OR ABORT `waypoint` SET `id` = ?,`trackId` = ?,`latitude` = ?,`longitude` = ?,`position` = ? WHERE `id` = ?"

        override fun i(statement: s6.k_2, entity: Waypoint) {
            statement.i0(1, entity.id)
            statement.i0(2, entity.trackId)
            statement.S(3, entity.latitude)
            statement.S(4, entity.longitude)
            statement.i0(5, entity.position.toLong())
            statement.i0(6, entity.id)
        }
    }

    private class WaypointDeleteByTrackIdQuery(
        database: s_2
    ) : a0_2(database) {
        /**
         * Matches every row of the track, not a single waypoint.
         */
        override fun e(): String = "DELETE FROM waypoint WHERE trackId = ?"
    }

    private class WaypointInsertAdapter(
        database: s_2
    ) : j_2<Waypoint>(database) {
        /**
         * Same id handling as the insert-or-replace statement: an id of 0 is written as NULL.
         */
        override fun e(): String = "INSERT INTO `waypoint` (`id`,`trackId`,`latitude`,`longitude`,`position`) VALUES (nullif(?, 0),?,?,?,?)"

        override fun i(statement: s6.k_2, entity: Waypoint) {
            statement.i0(1, entity.id)
            statement.i0(2, entity.trackId)
            statement.S(3, entity.latitude)
            statement.S(4, entity.longitude)
            statement.i0(5, entity.position.toLong())
        }
    }

    private class WaypointUpdateAdapter(
        database: s_2
    ) : i_2<Waypoint>(database) {
        override fun e(): String = "UPDATE `waypoint` SET `id` = ?,`trackId` = ?,`latitude` = ?,`longitude` = ?,`position` = ? WHERE `id` = ?"

        override fun i(statement: s6.k_2, entity: Waypoint) {
            statement.i0(1, entity.id)
            statement.i0(2, entity.trackId)
            statement.S(3, entity.latitude)
            statement.S(4, entity.longitude)
            statement.i0(5, entity.position.toLong())
            statement.i0(6, entity.id)
        }
    }

    companion object {
        fun  emptyList(): List<Waypoint> = listOf<Waypoint>()
    }
}
