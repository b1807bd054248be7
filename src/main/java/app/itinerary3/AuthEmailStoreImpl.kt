/*
 * Stores a list of email strings in the auth_email table through Room, with every read and write
 * going through Room's coroutine or Flow helpers instead of blocking the caller. Each write opens
 * its own database transaction, so a batch either fully lands or leaves the table unchanged.
 * deleteAll reuses one shared compiled statement that must be acquired and released around each
 * run. getAll returns a Flow that re-queries whenever Room reports a change to auth_email, so
 * writes made here reach its collectors without extra wiring.
 */
package app.itinerary3

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.query
import androidx.room.withTransaction
import androidx.sqlite.db.SupportSQLiteStatement
import app.db.entity.DbAuthEmail
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.Callable

class AuthEmailStoreImpl(
    __db: RoomDatabase
) : ItemDao {
    private val __db: RoomDatabase
    /**
     * Writes entities with INSERT OR REPLACE, so a row whose id already exists is overwritten
     * rather than rejected.
     */
    private val __insertOrReplaceAdapter: EntityInsertionAdapter<DbAuthEmail>
    private val __deleteAdapter: EntityDeletionOrUpdateAdapter<DbAuthEmail>
    private val __updateAdapter: EntityDeletionOrUpdateAdapter<DbAuthEmail>
    private val __deleteAllAdapter: SharedSQLiteStatement
    init {
        this.__db = __db
        this.__insertOrReplaceAdapter = AuthEmailInsertOrReplaceAdapter(__db)
        this.__deleteAdapter = AuthEmailDeleteAdapter(__db)
        this.__updateAdapter = AuthEmailAbortUpdateAdapter(__db)
        this.__deleteAllAdapter = AuthEmailDeleteAllAdapter(__db)
    }

    public override suspend fun deleteAll() {
        // The true flag makes Room dispatch the callable on its transaction context; the
        // transaction itself is opened inside call.
        return CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
            override fun call() {
                val _stmt: SupportSQLiteStatement = this@AuthEmailStoreImpl.__deleteAllAdapter.acquire()
                try {
                    this@AuthEmailStoreImpl.__db.beginTransaction()
                    try {
                        _stmt.executeUpdateDelete()
                        this@AuthEmailStoreImpl.__db.setTransactionSuccessful()
                    } finally {
                        this@AuthEmailStoreImpl.__db.endTransaction()
                    }
                } finally {
                    // Release sits in the outer finally so the shared statement goes back for
                    // reuse even when the delete or the transaction throws.
                    this@AuthEmailStoreImpl.__deleteAllAdapter.release(_stmt)
                }
            }
        })
    }

    /**
     * Runs the interface's default insertAll for the nicknames inside one suspending Room
     * transaction, so all of its writes commit together or none do.
     */
    public override suspend fun insertAll(nicknames: List<String>): Unit = __db.withTransaction {
        super@AuthEmailStoreImpl.insertAll(nicknames)
    }

    public override suspend fun upsertAll(emails: List<DbAuthEmail>): Unit =
        CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
        override fun call() {
            this@AuthEmailStoreImpl.__db.beginTransaction()
            try {
                // One INSERT OR REPLACE per entity in list order. An empty list commits an empty
                // transaction, and a failure on any row rolls back the earlier rows of the batch
                // because setTransactionSuccessful is never reached.
                this@AuthEmailStoreImpl.__insertOrReplaceAdapter.insert(emails)
                this@AuthEmailStoreImpl.__db.setTransactionSuccessful()
            } finally {
                this@AuthEmailStoreImpl.__db.endTransaction()
            }
        }
    })

    public override fun getAll(): Flow<List<String>> {
        val _sql: String = "SELECT email FROM auth_email ORDER BY id ASC"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        // The false flag runs the query outside a transaction. The table name array is what Room
        // watches, so any committed write to auth_email, such as upsertAll, makes the Flow run
        // call again and emit a fresh list.
        return CoroutinesRoom.createFlow(__db, false, arrayOf("auth_email"), object : Callable<List<String>> {
            override fun call(): List<String> {
                val _cursor: Cursor = query(this@AuthEmailStoreImpl.__db, _statement, false, null)
                try {
                    // Capacity comes from the row count, so three rows fill a list of capacity
                    // three without regrowing; rows arrive in ascending id order.
                    val _result: MutableList<String> = ArrayList<String>(_cursor.getCount())
                    while (_cursor.moveToNext()) {
                        val _item: String
                        _item = _cursor.getString(0)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    _cursor.close()
                }
            }

            // Every emission of the Flow shares this query object, so it is released only when the
            // callable itself is collected, not after each run.
            protected fun finalize() {
                _statement.release()
            }
        })
    }

    private class AuthEmailInsertOrReplaceAdapter(
        database: RoomDatabase
    ) : EntityInsertionAdapter<DbAuthEmail>(database) {
        /**
         * nullif binds an id of 0 as NULL, so an entity built with id 0 gets a key from the table
         * (for an INTEGER PRIMARY KEY id) instead of replacing a stored row 0. A nonzero id such
         * as 5 is kept and replaces row 5 if present.
         */
        protected override fun createQuery(): String =
            "INSERT OR REPLACE INTO `auth_email` (`id`,`email`) VALUES (nullif(?, 0),?)"

        protected override fun bind(statement: SupportSQLiteStatement, entity: DbAuthEmail) {
            var _argIndex: Int = 1
            statement.bindLong(_argIndex, entity.id)
            _argIndex = 2
            statement.bindString(_argIndex, entity.email)
        }
    }

    private class AuthEmailDeleteAdapter(
        database: RoomDatabase
    ) : EntityDeletionOrUpdateAdapter<DbAuthEmail>(database) {
        protected override fun createQuery(): String = "DELETE FROM `auth_email` WHERE `id` = ?"

        protected override fun bind(statement: SupportSQLiteStatement, entity: DbAuthEmail) {
            var _argIndex: Int = 1
            statement.bindLong(_argIndex, entity.id)
        }
    }

    private class AuthEmailAbortUpdateAdapter(
        database: RoomDatabase
    ) : EntityDeletionOrUpdateAdapter<DbAuthEmail>(database) {
        /**
         * id is bound both as the new value and in WHERE, so an update never changes an entity's
         * key; OR ABORT stops the statement on a constraint conflict.
         */
        protected override fun createQuery(): String =
            "UPDATE OR ABORT `auth_email` SET `id` = ?,`email` = ? WHERE `id` = ?"

        protected override fun bind(statement: SupportSQLiteStatement, entity: DbAuthEmail) {
            var _argIndex: Int = 1
            statement.bindLong(_argIndex, entity.id)
            _argIndex = 2
            statement.bindString(_argIndex, entity.email)
            _argIndex = 3
            statement.bindLong(_argIndex, entity.id)
        }
    }

    private class AuthEmailDeleteAllAdapter(
        database: RoomDatabase
    ) : SharedSQLiteStatement(database) {
        public override fun createQuery(): String = "DELETE FROM auth_email"
    }

    public companion object {
        /**
         * Empty because every column binds directly as a long or a string.
         */
        public fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
