/*
 * Reads and writes the poi_itinerary link table that ties points of interest to itineraries
 * through a RoomDatabase, and implements PoiItineraryRepository. Reads bind their arguments into a
 * RoomSQLiteQuery, run it, map each cursor row into a model object, then close the cursor and
 * release the query. Writes run inside a database transaction through nested adapter classes, and
 * each adapter turns a PoiItinerary into SQL parameters. The adapters reach back into the owning
 * DAO for its typeConverter, so that field has to exist before any insert, update or upsert binds
 * a row. Most calls block the calling thread; getPoisByItinerarySingle defers its query to an
 * RxJava Single.
 */
package app.itinerary.overlay

import android.database.Cursor
import app.database.migrations.Converters
import app.itinerary5.PoiItineraryWithType
import app.map.model.PoiItinerary
import app.map.model.DbPointOfInterest
import io.reactivex.Single
import java.util.concurrent.Callable
import androidx.room.SharedSQLiteStatement
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query

/**
 * Keeps no state beyond the database handle, the converter and the prepared-statement adapters, so
 * one instance can serve every call.
 */
class PoiItineraryDao(
  private val database: RoomDatabase,
) : PoiItineraryRepository {
  /**
   * Converts PoiItinerary.Type to and from its stored text form, both when rows are bound and when
   * they are read back.
   */
  private val typeConverter: Converters = Converters()
  /**
   * Uses INSERT OR REPLACE, so inserting a row that clashes with an existing one replaces that row
   * instead of failing.
   */
  private val insertAdapter: EntityInsertionAdapter<PoiItinerary> = InsertOrReplaceAdapter(database, this)
  /**
   * Deletes by itineraryId and poiId and binds them in that order.
   */
  private val deleteAdapter: EntityDeletionOrUpdateAdapter<PoiItinerary> = DeleteAdapter(database)
  /**
   * Uses UPDATE OR ABORT with the same two keys in both SET and WHERE, so it rewrites type and
   * position while the keys keep their values.
   */
  private val updateAdapter: EntityDeletionOrUpdateAdapter<PoiItinerary> = UpdateOrAbortAdapter(database, this)
  /**
   * Unlike deleteAdapter, this statement binds poiId first and itineraryId second.
   */
  private val deleteByPoiAdapter: SharedSQLiteStatement = DeleteByPoiAdapter(database)
  /**
   * Combines a plain INSERT with a plain UPDATE. The upsertion adapter tries the insert first and
   * falls back to the update when the insert hits a constraint conflict.
   */
  private val insertOrUpdateAdapter: androidx.room.EntityUpsertionAdapter<PoiItinerary> = androidx.room.EntityUpsertionAdapter<PoiItinerary>(InsertAdapter(database, this), UpdateAdapter(database, this))

  /**
   * Returns whether the exact pair (poiId, itineraryId) has a link row.
   */
  override fun isPoiInItinerary(poiId: Long, itineraryId: Long): Boolean {
    // SELECT EXISTS always yields one row holding 0 or 1. The "==" is SQLite's equality operator,
    // the same as "=".
    val _sql: String = "SELECT EXISTS(SELECT * FROM poi_itinerary WHERE poiId = ? AND itineraryId == ?)"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, poiId)
    _argIndex = 2
    _statement.bindLong(_argIndex, itineraryId)
    database.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(database, _statement, false, null)
    try {
      val _result: Boolean
      // The else branch only guards against a cursor with no rows. For example, poi 7 linked to
      // itinerary 3 gives 1, which reads as true.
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
      // The query object comes from a shared pool, so it is released only after the cursor that
      // reads it has been closed.
      _statement.release()
    }
  }

  /**
   * Returns every point of interest linked to the itinerary, in no defined order, with one list
   * entry per matching link row.
   */
  override fun getPoisByItinerary(itineraryId: Long): List<DbPointOfInterest> {
    // The WHERE on poi_iti.itineraryId drops the unmatched rows a LEFT JOIN would add, so the
    // query acts as an inner join. It selects only poi columns.
    val _sql: String =
        "SELECT poi.* FROM point_of_interest AS poi LEFT JOIN poi_itinerary AS poi_iti ON poi_iti.poiId = poi.id WHERE poi_iti.itineraryId = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itineraryId)
    database.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(database, _statement, false, null)
    try {
      // Column indexes are looked up by name once, before the loop. A missing column throws here,
      // before any row is read.
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfLatitude: Int = getColumnIndexOrThrow(_cursor, "latitude")
      val _cursorIndexOfLongitude: Int = getColumnIndexOrThrow(_cursor, "longitude")
      val _cursorIndexOfInfoLabel: Int = getColumnIndexOrThrow(_cursor, "infoLabel")
      val _cursorIndexOfCountry: Int = getColumnIndexOrThrow(_cursor, "country")
      val _cursorIndexOfWebpageUrl: Int = getColumnIndexOrThrow(_cursor, "webpageUrl")
      val _cursorIndexOfIconId: Int = getColumnIndexOrThrow(_cursor, "iconId")
      val _cursorIndexOfIconLabel: Int = getColumnIndexOrThrow(_cursor, "iconLabel")
      val _cursorIndexOfLongDescription: Int = getColumnIndexOrThrow(_cursor, "longDescription")
      val _cursorIndexOfAssetId: Int = getColumnIndexOrThrow(_cursor, "assetId")
      val _cursorIndexOfColor: Int = getColumnIndexOrThrow(_cursor, "color")
      // The cursor count is only an initial capacity. An itinerary with no links returns an empty
      // list, never null.
      val _result: MutableList<DbPointOfInterest> = ArrayList<DbPointOfInterest>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: DbPointOfInterest
        val _tmpId: Long
        // id, latitude and longitude are read without a null check. Every other column maps SQL
        // NULL to Kotlin null.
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
        _item =
            DbPointOfInterest(_tmpId, _tmpLatitude, _tmpLongitude, _tmpInfoLabel, _tmpCountry,
                _tmpWebpageUrl, _tmpIconId, _tmpIconLabel, _tmpLongDescription, _tmpAssetId, _tmpColor)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Removes the single link between one poi and one itinerary. A pair with no link deletes nothing
   * and does not fail.
   */
  override fun deleteByPoiAndItinerary(poiId: Long, itineraryId: Long) {
    database.assertNotSuspendingTransaction()
    // The shared statement is compiled once and reused, so it must be bound afresh on every call
    // and handed back afterwards.
    val _stmt: androidx.sqlite.db.SupportSQLiteStatement = deleteByPoiAdapter.acquire()
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, poiId)
    _argIndex = 2
    _stmt.bindLong(_argIndex, itineraryId)
    try {
      // The delete runs in its own transaction. If an outer transaction is already open, it
      // becomes a nested part of that one.
      database.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        database.setTransactionSuccessful()
      } finally {
        database.endTransaction()
      }
    } finally {
      // Runs even when executeUpdateDelete() or the inner steps throw, so _stmt is always handed back to
      // deleteByPoiAdapter.
      deleteByPoiAdapter.release(_stmt)
    }
  }

  /**
   * Inserts through the replace adapter and returns the SQLite row id of the written row.
   */
  fun insertItineraryPoi(obj: PoiItinerary): Long {
    database.assertNotSuspendingTransaction()
    // The transaction opens before the adapter runs, so a failure during bind or execute rolls
    // back the whole insert.
    database.beginTransaction()
    try {
      // If insertAndReturnId throws, setTransactionSuccessful() is skipped and only endTransaction() in the finally runs.
      val _result: Long = insertAdapter.insertAndReturnId(obj)
      database.setTransactionSuccessful()
      return _result
    } finally {
      database.endTransaction()
    }
  }

  /**
   * Writes obj as a new row, or updates the existing row for the same itineraryId and poiId when
   * the plain insert conflicts.
   */
  fun insertOrUpdateItineraryPoi(obj: PoiItinerary): Long {
    database.assertNotSuspendingTransaction()
    database.beginTransaction()
    try {
      // Same ordering as insertItineraryPoi. The returned Long is whatever insertOrUpdateAdapter.upsertAndReturnId
      // yields.
      val _result: Long = insertOrUpdateAdapter.upsertAndReturnId(obj)
      database.setTransactionSuccessful()
      return _result
    } finally {
      database.endTransaction()
    }
  }

  /**
   * Returns whether the poi is linked to at least one itinerary. It uses the same EXISTS pattern
   * as isPoiInItinerary.
   */
  override fun isPoiInAnyItinerary(poiId: Long): Boolean {
    val _sql: String = "SELECT EXISTS(SELECT * FROM poi_itinerary WHERE poiId = ?)"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, poiId)
    database.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(database, _statement, false, null)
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
      _statement.release()
    }
  }

  /**
   * Returns whether the poi is linked to some itinerary other than the one given. For example, poi
   * 7 linked only to itinerary 3 gives false for (7, 3) and true for (7, 4).
   */
  override fun isPoiInOtherItinerary(poiId: Long, itineraryId: Long): Boolean {
    // A poi with no link rows at all makes EXISTS yield 0, so the result is false.
    val _sql: String = "SELECT EXISTS(SELECT * FROM poi_itinerary WHERE poiId = ? AND itineraryId != ?)"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, poiId)
    _argIndex = 2
    _statement.bindLong(_argIndex, itineraryId)
    database.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(database, _statement, false, null)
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
      _statement.release()
    }
  }

  /**
   * The unchecked cast throws ClassCastException when item is not a PoiItinerary, before any
   * database work starts.
   */
  override fun insertObject(item: Any) = insertItineraryPoi(item as PoiItinerary)

  /**
   * Uses the same cast as insertObject, then the insert-or-update path.
   */
  override fun upsertObject(item: Any) = insertOrUpdateItineraryPoi(item as PoiItinerary)

  /**
   * Builds and binds the query right away, but runs it only when the returned Single is
   * subscribed. Each subscription runs the query again and gets a fresh list sorted by
   * poi_iti.position.
   */
  override fun getPoisByItinerarySingle(itineraryId: Long): Single<List<PoiItineraryWithType>> {
    // DISTINCT collapses identical result rows. Each row holds the poi columns plus the link's
    // type, so one poi linked under two different types still yields two rows.
    val _sql: String = """
      SELECT DISTINCT poi.*, poi_iti.type FROM poi_itinerary AS poi_iti, point_of_interest AS poi
              INNER JOIN poi_itinerary ON poi_iti.poiId = poi.id 
              WHERE poi_iti.itineraryId = ? ORDER BY poi_iti.position ASC
      """.trimIndent()
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itineraryId)
    // RxRoom.createSingle runs call() at subscription time. An exception thrown inside it reaches
    // subscribers as the Single's error, not as a throw from this method.
    return androidx.room.RxRoom.createSingle(object : Callable<List<PoiItineraryWithType>> {
      override fun call(): List<PoiItineraryWithType> {
        // The same bound statement serves every run of call(), which is why only the cursor is
        // closed here and the statement is kept.
        val _cursor: Cursor = query(database, _statement, false, null)
        try {
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfLatitude: Int = getColumnIndexOrThrow(_cursor, "latitude")
          val _cursorIndexOfLongitude: Int = getColumnIndexOrThrow(_cursor, "longitude")
          val _cursorIndexOfInfoLabel: Int = getColumnIndexOrThrow(_cursor, "infoLabel")
          val _cursorIndexOfCountry: Int = getColumnIndexOrThrow(_cursor, "country")
          val _cursorIndexOfWebpageUrl: Int = getColumnIndexOrThrow(_cursor, "webpageUrl")
          val _cursorIndexOfIconId: Int = getColumnIndexOrThrow(_cursor, "iconId")
          val _cursorIndexOfIconLabel: Int = getColumnIndexOrThrow(_cursor, "iconLabel")
          val _cursorIndexOfLongDescription: Int = getColumnIndexOrThrow(_cursor, "longDescription")
          val _cursorIndexOfAssetId: Int = getColumnIndexOrThrow(_cursor, "assetId")
          val _cursorIndexOfColor: Int = getColumnIndexOrThrow(_cursor, "color")
          // type is the only column here outside the poi table, and it comes from the link row.
          val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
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
            val _tmpType_1: PoiItinerary.Type
            val _tmp: PoiItinerary.Type? = typeConverter.parseState(_tmpType)
            // A type that parses to null aborts the whole result, so one bad row makes the Single
            // fail and no partial list is emitted.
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
        // The statement outlives every subscription and goes back to the pool only when the
        // callable object itself is collected.
        _statement.release()
      }
    })
  }

  /**
   * Binds one PoiItinerary into four INSERT OR REPLACE parameters, in the column order named by
   * createQuery.
   */
  class InsertOrReplaceAdapter(
    database: RoomDatabase,
    private val `dao`: PoiItineraryDao,
  ) : EntityInsertionAdapter<PoiItinerary>(database) {
    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `poi_itinerary` (`itineraryId`,`poiId`,`type`,`position`) VALUES (?,?,?,?)"

    override fun bind(statement: androidx.sqlite.db.SupportSQLiteStatement, entity: PoiItinerary) = bindEntity(statement, entity)

    /**
     * Parameters are numbered from 1, and the bind order has to match the column list in
     * createQuery.
     */
    fun bindEntity(statement: androidx.sqlite.db.SupportSQLiteStatement, entity: PoiItinerary) {
      statement.bindLong(1, entity.itineraryId)
      statement.bindLong(2, entity.poiId)
      val _tmp: String
      // Reads the converter through the owning DAO instance, so this adapter cannot bind rows
      // without the DAO it was built with.
      _tmp = dao.typeConverter.stateToString(entity.type)
      statement.bindString(3, _tmp)
      val _tmpPosition: Int? = entity.position
      // A null position is stored as SQL NULL, and any other value is widened from Int to Long.
      if (_tmpPosition == null) {
        statement.bindNull(4)
      } else {
        statement.bindLong(4, _tmpPosition.toLong())
      }
    }
  }

  /**
   * Holds the key-only delete. It ignores type and position and matches on both key columns.
   */
  class DeleteAdapter(
    database: RoomDatabase,
  ) : EntityDeletionOrUpdateAdapter<PoiItinerary>(database) {
    override fun createQuery(): String = "DELETE FROM `poi_itinerary` WHERE `itineraryId` = ? AND `poiId` = ?"

    override fun bind(statement: androidx.sqlite.db.SupportSQLiteStatement, entity: PoiItinerary) = bindEntity(statement, entity)

    fun bindEntity(statement: androidx.sqlite.db.SupportSQLiteStatement, entity: PoiItinerary) {
      statement.bindLong(1, entity.itineraryId)
      statement.bindLong(2, entity.poiId)
    }
  }

  /**
   * Has six parameters: the four SET values come first, then the two WHERE keys, taken again from
   * the same entity.
   */
  class UpdateOrAbortAdapter(
    database: RoomDatabase,
    private val `dao`: PoiItineraryDao,
  ) : EntityDeletionOrUpdateAdapter<PoiItinerary>(database) {
    override fun createQuery(): String =
        "UPDATE OR ABORT `poi_itinerary` SET `itineraryId` = ?,`poiId` = ?,`type` = ?,`position` = ? WHERE `itineraryId` = ? AND `poiId` = ?"

    override fun bind(statement: androidx.sqlite.db.SupportSQLiteStatement, entity: PoiItinerary) = bindEntity(statement, entity)

    fun bindEntity(statement: androidx.sqlite.db.SupportSQLiteStatement, entity: PoiItinerary) {
      statement.bindLong(1, entity.itineraryId)
      statement.bindLong(2, entity.poiId)
      val _tmp: String
      _tmp = dao.typeConverter.stateToString(entity.type)
      statement.bindString(3, _tmp)
      val _tmpPosition: Int? = entity.position
      if (_tmpPosition == null) {
        statement.bindNull(4)
      } else {
        statement.bindLong(4, _tmpPosition.toLong())
      }
      // Binding the same keys in WHERE that were just written in SET means the row is found by its
      // current keys and keeps them.
      statement.bindLong(5, entity.itineraryId)
      statement.bindLong(6, entity.poiId)
    }
  }

  /**
   * Holds the key-based delete used by deleteByPoiAndItinerary, which binds its two parameters by
   * position in the order poiId, itineraryId.
   */
  class DeleteByPoiAdapter(
    database: RoomDatabase,
  ) : SharedSQLiteStatement(database) {
    override fun createQuery(): String = "DELETE FROM poi_itinerary WHERE poiId = ? AND itineraryId = ?"
  }

  /**
   * Holds the insert half of the upsert. As a plain INSERT, it raises a constraint conflict on a
   * clashing row, and that conflict is what sends the upsert to UpdateAdapter.
   */
  class InsertAdapter(
    database: RoomDatabase,
    private val `dao`: PoiItineraryDao,
  ) : EntityInsertionAdapter<PoiItinerary>(database) {
    override fun createQuery(): String =
        "INSERT INTO `poi_itinerary` (`itineraryId`,`poiId`,`type`,`position`) VALUES (?,?,?,?)"

    override fun bind(statement: androidx.sqlite.db.SupportSQLiteStatement, entity: PoiItinerary) = bindEntity(statement, entity)

    /**
     * Binds the same four parameters as InsertOrReplaceAdapter.bindEntity.
     */
    fun bindEntity(statement: androidx.sqlite.db.SupportSQLiteStatement, entity: PoiItinerary) {
      statement.bindLong(1, entity.itineraryId)
      statement.bindLong(2, entity.poiId)
      val _tmp: String
      _tmp = dao.typeConverter.stateToString(entity.type)
      statement.bindString(3, _tmp)
      val _tmpPosition: Int? = entity.position
      if (_tmpPosition == null) {
        statement.bindNull(4)
      } else {
        statement.bindLong(4, _tmpPosition.toLong())
      }
    }
  }

  /**
   * Holds the update half of the upsert. It uses a plain UPDATE with the same six-parameter layout
   * as UpdateOrAbortAdapter.
   */
  class UpdateAdapter(
    database: RoomDatabase,
    private val `dao`: PoiItineraryDao,
  ) : EntityDeletionOrUpdateAdapter<PoiItinerary>(database) {
    override fun createQuery(): String =
        "UPDATE `poi_itinerary` SET `itineraryId` = ?,`poiId` = ?,`type` = ?,`position` = ? WHERE `itineraryId` = ? AND `poiId` = ?"

    override fun bind(statement: androidx.sqlite.db.SupportSQLiteStatement, entity: PoiItinerary) = bindEntity(statement, entity)

    /**
     * Parameters 5 and 6 repeat the keys from 1 and 2 to locate the row being updated.
     */
    fun bindEntity(statement: androidx.sqlite.db.SupportSQLiteStatement, entity: PoiItinerary) {
      statement.bindLong(1, entity.itineraryId)
      statement.bindLong(2, entity.poiId)
      val _tmp: String
      _tmp = dao.typeConverter.stateToString(entity.type)
      statement.bindString(3, _tmp)
      val _tmpPosition: Int? = entity.position
      if (_tmpPosition == null) {
        statement.bindNull(4)
      } else {
        statement.bindLong(4, _tmpPosition.toLong())
      }
      statement.bindLong(5, entity.itineraryId)
      statement.bindLong(6, entity.poiId)
    }
  }

  companion object {
    /**
     * Returns an empty list, so the DAO asks the database for no type converters.
     */
    fun getRequiredConverters(): List<Class<*>> = kotlin.collections.emptyList()
  }
}
