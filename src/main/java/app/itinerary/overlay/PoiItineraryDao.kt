package app.itinerary.overlay

import android.database.Cursor
import app.database.migrations.Converters
import app.itinerary5.PoiItineraryWithType
import app.map.model.PoiItinerary
import app.map.model.PointOfInterest
import bi.u_2
import java.util.concurrent.Callable
import n6.a0_2
import n6.i_2
import n6.j_2
import n6.s_2
import n6.v_2
import p6.a_2
import p6.b_2

class PoiItineraryDao(
  private val database: s_2,
) : PoiItineraryRepository {
  private val typeConverter: Converters = Converters()
  /**
   * With OR REPLACE, SQLite deletes any row that clashes on a unique key and then inserts the new
   * row.
   */
  private val insertAdapter: j_2<PoiItinerary> = InsertOrReplaceAdapter(database, this)
  private val deleteAdapter: i_2<PoiItinerary> = DeleteAdapter(database)
  private val updateAdapter: i_2<PoiItinerary> = UpdateOrAbortAdapter(database, this)
  private val deleteByPoiAdapter: a0_2 = DeleteByPoiAdapter(database)
  /**
   * Pairs a plain INSERT with an UPDATE keyed on itineraryId and poiId. Unlike insertAdapter,
   * neither statement uses OR REPLACE.
   */
  private val insertOrUpdateAdapter: n6.k_2<PoiItinerary> = n6.k_2<PoiItinerary>(InsertAdapter(database, this), UpdateAdapter(database, this))

  override fun isPoiInItinerary(poiId: Long, itineraryId: Long): Boolean {
    // EXISTS always yields exactly one row holding 0 or 1. The false branch covers a cursor with
    // no first row.
    val _sql: String = "SELECT EXISTS(SELECT * FROM poi_itinerary WHERE poiId = ? AND itineraryId == ?)"
    val _statement: v_2 = v_2.F.a(_sql, 2)
    var _argIndex: Int = 1
    _statement.i0(_argIndex, poiId)
    _argIndex = 2
    _statement.i0(_argIndex, itineraryId)
    database.d()
    val _cursor: Cursor = b_2.c(database, _statement, false, null)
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
      _cursor.close()
      // Runs after the cursor is closed, on both the return path and the exception path.
      _statement.j()
    }
  }

  override fun getPoisByItinerary(itineraryId: Long): List<PointOfInterest> {
    val _sql: String =
        "SELECT poi.* FROM point_of_interest AS poi LEFT JOIN poi_itinerary AS poi_iti ON poi_iti.poiId = poi.id WHERE poi_iti.itineraryId = ?"
    val _statement: v_2 = v_2.F.a(_sql, 1)
    var _argIndex: Int = 1
    _statement.i0(_argIndex, itineraryId)
    database.d()
    val _cursor: Cursor = b_2.c(database, _statement, false, null)
    try {
      // Column indexes are looked up once per query, not once per row.
      val _cursorIndexOfId: Int = a_2.d(_cursor, "id")
      val _cursorIndexOfLatitude: Int = a_2.d(_cursor, "latitude")
      val _cursorIndexOfLongitude: Int = a_2.d(_cursor, "longitude")
      val _cursorIndexOfInfoLabel: Int = a_2.d(_cursor, "infoLabel")
      val _cursorIndexOfCountry: Int = a_2.d(_cursor, "country")
      val _cursorIndexOfWebpageUrl: Int = a_2.d(_cursor, "webpageUrl")
      val _cursorIndexOfIconId: Int = a_2.d(_cursor, "iconId")
      val _cursorIndexOfIconLabel: Int = a_2.d(_cursor, "iconLabel")
      val _cursorIndexOfLongDescription: Int = a_2.d(_cursor, "longDescription")
      val _cursorIndexOfAssetId: Int = a_2.d(_cursor, "assetId")
      val _cursorIndexOfColor: Int = a_2.d(_cursor, "color")
      // The list is presized to the cursor's row count. An itinerary with no POIs gives an empty
      // list, not null.
      val _result: MutableList<PointOfInterest> = ArrayList<PointOfInterest>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: PointOfInterest
        val _tmpId: Long
        // id, latitude and longitude are read without a null check. Every other column is mapped
        // to null when the cursor reports NULL.
        _tmpId = _cursor.getLong(_cursorIndexOfId)
        val _tmpLatitude: Double
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude)
        val _tmpLongitude: Double
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude)
        val _tmpInfoLabel: String?
        if (_cursor.isNull(_cursorIndexOfInfoLabel)) {
          _tmpInfoLabel = null
        } else {
          _tmpInfoLabel = _cursor.getString(_cursorIndexOfInfoLabel)
        }
        val _tmpCountry: String?
        if (_cursor.isNull(_cursorIndexOfCountry)) {
          _tmpCountry = null
        } else {
          _tmpCountry = _cursor.getString(_cursorIndexOfCountry)
        }
        val _tmpWebpageUrl: String?
        if (_cursor.isNull(_cursorIndexOfWebpageUrl)) {
          _tmpWebpageUrl = null
        } else {
          _tmpWebpageUrl = _cursor.getString(_cursorIndexOfWebpageUrl)
        }
        val _tmpIconId: Int?
        if (_cursor.isNull(_cursorIndexOfIconId)) {
          _tmpIconId = null
        } else {
          // iconId is read as a nullable Int and assetId as a nullable Long. A NULL column stays
          // null and never becomes 0.
          _tmpIconId = _cursor.getInt(_cursorIndexOfIconId)
        }
        val _tmpIconLabel: String?
        if (_cursor.isNull(_cursorIndexOfIconLabel)) {
          _tmpIconLabel = null
        } else {
          _tmpIconLabel = _cursor.getString(_cursorIndexOfIconLabel)
        }
        val _tmpLongDescription: String?
        if (_cursor.isNull(_cursorIndexOfLongDescription)) {
          _tmpLongDescription = null
        } else {
          _tmpLongDescription = _cursor.getString(_cursorIndexOfLongDescription)
        }
        val _tmpAssetId: Long?
        if (_cursor.isNull(_cursorIndexOfAssetId)) {
          _tmpAssetId = null
        } else {
          _tmpAssetId = _cursor.getLong(_cursorIndexOfAssetId)
        }
        val _tmpColor: String?
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null
        } else {
          _tmpColor = _cursor.getString(_cursorIndexOfColor)
        }
        _item =
            PointOfInterest(_tmpId, _tmpLatitude, _tmpLongitude, _tmpInfoLabel, _tmpCountry,
                _tmpWebpageUrl, _tmpIconId, _tmpIconLabel, _tmpLongDescription, _tmpAssetId, _tmpColor)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.j()
    }
  }

  /**
   * Binds poiId first and itineraryId second, matching the column order in DeleteByPoiAdapter's
   * SQL. This is the reverse of the bind order in DeleteAdapter.
   */
  override fun deleteByPoiAndItinerary(poiId: Long, itineraryId: Long) {
    database.d()
    val _stmt: s6.k_2 = deleteByPoiAdapter.b()
    var _argIndex: Int = 1
    _stmt.i0(_argIndex, poiId)
    _argIndex = 2
    _stmt.i0(_argIndex, itineraryId)
    try {
      database.e()
      try {
        _stmt.N()
        database.F()
      } finally {
        database.j()
      }
    } finally {
      // Runs even when N() or the inner steps throw, so _stmt is always handed back to
      // deleteByPoiAdapter.
      deleteByPoiAdapter.h(_stmt)
    }
  }

  fun insertItineraryPoi(obj: PoiItinerary): Long {
    database.d()
    database.e()
    try {
      // If l throws, F() is skipped and only j() in the finally runs.
      val _result: Long = insertAdapter.l(obj)
      database.F()
      return _result
    } finally {
      database.j()
    }
  }

  fun insertOrUpdateItineraryPoi(obj: PoiItinerary): Long {
    database.d()
    database.e()
    try {
      // Same ordering as insertItineraryPoi. The returned Long is whatever insertOrUpdateAdapter.b
      // yields.
      val _result: Long = insertOrUpdateAdapter.b(obj)
      database.F()
      return _result
    } finally {
      database.j()
    }
  }

  override fun isPoiInAnyItinerary(poiId: Long): Boolean {
    // True when any row links this poiId, whatever its itinerary.
    val _sql: String = "SELECT EXISTS(SELECT * FROM poi_itinerary WHERE poiId = ?)"
    val _statement: v_2 = v_2.F.a(_sql, 1)
    var _argIndex: Int = 1
    _statement.i0(_argIndex, poiId)
    database.d()
    val _cursor: Cursor = b_2.c(database, _statement, false, null)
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
      _cursor.close()
      _statement.j()
    }
  }

  override fun isPoiInOtherItinerary(poiId: Long, itineraryId: Long): Boolean {
    // A link to the given itineraryId does not count. Only a row for the same poiId under a
    // different itinerary makes this true.
    val _sql: String = "SELECT EXISTS(SELECT * FROM poi_itinerary WHERE poiId = ? AND itineraryId != ?)"
    val _statement: v_2 = v_2.F.a(_sql, 2)
    var _argIndex: Int = 1
    _statement.i0(_argIndex, poiId)
    _argIndex = 2
    _statement.i0(_argIndex, itineraryId)
    database.d()
    val _cursor: Cursor = b_2.c(database, _statement, false, null)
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
      _cursor.close()
      _statement.j()
    }
  }

  /**
   * Throws ClassCastException when item is not a PoiItinerary.
   */
  override fun insertObject(item: Any) = insertItineraryPoi(item as PoiItinerary)

  override fun upsertObject(item: Any) = insertOrUpdateItineraryPoi(item as PoiItinerary)

  override fun getPoisByItinerarySingle(itineraryId: Long): u_2<List<PoiItineraryWithType>> {
    // Rows come back in ascending position order. DISTINCT keeps one copy of each identical
    // poi-plus-type row that the joins produce. The SQL is only bound here; it is not run until
    // call() runs.
    val _sql: String = """
      SELECT DISTINCT poi.*, poi_iti.type FROM poi_itinerary AS poi_iti, point_of_interest AS poi
              INNER JOIN poi_itinerary ON poi_iti.poiId = poi.id 
              WHERE poi_iti.itineraryId = ? ORDER BY poi_iti.position ASC
      """.trimIndent()
    val _statement: v_2 = v_2.F.a(_sql, 1)
    var _argIndex: Int = 1
    _statement.i0(_argIndex, itineraryId)
    // All cursor work happens inside call(), so nothing is read until the callable runs. The
    // cursor is closed after each run, but the statement is bound once here and shared by every
    // run.
    return androidx.room.h_2.c(object : Callable<List<PoiItineraryWithType>> {
      override fun call(): List<PoiItineraryWithType> {
        val _cursor: Cursor = b_2.c(database, _statement, false, null)
        try {
          val _cursorIndexOfId: Int = a_2.d(_cursor, "id")
          val _cursorIndexOfLatitude: Int = a_2.d(_cursor, "latitude")
          val _cursorIndexOfLongitude: Int = a_2.d(_cursor, "longitude")
          val _cursorIndexOfInfoLabel: Int = a_2.d(_cursor, "infoLabel")
          val _cursorIndexOfCountry: Int = a_2.d(_cursor, "country")
          val _cursorIndexOfWebpageUrl: Int = a_2.d(_cursor, "webpageUrl")
          val _cursorIndexOfIconId: Int = a_2.d(_cursor, "iconId")
          val _cursorIndexOfIconLabel: Int = a_2.d(_cursor, "iconLabel")
          val _cursorIndexOfLongDescription: Int = a_2.d(_cursor, "longDescription")
          val _cursorIndexOfAssetId: Int = a_2.d(_cursor, "assetId")
          val _cursorIndexOfColor: Int = a_2.d(_cursor, "color")
          val _cursorIndexOfType: Int = a_2.d(_cursor, "type")
          val _result: MutableList<PoiItineraryWithType> = ArrayList<PoiItineraryWithType>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: PoiItineraryWithType
            val _tmpId: Long
            _tmpId = _cursor.getLong(_cursorIndexOfId)
            val _tmpLatitude: Double
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude)
            val _tmpLongitude: Double
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude)
            val _tmpInfoLabel: String?
            if (_cursor.isNull(_cursorIndexOfInfoLabel)) {
              _tmpInfoLabel = null
            } else {
              _tmpInfoLabel = _cursor.getString(_cursorIndexOfInfoLabel)
            }
            val _tmpCountry: String?
            if (_cursor.isNull(_cursorIndexOfCountry)) {
              _tmpCountry = null
            } else {
              _tmpCountry = _cursor.getString(_cursorIndexOfCountry)
            }
            val _tmpWebpageUrl: String?
            if (_cursor.isNull(_cursorIndexOfWebpageUrl)) {
              _tmpWebpageUrl = null
            } else {
              _tmpWebpageUrl = _cursor.getString(_cursorIndexOfWebpageUrl)
            }
            val _tmpIconId: Int?
            if (_cursor.isNull(_cursorIndexOfIconId)) {
              _tmpIconId = null
            } else {
              _tmpIconId = _cursor.getInt(_cursorIndexOfIconId)
            }
            val _tmpIconLabel: String?
            if (_cursor.isNull(_cursorIndexOfIconLabel)) {
              _tmpIconLabel = null
            } else {
              _tmpIconLabel = _cursor.getString(_cursorIndexOfIconLabel)
            }
            val _tmpLongDescription: String?
            if (_cursor.isNull(_cursorIndexOfLongDescription)) {
              _tmpLongDescription = null
            } else {
              _tmpLongDescription = _cursor.getString(_cursorIndexOfLongDescription)
            }
            val _tmpAssetId: Long?
            if (_cursor.isNull(_cursorIndexOfAssetId)) {
              _tmpAssetId = null
            } else {
              _tmpAssetId = _cursor.getLong(_cursorIndexOfAssetId)
            }
            val _tmpColor: String?
            if (_cursor.isNull(_cursorIndexOfColor)) {
              _tmpColor = null
            } else {
              _tmpColor = _cursor.getString(_cursorIndexOfColor)
            }
            val _tmpType: String?
            _tmpType = _cursor.getString(_cursorIndexOfType)
            val _tmpType_1: PoiItinerary.ItineraryType
            // A type string that parseState cannot map, or a NULL type column, fails the whole
            // read with IllegalStateException. That row is not skipped.
            val _tmp: PoiItinerary.ItineraryType? = typeConverter.parseState(_tmpType)
            if (_tmp == null) {
              throw IllegalStateException("Expected NON-NULL 'galsatia.pgs.com.galsatia.components.database.model.maps.DbPoiItinerary.Type', but it was NULL.")
            } else {
              _tmpType_1 = _tmp
            }
            _item =
                PoiItineraryWithType(_tmpId, _tmpLatitude, _tmpLongitude, _tmpInfoLabel, _tmpCountry,
                    _tmpWebpageUrl, _tmpIconId, _tmpIconLabel, _tmpLongDescription, _tmpAssetId, _tmpColor, _tmpType_1)
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      // Releases the query once the callable is garbage-collected.
      protected fun finalize() {
        _statement.j()
      }
    })
  }

  class InsertOrReplaceAdapter(
    database: s_2,
    private val `dao`: PoiItineraryDao,
  ) : j_2<PoiItinerary>(database) {
    override fun e(): String =
        "INSERT OR REPLACE INTO `poi_itinerary` (`itineraryId`,`poiId`,`type`,`position`) VALUES (?,?,?,?)"

    override fun i(statement: s6.k_2, entity: PoiItinerary) = bindEntity(statement, entity)

    fun bindEntity(statement: s6.k_2, entity: PoiItinerary) {
      statement.i0(1, entity.getItineraryId())
      statement.i0(2, entity.getPoiId())
      val _tmp: String
      // The type enum is stored as the string from stateToString. Reads map it back with
      // parseState, so the two must stay inverse.
      _tmp = dao.typeConverter.stateToString(entity.getType())
      statement.J(3, _tmp)
      // A null position is stored as SQL NULL, not 0.
      val _tmpPosition: Int? = entity.getPosition()
      if (_tmpPosition == null) {
        statement.H0(4)
      } else {
        statement.i0(4, _tmpPosition.toLong())
      }
    }
  }

  class DeleteAdapter(
    database: s_2,
  ) : i_2<PoiItinerary>(database) {
    /**
     * Removes only the row matching both itineraryId and poiId. Other links for the same POI stay.
     */
    override fun e(): String = "DELETE FROM `poi_itinerary` WHERE `itineraryId` = ? AND `poiId` = ?"

    override fun i(statement: s6.k_2, entity: PoiItinerary) = bindEntity(statement, entity)

    fun bindEntity(statement: s6.k_2, entity: PoiItinerary) {
      statement.i0(1, entity.getItineraryId())
      statement.i0(2, entity.getPoiId())
    }
  }

  class UpdateOrAbortAdapter(
    database: s_2,
    private val `dao`: PoiItineraryDao,
  ) : i_2<PoiItinerary>(database) {
    /**
     * OR ABORT makes a constraint conflict abort this statement and undo its changes. SET writes
     * itineraryId and poiId back from the same values bound to the WHERE at 5 and 6, so the key
     * stays as it was.
     */
    override fun e(): String =
        "UPDATE OR ABORT `poi_itinerary` SET `itineraryId` = ?,`poiId` = ?,`type` = ?,`position` = ? WHERE `itineraryId` = ? AND `poiId` = ?"

    override fun i(statement: s6.k_2, entity: PoiItinerary) = bindEntity(statement, entity)

    fun bindEntity(statement: s6.k_2, entity: PoiItinerary) {
      statement.i0(1, entity.getItineraryId())
      statement.i0(2, entity.getPoiId())
      val _tmp: String
      _tmp = dao.typeConverter.stateToString(entity.getType())
      statement.J(3, _tmp)
      val _tmpPosition: Int? = entity.getPosition()
      if (_tmpPosition == null) {
        statement.H0(4)
      } else {
        statement.i0(4, _tmpPosition.toLong())
      }
      // Binds the WHERE key from the same entity, so only the row with that exact itineraryId and
      // poiId pair is updated.
      statement.i0(5, entity.getItineraryId())
      statement.i0(6, entity.getPoiId())
    }
  }

  class DeleteByPoiAdapter(
    database: s_2,
  ) : a0_2(database) {
    override fun e(): String = "DELETE FROM poi_itinerary WHERE poiId = ? AND itineraryId = ?"
  }

  class InsertAdapter(
    database: s_2,
    private val `dao`: PoiItineraryDao,
  ) : j_2<PoiItinerary>(database) {
    override fun e(): String =
        "INSERT INTO `poi_itinerary` (`itineraryId`,`poiId`,`type`,`position`) VALUES (?,?,?,?)"

    override fun i(statement: s6.k_2, entity: PoiItinerary) = bindEntity(statement, entity)

    fun bindEntity(statement: s6.k_2, entity: PoiItinerary) {
      statement.i0(1, entity.getItineraryId())
      statement.i0(2, entity.getPoiId())
      val _tmp: String
      _tmp = dao.typeConverter.stateToString(entity.getType())
      statement.J(3, _tmp)
      val _tmpPosition: Int? = entity.getPosition()
      if (_tmpPosition == null) {
        statement.H0(4)
      } else {
        statement.i0(4, _tmpPosition.toLong())
      }
    }
  }

  class UpdateAdapter(
    database: s_2,
    private val `dao`: PoiItineraryDao,
  ) : i_2<PoiItinerary>(database) {
    override fun e(): String =
        "UPDATE `poi_itinerary` SET `itineraryId` = ?,`poiId` = ?,`type` = ?,`position` = ? WHERE `itineraryId` = ? AND `poiId` = ?"

    override fun i(statement: s6.k_2, entity: PoiItinerary) = bindEntity(statement, entity)

    fun bindEntity(statement: s6.k_2, entity: PoiItinerary) {
      statement.i0(1, entity.getItineraryId())
      statement.i0(2, entity.getPoiId())
      val _tmp: String
      _tmp = dao.typeConverter.stateToString(entity.getType())
      statement.J(3, _tmp)
      val _tmpPosition: Int? = entity.getPosition()
      if (_tmpPosition == null) {
        statement.H0(4)
      } else {
        statement.i0(4, _tmpPosition.toLong())
      }
      statement.i0(5, entity.getItineraryId())
      statement.i0(6, entity.getPoiId())
    }
  }

  companion object {
    /**
     * Typed as List of Nothing, so it can be assigned to a list of any element type.
     */
    fun emptyList(): List<@JvmSuppressWildcards Nothing> = kotlin.collections.emptyList()
  }
}
