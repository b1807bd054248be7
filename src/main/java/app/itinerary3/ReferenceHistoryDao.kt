/*
 * Implements ReferenceCodeDao on Room for the reference_history table, whose rows hold an id, a
 * reference code, an insert time and an inspiration flag. The init block builds insert, delete,
 * update and upsert adapters plus three shared statements, all tied to one RoomDatabase. The
 * methods below acquire a statement, bind arguments, run it in a transaction and release it. Reads
 * map a cursor row back into ReferenceCodeInfo. upsertAll is the only suspend method.
 */
package app.itinerary3

import android.database.Cursor
import androidx.room.CoroutinesRoom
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
import app.db.entity.ReferenceCodeInfo
import java.util.concurrent.Callable

class ReferenceHistoryDao(private val __db: RoomDatabase) : ReferenceCodeDao {
    private val __insertAdapterOfReferenceCodeInfo: EntityInsertionAdapter<ReferenceCodeInfo>
    private val __deleteAdapterOfReferenceCodeInfo: EntityDeletionOrUpdateAdapter<ReferenceCodeInfo>
    private val __updateAdapterOfReferenceCodeInfo: EntityDeletionOrUpdateAdapter<ReferenceCodeInfo>
    /**
     * Each shared statement is compiled once and handed out by acquire and taken back by release,
     * so every method that acquires one must release it.
     */
    private val __preparedStmtOfDeleteByRefCode: SharedSQLiteStatement
    private val __preparedStmtOfUpdateRefCode: SharedSQLiteStatement
    private val __preparedStmtOfMarkInspiration: SharedSQLiteStatement
    /**
     * Upsert pairs a plain INSERT with an UPDATE by id. Room tries the insert first and runs the
     * update only when the insert hits a unique or primary key conflict. Example: upserting an
     * entity with id 5 when row 5 already exists ends as UPDATE ... WHERE id = 5.
     */
    private val __upsertAdapterOfReferenceCodeInfo: EntityUpsertionAdapter<ReferenceCodeInfo>
    init {
        this.__insertAdapterOfReferenceCodeInfo = object : EntityInsertionAdapter<ReferenceCodeInfo>(__db) {
            protected override fun createQuery(): String {
                // OR REPLACE makes a row clashing on a key get replaced rather than rejected.
                // nullif(?, 0) binds an id of 0 as NULL instead of 0.
                return "INSERT OR REPLACE INTO `reference_history` (`id`,`refCode`,`insertTime`,`isInspiration`) VALUES (nullif(?, 0),?,?,?)"
            }

            protected override fun bind(statement: SupportSQLiteStatement, entity: ReferenceCodeInfo) {
                statement.bindLong(1, entity.id)
                statement.bindString(2, entity.refCode)
                statement.bindLong(3, entity.insertTime)
                // Booleans are stored as 1 or 0; the readers below turn any nonzero value back
                // into true.
                val _tmp: Int = if (entity.isInspiration) 1 else 0
                statement.bindLong(4, _tmp.toLong())
            }
        }
        this.__deleteAdapterOfReferenceCodeInfo = object : EntityDeletionOrUpdateAdapter<ReferenceCodeInfo>(__db) {
            protected override fun createQuery(): String {
                return "DELETE FROM `reference_history` WHERE `id` = ?"
            }

            protected override fun bind(statement: SupportSQLiteStatement, entity: ReferenceCodeInfo) {
                statement.bindLong(1, entity.id)
            }
        }
        this.__updateAdapterOfReferenceCodeInfo = object : EntityDeletionOrUpdateAdapter<ReferenceCodeInfo>(__db) {
            protected override fun createQuery(): String {
                // OR ABORT undoes just this statement and raises an error on a constraint clash.
                // The id is both set and matched from the same field, so the row keeps its id.
                return "UPDATE OR ABORT `reference_history` SET `id` = ?,`refCode` = ?,`insertTime` = ?,`isInspiration` = ? WHERE `id` = ?"
            }

            protected override fun bind(statement: SupportSQLiteStatement, entity: ReferenceCodeInfo) {
                statement.bindLong(1, entity.id)
                statement.bindString(2, entity.refCode)
                statement.bindLong(3, entity.insertTime)
                val _tmp: Int = if (entity.isInspiration) 1 else 0
                statement.bindLong(4, _tmp.toLong())
                statement.bindLong(5, entity.id)
            }
        }
        this.__preparedStmtOfDeleteByRefCode = object : SharedSQLiteStatement(__db) {
                public override fun createQuery(): String {
                    val _query: String = "DELETE FROM reference_history WHERE refCode = ?"
                    return _query
                }
            }
        this.__preparedStmtOfUpdateRefCode = object : SharedSQLiteStatement(__db) {
                public override fun createQuery(): String {
                    val _query: String = "UPDATE reference_history SET refCode = ? WHERE refCode = ?"
                    return _query
                }
            }
        this.__preparedStmtOfMarkInspiration = object : SharedSQLiteStatement(__db) {
                public override fun createQuery(): String {
                    // Renames every row with the old code and sets its flag to 1. Rows already
                    // flagged stay flagged, and no flag is cleared here.
                    val _query: String = "UPDATE reference_history SET refCode = ?, isInspiration = 1 WHERE refCode = ?"
                    return _query
                }
            }
        this.__upsertAdapterOfReferenceCodeInfo = EntityUpsertionAdapter<ReferenceCodeInfo>(object : EntityInsertionAdapter<ReferenceCodeInfo>(__db) {
            protected override fun createQuery(): String {
                // Unlike the insert adapter, this INSERT has no OR REPLACE, so a key clash raises
                // the constraint error that the upsert needs before it falls back to the update.
                return "INSERT INTO `reference_history` (`id`,`refCode`,`insertTime`,`isInspiration`) VALUES (nullif(?, 0),?,?,?)"
            }

            protected override fun bind(statement: SupportSQLiteStatement, entity: ReferenceCodeInfo) {
                statement.bindLong(1, entity.id)
                statement.bindString(2, entity.refCode)
                statement.bindLong(3, entity.insertTime)
                val _tmp: Int = if (entity.isInspiration) 1 else 0
                statement.bindLong(4, _tmp.toLong())
            }
        }, object : EntityDeletionOrUpdateAdapter<ReferenceCodeInfo>(__db) {
            protected override fun createQuery(): String {
                return "UPDATE `reference_history` SET `id` = ?,`refCode` = ?,`insertTime` = ?,`isInspiration` = ? WHERE `id` = ?"
            }

            protected override fun bind(statement: SupportSQLiteStatement, entity: ReferenceCodeInfo) {
                statement.bindLong(1, entity.id)
                statement.bindString(2, entity.refCode)
                statement.bindLong(3, entity.insertTime)
                val _tmp: Int = if (entity.isInspiration) 1 else 0
                statement.bindLong(4, _tmp.toLong())
                statement.bindLong(5, entity.id)
            }
        })
    }

