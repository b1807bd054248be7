/*
 * Reads and writes overlay_image rows and joins each image to its file_asset row. insert and
 * delete each run one adapter call in their own transaction. getImagesForOverlayRow reads the
 * images for a row in position order and gathers their distinct asset ids. It fetches those assets
 * in batched IN queries through fillAssetRelation, then pairs each image with its asset. The whole
 * read runs in one transaction, so images and assets come from the same database state.
 */
package app.itinerary3

import android.database.Cursor
import androidx.collection.LongSparseArray
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityUpsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.newStringBuilder
import androidx.room.util.query
import androidx.room.util.recursiveFetchLongSparseArray
import asset.FileAsset
import app.db.entity2.DbOverlayImageWithAsset
import app.db.entity2.OverlayImageDb

class OverlayImageDao(db: RoomDatabase) : OverlayImageDataSource {
  private val database: RoomDatabase = db
  private val upsertAdapter: EntityInsertionAdapter<OverlayImageDb> = OverlayImageUpsertAdapter(db)
  private val deleteAdapter: EntityDeletionOrUpdateAdapter<OverlayImageDb> = OverlayImageDeleteAdapter(db)
  private val updateAdapter: EntityDeletionOrUpdateAdapter<OverlayImageDb> = OverlayImageUpdateAdapter(db)
  private val insertUpdateAdapter: EntityUpsertionAdapter<OverlayImageDb> =
      EntityUpsertionAdapter<OverlayImageDb>(OverlayImageInsertAdapter(db),
          OverlayImageUpdateAdapterIfExists(db))

