/*
 * Maps rows of the button table to DbButton objects and back through Room adapters and shared
 * statements, and reads buttons together with the file_asset row each may point to through
 * assetId. The init block builds all adapters and statements once, against the same database, and
 * each write method shown runs its statement in its own transaction. Both readers make two passes
 * over one cursor. The first pass gathers distinct asset ids, loadAssets fills them in with one IN
 * query or several batched ones, and the second pass builds the results, pairing each button with
 * its asset or with null.
 */
package dao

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
import app.db.entity.DbButton
import app.db.entity.DbButtonWithAsset
import asset.FileAsset
import kotlin.reflect.KClass

internal class ButtonDaoImpl(
  `__db`: RoomDatabase
) : ButtonDao {
  /**
   * Database that every adapter and statement below is bound to; it is also used directly for
   * transactions and queries.
   */
  private val `__db`: RoomDatabase

  /**
   * Insert adapter using INSERT OR REPLACE, so a row whose key already exists is deleted and
   * replaced instead of raising a conflict error.
   */
  private val `__insertAdapterOfDbButton`: EntityInsertionAdapter<DbButton>

  /**
   * Deletes one row matched only by buttonId; the other fields of the entity passed in are
   * ignored.
   */
  private val `__deleteAdapterOfDbButton`: EntityDeletionOrUpdateAdapter<DbButton>

  /**
   * Update adapter that rewrites every column of the row with the entity's buttonId and aborts the
   * statement on a constraint violation.
   */
  private val `__updateAdapterOfDbButton`: EntityDeletionOrUpdateAdapter<DbButton>

  /**
   * Reusable compiled statement that deletes every button whose owner directory belongs to a given
   * itinerary.
   */
  private val __preparedStmtOfDeleteByItineraryId: SharedSQLiteStatement

  /**
   * Reusable compiled statement that deletes all buttons of one owner.
   */
  private val __preparedStmtOfDeleteByOwnerId: SharedSQLiteStatement

  /**
   * Pairs a plain insert with a plain update: the insert is tried first, and if it fails on a
   * unique constraint the update is run for the same entity.
   */
  private val __upsertionAdapterOfDbButton: EntityUpsertionAdapter<DbButton>

  init {
    this.`__db` = `__db`
    this.`__insertAdapterOfDbButton` = object : EntityInsertionAdapter<DbButton>(`__db`) {
      // nullif(?, 0) stores NULL in place of a buttonId of 0, so an entity built with id 0 never
      // writes the literal key 0.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `button` (`buttonId`,`label`,`segue`,`iconPath`,`webpageUrl`,`ownerId`,`assetId`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

      protected override fun bind(statement: SupportSQLiteStatement, entity: DbButton) {
        statement.bindLong(1, entity.buttonId)
        statement.bindString(2, entity.label)
        statement.bindString(3, entity.segue)
        statement.bindString(4, entity.iconPath)
        // webpageUrl and assetId are nullable, so each is bound as SQL NULL when absent; label,
        // segue and iconPath are bound as they are.
        val _tmpWebpageUrl: String? = entity.webpageUrl
        if (_tmpWebpageUrl == null) {
          statement.bindNull(5)
        } else {
          statement.bindString(5, _tmpWebpageUrl)
        }
        statement.bindLong(6, entity.ownerId)
        val _tmpAssetId: Long? = entity.assetId
        if (_tmpAssetId == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpAssetId)
        }
      }
    }
    this.`__deleteAdapterOfDbButton` = object : EntityDeletionOrUpdateAdapter<DbButton>(`__db`) {
      protected override fun createQuery(): String = "DELETE FROM `button` WHERE `buttonId` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: DbButton) {
        statement.bindLong(1, entity.buttonId)
      }
    }
    this.`__updateAdapterOfDbButton` = object : EntityDeletionOrUpdateAdapter<DbButton>(`__db`) {
      // Eight parameters: the seven columns, then buttonId again for the WHERE clause, so the key
      // used to find the row and the key written are the same value.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `button` SET `buttonId` = ?,`label` = ?,`segue` = ?,`iconPath` = ?,`webpageUrl` = ?,`ownerId` = ?,`assetId` = ? WHERE `buttonId` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: DbButton) {
        statement.bindLong(1, entity.buttonId)
        statement.bindString(2, entity.label)
        statement.bindString(3, entity.segue)
        statement.bindString(4, entity.iconPath)
        val _tmpWebpageUrl: String? = entity.webpageUrl
        if (_tmpWebpageUrl == null) {
          statement.bindNull(5)
        } else {
          statement.bindString(5, _tmpWebpageUrl)
        }
        statement.bindLong(6, entity.ownerId)
        val _tmpAssetId: Long? = entity.assetId
        if (_tmpAssetId == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpAssetId)
        }
        statement.bindLong(8, entity.buttonId)
      }
    }
    this.__preparedStmtOfDeleteByItineraryId = object : SharedSQLiteStatement(`__db`) {
      public override fun createQuery(): String {
        // The subquery picks buttons whose ownerId equals the backendDirectoryId of a directory
        // with the given itineraryId; buttons owned by directories of other itineraries, or by no
        // directory, are kept.
        val _query: String = """
            DELETE FROM button WHERE buttonId IN (
                        SELECT b.buttonId FROM button AS b
                        INNER JOIN directories AS d ON d.backendDirectoryId = b.ownerId
                        WHERE d.itineraryId = ?
                    )
        """.trimIndent()
        return _query
      }
    }
    this.__preparedStmtOfDeleteByOwnerId = object : SharedSQLiteStatement(`__db`) {
      public override fun createQuery(): String {
        val _query: String = "DELETE from button WHERE ownerId = ?"
        return _query
      }
    }
    // Plain INSERT with no conflict clause, so a key clash raises the error that makes the
    // upsertion adapter switch to the update below.
    this.__upsertionAdapterOfDbButton = EntityUpsertionAdapter<DbButton>(object :
        EntityInsertionAdapter<DbButton>(`__db`) {
      protected override fun createQuery(): String =
          "INSERT INTO `button` (`buttonId`,`label`,`segue`,`iconPath`,`webpageUrl`,`ownerId`,`assetId`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

      protected override fun bind(statement: SupportSQLiteStatement, entity: DbButton) {
        statement.bindLong(1, entity.buttonId)
        statement.bindString(2, entity.label)
        statement.bindString(3, entity.segue)
        statement.bindString(4, entity.iconPath)
        val _tmpWebpageUrl: String? = entity.webpageUrl
        if (_tmpWebpageUrl == null) {
          statement.bindNull(5)
        } else {
          statement.bindString(5, _tmpWebpageUrl)
        }
        statement.bindLong(6, entity.ownerId)
        val _tmpAssetId: Long? = entity.assetId
        if (_tmpAssetId == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpAssetId)
        }
      }
    }, object : EntityDeletionOrUpdateAdapter<DbButton>(`__db`) {
      // Update half of the upsert, with no conflict clause, binding buttonId both as a column
      // value and as the WHERE key.
      protected override fun createQuery(): String =
          "UPDATE `button` SET `buttonId` = ?,`label` = ?,`segue` = ?,`iconPath` = ?,`webpageUrl` = ?,`ownerId` = ?,`assetId` = ? WHERE `buttonId` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: DbButton) {
        statement.bindLong(1, entity.buttonId)
        statement.bindString(2, entity.label)
        statement.bindString(3, entity.segue)
        statement.bindString(4, entity.iconPath)
        val _tmpWebpageUrl: String? = entity.webpageUrl
        if (_tmpWebpageUrl == null) {
          statement.bindNull(5)
        } else {
          statement.bindString(5, _tmpWebpageUrl)
        }
        statement.bindLong(6, entity.ownerId)
        val _tmpAssetId: Long? = entity.assetId
        if (_tmpAssetId == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpAssetId)
        }
        statement.bindLong(8, entity.buttonId)
      }
    })
  }

  /**
   * Inserts or replaces one button inside a transaction and returns the row id SQLite reports for
   * the written row.
   */
  public override fun insert(obj: DbButton): Long {
    `__db`.assertNotSuspendingTransaction()
    `__db`.beginTransaction()
    try {
      val _result: Long = __insertAdapterOfDbButton.insertAndReturnId(obj)
      `__db`.setTransactionSuccessful()
      return _result
    } finally {
      `__db`.endTransaction()
    }
  }

  /**
   * Binds the itinerary id, runs the join-based delete in a transaction, and returns the shared
   * statement in the outer finally even when the delete throws.
   */
  public override fun deleteByItineraryId(itineraryId: Long) {
    `__db`.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteByItineraryId.acquire()
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, itineraryId)
    try {
      `__db`.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        `__db`.setTransactionSuccessful()
      } finally {
        `__db`.endTransaction()
      }
    } finally {
      __preparedStmtOfDeleteByItineraryId.release(_stmt)
    }
  }

  /**
   * Follows the same acquire, bind, transaction and release order as deleteByItineraryId, but
   * matches on ownerId alone.
   */
  public override fun deleteByOwnerId(ownerId: Long) {
    `__db`.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteByOwnerId.acquire()
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, ownerId)
    try {
      `__db`.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        `__db`.setTransactionSuccessful()
      } finally {
        `__db`.endTransaction()
      }
    } finally {
      __preparedStmtOfDeleteByOwnerId.release(_stmt)
    }
  }

  /**
   * Returns every button of one owner, each paired with its asset; an owner with no buttons yields
   * an empty list.
   */
  public override fun findByOwner(ownerId: Long): List<DbButtonWithAsset> {
    val _sql: String = "SELECT * FROM button WHERE ownerId = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, ownerId)
    `__db`.assertNotSuspendingTransaction()
    // The button read and the separate asset query in loadAssets both run inside this one
    // transaction.
    `__db`.beginTransaction()
    try {
      val _cursor: Cursor = query(`__db`, _statement, true, null)
      try {
        val _columnIndexOfButtonId: Int = getColumnIndexOrThrow(_cursor, "buttonId")
        val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_cursor, "label")
        val _columnIndexOfSegue: Int = getColumnIndexOrThrow(_cursor, "segue")
        val _columnIndexOfIconPath: Int = getColumnIndexOrThrow(_cursor, "iconPath")
        val _columnIndexOfWebpageUrl: Int = getColumnIndexOrThrow(_cursor, "webpageUrl")
        val _columnIndexOfOwnerId: Int = getColumnIndexOrThrow(_cursor, "ownerId")
        val _columnIndexOfAssetId: Int = getColumnIndexOrThrow(_cursor, "assetId")
        // Keys are asset ids; values start as null placeholders that loadAssets replaces with the
        // fetched FileAsset.
        val _collectionAsset: LongSparseArray<FileAsset?> = LongSparseArray<FileAsset?>()
        while (_cursor.moveToNext()) {
          val _tmpKey: Long?
          if (_cursor.isNull(_columnIndexOfAssetId)) {
            _tmpKey = null
          } else {
            _tmpKey = _cursor.getLong(_columnIndexOfAssetId)
          }
          if (_tmpKey != null) {
            // Putting the same key again keeps one entry, so rows with assetIds 7, 7 and null give
            // the single key 7 and one bound parameter.
            _collectionAsset.put(_tmpKey, null)
          }
        }
        // Rewinds to before the first row so the second moveToNext loop starts again at row one.
        _cursor.moveToPosition(-1)
        loadAssets(_collectionAsset)
        // Sized to the row count because each row yields exactly one result.
        val _result: MutableList<DbButtonWithAsset> = ArrayList<DbButtonWithAsset>(_cursor.getCount())
        while (_cursor.moveToNext()) {
          val _item: DbButton
          val _tmpButtonId: Long
          _tmpButtonId = _cursor.getLong(_columnIndexOfButtonId)
          val _tmpLabel: String
          _tmpLabel = _cursor.getString(_columnIndexOfLabel)
          val _tmpSegue: String
          _tmpSegue = _cursor.getString(_columnIndexOfSegue)
          val _tmpIconPath: String
          _tmpIconPath = _cursor.getString(_columnIndexOfIconPath)
          val _tmpWebpageUrl: String?
          if (_cursor.isNull(_columnIndexOfWebpageUrl)) {
            _tmpWebpageUrl = null
          } else {
            _tmpWebpageUrl = _cursor.getString(_columnIndexOfWebpageUrl)
          }
          val _tmpOwnerId: Long
          _tmpOwnerId = _cursor.getLong(_columnIndexOfOwnerId)
          val _tmpAssetId: Long?
          if (_cursor.isNull(_columnIndexOfAssetId)) {
            _tmpAssetId = null
          } else {
            _tmpAssetId = _cursor.getLong(_columnIndexOfAssetId)
          }
          _item = DbButton(_tmpButtonId,_tmpLabel,_tmpSegue,_tmpIconPath,_tmpWebpageUrl,_tmpOwnerId,_tmpAssetId)
          val _tmpAssociation: FileAsset?
          if (_tmpAssetId != null) {
            // Null when no file_asset row has that id, because the placeholder put during the
            // first pass is left unchanged.
            _tmpAssociation = _collectionAsset.get(_tmpAssetId)
          } else {
            _tmpAssociation = null
          }
          val _item_1: DbButtonWithAsset = DbButtonWithAsset(_item,_tmpAssociation)
          _result.add(_item_1)
        }
        `__db`.setTransactionSuccessful()
        return _result
      } finally {
        _cursor.close()
        _statement.release()
      }
    } finally {
      `__db`.endTransaction()
    }
  }

  /**
   * Reads buttons with the given id and returns the first one paired with its asset, or null if
   * none matches.
   */
  public override fun findById(buttonId: Long): DbButtonWithAsset? {
    val _sql: String = "SELECT * FROM button WHERE buttonId = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, buttonId)
    `__db`.assertNotSuspendingTransaction()
    `__db`.beginTransaction()
    try {
      val _cursor: Cursor = query(`__db`, _statement, true, null)
      try {
        val _columnIndexOfButtonId: Int = getColumnIndexOrThrow(_cursor, "buttonId")
        val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_cursor, "label")
        val _columnIndexOfSegue: Int = getColumnIndexOrThrow(_cursor, "segue")
        val _columnIndexOfIconPath: Int = getColumnIndexOrThrow(_cursor, "iconPath")
        val _columnIndexOfWebpageUrl: Int = getColumnIndexOrThrow(_cursor, "webpageUrl")
        val _columnIndexOfOwnerId: Int = getColumnIndexOrThrow(_cursor, "ownerId")
        val _columnIndexOfAssetId: Int = getColumnIndexOrThrow(_cursor, "assetId")
        val _collectionAsset: LongSparseArray<FileAsset?> = LongSparseArray<FileAsset?>()
        while (_cursor.moveToNext()) {
          val _tmpKey: Long?
          if (_cursor.isNull(_columnIndexOfAssetId)) {
            _tmpKey = null
          } else {
            _tmpKey = _cursor.getLong(_columnIndexOfAssetId)
          }
          if (_tmpKey != null) {
            _collectionAsset.put(_tmpKey, null)
          }
        }
        _cursor.moveToPosition(-1)
        loadAssets(_collectionAsset)
        val _result: DbButtonWithAsset?
        if (_cursor.moveToFirst()) {
          val _item: DbButton
          val _tmpButtonId: Long
          _tmpButtonId = _cursor.getLong(_columnIndexOfButtonId)
          val _tmpLabel: String
          _tmpLabel = _cursor.getString(_columnIndexOfLabel)
          val _tmpSegue: String
          _tmpSegue = _cursor.getString(_columnIndexOfSegue)
          val _tmpIconPath: String
          _tmpIconPath = _cursor.getString(_columnIndexOfIconPath)
          val _tmpWebpageUrl: String?
          if (_cursor.isNull(_columnIndexOfWebpageUrl)) {
            _tmpWebpageUrl = null
          } else {
            _tmpWebpageUrl = _cursor.getString(_columnIndexOfWebpageUrl)
          }
          val _tmpOwnerId: Long
          _tmpOwnerId = _cursor.getLong(_columnIndexOfOwnerId)
          val _tmpAssetId: Long?
          if (_cursor.isNull(_columnIndexOfAssetId)) {
            _tmpAssetId = null
          } else {
            _tmpAssetId = _cursor.getLong(_columnIndexOfAssetId)
          }
          _item = DbButton(_tmpButtonId,_tmpLabel,_tmpSegue,_tmpIconPath,_tmpWebpageUrl,_tmpOwnerId,_tmpAssetId)
          val _tmpAssociation: FileAsset?
          if (_tmpAssetId != null) {
            _tmpAssociation = _collectionAsset.get(_tmpAssetId)
          } else {
            _tmpAssociation = null
          }
          _result = DbButtonWithAsset(_item,_tmpAssociation)
        } else {
          _result = null
        }
        `__db`.setTransactionSuccessful()
        return _result
      } finally {
        _cursor.close()
        _statement.release()
      }
    } finally {
      `__db`.endTransaction()
    }
  }

  /**
   * Replaces the null value of each key in _map with the FileAsset that has that id, writing into
   * the caller's map in place; that is how findByOwner and findById get the assets back. Keys with
   * no matching row keep null.
   */
  private fun loadAssets(_map: LongSparseArray<FileAsset?>) {
    // No keys means no query at all.
    if (_map.isEmpty()) {
      return
    }
    // Larger key sets are fetched in batches.
    if (_map.size() > 999) {
      // Each batch is handed back to this method and goes through the single-query path below.
      recursiveFetchLongSparseArray(_map, false) { _tmpMap -> loadAssets(_tmpMap) }
      return
    }
    val _stringBuilder: StringBuilder = newStringBuilder()
    _stringBuilder.append("SELECT `id`,`mimeType`,`localPath`,`fileName`,`url`,`shouldDownloadFreshFile` FROM `file_asset` WHERE `id` IN (")
    val _inputSize: Int = _map.size()
    // Adds one ? per key, so 3 keys give IN (?,?,?).
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    var _argIndex: Int = 1
    // With _argIndex at 1 this comes to exactly _inputSize arguments.
    val _statement: RoomSQLiteQuery = acquire(_sql, _inputSize + _argIndex - 1)
    for (i in 0 until _map.size()) {
      // Keys are bound in the map's index order, matching the placeholders one to one.
      val _item: Long = _map.keyAt(i)
      _statement.bindLong(_argIndex, _item)
      _argIndex++
    }
    val _cursor: Cursor =
        query(__db, _statement, false, null)
    try {
      val _itemKeyIndex: Int = getColumnIndex(_cursor, "id")
      // Without an id column no row can be matched to a key, so every value stays null.
      if (_itemKeyIndex == -1) {
        return
      }
      while (_cursor.moveToNext()) {
        val _tmpKey: Long
        _tmpKey = _cursor.getLong(_itemKeyIndex)
        // Skips rows whose id was not requested.
        if (_map.containsKey(_tmpKey)) {
          val _item_1: FileAsset
          val _tmpId: Long
          // The fixed positions 0 to 5 follow the column order of the SELECT built above.
          _tmpId = _cursor.getLong(0)
          val _tmpMimeType: String
          _tmpMimeType = _cursor.getString(1)
          val _tmpLocalPath: String?
          if (_cursor.isNull(2)) {
            _tmpLocalPath = null
          } else {
            _tmpLocalPath = _cursor.getString(2)
          }
          val _tmpName: String?
          if (_cursor.isNull(3)) {
            _tmpName = null
          } else {
            _tmpName = _cursor.getString(3)
          }
          val _tmpUrl: String?
          if (_cursor.isNull(4)) {
            _tmpUrl = null
          } else {
            _tmpUrl = _cursor.getString(4)
          }
          val _tmpShouldDownloadFreshFile: Int
          _tmpShouldDownloadFreshFile = _cursor.getInt(5)
          // shouldDownloadFreshFile is stored as an integer; any nonzero value reads as true.
          _item_1 = FileAsset(_tmpId,_tmpMimeType,_tmpLocalPath,_tmpName,_tmpUrl,_tmpShouldDownloadFreshFile != 0)
          _map.put(_tmpKey, _item_1)
        }
      }
    } finally {
      _cursor.close()
    }
  }

  public companion object {
    /**
     * Returns an empty list, so no type converter classes are declared for this DAO.
     */
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
