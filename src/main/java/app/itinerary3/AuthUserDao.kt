/*
 * Stores and reads rows of the auth_user table, which holds an id and an email. The constructor
 * builds an insertion adapter and two shared statements once against the same RoomDatabase, and
 * the suspend write methods reuse them. Each write runs its statement inside a transaction through
 * CoroutinesRoom.execute. Reads take two forms: getFirst queries once on the calling thread, while
 * observeFirst returns a Flow that re-runs the same one-row query whenever the table changes. A
 * shared statement is acquired before binding and released afterwards, and both write methods that
 * use one release it in a finally block.
 */
package app.itinerary3

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.RoomSQLiteQuery.Companion.acquire
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import app.db.entity.DbAuthUser
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

public class AuthUserDao_Impl(
  __db: RoomDatabase
) : itinerary.DirectoryDao {
  private val __db: RoomDatabase

  private val __insertionAdapterOfDbAuthUser: EntityInsertionAdapter<DbAuthUser>

  private val __deleteAdapterOfDbAuthUser: EntityDeletionOrUpdateAdapter<DbAuthUser>

  private val __updateAdapterOfDbAuthUser: EntityDeletionOrUpdateAdapter<DbAuthUser>

  private val __preparedStmtOfUpdateEmail: SharedSQLiteStatement

  private val __preparedStmtOfDeleteAll: SharedSQLiteStatement

  init {
    this.__db = __db
    // nullif turns an entity id of 0 into NULL in the table, while any other id is written as
    // given; a uniqueness conflict replaces the existing row instead of failing. For example,
    // DbAuthUser(0, e) binds NULL for id, and DbAuthUser(7, e) binds 7.
    this.__insertionAdapterOfDbAuthUser = object : EntityInsertionAdapter<DbAuthUser>(__db) {
      public override fun createQuery(): String =
          "INSERT OR REPLACE INTO `auth_user` (`id`,`email`) VALUES (nullif(?, 0),?)"

      public override fun bind(statement: SupportSQLiteStatement, entity: DbAuthUser) {
        statement.bindLong(1, entity.id)
        statement.bindString(2, entity.email)
      }
    }
    this.__deleteAdapterOfDbAuthUser = object : EntityDeletionOrUpdateAdapter<DbAuthUser>(__db) {
      public override fun createQuery(): String = "DELETE FROM `auth_user` WHERE `id` = ?"

      public override fun bind(statement: SupportSQLiteStatement, entity: DbAuthUser) {
        statement.bindLong(1, entity.id)
      }
    }
    this.__updateAdapterOfDbAuthUser = object : EntityDeletionOrUpdateAdapter<DbAuthUser>(__db) {
      public override fun createQuery(): String =
          "UPDATE OR ABORT `auth_user` SET `id` = ?,`email` = ? WHERE `id` = ?"

      // The id is bound twice, as the new value and as the WHERE key, so the row is matched and
      // rewritten under the same id; OR ABORT stops the statement on a constraint conflict.
      public override fun bind(statement: SupportSQLiteStatement, entity: DbAuthUser) {
        statement.bindLong(1, entity.id)
        statement.bindString(2, entity.email)
        statement.bindLong(3, entity.id)
      }
    }
    this.__preparedStmtOfUpdateEmail = object : SharedSQLiteStatement(__db) {
      // With no WHERE clause, this statement sets the email on every row of the table.
      public override fun createQuery(): String = "UPDATE auth_user SET email = ?"
    }
    this.__preparedStmtOfDeleteAll = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "DELETE FROM auth_user"
    }
  }

  /**
   * Returns the row id that the insertion adapter reports for the written row.
   */
  public override suspend fun insertUser(authUser: DbAuthUser): Long =
      CoroutinesRoom.execute(__db, true, object : Callable<Long> {
    public override fun call(): Long {
      __db.beginTransaction()
      try {
        val _result: Long = __insertionAdapterOfDbAuthUser.insertAndReturnId(authUser)
        // Marking success before endTransaction in the finally block is what commits; if the
        // insert throws, this line is skipped and the transaction rolls back.
        __db.setTransactionSuccessful()
        return _result
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override suspend fun updateEmail(email: String) {
    CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
      public override fun call() {
        // The email is bound to the acquired shared statement before the transaction opens. The
        // outer finally releases the statement even when the update or commit throws, so the next
        // call can acquire it again.
        val _stmt: SupportSQLiteStatement = __preparedStmtOfUpdateEmail.acquire()
        var _argIndex: Int = 1
        _stmt.bindString(_argIndex, email)
        try {
          __db.beginTransaction()
          try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
          } finally {
            __db.endTransaction()
          }
        } finally {
          __preparedStmtOfUpdateEmail.release(_stmt)
        }
      }
    })
  }

  public override suspend fun deleteAll() {
    CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
      public override fun call() {
        // Follows the same acquire, transaction and release order as updateEmail, with nothing to
        // bind, so every row of auth_user is removed.
        val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteAll.acquire()
        try {
          __db.beginTransaction()
          try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
          } finally {
            __db.endTransaction()
          }
        } finally {
          __preparedStmtOfDeleteAll.release(_stmt)
        }
      }
    })
  }

  public override fun getFirst(): DbAuthUser? {
    // LIMIT 1 has no ORDER BY, so when several rows exist, SQLite decides which one comes back.
    val _sql: String = "SELECT * FROM auth_user LIMIT 1"
    val _statement: RoomSQLiteQuery = acquire(_sql, 0)
    // This is a blocking read on the calling thread; the assertion fails fast when it is called
    // from inside a suspending transaction.
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      // getColumnIndexOrThrow throws if the result has no such column; moveToFirst returns false
      // on an empty table, which gives null.
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfEmail: Int = getColumnIndexOrThrow(_cursor, "email")
      val _result: DbAuthUser?
      if (_cursor.moveToFirst()) {
        val _tmpId: Long
        _tmpId = _cursor.getLong(_cursorIndexOfId)
        val _tmpEmail: String
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail)
        _result = DbAuthUser(_tmpId, _tmpEmail)
      } else {
        _result = null
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  public override fun observeFirst(): Flow<DbAuthUser?> {
    val _sql: String = "SELECT * FROM auth_user LIMIT 1"
    val _statement: RoomSQLiteQuery = acquire(_sql, 0)
    // The Flow re-runs the callable each time the auth_user table is invalidated and emits null
    // while the table is empty; false means the query is not wrapped in a transaction.
    return CoroutinesRoom.createFlow(__db, false, arrayOf("auth_user"),
        object : Callable<DbAuthUser?> {
      public override fun call(): DbAuthUser? {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfEmail: Int = getColumnIndexOrThrow(_cursor, "email")
          val _result: DbAuthUser?
          if (_cursor.moveToFirst()) {
            val _tmpId: Long
            _tmpId = _cursor.getLong(_cursorIndexOfId)
            val _tmpEmail: String
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail)
            _result = DbAuthUser(_tmpId, _tmpEmail)
          } else {
            _result = null
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      // The query object is acquired once and reused by every run of the callable, so call closes
      // only its cursor and the query is released here when the callable is collected.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  public companion object {
    /**
     * Returns an empty list because the queries in this class need no type converters.
     */
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