  /**
   * Fills a map keyed by file_asset id whose values start as null placeholders. Each key whose row
   * exists gets a FileAsset, and the other keys stay null. An empty map returns at once.
   */
  private fun fillAssetRelation(map: LongSparseArray<FileAsset?>) {
    if (map.isEmpty()) {
      return
    }
    // Too many keys for one statement: fetch in batches that fit the bind parameter limit
    if (map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // The helper splits the keys into chunks within the limit and calls back here for each
      // chunk. It then copies the filled values into this map.
      recursiveFetchLongSparseArray(map, false) {
        fillAssetRelation(it)
      }
      return
    }
    val _stringBuilder: StringBuilder = newStringBuilder()
    _stringBuilder.append("SELECT `id`,`mimeType`,`localPath`,`fileName`,`url`,`shouldDownloadFreshFile` FROM `file_asset` WHERE `id` IN (")
    val _inputSize: Int = map.size()
    // Writes one placeholder per key, so three keys give IN (?,?,?).
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _argCount: Int = 0 + _inputSize
    val _stmt: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
    var _argIndex: Int = 1
    // Binds the keys in the map's ascending key order, starting at parameter 1.
    for (i in 0 until map.size()) {
      val _item: Long = map.keyAt(i)
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    val _cursor: Cursor = query(database, _stmt, false, null)
    try {
      val _itemIdIndex: Int = getColumnIndex(_cursor, "id")
      // Without an id column, rows cannot be matched to keys, so every value stays null.
      if (_itemIdIndex == -1) {
        return
      }
      while (_cursor.moveToNext()) {
        val _key: Long = _cursor.getLong(_itemIdIndex)
        // Skips rows whose id was not requested.
        if (map.containsKey(_key)) {
          val _tmpId: Long
          // Columns are read by position 0 to 5 to match the SELECT list, so that list and these
          // reads must change together.
          _tmpId = _cursor.getLong(0)
          val _tmpMimeType: String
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
          val _tmp: Int
          _tmp = _cursor.getInt(5)
          // Stored as an integer, and any non-zero value reads as true.
          _tmpShouldDownloadFreshFile = _tmp != 0
          val _item_1: FileAsset = FileAsset(_tmpId,_tmpMimeType,_tmpLocalPath,_tmpFileName,_tmpUrl,_tmpShouldDownloadFreshFile)
          map.put(_key, _item_1)
        }
      }
    } finally {
      _cursor.close()
    }
  }

  /**
   * Returns the number of rows deleted by id, or 0 when no row has obj.id.
   */
  override fun delete(obj: OverlayImageDb): Int {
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

  /**
   * Returns the row id SQLite stored. An id of 0 gets a new one, and an existing id replaces that
   * row.
   */
  override fun insert(obj: OverlayImageDb): Long {
    var _result: Long
    database.assertNotSuspendingTransaction()
    database.beginTransaction()
    try {
      _result = upsertAdapter.insertAndReturnId(obj)
      database.setTransactionSuccessful()
    } finally {
      database.endTransaction()
    }
    return _result
  }

  override fun getImagesForOverlayRow(overlayRowId: Long): MutableList<DbOverlayImageWithAsset> {
    val _sql: String = "SELECT * FROM overlay_image WHERE overlayRowId = ? ORDER BY position ASC"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, overlayRowId)
    database.assertNotSuspendingTransaction()
    database.beginTransaction()
    try {
      // true lets Room copy the cursor into memory when it does not fit one window, because the
      // cursor is walked twice.
      val _cursor: Cursor = query(database, _statement, true, null)
      try {
        val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
        val _cursorIndexOfPosition: Int = getColumnIndexOrThrow(_cursor, "position")
        val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(_cursor, "description")
        val _cursorIndexOfOverlayRowId: Int = getColumnIndexOrThrow(_cursor, "overlayRowId")
        val _cursorIndexOfAssetId: Int = getColumnIndexOrThrow(_cursor, "assetId")
        val _collectionAsset: LongSparseArray<FileAsset?> = LongSparseArray<FileAsset?>()
        // First pass: collect each non-null assetId once, with repeated ids sharing one map key.
        while (_cursor.moveToNext()) {
          val _tmpKey: Long?
          if (_cursor.isNull(_cursorIndexOfAssetId)) {
            _tmpKey = null
          } else {
            _tmpKey = _cursor.getLong(_cursorIndexOfAssetId)
          }
          if (_tmpKey != null) {
            _collectionAsset.put(_tmpKey, null)
          }
        }
        // Rewinds to before the first row so the second pass starts at row 0.
        _cursor.moveToPosition(-1)
        // Uses one batched lookup for all assets instead of a query per image.
        fillAssetRelation(_collectionAsset)
        val _result: MutableList<DbOverlayImageWithAsset> = ArrayList<DbOverlayImageWithAsset>(_cursor.getCount())
        while (_cursor.moveToNext()) {
          val _item: DbOverlayImageWithAsset
          val _tmpId: Long
          _tmpId = _cursor.getLong(_cursorIndexOfId)
          val _tmpPosition: Int
          _tmpPosition = _cursor.getInt(_cursorIndexOfPosition)
          val _tmpDescription: String?
          if (_cursor.isNull(_cursorIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription)
          }
          val _tmpOverlayRowId: Long
          _tmpOverlayRowId = _cursor.getLong(_cursorIndexOfOverlayRowId)
          val _tmpAssetId: Long?
          if (_cursor.isNull(_cursorIndexOfAssetId)) {
            _tmpAssetId = null
          } else {
            _tmpAssetId = _cursor.getLong(_cursorIndexOfAssetId)
          }
          val _tmpImage: OverlayImageDb = OverlayImageDb(_tmpId,_tmpPosition,_tmpDescription,_tmpOverlayRowId,_tmpAssetId)
          var _tmpAsset: FileAsset? = null
          val _tmpKey_1: Long?
          if (_cursor.isNull(_cursorIndexOfAssetId)) {
            _tmpKey_1 = null
          } else {
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfAssetId)
          }
          // An image with a null assetId, or whose asset row is missing, is paired with a null
          // asset.
          if (_tmpKey_1 != null) {
            _tmpAsset = _collectionAsset.get(_tmpKey_1)
          }
          _item = DbOverlayImageWithAsset(_tmpImage,_tmpAsset)
          _result.add(_item)
        }
        // Marked successful before returning. The finally blocks then close the cursor, release
        // the statement and end the transaction.
        database.setTransactionSuccessful()
        return _result
      } finally {
        _cursor.close()
        _statement.release()
      }
    } finally {
      database.endTransaction()
    }
  }

  companion object {
    fun getRequiredConverters(): List<Class<*>> = kotlin.collections.emptyList()
  }
}
