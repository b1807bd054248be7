/*
 * Reads and writes rows of the SQLite `journal` table through a Room database, turning each row
 * into a DbJournal and, for two of the reads, pairing it with its FileAsset from the `file_asset`
 * table. Writes go through statement adapters that bind the twelve columns in one fixed order.
 * syncAction is stored as text through the shared syncActionConverter, and isOwner is stored as 1
 * or 0. Reads look the same columns up by name and rebuild DbJournal. Each write, and each
 * asset-joined read, runs inside a transaction that is marked successful only after the work
 * returns, so a thrown exception rolls it back. Asset lookups make two passes over one cursor:
 * first they collect the distinct asset ids and fill them with one batched IN query, then they
 * rewind and build the results.
 */
package app.itinerary3

import android.database.Cursor
import androidx.collection.LongSparseArray
import androidx.room.EmptyResultSetException
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityUpsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.RoomSQLiteQuery.Companion.acquire
import androidx.room.RxRoom
import androidx.room.SharedSQLiteStatement
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.newStringBuilder
import androidx.room.util.query
import androidx.room.util.recursiveFetchLongSparseArray
import androidx.sqlite.db.SupportSQLiteStatement
import app.database.migrations.Converters
import app.db.entity.DbJournal
import app.db.entity.DbJournal.SyncAction
import app.db.entity.DbJournalWithAsset
import asset.FileAsset
import io.reactivex.Single
import java.util.concurrent.Callable

