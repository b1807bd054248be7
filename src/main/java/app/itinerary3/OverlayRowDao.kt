/*
 * Reads and writes overlay_row rows. insert and delete each run one adapter call inside their own
 * transaction and return the new row id or the deleted count. getRowsByInspirationId maps every
 * row for an inspiration, ordered by position, into DbOverlayRow objects.
 */
package app.itinerary3

import android.database.Cursor
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityUpsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import app.db.entity2.DbOverlayRow

class OverlayRowDao(db: RoomDatabase) : OverlayRowDataSource {
  private val database: RoomDatabase = db
  /**
   * INSERT OR REPLACE with nullif on id: an id of 0 yields a new id, and an existing id replaces
   * its row.
   */
  private val upsertAdapter: EntityInsertionAdapter<DbOverlayRow> = OverlayRowUpsertAdapter(db)
  private val deleteAdapter: EntityDeletionOrUpdateAdapter<DbOverlayRow> = OverlayRowDeleteAdapter(db)
  private val updateAdapter: EntityDeletionOrUpdateAdapter<DbOverlayRow> = OverlayRowUpdateAdapter(db)
  private val insertUpdateAdapter: EntityUpsertionAdapter<DbOverlayRow> =
      EntityUpsertionAdapter<DbOverlayRow>(OverlayRowInsertAdapter(db),
          OverlayRowUpdateAdapterIfExists(db))

  /**
   * Deletes by id only and returns 0 when no row has obj.id.
   */
  override fun delete(obj: DbOverlayRow): Int {
    var _result: Int
    database.assertNotSuspendingTransaction()
    database.beginTransaction()
    try {
      _result = deleteAdapter.handle(obj)
      database.setTransactionSuccessful()
    } finally {
      database.endTransaction()
    }
    return _result
  }

  override fun insert(obj: DbOverlayRow): Long {
    var _result: Long
    database.assertNotSuspendingTransaction()
    database.beginTransaction()
    try {
      // Returns the id SQLite stored, which is newly assigned when obj.id is 0.
      _result = upsertAdapter.insertAndReturnId(obj)
      database.setTransactionSuccessful()
    } finally {
      database.endTransaction()
    }
    return _result
  }

  override fun getRowsByInspirationId(inspirationId: Long): MutableList<DbOverlayRow> {
    val _sql: String = "SELECT * FROM overlay_row WHERE inspirationId = ? ORDER BY position ASC"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, inspirationId)
    database.assertNotSuspendingTransaction()
    // Uses no transaction and no cursor copy, because this is a single forward pass over one
    // table.
    val _cursor: Cursor = query(database, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfTitle: Int = getColumnIndexOrThrow(_cursor, "title")
      val _cursorIndexOfPosition: Int = getColumnIndexOrThrow(_cursor, "position")
      val _cursorIndexOfInspirationId: Int = getColumnIndexOrThrow(_cursor, "inspirationId")
      // An inspiration with no rows yields an empty list, not an error.
      val _result: MutableList<DbOverlayRow> = ArrayList<DbOverlayRow>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: DbOverlayRow
        val _tmpId: Long
        _tmpId = _cursor.getLong(_cursorIndexOfId)
        // title is the only nullable column read here.
        val _tmpTitle: String?
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle)
        }
        val _tmpPosition: Int
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition)
        val _tmpInspirationId: Long
        _tmpInspirationId = _cursor.getLong(_cursorIndexOfInspirationId)
        _item = DbOverlayRow(_tmpId,_tmpTitle,_tmpPosition,_tmpInspirationId)
        _result.add(_item)
      }
      return _result
    } finally {
      // The cursor and the pooled statement are freed whether mapping succeeds or throws.
      _cursor.close()
      _statement.release()
    }
  }

  companion object {
    fun getRequiredConverters(): List<Class<*>> = kotlin.collections.emptyList()
  }
}