    /**
     * Renames every matching row, not just one, and returns how many changed. Example: three rows
     * with code A1 and a call ("A1", "B2") leave three B2 rows and return 3; with no match it
     * returns 0.
     */
    public override fun replaceReferenceCode(oldReferenceCode: String, newReferenceCode: String): Int {
        __db.assertNotSuspendingTransaction()
        // Index 1 is the new code (SET) and index 2 the old one (WHERE); swapping them would
        // rename in the wrong direction.
        val _stmt: SupportSQLiteStatement = __preparedStmtOfUpdateRefCode.acquire()
        var _argIndex: Int = 1
        _stmt.bindString(_argIndex, newReferenceCode)
        _argIndex = 2
        _stmt.bindString(_argIndex, oldReferenceCode)
        try {
            __db.beginTransaction()
            try {
                val _result: Int = _stmt.executeUpdateDelete()
                __db.setTransactionSuccessful()
                return _result
            } finally {
                __db.endTransaction()
            }
        } finally {
            // This runs in finally, so the shared statement is released even when the update or
            // the transaction throws.
            __preparedStmtOfUpdateRefCode.release(_stmt)
        }
    }

    /**
     * Follows the same flow as replaceReferenceCode but uses the statement that also sets
     * isInspiration to 1. The result counts the renamed rows.
     */
    public override fun replaceSharedReferenceCode(oldReferenceCode: String, newReferenceCode: String): Int {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = __preparedStmtOfMarkInspiration.acquire()
        var _argIndex: Int = 1
        _stmt.bindString(_argIndex, newReferenceCode)
        _argIndex = 2
        _stmt.bindString(_argIndex, oldReferenceCode)
        try {
            __db.beginTransaction()
            try {
                val _result: Int = _stmt.executeUpdateDelete()
                __db.setTransactionSuccessful()
                return _result
            } finally {
                __db.endTransaction()
            }
        } finally {
            __preparedStmtOfMarkInspiration.release(_stmt)
        }
    }

