package app.itinerary3

import android.database.Cursor
import app.db.entity.DbWeather
import kotlin.reflect.KClass
import n6.a0_2

class WeatherDaoImpl(private val __db: n6.s_2) : WeatherDao {
    private val __insertAdapterOfDbWeather: n6.j_2<DbWeather>

    private val __deleteAdapterOfDbWeather: n6.i_2<DbWeather>
    private val __updateAdapterOfDbWeather: n6.i_2<DbWeather>
    private val __upsertionAdapterOfDbWeather: n6.k_2<DbWeather>

    private val __preparedStmtOfDeleteByLocationId: a0_2

    init {
        this.__insertAdapterOfDbWeather = object : n6.j_2<DbWeather>(__db) {
            // OR REPLACE makes a conflicting row get overwritten instead of failing, so insert can
            // also refresh stored weather.
            override fun e(): String =
                "INSERT OR REPLACE INTO `weather` (`locationId`,`itineraryId`,`json`) VALUES (?,?,?)"

            override fun i(statement: s6.k_2, entity: DbWeather) {
                statement.i0(1, entity.locationId)
                statement.i0(2, entity.itineraryId)
                statement.J(3, entity.json)
            }
        }
        this.__deleteAdapterOfDbWeather = object : n6.i_2<DbWeather>(__db) {
            override fun e(): String =
                "DELETE FROM `weather` WHERE `locationId` = ?"

            override fun i(statement: s6.k_2, entity: DbWeather) {
                statement.i0(1, entity.locationId)
            }
        }
        this.__updateAdapterOfDbWeather = object : n6.i_2<DbWeather>(__db) {
            // locationId is bound twice, as the new value and as the WHERE key, so an update never
            // moves a row to another location.
            override fun e(): String =
                "UPDATE OR ABORT `weather` SET `locationId` = ?,`itineraryId` = ?,`json` = ? WHERE `locationId` = ?"

            override fun i(statement: s6.k_2, entity: DbWeather) {
                statement.i0(1, entity.locationId)
                statement.i0(2, entity.itineraryId)
                statement.J(3, entity.json)
                statement.i0(4, entity.locationId)
            }
        }
        // The upsert path uses its own plain insert and update statements
        this.__upsertionAdapterOfDbWeather = n6.k_2<DbWeather>(
            object : n6.j_2<DbWeather>(__db) {
                // Unlike the insert adapter above, this insert has no OR REPLACE, so it does not
                // overwrite a conflicting row itself.
                override fun e(): String =
                    "INSERT INTO `weather` (`locationId`,`itineraryId`,`json`) VALUES (?,?,?)"

                override fun i(statement: s6.k_2, entity: DbWeather) {
                    statement.i0(1, entity.locationId)
                    statement.i0(2, entity.itineraryId)
                    statement.J(3, entity.json)
                }
            },
            object : n6.i_2<DbWeather>(__db) {
                override fun e(): String =
                    "UPDATE `weather` SET `locationId` = ?,`itineraryId` = ?,`json` = ? WHERE `locationId` = ?"

                override fun i(statement: s6.k_2, entity: DbWeather) {
                    statement.i0(1, entity.locationId)
                    statement.i0(2, entity.itineraryId)
                    statement.J(3, entity.json)
                    statement.i0(4, entity.locationId)
                }
            }
        )
        this.__preparedStmtOfDeleteByLocationId = object : a0_2(__db) {
            override fun e(): String = "DELETE FROM weather WHERE locationId = ?"
        }
    }

    override fun insert(obj: DbWeather): Long {
        __db.d()
        __db.e()
        // F() is reached only when the adapter call returns; j() runs in finally on every path,
        // including a throw.
        try {
            val _result: Long = __insertAdapterOfDbWeather.l(obj)
            __db.F()
            return _result
        } finally {
            __db.j()
        }
    }

    override fun update(obj: DbWeather): Int {
        __db.d()
        __db.e()
        try {
            val _result: Int = __updateAdapterOfDbWeather.j(obj)
            __db.F()
            return _result
        } finally {
            __db.j()
        }
    }

    override fun deleteByLocationId(locationId: Long) {
        __db.d()
        // The argument is bound before the try; h(_stmt) in the outer finally hands the statement
        // back even when execution throws, after j() has run.
        val _stmt: s6.k_2 = __preparedStmtOfDeleteByLocationId.b()
        var _argIndex = 1
        _stmt.i0(_argIndex, locationId)
        try {
            __db.e()
            try {
                _stmt.N()
                __db.F()
            } finally {
                __db.j()
            }
        } finally {
            __preparedStmtOfDeleteByLocationId.h(_stmt)
        }
    }

    override fun findByLocationId(locationId: Long): DbWeather? {
        var _result: DbWeather?
        val _sql = "SELECT * FROM weather WHERE locationId = ?"
        val _statement: n6.v_2 = n6.v_2.F.a(_sql, 1)
        var _argIndex = 1
        _statement.i0(_argIndex, locationId)
        __db.d()
        val _cursor: Cursor = p6.b_2.c(__db, _statement, false, null)
        try {
            // Columns are found by name, so the column order of SELECT * does not matter; only the
            // first row is read, and no row gives null.
            val _cursorIndexOfLocationId: Int = p6.a_2.d(_cursor, "locationId")
            val _cursorIndexOfItineraryId: Int = p6.a_2.d(_cursor, "itineraryId")
            val _cursorIndexOfJson: Int = p6.a_2.d(_cursor, "json")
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
            // The cursor is closed and the statement released on every return path.
            _cursor.close()
            _statement.j()
        }
    }

    override fun countByItineraryId(itineraryId: Long): Int {
        val _sql = "SELECT COUNT(*) FROM weather WHERE itineraryId = ?"
        val _statement: n6.v_2 = n6.v_2.F.a(_sql, 1)
        var _argIndex = 1
        _statement.i0(_argIndex, itineraryId)
        __db.d()
        val _cursor: Cursor = p6.b_2.c(__db, _statement, false, null)
        try {
            val _result: Int
            // COUNT(*) returns one row even with no matches; the 0 branch only covers an empty
            // cursor.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0)
            } else {
                _result = 0
            }
            return _result
        } finally {
            _cursor.close()
            _statement.j()
        }
    }

    companion object {
        /**
         * Every bound column is Long or String, so no type converters are needed.
         */
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }

}
