/*
 * Reads and writes the track_poi link table, where each row pairs a trackId with a poiId, and
 * answers existence questions about those links. Writes bind the pair into Room adapters or a
 * shared delete statement and run inside their own transaction, which commits only when the
 * statement returns normally. Queries borrow a pooled RoomSQLiteQuery, bind arguments in
 * placeholder order, read the cursor, and release both in a finally block; the EXISTS queries turn
 * SQLite's 0 or 1 into a Boolean. getPoisForTrack joins back to point_of_interest to return full
 * DbPointOfInterest rows for one track.
 */
package app.itinerary.overlay

import app.map.model.DbPointOfInterest
import app.map.model.TrackPoi
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityUpsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement

@Suppress("UNCHECKED_CAST")
internal class TrackPoiDaoImpl(private val db: RoomDatabase) : TrackPoiDao {
  /**
   * INSERT OR REPLACE on the pair: a row that conflicts on a unique key is replaced, so the insert
   * does not fail.
   */
  private val upsertAdapter = object : EntityInsertionAdapter<TrackPoi>(db) {
    override fun createQuery(): String {
      return "INSERT OR REPLACE INTO `track_poi` (`trackId`,`poiId`) VALUES (?,?)"
    }

    override fun bind(statement: SupportSQLiteStatement, entity: TrackPoi) {
      statement.bindLong(1, entity.trackId)
      statement.bindLong(2, entity.poiId)
    }
  }

  /**
   * A link is matched on both ids together, so deleting one pair leaves the POI's links to other
   * tracks in place.
   */
  private val deleteAdapter = object : EntityDeletionOrUpdateAdapter<TrackPoi>(db) {
    override fun createQuery(): String {
      return "DELETE FROM `track_poi` WHERE `trackId` = ? AND `poiId` = ?"
    }

    override fun bind(statement: SupportSQLiteStatement, entity: TrackPoi) {
      statement.bindLong(1, entity.trackId)
      statement.bindLong(2, entity.poiId)
    }
  }

  /**
   * The pair is bound twice, as the new values at positions 1 and 2 and as the WHERE key at 3 and
   * 4, so the update writes a row back with the same values it was matched by.
   */
  private val updateOrAbortAdapter = object : EntityDeletionOrUpdateAdapter<TrackPoi>(db) {
    override fun createQuery(): String {
      return "UPDATE OR ABORT `track_poi` SET `trackId` = ?,`poiId` = ? WHERE `trackId` = ? AND `poiId` = ?"
    }

    override fun bind(statement: SupportSQLiteStatement, entity: TrackPoi) {
      statement.bindLong(1, entity.trackId)
      statement.bindLong(2, entity.poiId)
      statement.bindLong(3, entity.trackId)
      statement.bindLong(4, entity.poiId)
    }
  }

  /**
   * Compiled once and shared; deleteTrackPoi acquires it on each call and must release it, binding
   * trackId and then poiId to match the placeholder order.
   */
  private val deleteQuery: SharedSQLiteStatement = object :
    SharedSQLiteStatement(db) {
    override fun createQuery(): String {
      return "DELETE FROM track_poi WHERE trackId = ? AND poiId = ?"
    }
  }

  /**
   * Tries the plain INSERT and falls back to the UPDATE on a uniqueness conflict; here the UPDATE
   * writes the same two ids back, so an existing link stays unchanged.
   */
  private val upsertionAdapter: EntityUpsertionAdapter<TrackPoi> =
    EntityUpsertionAdapter<TrackPoi>(

      object : EntityInsertionAdapter<TrackPoi>(db) {
        override fun createQuery(): String {
          return "INSERT INTO `track_poi` (`trackId`,`poiId`) VALUES (?,?)"
        }

        override fun bind(statement: SupportSQLiteStatement, entity: TrackPoi) {
          statement.bindLong(1, entity.trackId)
          statement.bindLong(2, entity.poiId)
        }
      },

      object : EntityDeletionOrUpdateAdapter<TrackPoi>(db) {
        override fun createQuery(): String {
          return "UPDATE `track_poi` SET `trackId` = ?,`poiId` = ? WHERE `trackId` = ? AND `poiId` = ?"
        }

        override fun bind(statement: SupportSQLiteStatement, entity: TrackPoi) {
          statement.bindLong(1, entity.trackId)
          statement.bindLong(2, entity.poiId)
          statement.bindLong(3, entity.trackId)
          statement.bindLong(4, entity.poiId)
        }
      })

  /**
   * Removes one link. Deleting a pair that does not exist changes nothing and raises no error,
   * because the affected-row count from executeUpdateDelete is discarded.
   */
  override fun deleteTrackPoi(trackId: Long, poiId: Long) {
    db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = deleteQuery.acquire()
    var _argIndex = 1
    _stmt.bindLong(_argIndex, trackId)
    _argIndex = 2
    _stmt.bindLong(_argIndex, poiId)

    // The outer try returns the shared statement through release even if beginTransaction or the
    // delete throws. The inner try ends the transaction, which rolls it back when
    // setTransactionSuccessful was not reached.
    try {
      db.beginTransaction()

      try {
        _stmt.executeUpdateDelete()
        db.setTransactionSuccessful()
      } finally {
        db.endTransaction()
      }
    } finally {
      deleteQuery.release(_stmt)
    }
  }

