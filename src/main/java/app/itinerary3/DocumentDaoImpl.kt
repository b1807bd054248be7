/*
 * Implements DocumentDao on Room. The constructor builds one statement adapter per write path:
 * insert-or-replace, upsert, delete, update, and two bulk deletes keyed by itinerary. Each DAO
 * method runs its statement in a database transaction on the calling thread.
 * getDocumentsByCategory reads the document rows for an itinerary and category in position order
 * and collects their asset ids. It then loads the matching file_asset rows with one IN query,
 * batched above 999 ids, and pairs each document with its asset or null. One shared Converters
 * instance turns Category to and from the stored string on every path.
 */
package app.itinerary3

import android.database.Cursor
import androidx.collection.LongSparseArray
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityUpsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.RoomSQLiteQuery.Companion.acquire
import androidx.room.SharedSQLiteStatement
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.newStringBuilder
import androidx.room.util.query
import androidx.room.util.recursiveFetchLongSparseArray
import androidx.sqlite.db.SupportSQLiteStatement
import app.database.migrations.Converters
import asset.FileAsset
import app.db.entity.DbDocument
import app.db.entity.DbDocument.Category
import app.db.entity.DbDocumentWithAsset

/**
 * Takes the RoomDatabase that every adapter and shared statement below is bound to. Each of them
 * is created once in init and reused on every call.
 */
