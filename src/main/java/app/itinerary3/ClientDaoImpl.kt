/*
 * Reads and writes `DbClient` rows in the `client` table through a single `RoomDatabase`. The
 * blocking methods each open and end their own transaction, or run a query directly, and map
 * cursor rows back to `DbClient` by column name. `getFriendlyName` suspends through
 * `CoroutinesRoom`, while `getClientsSingle` and `updateFriendlyName` return RxJava types whose
 * database work runs only when subscribed. The private adapter and statement classes hold the SQL
 * text and bind entity fields to placeholder positions. Shared statements are acquired and
 * released in pairs so they can be reused.
 */
package app.itinerary3

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityUpsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.RxRoom
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.room.util.createCancellationSignal
import androidx.sqlite.db.SupportSQLiteStatement
import app.db.entity.DbClient
import io.reactivex.Completable
import io.reactivex.Single
import java.util.concurrent.Callable
import kotlin.reflect.KClass

/**
 * Every field below is built from the same `__db` passed to the constructor. Because of that, all
 * statements and adapters share that database's connection and transaction state.
 */
@Suppress("UNCHECKED_CAST")
class ClientDaoImpl(
  private val __db: RoomDatabase,
) : ClientDao {
  /**
   * The insert adapter runs INSERT OR REPLACE, so a row that conflicts on a key is replaced rather
   * than rejected. An `id` of 0 is sent as NULL through `nullif`.
   */
  private val __insertAdapterOfDbClient: EntityInsertionAdapter<DbClient> = ClientReplaceAdapter(__db)

  /**
   * The delete adapter matches rows by `id` only. The other fields of the entity passed in are
   * ignored.
   */
  private val __deleteAdapterOfDbClient: EntityDeletionOrUpdateAdapter<DbClient> =
      ClientDeleteAdapter(__db)

  /**
   * The update adapter runs UPDATE OR ABORT keyed on `id`. A constraint conflict aborts the
   * statement with an exception.
   */
  private val __updateAdapterOfDbClient: EntityDeletionOrUpdateAdapter<DbClient> =
      ClientAbortUpdateAdapter(__db)

  /**
   * This pairs a plain INSERT with a plain UPDATE. Room's upsertion adapter tries the insert first
   * and falls back to the update when the insert hits a unique-constraint conflict.
   */
  private val __upsertionAdapterOfDbClient: EntityUpsertionAdapter<DbClient> =
      EntityUpsertionAdapter<DbClient>(ClientInsertAdapter(__db),
          ClientUpdateAdapter(__db))

  /**
   * The shared statement is compiled once and reused. Each `acquire()` must be matched by a
   * `release()` of the same statement.
   */
  private val __updateFriendlyNameQuery: SharedSQLiteStatement = UpdateFriendlyNameQuery(__db)

  private val __deleteByItineraryQuery: SharedSQLiteStatement = DeleteByItineraryQuery(__db)

  /**
   * The new row id comes from `insertAndReturnId`. If the adapter throws,
   * `setTransactionSuccessful` is skipped and `endTransaction` rolls the insert back.
   */
  public override fun insert(obj: DbClient): Long {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _result: Long = __insertAdapterOfDbClient.insertAndReturnId(obj)
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * The whole list is written in one transaction, so a failure on any element leaves none of them
   * stored. An empty list commits an empty transaction.
   */
  public override fun insertClients(list: List<DbClient>): Unit {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertAdapterOfDbClient.insert(list)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns the first matching row, or null when none match. If several rows share the itinerary
   * and full name, which one comes first is left to SQLite's row order.
   */
  public override fun getClientByFullName(itineraryId: Long, name: String): DbClient? {
    val _sql: String = "SELECT * FROM client WHERE itineraryId = ? AND fullName = ?"
    // The argument count 2 matches the two placeholders. Index 1 receives `itineraryId` and index
    // 2 receives `name`, in the order they appear in the SQL.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itineraryId)
    _argIndex = 2
    _statement.bindString(_argIndex, name)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      // Column positions are looked up by name once per query, so the order of columns returned by
      // SELECT * does not matter. A missing column throws instead of reading the wrong field.
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfBackendId: Int = getColumnIndexOrThrow(_cursor, "backendId")
      val _cursorIndexOfFullName: Int = getColumnIndexOrThrow(_cursor, "fullName")
      val _cursorIndexOfFriendlyName: Int = getColumnIndexOrThrow(_cursor, "friendlyName")
      val _cursorIndexOfHasPersonalisedContent: Int = getColumnIndexOrThrow(_cursor,
          "hasPersonalisedContent")
      val _cursorIndexOfIsCurrentForAuthenticatedUser: Int = getColumnIndexOrThrow(_cursor,
          "isCurrentForAuthenticatedUser")
      val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
      val _result: DbClient?
      if (_cursor.moveToFirst()) {
        val _tmpId: Long
        _tmpId = _cursor.getLong(_cursorIndexOfId)
        val _tmpBackendId: Long
        _tmpBackendId = _cursor.getLong(_cursorIndexOfBackendId)
        val _tmpFullName: String
        // `fullName` is read without a null check, unlike `friendlyName` below.
        _tmpFullName = _cursor.getString(_cursorIndexOfFullName)
        val _tmpFriendlyName: String?
        if (_cursor.isNull(_cursorIndexOfFriendlyName)) {
          _tmpFriendlyName = null
        } else {
          _tmpFriendlyName = _cursor.getString(_cursorIndexOfFriendlyName)
        }
        val _tmpHasPersonalisedContent: Boolean
        val _tmp: Int
        _tmp = _cursor.getInt(_cursorIndexOfHasPersonalisedContent)
        // The flag is stored as an integer, and any non-zero value counts as true. For example, 1
        // gives true and 0 gives false.
        _tmpHasPersonalisedContent = _tmp != 0
        val _tmpIsCurrentForAuthenticatedUser: Boolean?
        val _tmp_1: Int?
        if (_cursor.isNull(_cursorIndexOfIsCurrentForAuthenticatedUser)) {
          _tmp_1 = null
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsCurrentForAuthenticatedUser)
        }
        // This keeps three states: a NULL column gives null, 0 gives false, and any other integer
        // such as 1 gives true.
        _tmpIsCurrentForAuthenticatedUser = _tmp_1?.let { it != 0 }
        val _tmpItineraryId: Long
        _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
        // The arguments are positional and must follow the order of `DbClient`'s constructor
        // parameters.
        _result =
            DbClient(_tmpId,_tmpBackendId,_tmpFullName,_tmpFriendlyName,_tmpHasPersonalisedContent,_tmpIsCurrentForAuthenticatedUser,_tmpItineraryId)
      } else {
        _result = null
      }
      return _result
    } finally {
      // Closing the cursor and releasing the pooled query happen in `finally`, so both are done
      // even when a column lookup or read throws.
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Builds one `DbClient` per matching row. The list is presized from the cursor count and comes
   * back empty, not null, when no row matches.
   */
  public override fun getClientsByItinerary(itineraryId: Long): List<DbClient> {
    val _sql: String = "SELECT * FROM client WHERE itineraryId = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itineraryId)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfBackendId: Int = getColumnIndexOrThrow(_cursor, "backendId")
      val _cursorIndexOfFullName: Int = getColumnIndexOrThrow(_cursor, "fullName")
      val _cursorIndexOfFriendlyName: Int = getColumnIndexOrThrow(_cursor, "friendlyName")
      val _cursorIndexOfHasPersonalisedContent: Int = getColumnIndexOrThrow(_cursor,
          "hasPersonalisedContent")
      val _cursorIndexOfIsCurrentForAuthenticatedUser: Int = getColumnIndexOrThrow(_cursor,
          "isCurrentForAuthenticatedUser")
      val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
      val _result: MutableList<DbClient> = ArrayList<DbClient>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: DbClient
        val _tmpId: Long
        _tmpId = _cursor.getLong(_cursorIndexOfId)
        val _tmpBackendId: Long
        _tmpBackendId = _cursor.getLong(_cursorIndexOfBackendId)
        val _tmpFullName: String
        _tmpFullName = _cursor.getString(_cursorIndexOfFullName)
        val _tmpFriendlyName: String?
        if (_cursor.isNull(_cursorIndexOfFriendlyName)) {
          _tmpFriendlyName = null
        } else {
          _tmpFriendlyName = _cursor.getString(_cursorIndexOfFriendlyName)
        }
        val _tmpHasPersonalisedContent: Boolean
        val _tmp: Int
        _tmp = _cursor.getInt(_cursorIndexOfHasPersonalisedContent)
        _tmpHasPersonalisedContent = _tmp != 0
        val _tmpIsCurrentForAuthenticatedUser: Boolean?
        val _tmp_1: Int?
        if (_cursor.isNull(_cursorIndexOfIsCurrentForAuthenticatedUser)) {
          _tmp_1 = null
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsCurrentForAuthenticatedUser)
        }
        _tmpIsCurrentForAuthenticatedUser = _tmp_1?.let { it != 0 }
        val _tmpItineraryId: Long
        _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
        _item =
            DbClient(_tmpId,_tmpBackendId,_tmpFullName,_tmpFriendlyName,_tmpHasPersonalisedContent,_tmpIsCurrentForAuthenticatedUser,_tmpItineraryId)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * A null `fullName` is bound as NULL. In SQL, `fullName = NULL` matches no row, so the result is
   * then null. A null result can also mean a matching row whose `friendlyName` column is NULL.
   */
  public override suspend fun getFriendlyName(itineraryId: Long, fullName: String?): String? {
    val _sql: String =
        "SELECT friendlyName FROM client WHERE itineraryId = ? AND fullName = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itineraryId)
    _argIndex = 2
    if (fullName == null) {
      _statement.bindNull(_argIndex)
    } else {
      _statement.bindString(_argIndex, fullName)
    }
    // The cancellation signal lets the running query be cancelled when the calling coroutine is
    // cancelled. The `false` argument runs the query outside a transaction.
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<String?> {
      public override fun call(): String? {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _result: String?
          if (_cursor.moveToFirst()) {
            val _tmp: String?
            if (_cursor.isNull(0)) {
              _tmp = null
            } else {
              _tmp = _cursor.getString(0)
            }
            _result = _tmp
          } else {
            _result = null
          }
          return _result
        } finally {
          _cursor.close()
          // The statement is released at the end of `call`, so this callable is meant to run once.
          _statement.release()
        }
      }
    })
  }

  /**
   * The query runs each time the `Single` is subscribed. The bound statement is released only in
   * `finalize`, so repeated subscriptions reuse it with the same `itineraryId`.
   */
  public override fun getClientsSingle(itineraryId: Long): Single<List<DbClient>> {
    val _sql: String = "SELECT * FROM client WHERE itineraryId = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itineraryId)
    return RxRoom.createSingle(object : Callable<List<DbClient>> {
      public override fun call(): List<DbClient> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfBackendId: Int = getColumnIndexOrThrow(_cursor, "backendId")
          val _cursorIndexOfFullName: Int = getColumnIndexOrThrow(_cursor, "fullName")
          val _cursorIndexOfFriendlyName: Int = getColumnIndexOrThrow(_cursor, "friendlyName")
          val _cursorIndexOfHasPersonalisedContent: Int = getColumnIndexOrThrow(_cursor,
              "hasPersonalisedContent")
          val _cursorIndexOfIsCurrentForAuthenticatedUser: Int = getColumnIndexOrThrow(_cursor,
              "isCurrentForAuthenticatedUser")
          val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
          val _result: MutableList<DbClient> = ArrayList<DbClient>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: DbClient
            val _tmpId: Long
            _tmpId = _cursor.getLong(_cursorIndexOfId)
            val _tmpBackendId: Long
            _tmpBackendId = _cursor.getLong(_cursorIndexOfBackendId)
            val _tmpFullName: String
            _tmpFullName = _cursor.getString(_cursorIndexOfFullName)
            val _tmpFriendlyName: String?
            if (_cursor.isNull(_cursorIndexOfFriendlyName)) {
              _tmpFriendlyName = null
            } else {
              _tmpFriendlyName = _cursor.getString(_cursorIndexOfFriendlyName)
            }
            val _tmpHasPersonalisedContent: Boolean
            val _tmp: Int
            _tmp = _cursor.getInt(_cursorIndexOfHasPersonalisedContent)
            _tmpHasPersonalisedContent = _tmp != 0
            val _tmpIsCurrentForAuthenticatedUser: Boolean?
            val _tmp_1: Int?
            if (_cursor.isNull(_cursorIndexOfIsCurrentForAuthenticatedUser)) {
              _tmp_1 = null
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsCurrentForAuthenticatedUser)
            }
            _tmpIsCurrentForAuthenticatedUser = _tmp_1?.let { it != 0 }
            val _tmpItineraryId: Long
            _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
            _item =
                DbClient(_tmpId,_tmpBackendId,_tmpFullName,_tmpFriendlyName,_tmpHasPersonalisedContent,_tmpIsCurrentForAuthenticatedUser,_tmpItineraryId)
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      // The release runs when the callable object is garbage-collected, not after each query.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Removes every client of the itinerary. Matching zero rows is not an error. The statement is
   * bound before the transaction begins, and the outer `finally` returns it to the shared pool
   * even if the delete or the transaction fails.
   */
  public override fun deleteByItinerary(itineraryId: Long): Unit {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __deleteByItineraryQuery.acquire()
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
      __deleteByItineraryQuery.release(_stmt)
    }
  }

  /**
   * Nothing touches the database until the returned `Completable` is subscribed. Each subscription
   * acquires the shared statement, binds the arguments afresh and runs the update in its own
   * transaction.
   */
  public override fun updateFriendlyName(
    itineraryId: Long,
    clientName: String,
    friendlyName: String,
  ): Completable {
    val _functionResult: Completable = Completable.fromCallable(object : Callable<Void?> {
      public override fun call(): Void? {
        val _stmt: SupportSQLiteStatement = __updateFriendlyNameQuery.acquire()
        var _argIndex: Int = 1
        // The bind order (`friendlyName`, `clientName`, `itineraryId`) follows the placeholders in
        // SET, then fullName, then itineraryId in the UPDATE text.
        _stmt.bindString(_argIndex, friendlyName)
        _argIndex = 2
        _stmt.bindString(_argIndex, clientName)
        _argIndex = 3
        _stmt.bindLong(_argIndex, itineraryId)
        try {
          __db.beginTransaction()
          try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
            return null
          } finally {
            __db.endTransaction()
          }
        } finally {
          __updateFriendlyNameQuery.release(_stmt)
        }
      }
    })
    return _functionResult
  }

  /**
   * Positions 1 to 7 follow the column list in the INSERT text. Any change to that list must be
   * matched here.
   */
  private class ClientReplaceAdapter(
    database: RoomDatabase,
  ) : EntityInsertionAdapter<DbClient>(database) {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `client` (`id`,`backendId`,`fullName`,`friendlyName`,`hasPersonalisedContent`,`isCurrentForAuthenticatedUser`,`itineraryId`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

    protected override fun bind(statement: SupportSQLiteStatement, entity: DbClient): Unit {
      // The raw `id` is bound, and the SQL's `nullif(?, 0)` turns an `id` of 0 into NULL.
      statement.bindLong(1, entity.id)
      statement.bindLong(2, entity.backendId)
      statement.bindString(3, entity.fullName)
      val _tmpFriendlyName: String? = entity.friendlyName
      if (_tmpFriendlyName == null) {
        statement.bindNull(4)
      } else {
        statement.bindString(4, _tmpFriendlyName)
      }
      // Booleans are written as 1 or 0, which matches how the readers above decode them.
      val _tmp: Int = if (entity.hasPersonalisedContent) 1 else 0
      statement.bindLong(5, _tmp.toLong())
      // A null flag is bound as NULL, true as 1 and false as 0, so all three states survive a
      // round trip.
      val _tmpIsCurrentForAuthenticatedUser: Int? = entity.isCurrentForAuthenticatedUser?.let {
          if (it) 1 else 0 }
      if (_tmpIsCurrentForAuthenticatedUser == null) {
        statement.bindNull(6)
      } else {
        statement.bindLong(6, _tmpIsCurrentForAuthenticatedUser.toLong())
      }
      statement.bindLong(7, entity.itineraryId)
    }
  }

  /**
   * Position 8 is the WHERE key and is bound to the same `id` as position 1. The SET therefore
   * leaves the key unchanged. An entity whose `id` matches no row updates nothing.
   */
  private class ClientAbortUpdateAdapter(
    database: RoomDatabase,
  ) : EntityDeletionOrUpdateAdapter<DbClient>(database) {
    protected override fun createQuery(): String =
        "UPDATE OR ABORT `client` SET `id` = ?,`backendId` = ?,`fullName` = ?,`friendlyName` = ?,`hasPersonalisedContent` = ?,`isCurrentForAuthenticatedUser` = ?,`itineraryId` = ? WHERE `id` = ?"

    protected override fun bind(statement: SupportSQLiteStatement, entity: DbClient): Unit {
      statement.bindLong(1, entity.id)
      statement.bindLong(2, entity.backendId)
      statement.bindString(3, entity.fullName)
      val _tmpFriendlyName: String? = entity.friendlyName
      if (_tmpFriendlyName == null) {
        statement.bindNull(4)
      } else {
        statement.bindString(4, _tmpFriendlyName)
      }
      val _tmp: Int = if (entity.hasPersonalisedContent) 1 else 0
      statement.bindLong(5, _tmp.toLong())
      val _tmpIsCurrentForAuthenticatedUser: Int? = entity.isCurrentForAuthenticatedUser?.let {
          if (it) 1 else 0 }
      if (_tmpIsCurrentForAuthenticatedUser == null) {
        statement.bindNull(6)
      } else {
        statement.bindLong(6, _tmpIsCurrentForAuthenticatedUser.toLong())
      }
      statement.bindLong(7, entity.itineraryId)
      statement.bindLong(8, entity.id)
    }
  }

  /**
   * Only `entity.id` is bound, for the single WHERE placeholder.
   */
  private class ClientDeleteAdapter(
    database: RoomDatabase,
  ) : EntityDeletionOrUpdateAdapter<DbClient>(database) {
    protected override fun createQuery(): String = "DELETE FROM `client` WHERE `id` = ?"

    protected override fun bind(statement: SupportSQLiteStatement, entity: DbClient): Unit {
      statement.bindLong(1, entity.id)
    }
  }

  /**
   * This is a plain INSERT without a conflict clause, so a key conflict throws. The upsertion
   * adapter relies on that exception to switch to the update path.
   */
  private class ClientInsertAdapter(
    database: RoomDatabase,
  ) : EntityInsertionAdapter<DbClient>(database) {
    protected override fun createQuery(): String =
        "INSERT INTO `client` (`id`,`backendId`,`fullName`,`friendlyName`,`hasPersonalisedContent`,`isCurrentForAuthenticatedUser`,`itineraryId`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

    protected override fun bind(statement: SupportSQLiteStatement, entity: DbClient): Unit {
      statement.bindLong(1, entity.id)
      statement.bindLong(2, entity.backendId)
      statement.bindString(3, entity.fullName)
      val _tmpFriendlyName: String? = entity.friendlyName
      if (_tmpFriendlyName == null) {
        statement.bindNull(4)
      } else {
        statement.bindString(4, _tmpFriendlyName)
      }
      val _tmp: Int = if (entity.hasPersonalisedContent) 1 else 0
      statement.bindLong(5, _tmp.toLong())
      val _tmpIsCurrentForAuthenticatedUser: Int? = entity.isCurrentForAuthenticatedUser?.let {
          if (it) 1 else 0 }
      if (_tmpIsCurrentForAuthenticatedUser == null) {
        statement.bindNull(6)
      } else {
        statement.bindLong(6, _tmpIsCurrentForAuthenticatedUser.toLong())
      }
      statement.bindLong(7, entity.itineraryId)
    }
  }

  /**
   * This is a plain UPDATE keyed on `id`, used as the upsert fallback. Its bindings mirror the
   * abort variant, with position 8 as the key.
   */
  private class ClientUpdateAdapter(
    database: RoomDatabase,
  ) : EntityDeletionOrUpdateAdapter<DbClient>(database) {
    protected override fun createQuery(): String =
        "UPDATE `client` SET `id` = ?,`backendId` = ?,`fullName` = ?,`friendlyName` = ?,`hasPersonalisedContent` = ?,`isCurrentForAuthenticatedUser` = ?,`itineraryId` = ? WHERE `id` = ?"

    protected override fun bind(statement: SupportSQLiteStatement, entity: DbClient): Unit {
      statement.bindLong(1, entity.id)
      statement.bindLong(2, entity.backendId)
      statement.bindString(3, entity.fullName)
      val _tmpFriendlyName: String? = entity.friendlyName
      if (_tmpFriendlyName == null) {
        statement.bindNull(4)
      } else {
        statement.bindString(4, _tmpFriendlyName)
      }
      val _tmp: Int = if (entity.hasPersonalisedContent) 1 else 0
      statement.bindLong(5, _tmp.toLong())
      val _tmpIsCurrentForAuthenticatedUser: Int? = entity.isCurrentForAuthenticatedUser?.let {
          if (it) 1 else 0 }
      if (_tmpIsCurrentForAuthenticatedUser == null) {
        statement.bindNull(6)
      } else {
        statement.bindLong(6, _tmpIsCurrentForAuthenticatedUser.toLong())
      }
      statement.bindLong(7, entity.itineraryId)
      statement.bindLong(8, entity.id)
    }
  }

  /**
   * The placeholder order is `friendlyName`, `fullName`, `itineraryId`. `updateFriendlyName` binds
   * its arguments in that order.
   */
  private class UpdateFriendlyNameQuery(
    database: RoomDatabase,
  ) : SharedSQLiteStatement(database) {
    public override fun createQuery(): String =
        "UPDATE client SET friendlyName = ? WHERE fullName = ? AND itineraryId = ?"
  }

  /**
   * Deletes by `itineraryId` alone, so it removes all client rows of that itinerary at once.
   */
  private class DeleteByItineraryQuery(
    database: RoomDatabase,
  ) : SharedSQLiteStatement(database) {
    public override fun createQuery(): String = "DELETE FROM client WHERE itineraryId = ?"
  }

  public companion object {
    /**
     * Returns an empty list because every column maps directly to `Long`, `String` or an
     * integer-coded boolean, so no type converters are needed.
     */
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