  /**
   * True when a track_poi row links poiId to trackId and that row's trackId appears as poiId in
   * poi_itinerary under an itinerary other than itineraryId. Example: take a link (trackId 5,
   * poiId 9) and poi_itinerary rows (itineraryId 1, poiId 5) and (itineraryId 2, poiId 5). Calling
   * with poiId 9, trackId 5 and itineraryId 1 returns true through the itinerary 2 row; with only
   * the itinerary 1 row it returns false.
   */
  override fun isPoiInOtherItinerary(
    poiId: Long,
    trackId: Long,
    itineraryId: Long,
  ): Boolean {
    val _statement: RoomSQLiteQuery =
      RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT track_poi.* FROM poi_itinerary AS poi_itinerary \n            INNER JOIN track_poi AS track_poi ON track_poi.trackId = poi_itinerary.poiId \n            WHERE poi_itinerary.itineraryId != ? AND track_poi.poiId == ? AND track_poi.trackId == ?)",
        3)
    // Arguments are bound in placeholder order, which differs from the parameter order:
    // itineraryId fills the first placeholder, then poiId, then trackId.
    var _argIndex = 1
    _statement.bindLong(_argIndex, itineraryId)
    _argIndex = 2
    _statement.bindLong(_argIndex, poiId)
    _argIndex = 3
    _statement.bindLong(_argIndex, trackId)
    db.assertNotSuspendingTransaction()

    val _result: Boolean
    val _cursor = query(db, _statement, false, null)

    try {
      val _tmp: Int
      // SELECT EXISTS yields one row holding 0 or 1, and the fallback of 0 for a missing row also
      // maps to false.
      if (_cursor.moveToFirst()) {
        _tmp = _cursor.getInt(0)
      } else {
        _tmp = 0
      }

      _result = _tmp != 0
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * True when poiId is linked to at least one track other than trackId; a POI linked only to
   * trackId, or to no track at all, gives false.
   */
  override fun isPoiOnOtherTrack(poiId: Long, trackId: Long): Boolean {
    val _statement: RoomSQLiteQuery =
      RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT * FROM track_poi WHERE poiId = ? AND trackId != ?)",
        2)
    var _argIndex = 1
    _statement.bindLong(_argIndex, poiId)
    _argIndex = 2
    _statement.bindLong(_argIndex, trackId)
    db.assertNotSuspendingTransaction()

    val _result: Boolean
    val _cursor = query(db, _statement, false, null)

    try {
      val _tmp: Int
      if (_cursor.moveToFirst()) {
        _tmp = _cursor.getInt(0)
      } else {
        _tmp = 0
      }

      _result = _tmp != 0
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Returns every POI linked to trackId, or an empty list when there are none. Although the query
   * uses a LEFT JOIN, the WHERE on track_poi.trackId drops POIs without a matching link, so only
   * linked POIs come back. There is no ORDER BY, so the row order is whatever SQLite returns.
   */
  override fun getPoisForTrack(trackId: Long): List<DbPointOfInterest> {
    val _statement: RoomSQLiteQuery =
      RoomSQLiteQuery.acquire("SELECT poi.* FROM point_of_interest AS poi \n        LEFT JOIN track_poi AS track_poi ON track_poi.poiId = poi.id \n        WHERE track_poi.trackId = ?",
        1)
    var _argIndex = 1
    _statement.bindLong(_argIndex, trackId)
    db.assertNotSuspendingTransaction()
    val _cursor = query(db, _statement, false, null)

    try {
      // Looked up by name; poi.* selects only point_of_interest columns, so names such as id do
      // not clash with the join table.
      val _columnIndexOfId = getColumnIndexOrThrow(_cursor, "id")
      val _columnIndexOfLatitude = getColumnIndexOrThrow(_cursor, "latitude")
      val _columnIndexOfLongitude = getColumnIndexOrThrow(_cursor, "longitude")
      val _columnIndexOfInfoLabel = getColumnIndexOrThrow(_cursor, "infoLabel")
      val _columnIndexOfCountry = getColumnIndexOrThrow(_cursor, "country")
      val _columnIndexOfWebpageUrl = getColumnIndexOrThrow(_cursor, "webpageUrl")
      val _columnIndexOfIconId = getColumnIndexOrThrow(_cursor, "iconId")
      val _columnIndexOfIconLabel = getColumnIndexOrThrow(_cursor, "iconLabel")
      val _columnIndexOfLongDescription = getColumnIndexOrThrow(_cursor, "longDescription")
      val _columnIndexOfAssetId = getColumnIndexOrThrow(_cursor, "assetId")
      val _columnIndexOfColor = getColumnIndexOrThrow(_cursor, "color")
      // Presized to the cursor's row count so the list does not have to grow while it is filled.
      val _result: MutableList<DbPointOfInterest> = ArrayList<DbPointOfInterest>(_cursor.count)

      // The cursor starts before the first row, so moveToNext visits each row once and returns
      // false after the last one.
      while (_cursor.moveToNext()) {
        val _item: DbPointOfInterest
        val _tmpId: Long = _cursor.getLong(_columnIndexOfId)
        val _tmpLatitude: Double = _cursor.getDouble(_columnIndexOfLatitude)
        val _tmpLongitude: Double = _cursor.getDouble(_columnIndexOfLongitude)
        val _tmpInfoLabel: String?
        if (_cursor.isNull(_columnIndexOfInfoLabel)) {
          _tmpInfoLabel = null
        } else {
          _tmpInfoLabel = _cursor.getString(_columnIndexOfInfoLabel)
        }

        val _tmpCountry: String?
        if (_cursor.isNull(_columnIndexOfCountry)) {
          _tmpCountry = null
        } else {
          _tmpCountry = _cursor.getString(_columnIndexOfCountry)
        }

        val _tmpWebpageUrl: String?
        if (_cursor.isNull(_columnIndexOfWebpageUrl)) {
          _tmpWebpageUrl = null
        } else {
          _tmpWebpageUrl = _cursor.getString(_columnIndexOfWebpageUrl)
        }

        val _tmpIconId: Int?
        if (_cursor.isNull(_columnIndexOfIconId)) {
          _tmpIconId = null
        } else {
          _tmpIconId = _cursor.getInt(_columnIndexOfIconId)
        }

        val _tmpIconLabel: String?
        if (_cursor.isNull(_columnIndexOfIconLabel)) {
          _tmpIconLabel = null
        } else {
          _tmpIconLabel = _cursor.getString(_columnIndexOfIconLabel)
        }

        val _tmpLongDescription: String?
        if (_cursor.isNull(_columnIndexOfLongDescription)) {
          _tmpLongDescription = null
        } else {
          _tmpLongDescription = _cursor.getString(_columnIndexOfLongDescription)
        }

        val _tmpAssetId: Long?
        if (_cursor.isNull(_columnIndexOfAssetId)) {
          _tmpAssetId = null
        } else {
          _tmpAssetId = _cursor.getLong(_columnIndexOfAssetId)
        }

        val _tmpColor: String?
        if (_cursor.isNull(_columnIndexOfColor)) {
          _tmpColor = null
        } else {
          _tmpColor = _cursor.getString(_columnIndexOfColor)
        }

        _item = DbPointOfInterest(
          _tmpId, _tmpLatitude, _tmpLongitude, _tmpInfoLabel, _tmpCountry, _tmpWebpageUrl,
          _tmpIconId, _tmpIconLabel, _tmpLongDescription, _tmpAssetId, _tmpColor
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
   * True when any link row names poiId, whatever its track.
   */
  override fun isPoiOnAnyTrack(poiId: Long): Boolean {
    val _statement: RoomSQLiteQuery =
      RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT * FROM track_poi WHERE poiId = ?)", 1)
    var _argIndex = 1
    _statement.bindLong(_argIndex, poiId)
    db.assertNotSuspendingTransaction()

    val _result: Boolean
    val _cursor = query(db, _statement, false, null)

    try {
      val _tmp: Int
      if (_cursor.moveToFirst()) {
        _tmp = _cursor.getInt(0)
      } else {
        _tmp = 0
      }

      _result = _tmp != 0
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Delegates to insertTrackPoi, which upserts the pair inside its own transaction.
   */
  override fun upsert(obj: TrackPoi): Long {
    return insertTrackPoi(obj)
  }

  private fun insertTrackPoi(trackPoi: TrackPoi): Long {
    db.assertNotSuspendingTransaction()
    db.beginTransaction()

    try {
      val _result: Long = upsertionAdapter.upsertAndReturnId(trackPoi)
      db.setTransactionSuccessful()
      return _result
    } finally {
      db.endTransaction()
    }
  }

  /**
   * Returns the link for exactly this pair, or null when the two ids are not linked.
   */
  override fun getTrackPoi(trackId: Long, poiId: Long): TrackPoi? {
    val _statement: RoomSQLiteQuery =
      RoomSQLiteQuery.acquire("SELECT * FROM track_poi WHERE trackId = ? AND poiId = ?", 2)
    var _argIndex = 1
    _statement.bindLong(_argIndex, trackId)
    _argIndex = 2
    _statement.bindLong(_argIndex, poiId)
    db.assertNotSuspendingTransaction()

    val _result: TrackPoi?
    val _cursor = query(db, _statement, false, null)

    try {
      val _columnIndexOfTrackId = getColumnIndexOrThrow(_cursor, "trackId")
      val _columnIndexOfPoiId = getColumnIndexOrThrow(_cursor, "poiId")

      if (_cursor.moveToFirst()) {
        val _tmpTrackId: Long = _cursor.getLong(_columnIndexOfTrackId)
        val _tmpPoiId: Long = _cursor.getLong(_columnIndexOfPoiId)
        _result = TrackPoi(_tmpTrackId, _tmpPoiId)
      } else {
        _result = null
      }

      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  companion object {
    /**
     * No type converters are needed, because both columns are plain Long values.
     */
    fun getRequiredConverters(): List<Class<*>> {
      return emptyList()
    }
  }
}