    /**
     * Returns the row with the largest insertTime, or null when the table is empty. Example: rows
     * with insertTime 100 and 250 yield the 250 row; when times are equal, SQLite picks the row.
     */
    public override fun getReferenceCodeQuery(): ReferenceCodeInfo? {
        val _sql: String = "SELECT * FROM reference_history ORDER BY insertTime DESC LIMIT 1"
        val _statement: RoomSQLiteQuery = acquire(_sql, 0)
        // Throws if the calling thread is inside a suspending Room transaction.
        __db.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
            // Columns are looked up by name, so a missing column throws instead of reading the
            // wrong index.
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfRefCode: Int = getColumnIndexOrThrow(_cursor, "refCode")
            val _cursorIndexOfInsertTime: Int = getColumnIndexOrThrow(_cursor, "insertTime")
            val _cursorIndexOfIsInspiration: Int = getColumnIndexOrThrow(_cursor, "isInspiration")
            var _result: ReferenceCodeInfo?
            if (_cursor.moveToFirst()) {
                val _tmpId: Long
                _tmpId = _cursor.getLong(_cursorIndexOfId)
                val _tmpRefCode: String
                _tmpRefCode = _cursor.getString(_cursorIndexOfRefCode)
                val _tmpInsertTime: Long
                _tmpInsertTime = _cursor.getLong(_cursorIndexOfInsertTime)
                val _tmpIsInspiration: Boolean
                val _tmp: Int
                _tmp = _cursor.getInt(_cursorIndexOfIsInspiration)
                _tmpIsInspiration = _tmp != 0
                _result = ReferenceCodeInfo(_tmpId, _tmpRefCode, _tmpInsertTime, _tmpIsInspiration)
            } else {
                _result = null
            }
            return _result
        } finally {
            // The cursor is closed and the pooled query released even if mapping throws.
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Returns the id of the written row from insertAndReturnId. With OR REPLACE a clashing row is
     * removed first, so the id can equal one that already existed.
     */
    public override fun insert(obj: ReferenceCodeInfo): Long {
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            var _result: Long
            _result = __insertAdapterOfReferenceCodeInfo.insertAndReturnId(obj)
            __db.setTransactionSuccessful()
            return _result
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Returns the number of rows updated, 0 when no row has the entity's id. The transaction
     * commits only if handle returns without throwing.
     */
    public override fun update(obj: ReferenceCodeInfo): Int {
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            var _total: Int
            _total = __updateAdapterOfReferenceCodeInfo.handle(obj)
            __db.setTransactionSuccessful()
            return _total
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Runs as a suspend call with the whole list upserted in one transaction, so an exception
     * rolls back every row in it. An empty list writes nothing.
     */
    public override suspend fun upsertAll(list: List<ReferenceCodeInfo>) { CoroutinesRoom.execute(__db, true, Callable<Unit> { __db.runInTransaction { __upsertAdapterOfReferenceCodeInfo.upsert(list) } }) }

    /**
     * Deletes each entity by id in one transaction. Entities whose id matches no row are skipped,
     * and the count from handleMultiple is discarded.
     */
    public override fun deleteAll(list: List<ReferenceCodeInfo>) { __db.runInTransaction<Int> { __deleteAdapterOfReferenceCodeInfo.handleMultiple(list) } }

    /**
     * Deletes every row whose refCode equals the argument and returns how many were removed, 0
     * when none match. Example: two rows with code X return 2 and leave no X rows behind.
     */
    public override fun countReferenceCode(referenceCode: String): Int {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteByRefCode.acquire()
        var _argIndex: Int = 1
        _stmt.bindString(_argIndex, referenceCode)
        try {
            __db.beginTransaction()
            try {
                val _result: Int = _stmt.executeUpdateDelete()
                __db.setTransactionSuccessful()
                return _result
            } finally {
                __db.endTransaction()
            }
        } finally {
            __preparedStmtOfDeleteByRefCode.release(_stmt)
        }
    }

    /**
     * Looks up one row by exact refCode. When several rows share the code, SQLite picks which one
     * comes back, and no match gives null.
     */
    public override fun getReferenceCodeInfo(refCode: String): ReferenceCodeInfo? {
        val _sql: String = "SELECT * FROM reference_history WHERE refCode = ? LIMIT 1"
        // The pooled query is sized for one bound argument, matching the single placeholder.
        val _statement: RoomSQLiteQuery = acquire(_sql, 1)
        var _argIndex: Int = 1
        _statement.bindString(_argIndex, refCode)
        __db.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfRefCode: Int = getColumnIndexOrThrow(_cursor, "refCode")
            val _cursorIndexOfInsertTime: Int = getColumnIndexOrThrow(_cursor, "insertTime")
            val _cursorIndexOfIsInspiration: Int = getColumnIndexOrThrow(_cursor, "isInspiration")
            var _result: ReferenceCodeInfo?
            if (_cursor.moveToFirst()) {
                val _tmpId: Long
                _tmpId = _cursor.getLong(_cursorIndexOfId)
                val _tmpRefCode: String
                _tmpRefCode = _cursor.getString(_cursorIndexOfRefCode)
                val _tmpInsertTime: Long
                _tmpInsertTime = _cursor.getLong(_cursorIndexOfInsertTime)
                val _tmpIsInspiration: Boolean
                val _tmp: Int
                _tmp = _cursor.getInt(_cursorIndexOfIsInspiration)
                _tmpIsInspiration = _tmp != 0
                _result = ReferenceCodeInfo(_tmpId, _tmpRefCode, _tmpInsertTime, _tmpIsInspiration)
            } else {
                _result = null
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    companion object {
        /**
         * Every column is a Long, String or Boolean, bound and read inline above, so no type
         * converter classes are needed.
         */
        public fun getRequiredConverters(): List<Class<*>> {
            return kotlin.collections.emptyList()
        }
    }
}
