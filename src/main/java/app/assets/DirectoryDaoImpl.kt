/*
 * Stores DbDirectory rows in the `directories` table and reads them back as DbDirectoryWithAssets,
 * which attaches each row's background image and video from `file_asset` and its buttons from
 * `button`. Writes go through four statement adapters and one shared delete statement, all built
 * once in the constructor against the same RoomDatabase. Each blocking read that returns assets
 * runs inside one transaction. It scans its cursor once to collect keys, rewinds it, calls the two
 * private fetch helpers to fill maps keyed by those ids, and then scans again to build the
 * results. listDocumentVersions returns plain rows with no assets, and getDocumentMetadata wraps
 * the single-row lookup in a Flow that runs again when any of the three tables changes.
 */
package app.assets

import android.database.Cursor
import androidx.room.CoroutinesRoom
import java.util.concurrent.Callable
import app.db.entity.DbButton
import asset.FileAsset
import mp.DbDirectory
import mp.DbDirectoryWithAssets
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
import kotlinx.coroutines.flow.Flow
import androidx.collection.LongSparseArray

/**
 * Keeps no state except the database and its prebuilt statements. Every method except
 * getDocumentMetadata runs its SQL on the calling thread and returns only after the transaction
 * ends.
 */
@Suppress("UNCHECKED_CAST")
class DirectoryDaoImpl(
  private val __db: RoomDatabase
) : DocumentRepository {
  /**
   * Used by both insert and insertOrReplace. Because the SQL is INSERT OR REPLACE, a row that
   * conflicts on a unique key is deleted and the new one is written, so the call does not fail.
   */
  private val __insertOrReplaceAdapterOfDbDirectory: EntityInsertionAdapter<DbDirectory>

  /**
   * Matches on backendDirectoryId alone. Every other field of the entity passed in is ignored when
   * choosing the row to delete.
   */
  private val __deleteAdapterOfDbDirectory: EntityDeletionOrUpdateAdapter<DbDirectory>

  /**
   * Uses UPDATE OR ABORT. If a constraint fails, the statement stops and throws, and the
   * transaction opened by update then rolls back.
   */
  private val __updateAdapterOfDbDirectory: EntityDeletionOrUpdateAdapter<DbDirectory>

  /**
   * Pairs a plain INSERT with a plain UPDATE. The insert must fail on a uniqueness conflict for
   * the update half to run, which is why this adapter does not use OR REPLACE.
   */
  private val __upsertAdapterOfDbDirectory: EntityUpsertionAdapter<DbDirectory>

  /**
   * One statement object reused by every deleteDocument call. Each acquire must be matched by a
   * release, or later callers cannot reuse the statement.
   */
  private val __preparedStmtOfDeleteByItinerary: SharedSQLiteStatement
  /**
   * Builds each adapter from its SQL and its bind function. Parameters are positional, so the
   * order of the bind calls must match the column list in the matching createQuery exactly.
   */
  init {
    this.__insertOrReplaceAdapterOfDbDirectory = object : EntityInsertionAdapter<DbDirectory>(__db) {
      // nullif binds a backendDirectoryId of 0 as NULL, and any other id as given. With an integer
      // primary key, an entity with id 0 is therefore stored under a key that SQLite picks. An
      // entity with id 42 replaces any existing row 42.
      public override fun createQuery(): String =
          "INSERT OR REPLACE INTO `directories` (`backendDirectoryId`,`title`,`description`,`type`,`itineraryId`,`backgroundImageId`,`videoId`,`parentId`,`weekdaysRestriction`,`position`,`entityType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)"

      // Binds parameters 1 to 11 in the column order of the INSERT. Nullable fields get bindNull
      // so that SQL NULL is stored. Title, description and entityType are bound directly as
      // strings.
      public override fun bind(statement: SupportSQLiteStatement, entity: DbDirectory) {
        statement.bindLong(1, entity.backendDirectoryId)
        statement.bindString(2, entity.title)
        statement.bindString(3, entity.description)
        // type is nullable, so it needs this explicit branch. bindString cannot take a null value.
        if (entity.type == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, entity.type)
        }
        statement.bindLong(5, entity.itineraryId)
        if (entity.backgroundImageId == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, entity.backgroundImageId)
        }
        if (entity.videoId == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, entity.videoId)
        }
        if (entity.parentId == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, entity.parentId)
        }
        // weekdaysRestriction and position are Int values widened to Long, because bindLong is the
        // only integer binder on the statement.
        statement.bindLong(9, entity.weekdaysRestriction.toLong())
        statement.bindLong(10, entity.position.toLong())
        statement.bindString(11, entity.entityType)
      }
    }
    this.__deleteAdapterOfDbDirectory = object : EntityDeletionOrUpdateAdapter<DbDirectory>(__db) {
      public override fun createQuery(): String = "DELETE FROM `directories` WHERE `backendDirectoryId` = ?"

      public override fun bind(statement: SupportSQLiteStatement, entity: DbDirectory) {
        statement.bindLong(1, entity.backendDirectoryId)
      }
    }
    this.__updateAdapterOfDbDirectory = object : EntityDeletionOrUpdateAdapter<DbDirectory>(__db) {
      // SET writes every column, including the key, which is set to its own value. This path
      // therefore never moves a row to a different id.
      public override fun createQuery(): String =
          "UPDATE OR ABORT `directories` SET `backendDirectoryId` = ?,`title` = ?,`description` = ?,`type` = ?,`itineraryId` = ?,`backgroundImageId` = ?,`videoId` = ?,`parentId` = ?,`weekdaysRestriction` = ?,`position` = ?,`entityType` = ? WHERE `backendDirectoryId` = ?"

      public override fun bind(statement: SupportSQLiteStatement, entity: DbDirectory) {
        statement.bindLong(1, entity.backendDirectoryId)
        statement.bindString(2, entity.title)
        statement.bindString(3, entity.description)
        if (entity.type == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, entity.type)
        }
        statement.bindLong(5, entity.itineraryId)
        if (entity.backgroundImageId == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, entity.backgroundImageId)
        }
        if (entity.videoId == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, entity.videoId)
        }
        if (entity.parentId == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, entity.parentId)
        }
        statement.bindLong(9, entity.weekdaysRestriction.toLong())
        statement.bindLong(10, entity.position.toLong())
        statement.bindString(11, entity.entityType)
        // Parameter 12 feeds the WHERE clause and has the same value as parameter 1. An entity
        // whose id is not stored matches no row, and handle returns 0 without an error.
        statement.bindLong(12, entity.backendDirectoryId)
      }
    }
    // EntityUpsertionAdapter tries the insert half first. If that hits a uniqueness constraint, it
    // runs the update half instead. For example, upserting id 42 when row 42 exists updates that
    // row in place, whereas INSERT OR REPLACE would delete it and insert a new one.
    this.__upsertAdapterOfDbDirectory = EntityUpsertionAdapter<DbDirectory>(object : EntityInsertionAdapter<DbDirectory>(__db) {
      // Uses the same nullif on the key as the insert adapter, so id 0 still creates a new row.
      // Without OR REPLACE, a duplicate id raises the conflict that the upsert adapter depends on.
      public override fun createQuery(): String =
          "INSERT INTO `directories` (`backendDirectoryId`,`title`,`description`,`type`,`itineraryId`,`backgroundImageId`,`videoId`,`parentId`,`weekdaysRestriction`,`position`,`entityType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)"

      public override fun bind(statement: SupportSQLiteStatement, entity: DbDirectory) {
        statement.bindLong(1, entity.backendDirectoryId)
        statement.bindString(2, entity.title)
        statement.bindString(3, entity.description)
        if (entity.type == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, entity.type)
        }
        statement.bindLong(5, entity.itineraryId)
        if (entity.backgroundImageId == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, entity.backgroundImageId)
        }
        if (entity.videoId == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, entity.videoId)
        }
        if (entity.parentId == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, entity.parentId)
        }
        statement.bindLong(9, entity.weekdaysRestriction.toLong())
        statement.bindLong(10, entity.position.toLong())
        statement.bindString(11, entity.entityType)
      }
    }, object : EntityDeletionOrUpdateAdapter<DbDirectory>(__db) {
      // The update half of the upsert, run only after the insert has conflicted. It uses a plain
      // UPDATE with no conflict clause and the same positional binding as the update adapter.
      public override fun createQuery(): String =
          "UPDATE `directories` SET `backendDirectoryId` = ?,`title` = ?,`description` = ?,`type` = ?,`itineraryId` = ?,`backgroundImageId` = ?,`videoId` = ?,`parentId` = ?,`weekdaysRestriction` = ?,`position` = ?,`entityType` = ? WHERE `backendDirectoryId` = ?"

      public override fun bind(statement: SupportSQLiteStatement, entity: DbDirectory) {
        statement.bindLong(1, entity.backendDirectoryId)
        statement.bindString(2, entity.title)
        statement.bindString(3, entity.description)
        if (entity.type == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, entity.type)
        }
        statement.bindLong(5, entity.itineraryId)
        if (entity.backgroundImageId == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, entity.backgroundImageId)
        }
        if (entity.videoId == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, entity.videoId)
        }
        if (entity.parentId == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, entity.parentId)
        }
        statement.bindLong(9, entity.weekdaysRestriction.toLong())
        statement.bindLong(10, entity.position.toLong())
        statement.bindString(11, entity.entityType)
        statement.bindLong(12, entity.backendDirectoryId)
      }
    })
    // Only the itinerary id is bound on each call. The statement object itself is shared and comes
    // back through acquire.
    this.__preparedStmtOfDeleteByItinerary = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "DELETE FROM directories WHERE itineraryId = ?"
    }
  }

  /**
   * Runs the INSERT OR REPLACE in its own transaction and returns the row id that
   * insertAndReturnId reports for the written row.
   */
  override fun insert(obj: DbDirectory): Long {
    val _result: Long
    // Throws if called where a suspending transaction is active, because this method opens a
    // blocking transaction of its own.
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      _result = __insertOrReplaceAdapterOfDbDirectory.insertAndReturnId(obj)
      // The transaction is marked successful only after the insert returns. If insertAndReturnId
      // throws, this line is skipped and endTransaction rolls the write back.
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Delegates to insert, which already uses INSERT OR REPLACE, so the two methods behave the same.
   */
  override fun insertOrReplace(obj: DbDirectory): Long = insert(obj)

  /**
   * Returns the number of rows changed: 1 when the id exists and 0 when it does not. A constraint
   * failure throws and rolls back.
   */
  override fun update(obj: DbDirectory): Int = __db.runInTransaction<Int> { __updateAdapterOfDbDirectory.handle(obj) }

  /**
   * Returns the new row id when the insert succeeds and -1 when the adapter fell back to updating
   * an existing row. Callers cannot use the return value to learn an existing row's id.
   */
  override fun upsert(obj: DbDirectory): Long = __db.runInTransaction<Long> { __upsertAdapterOfDbDirectory.upsertAndReturnId(obj) }

  /**
   * Deletes every listed entity inside one transaction, so a failure part way through rolls back
   * all the deletes. The row count from handleMultiple is dropped, and an empty list deletes
   * nothing.
   */
  override fun deleteAll(list: List<DbDirectory>) { __db.runInTransaction<Int> { __deleteAdapterOfDbDirectory.handleMultiple(list) } }

  /**
   * Counts the deleted rows, starting from 0. The result is 1 when a row with the entity's id was
   * removed and 0 when none matched.
   */
  override fun delete(obj: DbDirectory): Int {
    var _total: Int = 0
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      _total +=__deleteAdapterOfDbDirectory.handle(obj)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Removes every directory row with the given itineraryId, top-level and nested alike, because
   * the WHERE clause does not look at parentId. Nothing is returned.
   */
  override fun deleteDocument(itineraryId: Long) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteByItinerary.acquire()
    var _argIndex: Int = 1
    // The id is bound before the transaction starts. The outer finally releases the statement even
    // if beginning or ending the transaction throws.
    _stmt.bindLong(_argIndex, itineraryId)
    try {
      __db.beginTransaction()
      try {
        // executeUpdateDelete returns the number of rows removed. This method discards that count.
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfDeleteByItinerary.release(_stmt)
    }
  }

  /**
   * Returns a Flow that runs the lookup when collected and again after each change to file_asset,
   * button or directories. It emits null when no row has the id. The one bound statement is reused
   * for every re-run, so it is released only in finalize.
   */
  override fun getDocumentMetadata(backendDirectoryId: Long): Flow<DbDirectoryWithAssets?> {
    val _sql: String = "SELECT * FROM directories WHERE backendDirectoryId = ?"
    // Acquired and bound once, outside the callable. Each re-run of the Flow therefore queries
    // with the same id.
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, backendDirectoryId)
    // All three tables are observed because the emitted value includes assets and buttons.
    // Observing only directories would miss an edit to one of the directory's buttons.
    return CoroutinesRoom.createFlow(__db, true, arrayOf("file_asset", "button", "directories"), object : Callable<DbDirectoryWithAssets?> {
      public override fun call(): DbDirectoryWithAssets? {
        // The key pass, both relation fetches and the build step share this transaction, so they
        // all read the same state of the database.
        __db.beginTransaction()
        try {
          val _cursor: Cursor = query(__db, _statement, true, null)
          try {
            // Column indexes are looked up by name because the query uses SELECT *. A column that
            // is missing from the result makes getColumnIndexOrThrow throw instead of returning
            // -1.
            val _cursorIndexOfBackendDirectoryId: Int = getColumnIndexOrThrow(_cursor, "backendDirectoryId")
            val _cursorIndexOfTitle: Int = getColumnIndexOrThrow(_cursor, "title")
            val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(_cursor, "description")
            val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
            val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
            val _cursorIndexOfBackgroundImageId: Int = getColumnIndexOrThrow(_cursor, "backgroundImageId")
            val _cursorIndexOfVideoId: Int = getColumnIndexOrThrow(_cursor, "videoId")
            val _cursorIndexOfParentId: Int = getColumnIndexOrThrow(_cursor, "parentId")
            val _cursorIndexOfWeekdaysRestriction: Int = getColumnIndexOrThrow(_cursor, "weekdaysRestriction")
            val _cursorIndexOfPosition: Int = getColumnIndexOrThrow(_cursor, "position")
            val _cursorIndexOfEntityType: Int = getColumnIndexOrThrow(_cursor, "entityType")
            // Maps keyed by foreign id. The first pass puts keys with null values or empty lists,
            // the fetch helpers fill them, and the build step reads them back by the same keys.
            val _collectionBackgroundImages: LongSparseArray<FileAsset?> = LongSparseArray<FileAsset?>()
            val _collectionVideos: LongSparseArray<FileAsset?> = LongSparseArray<FileAsset?>()
            val _collectionButtons: LongSparseArray<ArrayList<DbButton>?> = LongSparseArray<ArrayList<DbButton>?>()
            // The first pass only collects keys. LongSparseArray keeps one entry per key, so two
            // directories that share background image 7 lead to a single lookup of asset 7.
            while (_cursor.moveToNext()) {
              val _tmpKey: Long?
              if (_cursor.isNull(_cursorIndexOfBackgroundImageId)) {
                _tmpKey = null
              } else {
                _tmpKey = _cursor.getLong(_cursorIndexOfBackgroundImageId)
              }
              if (_tmpKey != null) {
                // The value is a null placeholder. It stays null if no file_asset row has this id.
                _collectionBackgroundImages.put(_tmpKey, null)
              }
              val _tmpKey_1: Long?
              if (_cursor.isNull(_cursorIndexOfVideoId)) {
                _tmpKey_1 = null
              } else {
                _tmpKey_1 = _cursor.getLong(_cursorIndexOfVideoId)
              }
              if (_tmpKey_1 != null) {
                _collectionVideos.put(_tmpKey_1, null)
              }
              // Every row gets an empty list under its own id, even when it has no buttons. The
              // later get therefore always finds a list, and a directory without buttons ends up
              // with an empty list.
              val _tmpKey_2: Long = _cursor.getLong(_cursorIndexOfBackendDirectoryId)
              if (!_collectionButtons.containsKey(_tmpKey_2)) {
                _collectionButtons.put(_tmpKey_2, ArrayList<DbButton>())
              }
            }
            // Rewinds the cursor to before the first row so the rows can be read again after the
            // fetch helpers have run their own queries.
            _cursor.moveToPosition(-1)
            // Background images and videos use separate maps but the same helper. An id used both
            // as an image and as a video is therefore fetched twice, once for each map.
            __fetchRelationshipfileAssetAsDbFileAsset(_collectionBackgroundImages)
            __fetchRelationshipfileAssetAsDbFileAsset(_collectionVideos)
            __fetchRelationshipbuttonAsDbButton(_collectionButtons)
            val _result: DbDirectoryWithAssets?
            if (_cursor.moveToFirst()) {
              val _tmpBackendDirectoryId: Long = _cursor.getLong(_cursorIndexOfBackendDirectoryId)
              val _tmpTitle: String = _cursor.getString(_cursorIndexOfTitle)
              val _tmpDescription: String = _cursor.getString(_cursorIndexOfDescription)
              val _tmpType: String?
              if (_cursor.isNull(_cursorIndexOfType)) {
                _tmpType = null
              } else {
                _tmpType = _cursor.getString(_cursorIndexOfType)
              }
              val _tmpItineraryId: Long = _cursor.getLong(_cursorIndexOfItineraryId)
              val _tmpBackgroundImageId: Long?
              if (_cursor.isNull(_cursorIndexOfBackgroundImageId)) {
                _tmpBackgroundImageId = null
              } else {
                _tmpBackgroundImageId = _cursor.getLong(_cursorIndexOfBackgroundImageId)
              }
              val _tmpVideoId: Long?
              if (_cursor.isNull(_cursorIndexOfVideoId)) {
                _tmpVideoId = null
              } else {
                _tmpVideoId = _cursor.getLong(_cursorIndexOfVideoId)
              }
              val _tmpParentId: Long?
              if (_cursor.isNull(_cursorIndexOfParentId)) {
                _tmpParentId = null
              } else {
                _tmpParentId = _cursor.getLong(_cursorIndexOfParentId)
              }
              val _tmpWeekdaysRestriction: Int = _cursor.getInt(_cursorIndexOfWeekdaysRestriction)
              val _tmpPosition: Int = _cursor.getInt(_cursorIndexOfPosition)
              val _tmpEntityType: String = _cursor.getString(_cursorIndexOfEntityType)
              // Rebuilds the plain row with all eleven fields, including both asset ids. The
              // related FileAsset objects are attached separately below.
              val _tmpDirectory: DbDirectory = DbDirectory(_tmpBackendDirectoryId,_tmpTitle,_tmpDescription,_tmpType,_tmpItineraryId,_tmpBackgroundImageId,_tmpVideoId,_tmpParentId,_tmpWeekdaysRestriction,_tmpPosition,_tmpEntityType)
              val _tmpBackgroundImagesKey: Long?
              if (_cursor.isNull(_cursorIndexOfBackgroundImageId)) {
                _tmpBackgroundImagesKey = null
              } else {
                _tmpBackgroundImagesKey = _cursor.getLong(_cursorIndexOfBackgroundImageId)
              }
              // Stays null when the row has no backgroundImageId. It is also null when the id has
              // no matching file_asset row, because the map entry then keeps its null placeholder.
              var _tmpBackgroundImagesNullable: FileAsset? = null
              if (_tmpBackgroundImagesKey != null) {
                _tmpBackgroundImagesNullable = _collectionBackgroundImages.get(_tmpBackgroundImagesKey)
              }
              val _tmpBackgroundImages: FileAsset? = _tmpBackgroundImagesNullable
              val _tmpVideosKey: Long?
              if (_cursor.isNull(_cursorIndexOfVideoId)) {
                _tmpVideosKey = null
              } else {
                _tmpVideosKey = _cursor.getLong(_cursorIndexOfVideoId)
              }
              var _tmpVideosNullable: FileAsset? = null
              if (_tmpVideosKey != null) {
                _tmpVideosNullable = _collectionVideos.get(_tmpVideosKey)
              }
              val _tmpVideos: FileAsset? = _tmpVideosNullable
              val _tmpButtonsKey: Long = _cursor.getLong(_cursorIndexOfBackendDirectoryId)
              // Cannot fail for a row that the first pass saw, because that pass put a list under
              // every row's id.
              val _tmpButtonsCollection: ArrayList<DbButton> = _collectionButtons.get(_tmpButtonsKey) ?: error("Required value was null.")
              val _tmpButtons: ArrayList<DbButton> = _tmpButtonsCollection
              _result = DbDirectoryWithAssets(_tmpDirectory,_tmpBackgroundImages,_tmpVideos,_tmpButtons)
            } else {
              _result = null
            }
            // Marks the read-only transaction successful so that endTransaction commits instead of
            // rolling back. Nothing was written either way.
            __db.setTransactionSuccessful()
            return _result
          } finally {
            _cursor.close()
          }
        } finally {
          __db.endTransaction()
        }
      }

      // Releases the shared statement when the callable is garbage collected. Until then, every
      // re-query reuses it with the same bound id.
      fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Blocking form of the lookup in getDocumentMetadata, but its result is never null. An id with
   * no row throws IllegalStateException instead of returning null.
   */
  override fun findDocumentById(backendDirectoryId: Long): DbDirectoryWithAssets {
    val _sql: String = "SELECT * FROM directories WHERE backendDirectoryId = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, backendDirectoryId)
    // Checked after binding and before the transaction opens. Throwing here leaves the acquired
    // statement unreleased.
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      // The main query and both relation fetches run inside the transaction opened above, so the
      // assets and buttons match the directory row that was read.
      val _cursor: Cursor = query(__db, _statement, true, null)
      try {
        val _cursorIndexOfBackendDirectoryId: Int = getColumnIndexOrThrow(_cursor, "backendDirectoryId")
        val _cursorIndexOfTitle: Int = getColumnIndexOrThrow(_cursor, "title")
        val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(_cursor, "description")
        val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
        val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
        val _cursorIndexOfBackgroundImageId: Int = getColumnIndexOrThrow(_cursor, "backgroundImageId")
        val _cursorIndexOfVideoId: Int = getColumnIndexOrThrow(_cursor, "videoId")
        val _cursorIndexOfParentId: Int = getColumnIndexOrThrow(_cursor, "parentId")
        val _cursorIndexOfWeekdaysRestriction: Int = getColumnIndexOrThrow(_cursor, "weekdaysRestriction")
        val _cursorIndexOfPosition: Int = getColumnIndexOrThrow(_cursor, "position")
        val _cursorIndexOfEntityType: Int = getColumnIndexOrThrow(_cursor, "entityType")
        val _collectionBackgroundImages: LongSparseArray<FileAsset?> = LongSparseArray<FileAsset?>()
        val _collectionVideos: LongSparseArray<FileAsset?> = LongSparseArray<FileAsset?>()
        val _collectionButtons: LongSparseArray<ArrayList<DbButton>?> = LongSparseArray<ArrayList<DbButton>?>()
        // Same key-collecting pass as in the Flow version: null asset ids are skipped, and each
        // row's id gets an empty button list.
        while (_cursor.moveToNext()) {
          val _tmpKey: Long?
          if (_cursor.isNull(_cursorIndexOfBackgroundImageId)) {
            _tmpKey = null
          } else {
            _tmpKey = _cursor.getLong(_cursorIndexOfBackgroundImageId)
          }
          if (_tmpKey != null) {
            _collectionBackgroundImages.put(_tmpKey, null)
          }
          val _tmpKey_1: Long?
          if (_cursor.isNull(_cursorIndexOfVideoId)) {
            _tmpKey_1 = null
          } else {
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfVideoId)
          }
          if (_tmpKey_1 != null) {
            _collectionVideos.put(_tmpKey_1, null)
          }
          val _tmpKey_2: Long = _cursor.getLong(_cursorIndexOfBackendDirectoryId)
          if (!_collectionButtons.containsKey(_tmpKey_2)) {
            _collectionButtons.put(_tmpKey_2, ArrayList<DbButton>())
          }
        }
        _cursor.moveToPosition(-1)
        __fetchRelationshipfileAssetAsDbFileAsset(_collectionBackgroundImages)
        __fetchRelationshipfileAssetAsDbFileAsset(_collectionVideos)
        __fetchRelationshipbuttonAsDbButton(_collectionButtons)
        val _result: DbDirectoryWithAssets
        // Reads the first row only. A query on a single id is expected to return at most one row.
        if (_cursor.moveToFirst()) {
          val _tmpBackendDirectoryId: Long = _cursor.getLong(_cursorIndexOfBackendDirectoryId)
          val _tmpTitle: String = _cursor.getString(_cursorIndexOfTitle)
          val _tmpDescription: String = _cursor.getString(_cursorIndexOfDescription)
          val _tmpType: String?
          if (_cursor.isNull(_cursorIndexOfType)) {
            _tmpType = null
          } else {
            _tmpType = _cursor.getString(_cursorIndexOfType)
          }
          val _tmpItineraryId: Long = _cursor.getLong(_cursorIndexOfItineraryId)
          val _tmpBackgroundImageId: Long?
          if (_cursor.isNull(_cursorIndexOfBackgroundImageId)) {
            _tmpBackgroundImageId = null
          } else {
            _tmpBackgroundImageId = _cursor.getLong(_cursorIndexOfBackgroundImageId)
          }
          val _tmpVideoId: Long?
          if (_cursor.isNull(_cursorIndexOfVideoId)) {
            _tmpVideoId = null
          } else {
            _tmpVideoId = _cursor.getLong(_cursorIndexOfVideoId)
          }
          val _tmpParentId: Long?
          if (_cursor.isNull(_cursorIndexOfParentId)) {
            _tmpParentId = null
          } else {
            _tmpParentId = _cursor.getLong(_cursorIndexOfParentId)
          }
          val _tmpWeekdaysRestriction: Int = _cursor.getInt(_cursorIndexOfWeekdaysRestriction)
          val _tmpPosition: Int = _cursor.getInt(_cursorIndexOfPosition)
          val _tmpEntityType: String = _cursor.getString(_cursorIndexOfEntityType)
          val _tmpDirectory: DbDirectory = DbDirectory(_tmpBackendDirectoryId,_tmpTitle,_tmpDescription,_tmpType,_tmpItineraryId,_tmpBackgroundImageId,_tmpVideoId,_tmpParentId,_tmpWeekdaysRestriction,_tmpPosition,_tmpEntityType)
          val _tmpBackgroundImagesKey: Long?
          if (_cursor.isNull(_cursorIndexOfBackgroundImageId)) {
            _tmpBackgroundImagesKey = null
          } else {
            _tmpBackgroundImagesKey = _cursor.getLong(_cursorIndexOfBackgroundImageId)
          }
          var _tmpBackgroundImagesNullable: FileAsset? = null
          if (_tmpBackgroundImagesKey != null) {
            _tmpBackgroundImagesNullable = _collectionBackgroundImages.get(_tmpBackgroundImagesKey)
          }
          val _tmpBackgroundImages: FileAsset? = _tmpBackgroundImagesNullable
          val _tmpVideosKey: Long?
          if (_cursor.isNull(_cursorIndexOfVideoId)) {
            _tmpVideosKey = null
          } else {
            _tmpVideosKey = _cursor.getLong(_cursorIndexOfVideoId)
          }
          var _tmpVideosNullable: FileAsset? = null
          if (_tmpVideosKey != null) {
            _tmpVideosNullable = _collectionVideos.get(_tmpVideosKey)
          }
          val _tmpVideos: FileAsset? = _tmpVideosNullable
          val _tmpButtonsKey: Long = _cursor.getLong(_cursorIndexOfBackendDirectoryId)
          // Every row's id was put into _collectionButtons during the key pass, so this lookup
          // finds a list.
          val _tmpButtonsCollection: ArrayList<DbButton> = _collectionButtons.get(_tmpButtonsKey) ?: error("Required value was null.")
          val _tmpButtons: ArrayList<DbButton> = _tmpButtonsCollection
          _result = DbDirectoryWithAssets(_tmpDirectory,_tmpBackgroundImages,_tmpVideos,_tmpButtons)
        } else {
          // error throws IllegalStateException. The finally blocks still close the cursor, release
          // the statement and end the transaction without marking it successful.
          error("The query result was empty, but expected a single row to return a NON-NULL object of type <galsatia.pgs.com.galsatia.components.database.model.directory.DbDirectoryWithAssets>.")
        }
        __db.setTransactionSuccessful()
        return _result
      } finally {
        _cursor.close()
        // Released here, right after the cursor closes. The Flow version keeps its statement
        // instead, because it re-queries.
        _statement.release()
      }
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Lists the top-level directories of one itinerary, those whose parentId is NULL, whose
   * entityType equals the type argument, ordered by position. Despite the parameter name, the
   * filter is on entityType and not on the type column. No matches give an empty list.
   */
  override fun listDocumentsByName(itineraryId: Long, type: String): List<DbDirectoryWithAssets> {
    val _sql: String = "SELECT * FROM directories WHERE itineraryId = ? AND parentId IS NULL AND entityType = ? ORDER BY position ASC"
    val _statement: RoomSQLiteQuery = acquire(_sql, 2)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itineraryId)
    _argIndex = 2
    // Parameter 2 is the entityType filter. It is bound as a string and compared with = in the
    // SQL.
    _statement.bindString(_argIndex, type)
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _cursor: Cursor = query(__db, _statement, true, null)
      try {
        val _cursorIndexOfBackendDirectoryId: Int = getColumnIndexOrThrow(_cursor, "backendDirectoryId")
        val _cursorIndexOfTitle: Int = getColumnIndexOrThrow(_cursor, "title")
        val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(_cursor, "description")
        val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
        val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
        val _cursorIndexOfBackgroundImageId: Int = getColumnIndexOrThrow(_cursor, "backgroundImageId")
        val _cursorIndexOfVideoId: Int = getColumnIndexOrThrow(_cursor, "videoId")
        val _cursorIndexOfParentId: Int = getColumnIndexOrThrow(_cursor, "parentId")
        val _cursorIndexOfWeekdaysRestriction: Int = getColumnIndexOrThrow(_cursor, "weekdaysRestriction")
        val _cursorIndexOfPosition: Int = getColumnIndexOrThrow(_cursor, "position")
        val _cursorIndexOfEntityType: Int = getColumnIndexOrThrow(_cursor, "entityType")
        val _collectionBackgroundImages: LongSparseArray<FileAsset?> = LongSparseArray<FileAsset?>()
        val _collectionVideos: LongSparseArray<FileAsset?> = LongSparseArray<FileAsset?>()
        val _collectionButtons: LongSparseArray<ArrayList<DbButton>?> = LongSparseArray<ArrayList<DbButton>?>()
        // The key pass covers every matching row, so the relation fetches below load assets and
        // buttons for the whole list in three queries in total, however many rows matched.
        while (_cursor.moveToNext()) {
          val _tmpKey: Long?
          if (_cursor.isNull(_cursorIndexOfBackgroundImageId)) {
            _tmpKey = null
          } else {
            _tmpKey = _cursor.getLong(_cursorIndexOfBackgroundImageId)
          }
          if (_tmpKey != null) {
            _collectionBackgroundImages.put(_tmpKey, null)
          }
          val _tmpKey_1: Long?
          if (_cursor.isNull(_cursorIndexOfVideoId)) {
            _tmpKey_1 = null
          } else {
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfVideoId)
          }
          if (_tmpKey_1 != null) {
            _collectionVideos.put(_tmpKey_1, null)
          }
          val _tmpKey_2: Long = _cursor.getLong(_cursorIndexOfBackendDirectoryId)
          if (!_collectionButtons.containsKey(_tmpKey_2)) {
            _collectionButtons.put(_tmpKey_2, ArrayList<DbButton>())
          }
        }
        // The rewind is needed here because the build loop below uses moveToNext. Without it, the
        // loop would start past the last row and return an empty list.
        _cursor.moveToPosition(-1)
        __fetchRelationshipfileAssetAsDbFileAsset(_collectionBackgroundImages)
        __fetchRelationshipfileAssetAsDbFileAsset(_collectionVideos)
        __fetchRelationshipbuttonAsDbButton(_collectionButtons)
        // Sized from the row count. The build loop adds one item per row in the position order set
        // by the query.
        val _result: ArrayList<DbDirectoryWithAssets> = ArrayList<DbDirectoryWithAssets>(_cursor.getCount())
        // The second pass visits each row again in the same order and now builds the full objects
        // from the filled maps.
        while (_cursor.moveToNext()) {
          val _tmpBackendDirectoryId: Long = _cursor.getLong(_cursorIndexOfBackendDirectoryId)
          val _tmpTitle: String = _cursor.getString(_cursorIndexOfTitle)
          val _tmpDescription: String = _cursor.getString(_cursorIndexOfDescription)
          val _tmpType: String?
          if (_cursor.isNull(_cursorIndexOfType)) {
            _tmpType = null
          } else {
            _tmpType = _cursor.getString(_cursorIndexOfType)
          }
          val _tmpItineraryId: Long = _cursor.getLong(_cursorIndexOfItineraryId)
          val _tmpBackgroundImageId: Long?
          if (_cursor.isNull(_cursorIndexOfBackgroundImageId)) {
            _tmpBackgroundImageId = null
          } else {
            _tmpBackgroundImageId = _cursor.getLong(_cursorIndexOfBackgroundImageId)
          }
          val _tmpVideoId: Long?
          if (_cursor.isNull(_cursorIndexOfVideoId)) {
            _tmpVideoId = null
          } else {
            _tmpVideoId = _cursor.getLong(_cursorIndexOfVideoId)
          }
          val _tmpParentId: Long?
          if (_cursor.isNull(_cursorIndexOfParentId)) {
            _tmpParentId = null
          } else {
            _tmpParentId = _cursor.getLong(_cursorIndexOfParentId)
          }
          val _tmpWeekdaysRestriction: Int = _cursor.getInt(_cursorIndexOfWeekdaysRestriction)
          val _tmpPosition: Int = _cursor.getInt(_cursorIndexOfPosition)
          val _tmpEntityType: String = _cursor.getString(_cursorIndexOfEntityType)
          val _tmpDirectory: DbDirectory = DbDirectory(_tmpBackendDirectoryId,_tmpTitle,_tmpDescription,_tmpType,_tmpItineraryId,_tmpBackgroundImageId,_tmpVideoId,_tmpParentId,_tmpWeekdaysRestriction,_tmpPosition,_tmpEntityType)
          val _tmpBackgroundImagesKey: Long?
          if (_cursor.isNull(_cursorIndexOfBackgroundImageId)) {
            _tmpBackgroundImagesKey = null
          } else {
            _tmpBackgroundImagesKey = _cursor.getLong(_cursorIndexOfBackgroundImageId)
          }
          // A missing asset id and an id with no file_asset row both give null here.
          val _tmpBackgroundImagesNullable: FileAsset?
          if (_tmpBackgroundImagesKey != null) {
            _tmpBackgroundImagesNullable = _collectionBackgroundImages.get(_tmpBackgroundImagesKey)
          } else {
            _tmpBackgroundImagesNullable = null
          }
          val _tmpBackgroundImages: FileAsset? = _tmpBackgroundImagesNullable
          val _tmpVideosKey: Long?
          if (_cursor.isNull(_cursorIndexOfVideoId)) {
            _tmpVideosKey = null
          } else {
            _tmpVideosKey = _cursor.getLong(_cursorIndexOfVideoId)
          }
          val _tmpVideosNullable: FileAsset?
          if (_tmpVideosKey != null) {
            _tmpVideosNullable = _collectionVideos.get(_tmpVideosKey)
          } else {
            _tmpVideosNullable = null
          }
          val _tmpVideos: FileAsset? = _tmpVideosNullable
          val _tmpButtonsKey: Long = _cursor.getLong(_cursorIndexOfBackendDirectoryId)
          // The list found here is the same object the button fetch appended to, so it already
          // holds this directory's buttons.
          val _tmpButtonsCollection: ArrayList<DbButton> = _collectionButtons.get(_tmpButtonsKey) ?: error("Required value was null.")
          val _tmpButtons: ArrayList<DbButton> = _tmpButtonsCollection
          val _item: DbDirectoryWithAssets = DbDirectoryWithAssets(_tmpDirectory,_tmpBackgroundImages,_tmpVideos,_tmpButtons)
          _result.add(_item)
        }
        // Marks the read transaction successful so endTransaction commits. An exception thrown
        // earlier skips this line and ends the transaction with a rollback.
        __db.setTransactionSuccessful()
        return _result
      } finally {
        _cursor.close()
        _statement.release()
      }
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Lists the direct children of one directory whose entityType is the literal 'directory',
   * ordered by position. Deeper levels are excluded: for parent 5, rows with parentId 5 are
   * returned, but rows under those children are not.
   */
  override fun listDocumentsForTrip(parentId: Long): List<DbDirectoryWithAssets> {
    val _sql: String = "SELECT * FROM directories WHERE parentId = ? AND entityType = 'directory' ORDER BY position ASC"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    // Only parentId is bound. The entityType value is fixed in the SQL text, so rows of any other
    // entityType under this parent are left out.
    _statement.bindLong(_argIndex, parentId)
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _cursor: Cursor = query(__db, _statement, true, null)
      try {
        val _cursorIndexOfBackendDirectoryId: Int = getColumnIndexOrThrow(_cursor, "backendDirectoryId")
        val _cursorIndexOfTitle: Int = getColumnIndexOrThrow(_cursor, "title")
        val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(_cursor, "description")
        val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
        val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
        val _cursorIndexOfBackgroundImageId: Int = getColumnIndexOrThrow(_cursor, "backgroundImageId")
        val _cursorIndexOfVideoId: Int = getColumnIndexOrThrow(_cursor, "videoId")
        val _cursorIndexOfParentId: Int = getColumnIndexOrThrow(_cursor, "parentId")
        val _cursorIndexOfWeekdaysRestriction: Int = getColumnIndexOrThrow(_cursor, "weekdaysRestriction")
        val _cursorIndexOfPosition: Int = getColumnIndexOrThrow(_cursor, "position")
        val _cursorIndexOfEntityType: Int = getColumnIndexOrThrow(_cursor, "entityType")
        val _collectionBackgroundImages: LongSparseArray<FileAsset?> = LongSparseArray<FileAsset?>()
        val _collectionVideos: LongSparseArray<FileAsset?> = LongSparseArray<FileAsset?>()
        val _collectionButtons: LongSparseArray<ArrayList<DbButton>?> = LongSparseArray<ArrayList<DbButton>?>()
        while (_cursor.moveToNext()) {
          val _tmpKey: Long?
          if (_cursor.isNull(_cursorIndexOfBackgroundImageId)) {
            _tmpKey = null
          } else {
            _tmpKey = _cursor.getLong(_cursorIndexOfBackgroundImageId)
          }
          if (_tmpKey != null) {
            _collectionBackgroundImages.put(_tmpKey, null)
          }
          val _tmpKey_1: Long?
          if (_cursor.isNull(_cursorIndexOfVideoId)) {
            _tmpKey_1 = null
          } else {
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfVideoId)
          }
          if (_tmpKey_1 != null) {
            _collectionVideos.put(_tmpKey_1, null)
          }
          // Buttons are keyed by each child's own id, so every child gets its own list, even when
          // siblings have no buttons.
          val _tmpKey_2: Long = _cursor.getLong(_cursorIndexOfBackendDirectoryId)
          if (!_collectionButtons.containsKey(_tmpKey_2)) {
            _collectionButtons.put(_tmpKey_2, ArrayList<DbButton>())
          }
        }
        _cursor.moveToPosition(-1)
        __fetchRelationshipfileAssetAsDbFileAsset(_collectionBackgroundImages)
        __fetchRelationshipfileAssetAsDbFileAsset(_collectionVideos)
        __fetchRelationshipbuttonAsDbButton(_collectionButtons)
        // Holds the children in position order. An empty child set gives an empty list, not an
        // error.
        val _result: ArrayList<DbDirectoryWithAssets> = ArrayList<DbDirectoryWithAssets>(_cursor.getCount())
        while (_cursor.moveToNext()) {
          val _tmpBackendDirectoryId: Long = _cursor.getLong(_cursorIndexOfBackendDirectoryId)
          val _tmpTitle: String = _cursor.getString(_cursorIndexOfTitle)
          val _tmpDescription: String = _cursor.getString(_cursorIndexOfDescription)
          val _tmpType: String?
          if (_cursor.isNull(_cursorIndexOfType)) {
            _tmpType = null
          } else {
            _tmpType = _cursor.getString(_cursorIndexOfType)
          }
          val _tmpItineraryId: Long = _cursor.getLong(_cursorIndexOfItineraryId)
          val _tmpBackgroundImageId: Long?
          if (_cursor.isNull(_cursorIndexOfBackgroundImageId)) {
            _tmpBackgroundImageId = null
          } else {
            _tmpBackgroundImageId = _cursor.getLong(_cursorIndexOfBackgroundImageId)
          }
          val _tmpVideoId: Long?
          if (_cursor.isNull(_cursorIndexOfVideoId)) {
            _tmpVideoId = null
          } else {
            _tmpVideoId = _cursor.getLong(_cursorIndexOfVideoId)
          }
          val _tmpParentId: Long?
          if (_cursor.isNull(_cursorIndexOfParentId)) {
            _tmpParentId = null
          } else {
            _tmpParentId = _cursor.getLong(_cursorIndexOfParentId)
          }
          val _tmpWeekdaysRestriction: Int = _cursor.getInt(_cursorIndexOfWeekdaysRestriction)
          val _tmpPosition: Int = _cursor.getInt(_cursorIndexOfPosition)
          val _tmpEntityType: String = _cursor.getString(_cursorIndexOfEntityType)
          val _tmpDirectory: DbDirectory = DbDirectory(_tmpBackendDirectoryId,_tmpTitle,_tmpDescription,_tmpType,_tmpItineraryId,_tmpBackgroundImageId,_tmpVideoId,_tmpParentId,_tmpWeekdaysRestriction,_tmpPosition,_tmpEntityType)
          val _tmpBackgroundImagesKey: Long?
          if (_cursor.isNull(_cursorIndexOfBackgroundImageId)) {
            _tmpBackgroundImagesKey = null
          } else {
            _tmpBackgroundImagesKey = _cursor.getLong(_cursorIndexOfBackgroundImageId)
          }
          val _tmpBackgroundImagesNullable: FileAsset?
          if (_tmpBackgroundImagesKey != null) {
            _tmpBackgroundImagesNullable = _collectionBackgroundImages.get(_tmpBackgroundImagesKey)
          } else {
            _tmpBackgroundImagesNullable = null
          }
          val _tmpBackgroundImages: FileAsset? = _tmpBackgroundImagesNullable
          val _tmpVideosKey: Long?
          if (_cursor.isNull(_cursorIndexOfVideoId)) {
            _tmpVideosKey = null
          } else {
            _tmpVideosKey = _cursor.getLong(_cursorIndexOfVideoId)
          }
          val _tmpVideosNullable: FileAsset?
          if (_tmpVideosKey != null) {
            _tmpVideosNullable = _collectionVideos.get(_tmpVideosKey)
          } else {
            _tmpVideosNullable = null
          }
          val _tmpVideos: FileAsset? = _tmpVideosNullable
          val _tmpButtonsKey: Long = _cursor.getLong(_cursorIndexOfBackendDirectoryId)
          // The lookup always finds a list, because the key pass above registered every child's
          // id.
          val _tmpButtonsCollection: ArrayList<DbButton> = _collectionButtons.get(_tmpButtonsKey) ?: error("Required value was null.")
          val _tmpButtons: ArrayList<DbButton> = _tmpButtonsCollection
          val _item: DbDirectoryWithAssets = DbDirectoryWithAssets(_tmpDirectory,_tmpBackgroundImages,_tmpVideos,_tmpButtons)
          _result.add(_item)
        }
        __db.setTransactionSuccessful()
        return _result
      } finally {
        _cursor.close()
        _statement.release()
      }
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Like listDocumentsByName but without the parentId IS NULL condition. Nested directories of the
   * itinerary are therefore included alongside top-level ones, in one flat list ordered by
   * position. Rows with equal positions have no guaranteed order among themselves.
   */
  override fun listDocumentsByFilter(itineraryId: Long, type: String): List<DbDirectoryWithAssets> {
    val _sql: String = "SELECT * FROM directories WHERE itineraryId = ? AND entityType = ? ORDER BY position ASC"
    val _statement: RoomSQLiteQuery = acquire(_sql, 2)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itineraryId)
    _argIndex = 2
    // The second parameter filters entityType. A value that no row has gives an empty list.
    _statement.bindString(_argIndex, type)
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _cursor: Cursor = query(__db, _statement, true, null)
      try {
        val _cursorIndexOfBackendDirectoryId: Int = getColumnIndexOrThrow(_cursor, "backendDirectoryId")
        val _cursorIndexOfTitle: Int = getColumnIndexOrThrow(_cursor, "title")
        val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(_cursor, "description")
        val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
        val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
        val _cursorIndexOfBackgroundImageId: Int = getColumnIndexOrThrow(_cursor, "backgroundImageId")
        val _cursorIndexOfVideoId: Int = getColumnIndexOrThrow(_cursor, "videoId")
        val _cursorIndexOfParentId: Int = getColumnIndexOrThrow(_cursor, "parentId")
        val _cursorIndexOfWeekdaysRestriction: Int = getColumnIndexOrThrow(_cursor, "weekdaysRestriction")
        val _cursorIndexOfPosition: Int = getColumnIndexOrThrow(_cursor, "position")
        val _cursorIndexOfEntityType: Int = getColumnIndexOrThrow(_cursor, "entityType")
        val _collectionBackgroundImages: LongSparseArray<FileAsset?> = LongSparseArray<FileAsset?>()
        val _collectionVideos: LongSparseArray<FileAsset?> = LongSparseArray<FileAsset?>()
        val _collectionButtons: LongSparseArray<ArrayList<DbButton>?> = LongSparseArray<ArrayList<DbButton>?>()
        // Same key-collecting pass as in the other list methods. Nested rows contribute their ids
        // too, so their buttons are loaded as well.
        while (_cursor.moveToNext()) {
          val _tmpKey: Long?
          if (_cursor.isNull(_cursorIndexOfBackgroundImageId)) {
            _tmpKey = null
          } else {
            _tmpKey = _cursor.getLong(_cursorIndexOfBackgroundImageId)
          }
          if (_tmpKey != null) {
            _collectionBackgroundImages.put(_tmpKey, null)
          }
          val _tmpKey_1: Long?
          if (_cursor.isNull(_cursorIndexOfVideoId)) {
            _tmpKey_1 = null
          } else {
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfVideoId)
          }
          if (_tmpKey_1 != null) {
            _collectionVideos.put(_tmpKey_1, null)
          }
          val _tmpKey_2: Long = _cursor.getLong(_cursorIndexOfBackendDirectoryId)
          if (!_collectionButtons.containsKey(_tmpKey_2)) {
            _collectionButtons.put(_tmpKey_2, ArrayList<DbButton>())
          }
        }
        _cursor.moveToPosition(-1)
        __fetchRelationshipfileAssetAsDbFileAsset(_collectionBackgroundImages)
        __fetchRelationshipfileAssetAsDbFileAsset(_collectionVideos)
        __fetchRelationshipbuttonAsDbButton(_collectionButtons)
        // One entry per matching row. Parent and child rows sit side by side, and their order
        // depends only on position.
        val _result: ArrayList<DbDirectoryWithAssets> = ArrayList<DbDirectoryWithAssets>(_cursor.getCount())
        while (_cursor.moveToNext()) {
          val _tmpBackendDirectoryId: Long = _cursor.getLong(_cursorIndexOfBackendDirectoryId)
          val _tmpTitle: String = _cursor.getString(_cursorIndexOfTitle)
          val _tmpDescription: String = _cursor.getString(_cursorIndexOfDescription)
          val _tmpType: String?
          if (_cursor.isNull(_cursorIndexOfType)) {
            _tmpType = null
          } else {
            _tmpType = _cursor.getString(_cursorIndexOfType)
          }
          val _tmpItineraryId: Long = _cursor.getLong(_cursorIndexOfItineraryId)
          val _tmpBackgroundImageId: Long?
          if (_cursor.isNull(_cursorIndexOfBackgroundImageId)) {
            _tmpBackgroundImageId = null
          } else {
            _tmpBackgroundImageId = _cursor.getLong(_cursorIndexOfBackgroundImageId)
          }
          val _tmpVideoId: Long?
          if (_cursor.isNull(_cursorIndexOfVideoId)) {
            _tmpVideoId = null
          } else {
            _tmpVideoId = _cursor.getLong(_cursorIndexOfVideoId)
          }
          val _tmpParentId: Long?
          if (_cursor.isNull(_cursorIndexOfParentId)) {
            _tmpParentId = null
          } else {
            _tmpParentId = _cursor.getLong(_cursorIndexOfParentId)
          }
          val _tmpWeekdaysRestriction: Int = _cursor.getInt(_cursorIndexOfWeekdaysRestriction)
          val _tmpPosition: Int = _cursor.getInt(_cursorIndexOfPosition)
          val _tmpEntityType: String = _cursor.getString(_cursorIndexOfEntityType)
          val _tmpDirectory: DbDirectory = DbDirectory(_tmpBackendDirectoryId,_tmpTitle,_tmpDescription,_tmpType,_tmpItineraryId,_tmpBackgroundImageId,_tmpVideoId,_tmpParentId,_tmpWeekdaysRestriction,_tmpPosition,_tmpEntityType)
          val _tmpBackgroundImagesKey: Long?
          if (_cursor.isNull(_cursorIndexOfBackgroundImageId)) {
            _tmpBackgroundImagesKey = null
          } else {
            _tmpBackgroundImagesKey = _cursor.getLong(_cursorIndexOfBackgroundImageId)
          }
          val _tmpBackgroundImagesNullable: FileAsset?
          if (_tmpBackgroundImagesKey != null) {
            _tmpBackgroundImagesNullable = _collectionBackgroundImages.get(_tmpBackgroundImagesKey)
          } else {
            _tmpBackgroundImagesNullable = null
          }
          val _tmpBackgroundImages: FileAsset? = _tmpBackgroundImagesNullable
          val _tmpVideosKey: Long?
          if (_cursor.isNull(_cursorIndexOfVideoId)) {
            _tmpVideosKey = null
          } else {
            _tmpVideosKey = _cursor.getLong(_cursorIndexOfVideoId)
          }
          val _tmpVideosNullable: FileAsset?
          if (_tmpVideosKey != null) {
            _tmpVideosNullable = _collectionVideos.get(_tmpVideosKey)
          } else {
            _tmpVideosNullable = null
          }
          val _tmpVideos: FileAsset? = _tmpVideosNullable
          val _tmpButtonsKey: Long = _cursor.getLong(_cursorIndexOfBackendDirectoryId)
          // Every row, nested or not, had its id registered during the key pass, so this lookup
          // does not throw.
          val _tmpButtonsCollection: ArrayList<DbButton> = _collectionButtons.get(_tmpButtonsKey) ?: error("Required value was null.")
          val _tmpButtons: ArrayList<DbButton> = _tmpButtonsCollection
          val _item: DbDirectoryWithAssets = DbDirectoryWithAssets(_tmpDirectory,_tmpBackgroundImages,_tmpVideos,_tmpButtons)
          _result.add(_item)
        }
        __db.setTransactionSuccessful()
        return _result
      } finally {
        _cursor.close()
        _statement.release()
      }
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Searches one itinerary for directories whose own title or description contains criteria. It
   * returns plain DbDirectory rows without assets, and each title is prefixed with the parent's
   * title when there is a parent. No transaction is opened and no relations are fetched.
   */
  override fun listDocumentVersions(itinerary: Long, criteria: String): List<DbDirectory> {
    // The LEFT JOIN keeps rows that have no parent; for those, dir_p.title is NULL and the child's
    // title is used alone. With a parent titled Rome and a child titled Museums, the returned
    // title reads Rome - Museums. In SQLite, LIKE ignores ASCII case by default, and any % or _
    // inside criteria acts as a wildcard.
    val _sql: String = """
        |SELECT
        |            dir.backendDirectoryId,
        |            CASE WHEN dir_p.title IS NULL THEN dir.title ELSE dir_p.title || ' - ' || dir.title END AS title,
        |            dir.description,
        |            dir.type,
        |            dir.itineraryId,
        |            dir.parentId,
        |            dir.weekdaysRestriction,
        |            dir.position,
        |            dir.entityType
        |        FROM directories AS dir
        |        LEFT JOIN directories AS dir_p ON dir_p.backendDirectoryId = dir.parentId
        |        WHERE dir.itineraryId = ? AND (dir.title LIKE '%' || ? || '%' OR dir.description LIKE '%' || ? || '%')
        |        ORDER BY dir.backendDirectoryId ASC
        """.trimMargin()
    val _statement: RoomSQLiteQuery = acquire(_sql, 3)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itinerary)
    _argIndex = 2
    // criteria is bound twice, once for the title test and once for the description test, because
    // each ? in the SQL is a separate parameter.
    _statement.bindString(_argIndex, criteria)
    _argIndex = 3
    _statement.bindString(_argIndex, criteria)
    __db.assertNotSuspendingTransaction()
    // A single query with no relation fetches, so this method opens no transaction of its own.
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      // Fixed indexes follow the explicit SELECT column list and must be kept in step with it.
      // Index 1 holds the combined parent and child title, even though the search matched on the
      // child's own title.
      val _cursorIndexOfBackendDirectoryId: Int = 0
      val _cursorIndexOfTitle: Int = 1
      val _cursorIndexOfDescription: Int = 2
      val _cursorIndexOfType: Int = 3
      val _cursorIndexOfItineraryId: Int = 4
      val _cursorIndexOfParentId: Int = 5
      val _cursorIndexOfWeekdaysRestriction: Int = 6
      val _cursorIndexOfPosition: Int = 7
      val _cursorIndexOfEntityType: Int = 8
      val _result: ArrayList<DbDirectory> = ArrayList<DbDirectory>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _tmpBackendDirectoryId: Long
        _tmpBackendDirectoryId = _cursor.getLong(_cursorIndexOfBackendDirectoryId)
        val _tmpTitle: String
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle)
        val _tmpDescription: String
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription)
        val _tmpType: String?
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType)
        }
        val _tmpItineraryId: Long
        _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
        val _tmpParentId: Long?
        if (_cursor.isNull(_cursorIndexOfParentId)) {
          _tmpParentId = null
        } else {
          _tmpParentId = _cursor.getLong(_cursorIndexOfParentId)
        }
        val _tmpWeekdaysRestriction: Int
        _tmpWeekdaysRestriction = _cursor.getInt(_cursorIndexOfWeekdaysRestriction)
        val _tmpPosition: Int
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition)
        val _tmpEntityType: String
        _tmpEntityType = _cursor.getString(_cursorIndexOfEntityType)
        // backgroundImageId and videoId are not selected, so both are null in every returned row
        // even when the stored row has them. Passing such an entity to update would bind NULL for
        // both columns.
        val _item: DbDirectory = DbDirectory(_tmpBackendDirectoryId,_tmpTitle,_tmpDescription,_tmpType,_tmpItineraryId,
            null,null,_tmpParentId,_tmpWeekdaysRestriction,_tmpPosition,_tmpEntityType)
        _result.add(_item)
      }
      // Rows come back in ascending backendDirectoryId order, not by position like the other list
      // methods.
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Fills _map in place. Each key that matches a file_asset id gets its FileAsset, and keys with
   * no matching row keep their null value. An empty map returns at once, without running a query.
   */
  private fun __fetchRelationshipfileAssetAsDbFileAsset(_map: LongSparseArray<FileAsset?>) {
    if (_map.isEmpty()) {
      return
    }
    // too many keys for one query: fetch them in chunks
    if (_map.size() > 999) {
      // Splits the keys into chunks of at most 999 and calls this method once per chunk. For
      // example, 2500 keys become queries of 999, 999 and 502 keys. false marks the values as
      // single objects rather than lists.
      recursiveFetchLongSparseArray(_map, false) { __fetchRelationshipfileAssetAsDbFileAsset(it) }
      return
    }
    // Builds an IN list with one ? per key. Three keys give IN (?,?,?).
    val _stringBuilder: StringBuilder = newStringBuilder()
    _stringBuilder.append("SELECT `id`,`mimeType`,`localPath`,`fileName`,`url`,`shouldDownloadFreshFile` FROM `file_asset` WHERE `id` IN (")
    val _inputSize: Int = _map.size()
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _argCount: Int = _inputSize
    val _stmt: RoomSQLiteQuery = acquire(_sql, _argCount)
    var _argIndex: Int = 1
    // Binds the keys in the map's ascending key order, starting at parameter 1, one key for each
    // placeholder.
    for (i in 0..<_map.size()) {
      val _item: Long = _map.keyAt(i)
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    // Runs inside whatever transaction the caller opened. This helper opens none and closes none.
    val _cursor: Cursor = query(__db, _stmt, false, null)
    try {
      val _itemKeyIndex: Int = getColumnIndex(_cursor, "id")
      // Without an id column, no row can be matched to a key, so the map keeps its null
      // placeholders.
      if (_itemKeyIndex == -1) {
        return
      }
      // Fixed indexes follow the SELECT column order above. _itemKeyIndex and _cursorIndexOfId
      // refer to the same id column.
      val _cursorIndexOfId: Int = 0
      val _cursorIndexOfMimeType: Int = 1
      val _cursorIndexOfLocalPath: Int = 2
      val _cursorIndexOfFileName: Int = 3
      val _cursorIndexOfUrl: Int = 4
      val _cursorIndexOfShouldDownloadFreshFile: Int = 5
      while (_cursor.moveToNext()) {
        val _tmpKey: Long
        _tmpKey = _cursor.getLong(_itemKeyIndex)
        // Skips rows whose id was not requested. For a requested id, put replaces the null
        // placeholder with the loaded asset.
        if (_map.containsKey(_tmpKey)) {
          val _item_1: FileAsset?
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
          val _tmp: Int
          _tmp = _cursor.getInt(_cursorIndexOfShouldDownloadFreshFile)
          // The flag is stored as an integer. Any non-zero value reads as true, so 1 and 2 both
          // give true.
          _tmpShouldDownloadFreshFile = _tmp != 0
          _item_1 = FileAsset(_tmpId,_tmpMimeType,_tmpLocalPath,_tmpFileName,_tmpUrl,_tmpShouldDownloadFreshFile)
          _map.put(_tmpKey, _item_1)
        }
      }
    } finally {
      // Only the cursor is closed here. The statement acquired above is never passed to release.
      _cursor.close()
    }
  }

  /**
   * Appends, in place, every button row whose ownerId equals a key to that key's list. Owners with
   * no buttons keep their empty list. Lists are added to rather than replaced, so buttons already
   * in a list on entry would stay, and new ones would follow them.
   */
  private fun __fetchRelationshipbuttonAsDbButton(_map: LongSparseArray<ArrayList<DbButton>?>) {
    if (_map.isEmpty()) {
      return
    }
    // too many keys for one query: fetch them in chunks
    if (_map.size() > 999) {
      // Same chunking as the asset helper. true marks the map values as relation lists, which each
      // chunk's query appends to directly.
      recursiveFetchLongSparseArray(_map, true) { __fetchRelationshipbuttonAsDbButton(it) }
      return
    }
    val _stringBuilder: StringBuilder = newStringBuilder()
    // Matches on ownerId, so the keys bound here are directory ids, not button ids.
    _stringBuilder.append("SELECT `buttonId`,`label`,`segue`,`iconPath`,`webpageUrl`,`ownerId`,`assetId` FROM `button` WHERE `ownerId` IN (")
    val _inputSize: Int = _map.size()
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _argCount: Int = _inputSize
    val _stmt: RoomSQLiteQuery = acquire(_sql, _argCount)
    var _argIndex: Int = 1
    for (i in 0..<_map.size()) {
      val _item: Long = _map.keyAt(i)
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    val _cursor: Cursor = query(__db, _stmt, false, null)
    try {
      // Without an ownerId column, no button can be routed to a directory, so every list stays
      // empty.
      val _itemKeyIndex: Int = getColumnIndex(_cursor, "ownerId")
      if (_itemKeyIndex == -1) {
        return
      }
      val _cursorIndexOfButtonId: Int = 0
      val _cursorIndexOfLabel: Int = 1
      val _cursorIndexOfSegue: Int = 2
      val _cursorIndexOfIconPath: Int = 3
      val _cursorIndexOfWebpageUrl: Int = 4
      val _cursorIndexOfOwnerId: Int = 5
      val _cursorIndexOfAssetId: Int = 6
      while (_cursor.moveToNext()) {
        val _tmpKey: Long
        _tmpKey = _cursor.getLong(_itemKeyIndex)
        // A null here means this owner was not requested, and the row is skipped. Buttons of one
        // owner are appended in the order the cursor returns them, which the query does not fix
        // with ORDER BY.
        val _tmpRelation: ArrayList<DbButton>? = _map.get(_tmpKey)
        if (_tmpRelation != null) {
          val _item_1: DbButton
          val _tmpButtonId: Long
          _tmpButtonId = _cursor.getLong(_cursorIndexOfButtonId)
          val _tmpLabel: String
          _tmpLabel = _cursor.getString(_cursorIndexOfLabel)
          val _tmpSegue: String
          _tmpSegue = _cursor.getString(_cursorIndexOfSegue)
          val _tmpIconPath: String
          _tmpIconPath = _cursor.getString(_cursorIndexOfIconPath)
          val _tmpWebpageUrl: String?
          if (_cursor.isNull(_cursorIndexOfWebpageUrl)) {
            _tmpWebpageUrl = null
          } else {
            _tmpWebpageUrl = _cursor.getString(_cursorIndexOfWebpageUrl)
          }
          val _tmpOwnerId: Long
          _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId)
          val _tmpAssetId: Long?
          if (_cursor.isNull(_cursorIndexOfAssetId)) {
            _tmpAssetId = null
          } else {
            _tmpAssetId = _cursor.getLong(_cursorIndexOfAssetId)
          }
          // The nullable columns webpageUrl and assetId map to null when empty. label, segue and
          // iconPath are read as non-null strings.
          _item_1 = DbButton(_tmpButtonId,_tmpLabel,_tmpSegue,_tmpIconPath,_tmpWebpageUrl,_tmpOwnerId,_tmpAssetId)
          // Adds to the list object that the caller also holds, so the caller's map sees the new
          // button without any put.
          _tmpRelation.add(_item_1)
        }
      }
    } finally {
      _cursor.close()
    }
  }

  /**
   * Returns an empty list, so no converter classes are declared for this class. Every value it
   * binds or reads is a plain long, int or string.
   */
  public companion object {
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