@Suppress("PrivatePropertyName", "FunctionName")
class DocumentDaoImpl(
  __db: RoomDatabase,
) : DocumentDao {
  private val __db: RoomDatabase

  /**
   * Runs INSERT OR REPLACE, so a row that clashes on a key constraint is deleted and replaced by
   * the new one instead of failing the insert.
   */
  private val __insertionAdapterOfDbDocument: EntityInsertionAdapter<DbDocument>

  /**
   * A Room upsert pair: the plain INSERT is tried first, and when it hits a unique constraint
   * conflict the UPDATE by id runs for that entity instead.
   */
  private val __documentUnevictable: EntityUpsertionAdapter<DbDocument>
  /**
   * Shared by every bind and read path. When modeToString yields null, the category parameter is
   * bound as SQL NULL.
   */
  private val __categoryConverter: Converters = Converters()

  /**
   * Matches rows by id only; the other fields of the entity are ignored.
   */
  private val __deletionAdapterOfDbDocument: EntityDeletionOrUpdateAdapter<DbDocument>

  /**
   * UPDATE OR ABORT: a constraint violation aborts the statement and undoes its changes instead of
   * replacing or ignoring rows.
   */
  private val __updateAdapterOfDbDocument: EntityDeletionOrUpdateAdapter<DbDocument>

  /**
   * A SharedSQLiteStatement compiles its SQL once; acquire and release let later calls reuse it.
   */
  private val __preparedStmtOfDeleteByItinerary: SharedSQLiteStatement

  private val __preparedStmtOfDeleteByItineraryAndCategory: SharedSQLiteStatement

  init {
    this.__db = __db
    this.__insertionAdapterOfDbDocument = object : EntityInsertionAdapter<DbDocument>(__db) {
      // nullif(?, 0) turns an id of 0 into NULL so that SQLite assigns a fresh rowid. A DbDocument
      // with id 0 gets the next free id, while id 7 writes to row 7.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `document` (`id`,`name`,`webpageUrl`,`itineraryId`,`position`,`category`,`assetId`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

      protected override fun bind(statement: SupportSQLiteStatement, entity: DbDocument) {
        statement.bindLong(1, entity.id)
        statement.bindString(2, entity.name)
        // Nullable columns are bound as SQL NULL rather than skipped, because a reused statement
        // may still hold a value from the previous entity.
        val _tmpWebpageUrl: String? = entity.webpageUrl
        if (_tmpWebpageUrl == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, _tmpWebpageUrl)
        }
        statement.bindLong(4, entity.itineraryId)
        val _tmpPosition: Int? = entity.position
        if (_tmpPosition == null) {
          statement.bindNull(5)
        } else {
          // Position is widened from Int to Long because SQLite binds every integer as 64-bit.
          statement.bindLong(5, _tmpPosition.toLong())
        }
        val _tmp: String? = __categoryConverter.modeToString(entity.category)
        if (_tmp == null) {
          statement.bindNull(6)
        } else {
          statement.bindString(6, _tmp)
        }
        val _tmpAssetId: Long? = entity.assetId
        if (_tmpAssetId == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpAssetId)
        }
      }
    }
    // The INSERT here has no conflict clause, so a clash raises the constraint error that sends
    // the entity to the UPDATE adapter below.
    this.__documentUnevictable = EntityUpsertionAdapter<DbDocument>(object : EntityInsertionAdapter<DbDocument>(__db) {
      protected override fun createQuery(): String {
        return "INSERT INTO `document` (`id`,`name`,`webpageUrl`,`itineraryId`,`position`,`category`,`assetId`) VALUES (nullif(?, 0),?,?,?,?,?,?)"
      }

      protected override fun bind(statement: SupportSQLiteStatement, entity: DbDocument) {
        statement.bindLong(1, entity.id)
        statement.bindString(2, entity.name)
        val _tmpWebpageUrl: String? = entity.webpageUrl
        if (_tmpWebpageUrl == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, _tmpWebpageUrl)
        }
        statement.bindLong(4, entity.itineraryId)
        val _tmpPosition: Int? = entity.position
        if (_tmpPosition == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpPosition.toLong())
        }
        val _tmp: String? = __categoryConverter.modeToString(entity.category)
        if (_tmp == null) {
          statement.bindNull(6)
        } else {
          statement.bindString(6, _tmp)
        }
        val _tmpAssetId: Long? = entity.assetId
        if (_tmpAssetId == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpAssetId)
        }
      }
    }, object : EntityDeletionOrUpdateAdapter<DbDocument>(__db) {
      // Eight parameters: 1 to 7 fill the SET list, and 8 is the WHERE key. The id in SET
      // therefore rewrites the row's id to the same value.
      protected override fun createQuery(): String = "UPDATE `document` SET `id` = ?,`name` = ?,`webpageUrl` = ?,`itineraryId` = ?,`position` = ?,`category` = ?,`assetId` = ? WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: DbDocument) {
        statement.bindLong(1, entity.id)
        statement.bindString(2, entity.name)
        val _tmpWebpageUrl: String? = entity.webpageUrl
        if (_tmpWebpageUrl == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, _tmpWebpageUrl)
        }
        statement.bindLong(4, entity.itineraryId)
        val _tmpPosition: Int? = entity.position
        if (_tmpPosition == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpPosition.toLong())
        }
        val _tmp: String? = __categoryConverter.modeToString(entity.category)
        if (_tmp == null) {
          statement.bindNull(6)
        } else {
          statement.bindString(6, _tmp)
        }
        val _tmpAssetId: Long? = entity.assetId
        if (_tmpAssetId == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpAssetId)
        }
        // The same entity.id is bound again as the WHERE key, so the update only reaches the row
        // that already has this id.
        statement.bindLong(8, entity.id)
      }
    }
)
  this.__deletionAdapterOfDbDocument = object : EntityDeletionOrUpdateAdapter<DbDocument>(__db) {
      protected override fun createQuery(): String = "DELETE FROM `document` WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: DbDocument) {
        statement.bindLong(1, entity.id)
      }
    }

  this.__updateAdapterOfDbDocument = object : EntityDeletionOrUpdateAdapter<DbDocument>(__db) {
      protected override fun createQuery(): String = "UPDATE OR ABORT `document` SET `id` = ?,`name` = ?,`webpageUrl` = ?,`itineraryId` = ?,`position` = ?,`category` = ?,`assetId` = ? WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: DbDocument) {
        statement.bindLong(1, entity.id)
        statement.bindString(2, entity.name)
        val _tmpWebpageUrl: String? = entity.webpageUrl
        if (_tmpWebpageUrl == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, _tmpWebpageUrl)
        }
        statement.bindLong(4, entity.itineraryId)
        val _tmpPosition: Int? = entity.position
        if (_tmpPosition == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpPosition.toLong())
        }
        val _tmp: String? = __categoryConverter.modeToString(entity.category)
        if (_tmp == null) {
          statement.bindNull(6)
        } else {
          statement.bindString(6, _tmp)
        }
        val _tmpAssetId: Long? = entity.assetId
        if (_tmpAssetId == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpAssetId)
        }
        // As in the upsert update, parameter 8 picks the row by its current id.
        statement.bindLong(8, entity.id)
      }
    }

  this.__preparedStmtOfDeleteByItinerary = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "DELETE FROM document WHERE itineraryId = ?"
    }

  this.__preparedStmtOfDeleteByItineraryAndCategory = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "DELETE FROM document WHERE itineraryId = ? AND category = ?"
    }

}

  /**
   * Returns the rowid reported by insertAndReturnId. With REPLACE, that is the id of the new or
   * replacing row. If the insert throws, endTransaction runs without setTransactionSuccessful and
   * the insert rolls back.
   */
  override fun insert(obj: DbDocument): Long {
    // Blocking DAO calls are refused while a suspending transaction is open on this database,
    // which guards against waiting on a transaction the caller itself holds.
    `__db`.assertNotSuspendingTransaction()
    `__db`.beginTransaction()
    return try {
      val _result: Long = `__insertionAdapterOfDbDocument`.insertAndReturnId(obj)
      __db.setTransactionSuccessful()
      _result
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns every document of the itinerary in the given category, sorted by position ascending,
   * each paired with its FileAsset or null. An empty result gives an empty list.
   */
  override fun getDocumentsByCategory(itineraryId: Long, category: Category):
      List<DbDocumentWithAsset> {
    val _sql: String = "SELECT * FROM document WHERE itineraryId = ? AND category = ? ORDER BY position ASC"
    // Acquires a pooled query with room for two bound arguments: the itinerary id, then the
    // category string.
    val _statement: RoomSQLiteQuery = acquire(_sql, 2)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itineraryId)
    _argIndex = 2
    val _tmp: String? = __categoryConverter.modeToString(category)
    if (_tmp == null) {
      _statement.bindNull(_argIndex)
    } else {
      _statement.bindString(_argIndex, _tmp)
    }
    `__db`.assertNotSuspendingTransaction()
    // The document rows and the asset lookup run in one transaction, so both reads see the same
    // database state.
    `__db`.beginTransaction()
    return try {
      val _cursor: Cursor = query(`__db`, _statement, true, null)
      try {
        val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
        val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
        val _cursorIndexOfWebpageUrl: Int = getColumnIndexOrThrow(_cursor, "webpageUrl")
        val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
        val _cursorIndexOfPosition: Int = getColumnIndexOrThrow(_cursor, "position")
        val _cursorIndexOfCategory: Int = getColumnIndexOrThrow(_cursor, "category")
        val _cursorIndexOfAssetId: Int = getColumnIndexOrThrow(_cursor, "assetId")
        // Maps asset id to FileAsset and starts every value as null. Documents that share an asset
        // id collapse into one key, so each asset is fetched once.
        val _collectionAsset: LongSparseArray<FileAsset?> = LongSparseArray<FileAsset?>()
        // First pass: collects only the asset ids and skips rows whose assetId is NULL.
        while (_cursor.moveToNext()) {
          val _tmpKey: Long? = if (_cursor.isNull(_cursorIndexOfAssetId)) {
            null
          } else {
            _cursor.getLong(_cursorIndexOfAssetId)
          }
          if (_tmpKey != null) {
            _collectionAsset.put(_tmpKey, null)
          }
        }
        // Rewinds to before the first row so the second pass reads every row again.
        _cursor.moveToPosition(-1)
        // Fills the map values in place; ids with no matching file_asset row stay null.
        loadAssetsByIds(_collectionAsset)
        // Sized to the row count, since each row yields exactly one result.
        val _result: MutableList<DbDocumentWithAsset> = ArrayList<DbDocumentWithAsset>(_cursor.getCount())
        while (_cursor.moveToNext()) {
          val _item: DbDocumentWithAsset
          val _tmpId: Long
          _tmpId = _cursor.getLong(_cursorIndexOfId)
          val _tmpName: String
          _tmpName = _cursor.getString(_cursorIndexOfName)
          val _tmpWebpageUrl: String?
          if (_cursor.isNull(_cursorIndexOfWebpageUrl)) {
            _tmpWebpageUrl = null
          } else {
            _tmpWebpageUrl = _cursor.getString(_cursorIndexOfWebpageUrl)
          }
          val _tmpItineraryId: Long
          _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
          val _tmpPosition: Int?
          if (_cursor.isNull(_cursorIndexOfPosition)) {
            _tmpPosition = null
          } else {
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition)
          }
          val _tmpCategory: String?
          if (_cursor.isNull(_cursorIndexOfCategory)) {
            _tmpCategory = null
          } else {
            _tmpCategory = _cursor.getString(_cursorIndexOfCategory)
          }
          val _tmpCategory_1: Category?
          _tmpCategory_1 = __categoryConverter.parseMode(_tmpCategory)
          // A category string that parseMode cannot map, or a NULL column, throws
          // IllegalStateException. The whole read then ends without setTransactionSuccessful.
          if (_tmpCategory_1 == null) {
            error("Expected NON-NULL 'galsatia.pgs.com.galsatia.components.database.model.DbDocument.Category', but it was NULL.")
          }
          val _tmpAssetId: Long?
          if (_cursor.isNull(_cursorIndexOfAssetId)) {
            _tmpAssetId = null
          } else {
            _tmpAssetId = _cursor.getLong(_cursorIndexOfAssetId)
          }
          val _tmpDocument: DbDocument = DbDocument(
              _tmpId,
              _tmpName,
              _tmpWebpageUrl,
              _tmpItineraryId,
              _tmpPosition,
              _tmpCategory_1,
              _tmpAssetId,
              )
          // The asset id is read again to find this row's entry in the filled map. A document with
          // assetId 12 and no file_asset row 12 gets a null asset.
          val _tmpKey_1: Long?
          if (_cursor.isNull(_cursorIndexOfAssetId)) {
            _tmpKey_1 = null
          } else {
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfAssetId)
          }
          val _tmpAssetCollection: FileAsset?
          if (_tmpKey_1 != null) {
            _tmpAssetCollection = _collectionAsset.get(_tmpKey_1)
          } else {
            _tmpAssetCollection = null
          }
          _item = DbDocumentWithAsset(_tmpDocument, _tmpAssetCollection)
          _result.add(_item)
        }
        __db.setTransactionSuccessful()
        _result
      } finally {
        _cursor.close()
        // The pooled query is released only after the cursor is closed, whether reading succeeded
        // or threw.
        _statement.release()
      }
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Deletes every document of the itinerary in one statement. The affected-row count from
   * executeUpdateDelete is dropped.
   */
  override fun deleteByItinerary(itineraryId: Long) {
    `__db`.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteByItinerary.acquire()
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, itineraryId)
    try {
      `__db`.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      // Released in finally, so the shared statement can be acquired again even when the delete
      // throws.
      __preparedStmtOfDeleteByItinerary.release(_stmt)
    }
  }

  /**
   * Deletes only the itinerary's documents whose stored category string equals the converted
   * category. Rows of other categories are left untouched.
   */
  override fun deleteByItineraryAndCategory(itineraryId: Long, category: Category) {
    `__db`.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteByItineraryAndCategory.acquire()
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, itineraryId)
    _argIndex = 2
    val _tmp: String? = __categoryConverter.modeToString(category)
    if (_tmp == null) {
      _stmt.bindNull(_argIndex)
    } else {
      _stmt.bindString(_argIndex, _tmp)
    }
    try {
      `__db`.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfDeleteByItineraryAndCategory.release(_stmt)
    }
  }

  /**
   * Replaces each null value in _map with the FileAsset whose id is the key, and writes results
   * straight into the caller's map.
   */
  private fun loadAssetsByIds(_map: LongSparseArray<FileAsset?>) {
    // An empty map would produce "IN ()", so the query is skipped altogether.
    if (_map.isEmpty()) {
      return
    }
    // Too many keys for a single query: fetch them in batches
    if (_map.size() > 999) {
      // recursiveFetchLongSparseArray splits the keys into chunks of at most 999, calls back for
      // each chunk, and copies the results into _map. For example, 2500 ids give chunks of 999,
      // 999 and 502.
      recursiveFetchLongSparseArray(_map, false) {
        loadAssetsByIds(it)
      }
      return
    }
    val _stringBuilder: StringBuilder = newStringBuilder()
    _stringBuilder.append("SELECT `id`,`mimeType`,`localPath`,`fileName`,`url`,`shouldDownloadFreshFile` FROM `file_asset` WHERE `id` IN (")
    val _inputSize: Int = _map.size()
    // Appends one "?" per key separated by commas, so 3 ids give "IN (?,?,?)".
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _argCount: Int = 0 + _inputSize
    val _stmt: RoomSQLiteQuery = acquire(_sql, _argCount)
    var _argIndex: Int = 1
    val _limit: Int = _map.size()
    for (i in 0 until _limit) {
      // Binds keys in the sparse array's index order; parameter n holds keyAt(n - 1).
      _stmt.bindLong(_argIndex, _map.keyAt(i))
      _argIndex++
    }
    val _cursor: Cursor = query(`__db`, _stmt, false, null)
    try {
      val _cursorIndexOfId_1: Int = getColumnIndex(_cursor, "id")
      // Without an id column no row can be matched to a key, so every value stays null.
      if (_cursorIndexOfId_1 == -1) {
        return
      }
      // Fixed indices follow the column order of the SELECT built above.
      val _cursorIndexOfId: Int = 0
      val _cursorIndexOfMimeType: Int = 1
      val _cursorIndexOfLocalPath: Int = 2
      val _cursorIndexOfFileName: Int = 3
      val _cursorIndexOfUrl: Int = 4
      val _cursorIndexOfShouldDownloadFreshFile: Int = 5
      while (_cursor.moveToNext()) {
        val _tmpKey: Long
        _tmpKey = _cursor.getLong(_cursorIndexOfId_1)
        // Only requested ids are stored, so rows outside this batch cannot add keys.
        if (_map.containsKey(_tmpKey)) {
          val _item_1: FileAsset
          val _tmpId: Long
          _tmpId = _cursor.getLong(_cursorIndexOfId)
          val _tmpMimeType: String
          _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType)
          val _tmpLocalPath: String?
          if (_cursor.isNull(_cursorIndexOfLocalPath)) {
            _tmpLocalPath = null
          } else {
            _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath)
          }
          val _tmpFileName: String?
          if (_cursor.isNull(_cursorIndexOfFileName)) {
            _tmpFileName = null
          } else {
            _tmpFileName = _cursor.getString(_cursorIndexOfFileName)
          }
          val _tmpUrl: String?
          if (_cursor.isNull(_cursorIndexOfUrl)) {
            _tmpUrl = null
          } else {
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
          }
          val _tmpShouldDownloadFreshFile: Boolean
          val _tmp_1: Int
          _tmp_1 = _cursor.getInt(_cursorIndexOfShouldDownloadFreshFile)
          // The flag is stored as an integer, and any non-zero value reads as true.
          _tmpShouldDownloadFreshFile = _tmp_1 != 0
          _item_1 = FileAsset(
              _tmpId,
              _tmpMimeType,
              _tmpLocalPath,
              _tmpFileName,
              _tmpUrl,
              _tmpShouldDownloadFreshFile,
              )
          _map.put(_tmpKey, _item_1)
        }
      }
    } finally {
      _cursor.close()
    }
  }

  public companion object {
    /**
     * No type converter classes need to be supplied to the database for this DAO.
     */
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