@Suppress("unchecked_cast", "ktlint")
class JournalDaoImpl(
  private val db: RoomDatabase
) : ItineraryDayDao {

  /**
   * Shared by every adapter and query here; the nested adapters reach it through their dao
   * reference. It turns a SyncAction into the stored string on write and parses the string back on
   * read. The two directions must stay inverse of each other, or written rows will not read back
   * as the same action and the filter queries below will not match them.
   */
  private val syncActionConverter = Converters()

  /**
   * Backs insert, insertOrReplace and insertAndGetId. Its statement is INSERT OR REPLACE, so a row
   * that collides on a unique key replaces the existing row instead of making the insert fail.
   */
  private val insertAdapter = JournalUpsertAdapter(db, this)

  /**
   * Deletes by uuid only, so every other field of the DbJournal passed in is ignored.
   */
  private val deleteAdapter = JournalDeleteAdapter(db)

  /**
   * Used by update and updateEntity. OR ABORT makes a constraint violation abort the statement
   * with an exception, and the transaction opened in updateEntity then rolls back as that
   * exception escapes.
   */
  private val updateAdapter = JournalUpdateOrAbortAdapter(db, this)

  /**
   * A SharedSQLiteStatement compiles its SQL once and hands out the same statement between acquire
   * and release, so deleteAllForItinerary has to release it after every use.
   */
  private val deleteByItineraryStatement = JournalDeleteByItineraryQuery(db)

  /**
   * Upsert first tries JournalInsertAdapter's plain INSERT. If that fails with a unique-constraint
   * error, it runs JournalUpdateAdapter's UPDATE for the same entity instead. That is why these
   * two adapters are separate from insertAdapter and updateAdapter.
   */
  private val upsertionAdapter = EntityUpsertionAdapter(
    JournalInsertAdapter(db, this),
    JournalUpdateAdapter(db, this)
  )

  class JournalUpsertAdapter(
    db: RoomDatabase,
    private val dao: JournalDaoImpl
  ) : EntityInsertionAdapter<DbJournal>(db) {
    // The column order in this SQL fixes the bind index of each field in bind below, from uuid at
    // 1 to assetId at 12. Adding or moving a column means changing the SQL and the bind indexes
    // together, here and in the three other adapters.
    override fun createQuery(): String =
      "INSERT OR REPLACE INTO `journal` (`uuid`,`addedAt`,`username`,`day`,`position`,`content`,`isOwner`,`imageLastUpdated`,`lastUpdated`,`syncAction`,`itineraryId`,`assetId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

    // Nullable fields bind SQL NULL instead of a default value. day and position are widened to
    // Long, isOwner becomes 1 or 0, and syncAction goes through the converter.
    override fun bind(statement: SupportSQLiteStatement, entity: DbJournal) {
      statement.bindString(1, entity.uuid)
      statement.bindLong(2, entity.addedAt)
      // Copying each nullable field into a local lets the null check and the bind use the same
      // value.
      val username: String? = entity.username
      if (username === null) {
        statement.bindNull(3)
      } else {
        statement.bindString(3, username)
      }
      statement.bindLong(4, entity.day.toLong())
      val position: Int? = entity.position
      if (position === null) {
        statement.bindNull(5)
      } else {
        statement.bindLong(5, position.toLong())
      }
      val content: String? = entity.content
      if (content === null) {
        statement.bindNull(6)
      } else {
        statement.bindString(6, content)
      }
      // Booleans are stored as integers: true binds 1 and false binds 0. Every reader in this
      // class treats any nonzero value as true.
      val _tmp: Int = if (entity.isOwner) 1 else 0
      statement.bindLong(7, _tmp.toLong())
      val imageLastUpdated: Long? = entity.imageLastUpdated
      if (imageLastUpdated === null) {
        statement.bindNull(8)
      } else {
        statement.bindLong(8, imageLastUpdated)
      }
      statement.bindLong(9, entity.lastUpdated)
      // The text written here is what the read paths parse with parseSyncAction. The filter
      // queries bind text made by the same converter, so they only match rows that were written
      // through it.
      statement.bindString(10, dao.syncActionConverter.syncActionToString(entity.syncAction))
      statement.bindLong(11, entity.itineraryId)
      val assetId: Long? = entity.assetId
      if (assetId === null) {
        statement.bindNull(12)
      } else {
        statement.bindLong(12, assetId)
      }
    }
  }

  /**
   * handle returns the number of rows deleted, which is 0 when no row has the given uuid.
   */
  class JournalDeleteAdapter(
    db: RoomDatabase
  ) : EntityDeletionOrUpdateAdapter<DbJournal>(db) {
    override fun createQuery(): String = "DELETE FROM `journal` WHERE `uuid` = ?"

    override fun bind(statement: SupportSQLiteStatement, entity: DbJournal) {
      statement.bindString(1, entity.uuid)
    }
  }

  /**
   * Rewrites every column of the row whose uuid matches. Because the SET value for uuid and the
   * WHERE key are the same entity.uuid, this path can never change a row's uuid.
   */
  class JournalUpdateOrAbortAdapter(
    db: RoomDatabase,
    private val dao: JournalDaoImpl
  ) : EntityDeletionOrUpdateAdapter<DbJournal>(db) {
    override fun createQuery(): String =
      "UPDATE OR ABORT `journal` SET `uuid` = ?,`addedAt` = ?,`username` = ?,`day` = ?,`position` = ?,`content` = ?,`isOwner` = ?,`imageLastUpdated` = ?,`lastUpdated` = ?,`syncAction` = ?,`itineraryId` = ?,`assetId` = ? WHERE `uuid` = ?"

    /**
     * Binds placeholders 1 to 12 exactly as JournalUpsertAdapter.bind does. The four copies of
     * this mapping must stay in step with their SQL column lists.
     */
    override fun bind(statement: SupportSQLiteStatement, entity: DbJournal) {
      statement.bindString(1, entity.uuid)
      statement.bindLong(2, entity.addedAt)
      val username: String? = entity.username
      if (username === null) {
        statement.bindNull(3)
      } else {
        statement.bindString(3, username)
      }
      statement.bindLong(4, entity.day.toLong())
      val position: Int? = entity.position
      if (position === null) {
        statement.bindNull(5)
      } else {
        statement.bindLong(5, position.toLong())
      }
      val content: String? = entity.content
      if (content === null) {
        statement.bindNull(6)
      } else {
        statement.bindString(6, content)
      }
      val _tmp: Int = if (entity.isOwner) 1 else 0
      statement.bindLong(7, _tmp.toLong())
      val imageLastUpdated: Long? = entity.imageLastUpdated
      if (imageLastUpdated === null) {
        statement.bindNull(8)
      } else {
        statement.bindLong(8, imageLastUpdated)
      }
      statement.bindLong(9, entity.lastUpdated)
      statement.bindString(10, dao.syncActionConverter.syncActionToString(entity.syncAction))
      statement.bindLong(11, entity.itineraryId)
      val assetId: Long? = entity.assetId
      if (assetId === null) {
        statement.bindNull(12)
      } else {
        statement.bindLong(12, assetId)
      }
      // Placeholder 13 is the WHERE key. It repeats entity.uuid, the same value bound to
      // placeholder 1.
      statement.bindString(13, entity.uuid)
    }
  }

  /**
   * Takes a single itineraryId at index 1, bound in deleteAllForItinerary, and removes every
   * journal row of that itinerary in one statement.
   */
  class JournalDeleteByItineraryQuery(
    db: RoomDatabase
  ) : SharedSQLiteStatement(db) {
    override fun createQuery(): String = "DELETE FROM journal WHERE itineraryId = ?"
  }

  /**
   * A plain INSERT with no conflict clause, used only as the first step of upsertionAdapter. A
   * duplicate key makes it throw, and that exception is what switches the upsert over to the
   * update adapter.
   */
  class JournalInsertAdapter(
    db: RoomDatabase,
    private val dao: JournalDaoImpl
  ) : EntityInsertionAdapter<DbJournal>(db) {
    override fun createQuery(): String =
      "INSERT INTO `journal` (`uuid`,`addedAt`,`username`,`day`,`position`,`content`,`isOwner`,`imageLastUpdated`,`lastUpdated`,`syncAction`,`itineraryId`,`assetId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

    override fun bind(statement: SupportSQLiteStatement, entity: DbJournal) {
      statement.bindString(1, entity.uuid)
      statement.bindLong(2, entity.addedAt)
      val username: String? = entity.username
      if (username === null) {
        statement.bindNull(3)
      } else {
        statement.bindString(3, username)
      }
      statement.bindLong(4, entity.day.toLong())
      val position: Int? = entity.position
      if (position === null) {
        statement.bindNull(5)
      } else {
        statement.bindLong(5, position.toLong())
      }
      val content: String? = entity.content
      if (content === null) {
        statement.bindNull(6)
      } else {
        statement.bindString(6, content)
      }
      val _tmp: Int = if (entity.isOwner) 1 else 0
      statement.bindLong(7, _tmp.toLong())
      val imageLastUpdated: Long? = entity.imageLastUpdated
      if (imageLastUpdated === null) {
        statement.bindNull(8)
      } else {
        statement.bindLong(8, imageLastUpdated)
      }
      statement.bindLong(9, entity.lastUpdated)
      statement.bindString(10, dao.syncActionConverter.syncActionToString(entity.syncAction))
      statement.bindLong(11, entity.itineraryId)
      val assetId: Long? = entity.assetId
      if (assetId === null) {
        statement.bindNull(12)
      } else {
        statement.bindLong(12, assetId)
      }
    }
  }

  /**
   * The second step of upsertionAdapter. It differs from JournalUpdateOrAbortAdapter only in
   * having no OR ABORT clause, and ABORT is also SQLite's default conflict resolution.
   */
  class JournalUpdateAdapter(
    db: RoomDatabase,
    private val dao: JournalDaoImpl
  ) : EntityDeletionOrUpdateAdapter<DbJournal>(db) {
    override fun createQuery(): String =
      "UPDATE `journal` SET `uuid` = ?,`addedAt` = ?,`username` = ?,`day` = ?,`position` = ?,`content` = ?,`isOwner` = ?,`imageLastUpdated` = ?,`lastUpdated` = ?,`syncAction` = ?,`itineraryId` = ?,`assetId` = ? WHERE `uuid` = ?"

    override fun bind(statement: SupportSQLiteStatement, entity: DbJournal) {
      statement.bindString(1, entity.uuid)
      statement.bindLong(2, entity.addedAt)
      val username: String? = entity.username
      if (username === null) {
        statement.bindNull(3)
      } else {
        statement.bindString(3, username)
      }
      statement.bindLong(4, entity.day.toLong())
      val position: Int? = entity.position
      if (position === null) {
        statement.bindNull(5)
      } else {
        statement.bindLong(5, position.toLong())
      }
      val content: String? = entity.content
      if (content === null) {
        statement.bindNull(6)
      } else {
        statement.bindString(6, content)
      }
      val _tmp: Int = if (entity.isOwner) 1 else 0
      statement.bindLong(7, _tmp.toLong())
      val imageLastUpdated: Long? = entity.imageLastUpdated
      if (imageLastUpdated === null) {
        statement.bindNull(8)
      } else {
        statement.bindLong(8, imageLastUpdated)
      }
      statement.bindLong(9, entity.lastUpdated)
      statement.bindString(10, dao.syncActionConverter.syncActionToString(entity.syncAction))
      statement.bindLong(11, entity.itineraryId)
      val assetId: Long? = entity.assetId
      if (assetId === null) {
        statement.bindNull(12)
      } else {
        statement.bindLong(12, assetId)
      }
      statement.bindString(13, entity.uuid)
    }
  }

  /**
   * Returns a Single that, on each subscription, runs the lookup, loads the row's FileAsset and
   * emits the pair. If no row matches, the Single fails with EmptyResultSetException. If several
   * rows match, only the first is used.
   */
  override fun observeByName(uuid: String): Single<DbJournalWithAsset> {
    val _sql: String = "SELECT * FROM journal WHERE uuid = ?"
    // The statement is acquired and bound to uuid once, here. Every run of call below reuses it,
    // and it is released only in finalize, not after each run.
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, uuid)
    return RxRoom.createSingle(object : Callable<DbJournalWithAsset> {
      @Suppress("RemoveExplicitTypeArguments") override fun call(): DbJournalWithAsset {
        // The journal row and its asset are read inside one transaction, so they see a consistent
        // state. endTransaction in the outer finally rolls back whenever setTransactionSuccessful
        // was not reached, which includes the empty-result throw.
        db.beginTransaction()
        try {
          // Passing true lets Room copy the cursor into memory when its rows do not fit in one
          // cursor window, so the cursor can still be walked twice.
          val _cursor: Cursor = query(db, _statement, true, null)
          try {
            // Column indexes are looked up by name once, before any row is read. A missing column
            // throws IllegalArgumentException instead of reading the wrong field.
            val _cursorIndexOfUuid: Int = getColumnIndexOrThrow(_cursor, "uuid")
            val _cursorIndexOfAddedAt: Int = getColumnIndexOrThrow(_cursor, "addedAt")
            val _cursorIndexOfUsername: Int = getColumnIndexOrThrow(_cursor, "username")
            val _cursorIndexOfDay: Int = getColumnIndexOrThrow(_cursor, "day")
            val _cursorIndexOfPosition: Int = getColumnIndexOrThrow(_cursor, "position")
            val _cursorIndexOfContent: Int = getColumnIndexOrThrow(_cursor, "content")
            val _cursorIndexOfIsOwner: Int = getColumnIndexOrThrow(_cursor, "isOwner")
            val _cursorIndexOfImageLastUpdated: Int = getColumnIndexOrThrow(_cursor, "imageLastUpdated")
            val _cursorIndexOfLastUpdated: Int = getColumnIndexOrThrow(_cursor, "lastUpdated")
            val _cursorIndexOfSyncAction: Int = getColumnIndexOrThrow(_cursor, "syncAction")
            val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
            val _cursorIndexOfAssetId: Int = getColumnIndexOrThrow(_cursor, "assetId")
            // First pass: every distinct non-null assetId becomes a key with a null value.
            // LongSparseArray keeps one entry per key, so an id that appears on several rows is
            // queried only once.
            val _collectionAsset: LongSparseArray<FileAsset?> = LongSparseArray<FileAsset?>()
            while (_cursor.moveToNext()) {
              val _tmpKey: Long? = if (_cursor.isNull(_cursorIndexOfAssetId)) null else _cursor.getLong(_cursorIndexOfAssetId)
              if (_tmpKey != null) {
                _collectionAsset.put(_tmpKey, null)
              }
            }
            _cursor.moveToPosition(-1)
            // Fills the map's values in place. An id with no matching file_asset row keeps its
            // null value, so that journal is paired with a null asset.
            populateAssetsFor(this@JournalDaoImpl, _collectionAsset)
            val _result: DbJournalWithAsset?
            if (_cursor.moveToFirst()) {
              val _tmpJournal: DbJournal
              val _tmpUuid: String
              _tmpUuid = _cursor.getString(_cursorIndexOfUuid)
              val _tmpAddedAt: Long
              _tmpAddedAt = _cursor.getLong(_cursorIndexOfAddedAt)
              val _tmpUsername: String?
              if (_cursor.isNull(_cursorIndexOfUsername)) {
                _tmpUsername = null
              } else {
                _tmpUsername = _cursor.getString(_cursorIndexOfUsername)
              }
              val _tmpDay: Int
              _tmpDay = _cursor.getInt(_cursorIndexOfDay)
              val _tmpPosition: Int?
              if (_cursor.isNull(_cursorIndexOfPosition)) {
                _tmpPosition = null
              } else {
                _tmpPosition = _cursor.getInt(_cursorIndexOfPosition)
              }
              val _tmpContent: String?
              if (_cursor.isNull(_cursorIndexOfContent)) {
                _tmpContent = null
              } else {
                _tmpContent = _cursor.getString(_cursorIndexOfContent)
              }
              val _tmpIsOwner: Boolean
              val _tmp: Int
              _tmp = _cursor.getInt(_cursorIndexOfIsOwner)
              // Any nonzero stored value reads as true, matching the 1 or 0 written by the
              // adapters.
              _tmpIsOwner = _tmp != 0
              val _tmpImageLastUpdated: Long?
              if (_cursor.isNull(_cursorIndexOfImageLastUpdated)) {
                _tmpImageLastUpdated = null
              } else {
                _tmpImageLastUpdated = _cursor.getLong(_cursorIndexOfImageLastUpdated)
              }
              val _tmpLastUpdated: Long
              _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated)
              val _tmpSyncAction: SyncAction
              val _tmp_1: String
              _tmp_1 = _cursor.getString(_cursorIndexOfSyncAction)
              // _tmp_1 is declared as a non-null String, so a NULL in the syncAction column would
              // throw on the assignment above before parsing is reached.
              _tmpSyncAction = syncActionConverter.parseSyncAction(_tmp_1)
              val _tmpItineraryId: Long
              _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
              val _tmpAssetId: Long?
              if (_cursor.isNull(_cursorIndexOfAssetId)) {
                _tmpAssetId = null
              } else {
                _tmpAssetId = _cursor.getLong(_cursorIndexOfAssetId)
              }
              _tmpJournal = DbJournal(_tmpUuid,_tmpAddedAt,_tmpUsername,_tmpDay,_tmpPosition,_tmpContent,_tmpIsOwner,_tmpImageLastUpdated,_tmpLastUpdated,_tmpSyncAction,_tmpItineraryId,_tmpAssetId)
              // The asset key is read again from the same row, to pick this row's entry out of the
              // map that populateAssetsFor filled.
              val _tmpKey_1: Long? = if (_cursor.isNull(_cursorIndexOfAssetId)) null else _cursor.getLong(_cursorIndexOfAssetId)
              val _tmpAsset: FileAsset?
              if (_tmpKey_1 != null) {
                _tmpAsset = _collectionAsset.get(_tmpKey_1)
              } else {
                _tmpAsset = null
              }
              _result = DbJournalWithAsset(_tmpJournal,_tmpAsset)
            } else {
              _result = null
            }
            // A missing row becomes an error instead of a null emission, because an RxJava Single
            // cannot emit null.
            if (_result != null) {
              db.setTransactionSuccessful()
              return _result
            } else {
              throw EmptyResultSetException("Query returned empty result set: ${_statement.sql}")
            }
          } finally {
            _cursor.close()
          }
        } finally {
          db.endTransaction()
        }
      }

      // Releases the statement when the Callable is garbage-collected, which ties the statement's
      // lifetime to the Single that holds the Callable.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Hands the call on to ItineraryDayDao's own body through super, passing the vararg along with
   * the spread operator.
   */
  override fun observeForDaysWithSync(itineraryId: Long, vararg syncAction: SyncAction):
      Single<List<DbJournal>> = super.observeForDaysWithSync(itineraryId, *syncAction)

  /**
   * Lists one day's rows of one itinerary in display order, leaving out rows whose syncAction
   * equals syncActionToExclude.
   */
  override fun getAllForDay(
    itineraryId: Long,
    day: Int,
    syncActionToExclude: SyncAction
  ): List<DbJournal> {
    // The CASE term sorts rows with a NULL position after all positioned rows; position and then
    // addedAt decide the rest. For example, positions 2, NULL and 1 with addedAt 30, 10 and 20
    // come out as 1, 2, NULL. Two rows that both have position 1 come out in addedAt order.
    val _sql: String =
        "SELECT * FROM journal WHERE itineraryId = ? AND day = ? AND syncAction != ? ORDER BY CASE WHEN position IS NULL THEN 1 ELSE 0 END, position ASC, addedAt ASC"
    // acquire takes the number of placeholders, 3 here. The bind indexes below must follow the
    // SQL's order: itineraryId, day, then the text of the excluded action.
    val _statement: RoomSQLiteQuery = acquire(_sql, 3)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itineraryId)
    _argIndex = 2
    _statement.bindLong(_argIndex, day.toLong())
    _argIndex = 3
    _statement.bindString(_argIndex,
        syncActionConverter.syncActionToString(syncActionToExclude))
    // Room's guard against running this blocking query from a coroutine context that was inherited
    // from a suspending transaction; in that case it throws IllegalStateException.
    db.assertNotSuspendingTransaction()
    // false means no cursor copy is made, since this method reads the rows in a single pass.
    val _cursor: Cursor = query(db, _statement, false, null)
    try {
      val _cursorIndexOfUuid: Int = getColumnIndexOrThrow(_cursor, "uuid")
      val _cursorIndexOfAddedAt: Int = getColumnIndexOrThrow(_cursor, "addedAt")
      val _cursorIndexOfUsername: Int = getColumnIndexOrThrow(_cursor, "username")
      val _cursorIndexOfDay: Int = getColumnIndexOrThrow(_cursor, "day")
      val _cursorIndexOfPosition: Int = getColumnIndexOrThrow(_cursor, "position")
      val _cursorIndexOfContent: Int = getColumnIndexOrThrow(_cursor, "content")
      val _cursorIndexOfIsOwner: Int = getColumnIndexOrThrow(_cursor, "isOwner")
      val _cursorIndexOfImageLastUpdated: Int = getColumnIndexOrThrow(_cursor, "imageLastUpdated")
      val _cursorIndexOfLastUpdated: Int = getColumnIndexOrThrow(_cursor, "lastUpdated")
      val _cursorIndexOfSyncAction: Int = getColumnIndexOrThrow(_cursor, "syncAction")
      val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
      val _cursorIndexOfAssetId: Int = getColumnIndexOrThrow(_cursor, "assetId")
      // Presized to the row count, so the list does not grow while it is filled.
      val _result: MutableList<DbJournal> = ArrayList<DbJournal>(_cursor.count)
      while (_cursor.moveToNext()) {
        val _item: DbJournal
        val _tmpUuid: String
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid)
        val _tmpAddedAt: Long
        _tmpAddedAt = _cursor.getLong(_cursorIndexOfAddedAt)
        val _tmpUsername: String?
        if (_cursor.isNull(_cursorIndexOfUsername)) {
          _tmpUsername = null
        } else {
          _tmpUsername = _cursor.getString(_cursorIndexOfUsername)
        }
        val _tmpDay: Int
        _tmpDay = _cursor.getInt(_cursorIndexOfDay)
        val _tmpPosition: Int?
        if (_cursor.isNull(_cursorIndexOfPosition)) {
          _tmpPosition = null
        } else {
          _tmpPosition = _cursor.getInt(_cursorIndexOfPosition)
        }
        val _tmpContent: String?
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent)
        }
        val _tmpIsOwner: Boolean
        val _tmp: Int
        _tmp = _cursor.getInt(_cursorIndexOfIsOwner)
        _tmpIsOwner = _tmp != 0
        val _tmpImageLastUpdated: Long?
        if (_cursor.isNull(_cursorIndexOfImageLastUpdated)) {
          _tmpImageLastUpdated = null
        } else {
          _tmpImageLastUpdated = _cursor.getLong(_cursorIndexOfImageLastUpdated)
        }
        val _tmpLastUpdated: Long
        _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated)
        val _tmpSyncAction: SyncAction
        val _tmp_1: String
        _tmp_1 = _cursor.getString(_cursorIndexOfSyncAction)
        _tmpSyncAction = syncActionConverter.parseSyncAction(_tmp_1)
        val _tmpItineraryId: Long
        _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
        val _tmpAssetId: Long?
        if (_cursor.isNull(_cursorIndexOfAssetId)) {
          _tmpAssetId = null
        } else {
          _tmpAssetId = _cursor.getLong(_cursorIndexOfAssetId)
        }
        _item =
            DbJournal(_tmpUuid,_tmpAddedAt,_tmpUsername,_tmpDay,_tmpPosition,_tmpContent,_tmpIsOwner,_tmpImageLastUpdated,_tmpLastUpdated,_tmpSyncAction,_tmpItineraryId,_tmpAssetId)
        _result.add(_item)
      }
      return _result
    } finally {
      // The cursor is closed and the pooled statement released even if mapping a row throws. After
      // release the statement goes back to Room's shared query pool and must not be used again.
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Deletes every row of the itinerary in one transaction. Zero matching rows is not an error, and
   * the deleted-row count is discarded.
   */
  override fun deleteAllForItinerary(itineraryId: Long) {
    db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = deleteByItineraryStatement.acquire()
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, itineraryId)
    try {
      db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        db.setTransactionSuccessful()
      } finally {
        db.endTransaction()
      }
    } finally {
      // Release has to run even if the delete throws. Otherwise the shared statement stays locked,
      // and later calls would each compile a fresh statement instead of reusing this one.
      deleteByItineraryStatement.release(_stmt)
    }
  }

  /**
   * A plain lookup by uuid that does not load the asset. It returns null when no row matches, and
   * the first row when several do.
   */
  override fun findDailyByKey(uuid: String): DbJournal? {
    val _sql: String = "SELECT * FROM journal WHERE uuid = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, uuid)
    db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(db, _statement, false, null)
    try {
      val _cursorIndexOfUuid: Int = getColumnIndexOrThrow(_cursor, "uuid")
      val _cursorIndexOfAddedAt: Int = getColumnIndexOrThrow(_cursor, "addedAt")
      val _cursorIndexOfUsername: Int = getColumnIndexOrThrow(_cursor, "username")
      val _cursorIndexOfDay: Int = getColumnIndexOrThrow(_cursor, "day")
      val _cursorIndexOfPosition: Int = getColumnIndexOrThrow(_cursor, "position")
      val _cursorIndexOfContent: Int = getColumnIndexOrThrow(_cursor, "content")
      val _cursorIndexOfIsOwner: Int = getColumnIndexOrThrow(_cursor, "isOwner")
      val _cursorIndexOfImageLastUpdated: Int = getColumnIndexOrThrow(_cursor, "imageLastUpdated")
      val _cursorIndexOfLastUpdated: Int = getColumnIndexOrThrow(_cursor, "lastUpdated")
      val _cursorIndexOfSyncAction: Int = getColumnIndexOrThrow(_cursor, "syncAction")
      val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
      val _cursorIndexOfAssetId: Int = getColumnIndexOrThrow(_cursor, "assetId")
      val _result: DbJournal?
      if (_cursor.moveToFirst()) {
        val _tmpUuid: String
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid)
        val _tmpAddedAt: Long
        _tmpAddedAt = _cursor.getLong(_cursorIndexOfAddedAt)
        val _tmpUsername: String?
        if (_cursor.isNull(_cursorIndexOfUsername)) {
          _tmpUsername = null
        } else {
          _tmpUsername = _cursor.getString(_cursorIndexOfUsername)
        }
        val _tmpDay: Int
        _tmpDay = _cursor.getInt(_cursorIndexOfDay)
        val _tmpPosition: Int?
        if (_cursor.isNull(_cursorIndexOfPosition)) {
          _tmpPosition = null
        } else {
          _tmpPosition = _cursor.getInt(_cursorIndexOfPosition)
        }
        val _tmpContent: String?
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent)
        }
        val _tmpIsOwner: Boolean
        val _tmp: Int
        _tmp = _cursor.getInt(_cursorIndexOfIsOwner)
        _tmpIsOwner = _tmp != 0
        val _tmpImageLastUpdated: Long?
        if (_cursor.isNull(_cursorIndexOfImageLastUpdated)) {
          _tmpImageLastUpdated = null
        } else {
          _tmpImageLastUpdated = _cursor.getLong(_cursorIndexOfImageLastUpdated)
        }
        val _tmpLastUpdated: Long
        _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated)
        val _tmpSyncAction: SyncAction
        val _tmp_1: String
        _tmp_1 = _cursor.getString(_cursorIndexOfSyncAction)
        _tmpSyncAction = syncActionConverter.parseSyncAction(_tmp_1)
        val _tmpItineraryId: Long
        _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
        val _tmpAssetId: Long?
        if (_cursor.isNull(_cursorIndexOfAssetId)) {
          _tmpAssetId = null
        } else {
          _tmpAssetId = _cursor.getLong(_cursorIndexOfAssetId)
        }
        _result =
            DbJournal(_tmpUuid,_tmpAddedAt,_tmpUsername,_tmpDay,_tmpPosition,_tmpContent,_tmpIsOwner,_tmpImageLastUpdated,_tmpLastUpdated,_tmpSyncAction,_tmpItineraryId,_tmpAssetId)
      } else {
        _result = null
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * The IN list is built at runtime because its length follows the size of the list. For example,
   * two actions give "IN (?,?)" with three placeholders in all: itineraryId at index 1 and the
   * actions at 2 and 3. An empty list yields "IN ()", which SQLite accepts and which matches no
   * row, so the result is empty.
   */
  override fun getAllForSyncActions(itineraryId: Long, syncAction: List<SyncAction>):
      List<DbJournal> {
    val _stringBuilder: StringBuilder = newStringBuilder()
    _stringBuilder.append("SELECT * FROM journal WHERE itineraryId = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND syncAction IN (")
    val _inputSize: Int = syncAction.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _argCount: Int = 1 + _inputSize
    val _statement: RoomSQLiteQuery = acquire(_sql, _argCount)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itineraryId)
    _argIndex = 2
    // Each action is bound as converter text, in list order. A duplicate in the list is bound
    // twice and simply repeats in the IN list, without duplicating any rows.
    for (_item: SyncAction in syncAction) {
      _statement.bindString(_argIndex,
          syncActionConverter.syncActionToString(_item))
      _argIndex++
    }
    db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(db, _statement, false, null)
    try {
      val _cursorIndexOfUuid: Int = getColumnIndexOrThrow(_cursor, "uuid")
      val _cursorIndexOfAddedAt: Int = getColumnIndexOrThrow(_cursor, "addedAt")
      val _cursorIndexOfUsername: Int = getColumnIndexOrThrow(_cursor, "username")
      val _cursorIndexOfDay: Int = getColumnIndexOrThrow(_cursor, "day")
      val _cursorIndexOfPosition: Int = getColumnIndexOrThrow(_cursor, "position")
      val _cursorIndexOfContent: Int = getColumnIndexOrThrow(_cursor, "content")
      val _cursorIndexOfIsOwner: Int = getColumnIndexOrThrow(_cursor, "isOwner")
      val _cursorIndexOfImageLastUpdated: Int = getColumnIndexOrThrow(_cursor, "imageLastUpdated")
      val _cursorIndexOfLastUpdated: Int = getColumnIndexOrThrow(_cursor, "lastUpdated")
      val _cursorIndexOfSyncAction: Int = getColumnIndexOrThrow(_cursor, "syncAction")
      val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
      val _cursorIndexOfAssetId: Int = getColumnIndexOrThrow(_cursor, "assetId")
      val _result: MutableList<DbJournal> = ArrayList<DbJournal>(_cursor.count)
      while (_cursor.moveToNext()) {
        val _item_1: DbJournal
        val _tmpUuid: String
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid)
        val _tmpAddedAt: Long
        _tmpAddedAt = _cursor.getLong(_cursorIndexOfAddedAt)
        val _tmpUsername: String?
        if (_cursor.isNull(_cursorIndexOfUsername)) {
          _tmpUsername = null
        } else {
          _tmpUsername = _cursor.getString(_cursorIndexOfUsername)
        }
        val _tmpDay: Int
        _tmpDay = _cursor.getInt(_cursorIndexOfDay)
        val _tmpPosition: Int?
        if (_cursor.isNull(_cursorIndexOfPosition)) {
          _tmpPosition = null
        } else {
          _tmpPosition = _cursor.getInt(_cursorIndexOfPosition)
        }
        val _tmpContent: String?
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent)
        }
        val _tmpIsOwner: Boolean
        val _tmp: Int
        _tmp = _cursor.getInt(_cursorIndexOfIsOwner)
        _tmpIsOwner = _tmp != 0
        val _tmpImageLastUpdated: Long?
        if (_cursor.isNull(_cursorIndexOfImageLastUpdated)) {
          _tmpImageLastUpdated = null
        } else {
          _tmpImageLastUpdated = _cursor.getLong(_cursorIndexOfImageLastUpdated)
        }
        val _tmpLastUpdated: Long
        _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated)
        val _tmpSyncAction: SyncAction
        val _tmp_1: String
        _tmp_1 = _cursor.getString(_cursorIndexOfSyncAction)
        _tmpSyncAction = syncActionConverter.parseSyncAction(_tmp_1)
        val _tmpItineraryId: Long
        _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
        val _tmpAssetId: Long?
        if (_cursor.isNull(_cursorIndexOfAssetId)) {
          _tmpAssetId = null
        } else {
          _tmpAssetId = _cursor.getLong(_cursorIndexOfAssetId)
        }
        _item_1 =
            DbJournal(_tmpUuid,_tmpAddedAt,_tmpUsername,_tmpDay,_tmpPosition,_tmpContent,_tmpIsOwner,_tmpImageLastUpdated,_tmpLastUpdated,_tmpSyncAction,_tmpItineraryId,_tmpAssetId)
        _result.add(_item_1)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * The Any parameter is cast to DbJournal, so any other type throws ClassCastException before the
   * database is touched. The result is the number of rows deleted.
   */
  override fun delete(entity: Any): Int = deleteEntity(entity as DbJournal)

  /**
   * Lists every row of one itinerary, in no set order, each paired with its FileAsset. It uses the
   * same two-pass scheme as observeByName, but runs synchronously over all rows. For example, rows
   * with assetId 7, NULL and 7 put a single key 7 in the map and query file_asset once. The first
   * and third results then share one FileAsset instance, and the second gets null.
   */
  override fun getDaysForItinerary(itineraryId: Long): List<DbJournalWithAsset> {
    val _sql: String = "SELECT * FROM journal WHERE itineraryId = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itineraryId)
    db.assertNotSuspendingTransaction()
    db.beginTransaction()
    try {
      val _cursor: Cursor = query(db, _statement, true, null)
      try {
        val _cursorIndexOfUuid: Int = getColumnIndexOrThrow(_cursor, "uuid")
        val _cursorIndexOfAddedAt: Int = getColumnIndexOrThrow(_cursor, "addedAt")
        val _cursorIndexOfUsername: Int = getColumnIndexOrThrow(_cursor, "username")
        val _cursorIndexOfDay: Int = getColumnIndexOrThrow(_cursor, "day")
        val _cursorIndexOfPosition: Int = getColumnIndexOrThrow(_cursor, "position")
        val _cursorIndexOfContent: Int = getColumnIndexOrThrow(_cursor, "content")
        val _cursorIndexOfIsOwner: Int = getColumnIndexOrThrow(_cursor, "isOwner")
        val _cursorIndexOfImageLastUpdated: Int = getColumnIndexOrThrow(_cursor, "imageLastUpdated")
        val _cursorIndexOfLastUpdated: Int = getColumnIndexOrThrow(_cursor, "lastUpdated")
        val _cursorIndexOfSyncAction: Int = getColumnIndexOrThrow(_cursor, "syncAction")
        val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
        val _cursorIndexOfAssetId: Int = getColumnIndexOrThrow(_cursor, "assetId")
        val _collectionAsset: LongSparseArray<FileAsset?> = LongSparseArray<FileAsset?>()
        while (_cursor.moveToNext()) {
          val _tmpKey: Long? = if (_cursor.isNull(_cursorIndexOfAssetId)) null else _cursor.getLong(_cursorIndexOfAssetId)
          if (_tmpKey != null) {
            _collectionAsset.put(_tmpKey, null)
          }
        }
        // Rewinds to before the first row. The id pass left the cursor after the last row, and the
        // building loop below advances with moveToNext.
        _cursor.moveToPosition(-1)
        // Fills the map in place. Rows pointing at an asset id that is absent from file_asset end
        // up paired with null.
        populateAssets(_collectionAsset)
        val _result: MutableList<DbJournalWithAsset> = ArrayList<DbJournalWithAsset>(_cursor.count)
        while (_cursor.moveToNext()) {
          val _item: DbJournalWithAsset
          val _tmpJournal: DbJournal
          val _tmpUuid: String
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid)
          val _tmpAddedAt: Long
          _tmpAddedAt = _cursor.getLong(_cursorIndexOfAddedAt)
          val _tmpUsername: String?
          if (_cursor.isNull(_cursorIndexOfUsername)) {
            _tmpUsername = null
          } else {
            _tmpUsername = _cursor.getString(_cursorIndexOfUsername)
          }
          val _tmpDay: Int
          _tmpDay = _cursor.getInt(_cursorIndexOfDay)
          val _tmpPosition: Int?
          if (_cursor.isNull(_cursorIndexOfPosition)) {
            _tmpPosition = null
          } else {
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition)
          }
          val _tmpContent: String?
          if (_cursor.isNull(_cursorIndexOfContent)) {
            _tmpContent = null
          } else {
            _tmpContent = _cursor.getString(_cursorIndexOfContent)
          }
          val _tmpIsOwner: Boolean
          val _tmp: Int
          _tmp = _cursor.getInt(_cursorIndexOfIsOwner)
          _tmpIsOwner = _tmp != 0
          val _tmpImageLastUpdated: Long?
          if (_cursor.isNull(_cursorIndexOfImageLastUpdated)) {
            _tmpImageLastUpdated = null
          } else {
            _tmpImageLastUpdated = _cursor.getLong(_cursorIndexOfImageLastUpdated)
          }
          val _tmpLastUpdated: Long
          _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated)
          val _tmpSyncAction: SyncAction
          val _tmp_1: String
          _tmp_1 = _cursor.getString(_cursorIndexOfSyncAction)
          _tmpSyncAction = syncActionConverter.parseSyncAction(_tmp_1)
          val _tmpItineraryId: Long
          _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
          val _tmpAssetId: Long?
          if (_cursor.isNull(_cursorIndexOfAssetId)) {
            _tmpAssetId = null
          } else {
            _tmpAssetId = _cursor.getLong(_cursorIndexOfAssetId)
          }
          _tmpJournal =
              DbJournal(_tmpUuid,_tmpAddedAt,_tmpUsername,_tmpDay,_tmpPosition,_tmpContent,_tmpIsOwner,_tmpImageLastUpdated,_tmpLastUpdated,_tmpSyncAction,_tmpItineraryId,_tmpAssetId)
          val _tmpKey_1: Long? = if (_cursor.isNull(_cursorIndexOfAssetId)) null else _cursor.getLong(_cursorIndexOfAssetId)
          val _tmpAsset: FileAsset?
          if (_tmpKey_1 != null) {
            _tmpAsset = _collectionAsset.get(_tmpKey_1)
          } else {
            _tmpAsset = null
          }
          _item = DbJournalWithAsset(_tmpJournal,_tmpAsset)
          _result.add(_item)
        }
        // Marked successful only after every row has been built. A throw while mapping skips this
        // line, and endTransaction then ends the transaction without committing.
        db.setTransactionSuccessful()
        return _result
      } finally {
        _cursor.close()
        _statement.release()
      }
    } finally {
      db.endTransaction()
    }
  }

  /**
   * Works like getAllForDay without the day filter. It returns every row of the itinerary except
   * those with the excluded action, with NULL positions last, then ordered by position and then by
   * addedAt.
   */
  override fun getAllForItineraryWithSync(itineraryId: Long, syncActionToExclude: SyncAction):
      List<DbJournal> {
    val _sql: String =
        "SELECT * FROM journal WHERE itineraryId = ? AND syncAction != ? ORDER BY CASE WHEN position IS NULL THEN 1 ELSE 0 END, position ASC, addedAt ASC"
    val _statement: RoomSQLiteQuery = acquire(_sql, 2)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itineraryId)
    _argIndex = 2
    _statement.bindString(_argIndex,
        syncActionConverter.syncActionToString(syncActionToExclude))
    db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(db, _statement, false, null)
    try {
      val _cursorIndexOfUuid: Int = getColumnIndexOrThrow(_cursor, "uuid")
      val _cursorIndexOfAddedAt: Int = getColumnIndexOrThrow(_cursor, "addedAt")
      val _cursorIndexOfUsername: Int = getColumnIndexOrThrow(_cursor, "username")
      val _cursorIndexOfDay: Int = getColumnIndexOrThrow(_cursor, "day")
      val _cursorIndexOfPosition: Int = getColumnIndexOrThrow(_cursor, "position")
      val _cursorIndexOfContent: Int = getColumnIndexOrThrow(_cursor, "content")
      val _cursorIndexOfIsOwner: Int = getColumnIndexOrThrow(_cursor, "isOwner")
      val _cursorIndexOfImageLastUpdated: Int = getColumnIndexOrThrow(_cursor, "imageLastUpdated")
      val _cursorIndexOfLastUpdated: Int = getColumnIndexOrThrow(_cursor, "lastUpdated")
      val _cursorIndexOfSyncAction: Int = getColumnIndexOrThrow(_cursor, "syncAction")
      val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
      val _cursorIndexOfAssetId: Int = getColumnIndexOrThrow(_cursor, "assetId")
      val _result: MutableList<DbJournal> = ArrayList<DbJournal>(_cursor.count)
      while (_cursor.moveToNext()) {
        val _item: DbJournal
        val _tmpUuid: String
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid)
        val _tmpAddedAt: Long
        _tmpAddedAt = _cursor.getLong(_cursorIndexOfAddedAt)
        val _tmpUsername: String?
        if (_cursor.isNull(_cursorIndexOfUsername)) {
          _tmpUsername = null
        } else {
          _tmpUsername = _cursor.getString(_cursorIndexOfUsername)
        }
        val _tmpDay: Int
        _tmpDay = _cursor.getInt(_cursorIndexOfDay)
        val _tmpPosition: Int?
        if (_cursor.isNull(_cursorIndexOfPosition)) {
          _tmpPosition = null
        } else {
          _tmpPosition = _cursor.getInt(_cursorIndexOfPosition)
        }
        val _tmpContent: String?
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent)
        }
        val _tmpIsOwner: Boolean
        val _tmp: Int
        _tmp = _cursor.getInt(_cursorIndexOfIsOwner)
        _tmpIsOwner = _tmp != 0
        val _tmpImageLastUpdated: Long?
        if (_cursor.isNull(_cursorIndexOfImageLastUpdated)) {
          _tmpImageLastUpdated = null
        } else {
          _tmpImageLastUpdated = _cursor.getLong(_cursorIndexOfImageLastUpdated)
        }
        val _tmpLastUpdated: Long
        _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated)
        val _tmpSyncAction: SyncAction
        val _tmp_1: String
        _tmp_1 = _cursor.getString(_cursorIndexOfSyncAction)
        _tmpSyncAction = syncActionConverter.parseSyncAction(_tmp_1)
        val _tmpItineraryId: Long
        _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
        val _tmpAssetId: Long?
        if (_cursor.isNull(_cursorIndexOfAssetId)) {
          _tmpAssetId = null
        } else {
          _tmpAssetId = _cursor.getLong(_cursorIndexOfAssetId)
        }
        _item =
            DbJournal(_tmpUuid,_tmpAddedAt,_tmpUsername,_tmpDay,_tmpPosition,_tmpContent,_tmpIsOwner,_tmpImageLastUpdated,_tmpLastUpdated,_tmpSyncAction,_tmpItineraryId,_tmpAssetId)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Runs the delete inside its own transaction. If handle throws, setTransactionSuccessful is
   * skipped and endTransaction rolls back before the exception propagates.
   */
  fun deleteEntity(obj: DbJournal): Int {
    db.assertNotSuspendingTransaction()
    var _result: Int
    db.beginTransaction()
    try {
      _result = deleteAdapter.handle(obj)
      db.setTransactionSuccessful()
    } finally {
      db.endTransaction()
    }
    return _result
  }

  /**
   * Returns the row id that SQLite reports for the row written by the INSERT OR REPLACE statement.
   */
  fun insertAndGetId(obj: DbJournal): Long {
    db.assertNotSuspendingTransaction()
    var _result: Long
    db.beginTransaction()
    try {
      _result = insertAdapter.insertAndReturnId(obj)
      db.setTransactionSuccessful()
    } finally {
      db.endTransaction()
    }
    return _result
  }

  /**
   * Returns the number of rows changed. 0 means no row has the entity's uuid, and that is not
   * treated as an error.
   */
  fun updateEntity(obj: DbJournal): Int {
    db.assertNotSuspendingTransaction()
    var _result: Int
    db.beginTransaction()
    try {
      _result = updateAdapter.handle(obj)
      db.setTransactionSuccessful()
    } finally {
      db.endTransaction()
    }
    return _result
  }

  /**
   * Returns the new row id when the insert succeeds. When the insert hits a unique-key conflict
   * and the update runs instead, Room's upsertion adapter returns -1.
   */
  fun upsertEntity(obj: DbJournal): Long {
    db.assertNotSuspendingTransaction()
    var _result: Long
    db.beginTransaction()
    try {
      _result = upsertionAdapter.upsertAndReturnId(obj)
      db.setTransactionSuccessful()
    } finally {
      db.endTransaction()
    }
    return _result
  }

  /**
   * Both insert and insertOrReplace reach the INSERT OR REPLACE adapter, so the two calls behave
   * the same.
   */
  override fun insert(entity: Any): Long = insertAndGetId(entity as DbJournal)

  override fun insertOrReplace(obj: Any): Long = insertAndGetId(obj as DbJournal)

  /**
   * Deletes one element at a time, each in its own transaction through delete. A failure partway
   * leaves the earlier deletions committed, and every element must be a DbJournal.
   */
  override fun deleteAll(list: List<Any>) { list.forEach { delete(it) } }

  /**
   * Casts as delete does, then updates through the OR ABORT adapter.
   */
  override fun update(entity: Any): Int = updateEntity(entity as DbJournal)

  /**
   * Reads only the syncAction column of the first matching row. An unknown uuid throws
   * IllegalStateException instead of returning null, because the return type is non-null.
   */
  override fun findSyncAction(journalUuid: String): SyncAction {
    val _sql: String = "SELECT syncAction FROM journal WHERE uuid = ? LIMIT 1"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, journalUuid)
    db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(db, _statement, false, null)
    try {
      val _result: SyncAction
      if (_cursor.moveToFirst()) {
        val _tmp: String
        // Index 0 is the only column the SELECT returns.
        _tmp = _cursor.getString(0)
        _result = syncActionConverter.parseSyncAction(_tmp)
      } else {
        throw IllegalStateException("The query result was empty, but expected a single row to return a NON-NULL object of type <galsatia.pgs.com.galsatia.components.database.model.DbJournal.SyncAction>.")
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Goes through upsertionAdapter: the entity is inserted, or updated when the insert hits a
   * unique-key conflict.
   */
  override fun upsert(entity: Any): Long = upsertEntity(entity as DbJournal)

  /**
   * Returns, in no set order, every row of the itinerary whose syncAction equals the given action.
   * It only reads; removing those rows is up to the caller, for example through deleteAll.
   */
  override fun getJournalsToDelete(itineraryId: Long, syncAction: SyncAction): List<DbJournal> {
    val _sql: String = "SELECT * FROM journal WHERE itineraryId = ? AND syncAction = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 2)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itineraryId)
    _argIndex = 2
    _statement.bindString(_argIndex, syncActionConverter.syncActionToString(syncAction))
    db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(db, _statement, false, null)
    try {
      val _cursorIndexOfUuid: Int = getColumnIndexOrThrow(_cursor, "uuid")
      val _cursorIndexOfAddedAt: Int = getColumnIndexOrThrow(_cursor, "addedAt")
      val _cursorIndexOfUsername: Int = getColumnIndexOrThrow(_cursor, "username")
      val _cursorIndexOfDay: Int = getColumnIndexOrThrow(_cursor, "day")
      val _cursorIndexOfPosition: Int = getColumnIndexOrThrow(_cursor, "position")
      val _cursorIndexOfContent: Int = getColumnIndexOrThrow(_cursor, "content")
      val _cursorIndexOfIsOwner: Int = getColumnIndexOrThrow(_cursor, "isOwner")
      val _cursorIndexOfImageLastUpdated: Int = getColumnIndexOrThrow(_cursor, "imageLastUpdated")
      val _cursorIndexOfLastUpdated: Int = getColumnIndexOrThrow(_cursor, "lastUpdated")
      val _cursorIndexOfSyncAction: Int = getColumnIndexOrThrow(_cursor, "syncAction")
      val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
      val _cursorIndexOfAssetId: Int = getColumnIndexOrThrow(_cursor, "assetId")
      val _result: MutableList<DbJournal> = ArrayList<DbJournal>(_cursor.count)
      while (_cursor.moveToNext()) {
        val _item: DbJournal
        val _tmpUuid: String
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid)
        val _tmpAddedAt: Long
        _tmpAddedAt = _cursor.getLong(_cursorIndexOfAddedAt)
        val _tmpUsername: String?
        if (_cursor.isNull(_cursorIndexOfUsername)) {
          _tmpUsername = null
        } else {
          _tmpUsername = _cursor.getString(_cursorIndexOfUsername)
        }
        val _tmpDay: Int
        _tmpDay = _cursor.getInt(_cursorIndexOfDay)
        val _tmpPosition: Int?
        if (_cursor.isNull(_cursorIndexOfPosition)) {
          _tmpPosition = null
        } else {
          _tmpPosition = _cursor.getInt(_cursorIndexOfPosition)
        }
        val _tmpContent: String?
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent)
        }
        val _tmpIsOwner: Boolean
        val _tmp: Int
        _tmp = _cursor.getInt(_cursorIndexOfIsOwner)
        _tmpIsOwner = _tmp != 0
        val _tmpImageLastUpdated: Long?
        if (_cursor.isNull(_cursorIndexOfImageLastUpdated)) {
          _tmpImageLastUpdated = null
        } else {
          _tmpImageLastUpdated = _cursor.getLong(_cursorIndexOfImageLastUpdated)
        }
        val _tmpLastUpdated: Long
        _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated)
        val _tmpSyncAction: SyncAction
        val _tmp_1: String
        _tmp_1 = _cursor.getString(_cursorIndexOfSyncAction)
        _tmpSyncAction = syncActionConverter.parseSyncAction(_tmp_1)
        val _tmpItineraryId: Long
        _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
        val _tmpAssetId: Long?
        if (_cursor.isNull(_cursorIndexOfAssetId)) {
          _tmpAssetId = null
        } else {
          _tmpAssetId = _cursor.getLong(_cursorIndexOfAssetId)
        }
        _item =
            DbJournal(_tmpUuid,_tmpAddedAt,_tmpUsername,_tmpDay,_tmpPosition,_tmpContent,_tmpIsOwner,_tmpImageLastUpdated,_tmpLastUpdated,_tmpSyncAction,_tmpItineraryId,_tmpAssetId)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Fills the values of _map with the FileAsset rows whose id equals each key, changing the map in
   * place and returning nothing. An empty map returns before any query is run. Keys with no
   * matching row keep their null value.
   */
  private fun populateAssets(_map: LongSparseArray<FileAsset?>) {
    if (_map.isEmpty()) {
      return
    }
    // Large key sets are fetched in smaller chunks.
    if (_map.size() > 999) {
      // recursiveFetchLongSparseArray splits the keys into batches of at most 999 and passes each
      // batch to populateAssetsChunk. That call comes back into this method with a map small
      // enough for the direct path below, and the filled values are then copied into _map.
      recursiveFetchLongSparseArray(_map, false) { _tmpMap ->
        populateAssetsChunk(this@JournalDaoImpl, _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = newStringBuilder()
    // The columns are named explicitly, so the fixed indexes 0 to 5 below match this order.
    // Changing the SELECT list means changing those indexes too.
    _stringBuilder.append("SELECT `id`,`mimeType`,`localPath`,`fileName`,`url`,`shouldDownloadFreshFile` FROM `file_asset` WHERE `id` IN (")
    val _inputSize: Int = _map.size()
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    // One bound argument per key; the 0 term means no other placeholder comes before the IN list.
    val _argCount: Int = 0 + _inputSize
    val _stmt: RoomSQLiteQuery = acquire(_sql, _argCount)
    var _argIndex: Int = 1
    // Keys are bound in the array's own order, which LongSparseArray keeps sorted ascending. That
    // order does not affect the result, because rows are matched back by id.
    for (i in 0 until _map.size()) {
      _stmt.bindLong(_argIndex, _map.keyAt(i))
      _argIndex++
    }
    // This query opens no transaction of its own. Both callers here, observeByName and
    // getDaysForItinerary, call it while their own transaction is open.
    val _cursor: Cursor = query(db, _stmt, false, null)
    try {
      // getColumnIndex returns -1 when the column is absent instead of throwing. In that case the
      // method returns early, leaving every value null, so every journal gets a null asset.
      val _itemKeyIndex: Int = getColumnIndex(_cursor, "id")
      if (_itemKeyIndex == -1) {
        return
      }
      val _cursorIndexOfId: Int = 0
      val _cursorIndexOfMimeType: Int = 1
      val _cursorIndexOfLocalPath: Int = 2
      val _cursorIndexOfFileName: Int = 3
      val _cursorIndexOfUrl: Int = 4
      val _cursorIndexOfShouldDownloadFreshFile: Int = 5
      while (_cursor.moveToNext()) {
        val _tmpKey: Long = _cursor.getLong(_itemKeyIndex)
        // Stores a value only for ids that are keys of the map; any other row is skipped.
        if (_map.containsKey(_tmpKey)) {
          val _item: FileAsset?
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
          // shouldDownloadFreshFile is stored as an integer, and any nonzero value reads as true.
          _tmpShouldDownloadFreshFile = _tmp != 0
          _item =
              FileAsset(_tmpId,_tmpMimeType,_tmpLocalPath,_tmpFileName,_tmpUrl,_tmpShouldDownloadFreshFile)
          // Replaces the null placeholder for this id. A second row with the same id would
          // overwrite the first.
          _map.put(_tmpKey, _item)
        }
      }
    } finally {
      _cursor.close()
    }
  }

  /**
   * The two private helpers only forward to populateAssets. recursiveFetchLongSparseArray calls
   * populateAssetsChunk once per batch, and observeByName calls populateAssetsFor from inside its
   * Callable.
   */
  companion object {
    /**
     * Always returns an empty list.
     */
    fun getRequiredConverters(): List<Class<*>> = kotlin.collections.emptyList()

    private fun populateAssetsChunk(_dao: JournalDaoImpl, _map: LongSparseArray<FileAsset?>) {
      _dao.populateAssets(_map)
    }

    private fun populateAssetsFor(_dao: JournalDaoImpl, map: LongSparseArray<FileAsset?>) {
      _dao.populateAssets(map)
    }
  }
}
