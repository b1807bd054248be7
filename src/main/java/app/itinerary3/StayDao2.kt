/*
 * Reads and writes stay_data rows, which every WHERE clause addresses by itineraryId; each row has
 * a nullable name, email, start timestamp and end timestamp. The constructor builds four adapters
 * and one shared delete statement once, and the methods reuse them. Every write runs inside a
 * transaction, opened either by hand or through runInTransaction. Nullable fields are written with
 * bindNull and read back behind isNull checks, so a missing value round-trips as null. The methods
 * block on the calling thread, and deleteStay, getStay, update and upsert first assert they are
 * not inside a suspending transaction.
 */
package app.itinerary3

import android.database.Cursor
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityUpsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.RoomSQLiteQuery.Companion.acquire
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import app.db.entity.DbStayData

public class StayDao_Impl(
  __db: RoomDatabase
) : StayDao {
  private val __db: RoomDatabase

  private val __insertionAdapterOfDbStayData: EntityInsertionAdapter<DbStayData>

  private val __deleteAdapterOfDbStayData: EntityDeletionOrUpdateAdapter<DbStayData>

  private val __updateAdapterOfDbStayData: EntityDeletionOrUpdateAdapter<DbStayData>

  private val __preparedStmtOfDeleteByItineraryId: SharedSQLiteStatement

  private val __upsertionAdapterOfDbStayData: EntityUpsertionAdapter<DbStayData>

  init {
    this.__db = __db
    // A row whose key already exists is replaced rather than rejected; insert and insertOrReplace
    // both go through this adapter.
    this.__insertionAdapterOfDbStayData = object : EntityInsertionAdapter<DbStayData>(__db) {
      public override fun createQuery(): String =
          "INSERT OR REPLACE INTO `stay_data` (`itineraryId`,`name`,`email`,`startTimestamp`,`endTimestamp`) VALUES (?,?,?,?,?)"

      public override fun bind(statement: SupportSQLiteStatement, entity: DbStayData) {
        statement.bindLong(1, entity.itineraryId)
        // Positions 2 to 5 follow the column list in the query, and each nullable value binds NULL
        // when absent. For example, a stay with only startTimestamp 100 binds id, NULL, NULL, 100,
        // NULL.
        if (entity.name == null) {
          statement.bindNull(2)
        } else {
          statement.bindString(2, entity.name)
        }
        if (entity.email == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, entity.email)
        }
        val _tmpStartTimestamp: Long? = entity.startTimestamp
        if (_tmpStartTimestamp == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, _tmpStartTimestamp)
        }
        val _tmpEndTimestamp: Long? = entity.endTimestamp
        if (_tmpEndTimestamp == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpEndTimestamp)
        }
      }
    }
    // Removes the row matching the entity's itineraryId; the other fields are neither bound nor
    // compared.
    this.__deleteAdapterOfDbStayData = object : EntityDeletionOrUpdateAdapter<DbStayData>(__db) {
      public override fun createQuery(): String =
          "DELETE FROM `stay_data` WHERE `itineraryId` = ?"

      public override fun bind(statement: SupportSQLiteStatement, entity: DbStayData) {
        statement.bindLong(1, entity.itineraryId)
      }
    }
    // itineraryId fills both the SET value at position 1 and the WHERE key at position 6, so the
    // row keeps its key; OR ABORT stops the statement on a constraint conflict.
    this.__updateAdapterOfDbStayData = object : EntityDeletionOrUpdateAdapter<DbStayData>(__db) {
      public override fun createQuery(): String =
          "UPDATE OR ABORT `stay_data` SET `itineraryId` = ?,`name` = ?,`email` = ?,`startTimestamp` = ?,`endTimestamp` = ? WHERE `itineraryId` = ?"

      public override fun bind(statement: SupportSQLiteStatement, entity: DbStayData) {
        statement.bindLong(1, entity.itineraryId)
        if (entity.name == null) {
          statement.bindNull(2)
        } else {
          statement.bindString(2, entity.name)
        }
        if (entity.email == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, entity.email)
        }
        val _tmpStartTimestamp: Long? = entity.startTimestamp
        if (_tmpStartTimestamp == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, _tmpStartTimestamp)
        }
        val _tmpEndTimestamp: Long? = entity.endTimestamp
        if (_tmpEndTimestamp == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpEndTimestamp)
        }
        statement.bindLong(6, entity.itineraryId)
      }
    }
    this.__preparedStmtOfDeleteByItineraryId = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "DELETE FROM stay_data WHERE itineraryId = ?"
    }
    // The upsert first tries the plain INSERT below, and when that fails on a uniqueness conflict,
    // the adapter runs the UPDATE keyed by itineraryId instead. Unlike INSERT OR REPLACE, which
    // deletes and reinserts the row, this path changes the existing row in place.
    this.__upsertionAdapterOfDbStayData = EntityUpsertionAdapter<DbStayData>(
        object : EntityInsertionAdapter<DbStayData>(__db) {
      public override fun createQuery(): String =
          "INSERT INTO `stay_data` (`itineraryId`,`name`,`email`,`startTimestamp`,`endTimestamp`) VALUES (?,?,?,?,?)"

      public override fun bind(statement: SupportSQLiteStatement, entity: DbStayData) {
        statement.bindLong(1, entity.itineraryId)
        if (entity.name == null) {
          statement.bindNull(2)
        } else {
          statement.bindString(2, entity.name)
        }
        if (entity.email == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, entity.email)
        }
        val _tmpStartTimestamp: Long? = entity.startTimestamp
        if (_tmpStartTimestamp == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, _tmpStartTimestamp)
        }
        val _tmpEndTimestamp: Long? = entity.endTimestamp
        if (_tmpEndTimestamp == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpEndTimestamp)
        }
      }
    },
        object : EntityDeletionOrUpdateAdapter<DbStayData>(__db) {
      public override fun createQuery(): String =
          "UPDATE `stay_data` SET `itineraryId` = ?,`name` = ?,`email` = ?,`startTimestamp` = ?,`endTimestamp` = ? WHERE `itineraryId` = ?"

      public override fun bind(statement: SupportSQLiteStatement, entity: DbStayData) {
        statement.bindLong(1, entity.itineraryId)
        if (entity.name == null) {
          statement.bindNull(2)
        } else {
          statement.bindString(2, entity.name)
        }
        if (entity.email == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, entity.email)
        }
        val _tmpStartTimestamp: Long? = entity.startTimestamp
        if (_tmpStartTimestamp == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, _tmpStartTimestamp)
        }
        val _tmpEndTimestamp: Long? = entity.endTimestamp
        if (_tmpEndTimestamp == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpEndTimestamp)
        }
        statement.bindLong(6, entity.itineraryId)
      }
    })
  }

  /**
   * The id is bound before the transaction opens, and the outer finally returns the shared
   * statement even when the delete or commit throws, so later calls can reuse it.
   */
  public override fun deleteStay(itineraryId: Long) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteByItineraryId.acquire()
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, itineraryId)
    try {
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfDeleteByItineraryId.release(_stmt)
    }
  }

  /**
   * Returns null when no row matches, otherwise the first row the cursor yields; the finally block
   * closes the cursor and releases the query.
   */
  public override fun getStay(itineraryId: Long): DbStayData? {
    val _sql: String = "SELECT * FROM stay_data WHERE itineraryId =?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itineraryId)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
      val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
      val _cursorIndexOfEmail: Int = getColumnIndexOrThrow(_cursor, "email")
      val _cursorIndexOfStartTimestamp: Int = getColumnIndexOrThrow(_cursor, "startTimestamp")
      val _cursorIndexOfEndTimestamp: Int = getColumnIndexOrThrow(_cursor, "endTimestamp")
      val _result: DbStayData?
      if (_cursor.moveToFirst()) {
        val _tmpItineraryId: Long
        _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
        val _tmpName: String?
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName)
        }
        val _tmpEmail: String?
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail)
        }
        val _tmpStartTimestamp: Long?
        if (_cursor.isNull(_cursorIndexOfStartTimestamp)) {
          _tmpStartTimestamp = null
        } else {
          _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp)
        }
        val _tmpEndTimestamp: Long?
        if (_cursor.isNull(_cursorIndexOfEndTimestamp)) {
          _tmpEndTimestamp = null
        } else {
          _tmpEndTimestamp = _cursor.getLong(_cursorIndexOfEndTimestamp)
        }
        // For example, a row (5, NULL, NULL, 100, NULL) gives DbStayData(5, null, null, 100,
        // null).
        _result = DbStayData(_tmpItineraryId, _tmpName, _tmpEmail, _tmpStartTimestamp,
            _tmpEndTimestamp)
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
   * Returns the number of rows changed, which is 0 when no row has that itineraryId.
   */
  public override fun update(obj: DbStayData): Int {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _result: Int = __updateAdapterOfDbStayData.handle(obj)
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  public override fun upsert(obj: DbStayData): Long {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      // upsertAndReturnId returns the new row id when the insert succeeds and -1 when it falls
      // back to the update.
      val _result: Long = __upsertionAdapterOfDbStayData.upsertAndReturnId(obj)
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * runInTransaction begins a transaction, marks it successful if the block returns, then ends it,
   * so a throw rolls the insert back.
   */
  public override fun insert(obj: DbStayData): Long = __db.runInTransaction<Long> { __insertionAdapterOfDbStayData.insertAndReturnId(obj) }

  /**
   * Uses the same statement as insert, so the replacing behaviour comes from INSERT OR REPLACE,
   * not from this method.
   */
  public override fun insertOrReplace(obj: DbStayData): Long = insert(obj)

  /**
   * Returns how many rows were removed, which is 0 if none matched.
   */
  public override fun delete(obj: DbStayData): Int = __db.runInTransaction<Int> { __deleteAdapterOfDbStayData.handle(obj) }

  /**
   * handleMultiple deletes each entity in turn within one transaction. Its summed count is
   * discarded, and an empty list deletes nothing.
   */
  public override fun deleteAll(list: List<DbStayData>) { __db.runInTransaction<Int> { __deleteAdapterOfDbStayData.handleMultiple(list) } }

  public companion object {
    /**
     * Returns an empty list because the queries in this class need no type converters.
     */
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
