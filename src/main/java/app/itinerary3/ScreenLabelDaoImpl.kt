/*
 * Reads and writes per-screen labels in the screen_label table, where every WHERE clause matches a
 * row on the pair of itinerary id and screen name. Most methods are blocking. They assert they are
 * not inside a suspending Room transaction, then either run a query through a pooled
 * RoomSQLiteQuery released in finally, or wrap one adapter call in begin, setTransactionSuccessful
 * and end so a failure leaves the table unchanged. insertAllAndGetIds differs: it defers its
 * transaction until a subscriber runs the returned Single. The adapters built in init hold the
 * compiled SQL and bind entity fields into positional arguments.
 */
package app.itinerary3

import android.database.Cursor
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityUpsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import app.db.entity.DbScreenLabel
import io.reactivex.Single
import java.util.concurrent.Callable

class ScreenLabelDaoImpl(
    __db: RoomDatabase
) : LabelDao {
    private val __db: RoomDatabase
    private val __insertOrReplaceAdapter: EntityInsertionAdapter<DbScreenLabel>
    private val __deleteAdapter: EntityDeletionOrUpdateAdapter<DbScreenLabel>
    private val __updateAdapter: EntityDeletionOrUpdateAdapter<DbScreenLabel>
    /**
     * Shared compiled delete-by-itinerary statement; each use must acquire it first and release it
     * afterwards so later calls can reuse it.
     */
    private val __deleteByItineraryAdapter: SharedSQLiteStatement
    private val __upsertAdapter: EntityUpsertionAdapter<DbScreenLabel>

    init {
        this.__db = __db
        this.__insertOrReplaceAdapter = ScreenLabelInsertOrReplaceAdapter(__db)
        this.__deleteAdapter = ScreenLabelDeleteAdapter(__db)
        this.__updateAdapter = ScreenLabelAbortUpdateAdapter(__db)
        this.__deleteByItineraryAdapter = ScreenLabelDeleteByItineraryAdapter(__db)
        // Room's upsertion adapter pairs a plain INSERT with a plain UPDATE. It tries the insert
        // first and, when that hits a unique-key conflict, updates the existing row matched on
        // itinerary id and screen instead.
        this.__upsertAdapter = EntityUpsertionAdapter<DbScreenLabel>(ScreenLabelInsertAdapter(__db),
            ScreenLabelUpdateAdapter(__db))
    }

    public override fun deleteByItineraryId(itineraryId: Long) {
        // Room throws here when the caller is inside a suspending transaction, which this blocking
        // method must not be run from.
        this.__db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = this.__deleteByItineraryAdapter.acquire()
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, itineraryId)
        try {
            this.__db.beginTransaction()
            try {
                // Removes every label of the itinerary whatever its screen; an itinerary with no
                // labels deletes zero rows and still commits.
                _stmt.executeUpdateDelete()
                this.__db.setTransactionSuccessful()
            } finally {
                this.__db.endTransaction()
            }
        } finally {
            this.__deleteByItineraryAdapter.release(_stmt)
        }
    }

    /**
     * Returns the label of the first matching row. It returns null both when no row matches and
     * when the stored label is NULL, so callers cannot tell those cases apart; exists answers the
     * first question.
     */
    public override fun getLabelName(itineraryId: Long, screen: String): String? {
        val _sql: String = "SELECT label FROM screen_label WHERE itineraryId = ? AND screen = ?"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
        var _argIndex: Int = 1
        _statement.bindLong(_argIndex, itineraryId)
        _argIndex = 2
        _statement.bindString(_argIndex, screen)
        this.__db.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(this.__db, _statement, false, null)
        try {
            val _result: String?
            if (_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null
                } else {
                    _result = _cursor.getString(0)
                }
            } else {
                _result = null
            }
            return _result
        } finally {
            _cursor.close()
            // The cursor is closed before the query goes back to Room's pool, and both steps run
            // even when reading throws.
            _statement.release()
        }
    }

    public override fun exists(itineraryId: Long, screen: String): Boolean {
        // EXISTS always yields one row holding 1 or 0. For example, a stored label for itinerary 7
        // on the given screen gives 1 and so true. The moveToFirst fallback to false covers an
        // empty cursor.
        val _sql: String = "SELECT EXISTS(SELECT * FROM screen_label WHERE itineraryId = ? AND screen = ?)"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
        var _argIndex: Int = 1
        _statement.bindLong(_argIndex, itineraryId)
        _argIndex = 2
        _statement.bindString(_argIndex, screen)
        this.__db.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(this.__db, _statement, false, null)
        try {
            val _result: Boolean
            if (_cursor.moveToFirst()) {
                val _tmp: Int = _cursor.getInt(0)
                _result = _tmp != 0
            } else {
                _result = false
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Nothing runs until the Single is subscribed, on whichever scheduler the subscriber uses.
     * Then all labels are written in one transaction and the row ids come back in the same order
     * as list. Any failure rolls back the whole batch and reaches the subscriber as an error.
     */
    public override fun insertAllAndGetIds(list: List<DbScreenLabel>): Single<List<Long>> {
        val __fun: Callable<List<Long>> = object : Callable<List<Long>> {
            override fun call(): List<Long> {
                this@ScreenLabelDaoImpl.__db.beginTransaction()
                try {
                    val _result: List<Long> = this@ScreenLabelDaoImpl.__insertOrReplaceAdapter.insertAndReturnIdsList(list)
                    this@ScreenLabelDaoImpl.__db.setTransactionSuccessful()
                    return _result
                } finally {
                    this@ScreenLabelDaoImpl.__db.endTransaction()
                }
            }
        }
        return Single.fromCallable(__fun)
    }

    public override fun insert(obj: DbScreenLabel): Long {
        this.__db.assertNotSuspendingTransaction()
        var _result: Long
        this.__db.beginTransaction()
        try {
            // Because of INSERT OR REPLACE, a label whose itinerary id and screen already exist
            // overwrites that row; the result is the SQLite row id of the inserted row.
            _result = this.__insertOrReplaceAdapter.insertAndReturnId(obj)
            this.__db.setTransactionSuccessful()
        } finally {
            this.__db.endTransaction()
        }
        return _result
    }

    public override fun update(obj: DbScreenLabel): Int {
        this.__db.assertNotSuspendingTransaction()
        var _total: Int = 0
        this.__db.beginTransaction()
        try {
            // handle returns the number of rows changed, which is 0 when no row has this entity's
            // itinerary id and screen.
            _total = this.__updateAdapter.handle(obj)
            this.__db.setTransactionSuccessful()
        } finally {
            this.__db.endTransaction()
        }
        return _total
    }

    private class ScreenLabelInsertOrReplaceAdapter(
        database: RoomDatabase
    ) : EntityInsertionAdapter<DbScreenLabel>(database) {
        protected override fun createQuery(): String =
            "INSERT OR REPLACE INTO `screen_label` (`itineraryId`,`screen`,`label`) VALUES (?,?,?)"

        protected override fun bind(statement: SupportSQLiteStatement, entity: DbScreenLabel) {
            var _argIndex: Int = 1
            statement.bindLong(_argIndex, entity.itineraryId)
            _argIndex = 2
            statement.bindString(_argIndex, entity.screen)
            _argIndex = 3
            statement.bindString(_argIndex, entity.label)
        }
    }

    private class ScreenLabelDeleteAdapter(
        database: RoomDatabase
    ) : EntityDeletionOrUpdateAdapter<DbScreenLabel>(database) {
        /**
         * Deletes exactly one label, matched on both key columns; other screens of the same
         * itinerary are left untouched.
         */
        protected override fun createQuery(): String =
            "DELETE FROM `screen_label` WHERE `itineraryId` = ? AND `screen` = ?"

        protected override fun bind(statement: SupportSQLiteStatement, entity: DbScreenLabel) {
            var _argIndex: Int = 1
            statement.bindLong(_argIndex, entity.itineraryId)
            _argIndex = 2
            statement.bindString(_argIndex, entity.screen)
        }
    }

    private class ScreenLabelAbortUpdateAdapter(
        database: RoomDatabase
    ) : EntityDeletionOrUpdateAdapter<DbScreenLabel>(database) {
        /**
         * Key columns are bound twice, as SET values and in WHERE, so an update rewrites only the
         * label and cannot move a row to another key. OR ABORT stops the statement on a constraint
         * conflict.
         */
        protected override fun createQuery(): String =
            "UPDATE OR ABORT `screen_label` SET `itineraryId` = ?,`screen` = ?,`label` = ? WHERE `itineraryId` = ? AND `screen` = ?"

        protected override fun bind(statement: SupportSQLiteStatement, entity: DbScreenLabel) {
            var _argIndex: Int = 1
            statement.bindLong(_argIndex, entity.itineraryId)
            _argIndex = 2
            statement.bindString(_argIndex, entity.screen)
            _argIndex = 3
            statement.bindString(_argIndex, entity.label)
            _argIndex = 4
            statement.bindLong(_argIndex, entity.itineraryId)
            _argIndex = 5
            statement.bindString(_argIndex, entity.screen)
        }
    }

    /**
     * Plain INSERT with no conflict clause, so a duplicate key makes it fail; the upsert adapter
     * relies on that failure to switch to the update path.
     */
    private class ScreenLabelInsertAdapter(
        database: RoomDatabase
    ) : EntityInsertionAdapter<DbScreenLabel>(database) {
        protected override fun createQuery(): String =
            "INSERT INTO `screen_label` (`itineraryId`,`screen`,`label`) VALUES (?,?,?)"

        protected override fun bind(statement: SupportSQLiteStatement, entity: DbScreenLabel) {
            var _argIndex: Int = 1
            statement.bindLong(_argIndex, entity.itineraryId)
            _argIndex = 2
            statement.bindString(_argIndex, entity.screen)
            _argIndex = 3
            statement.bindString(_argIndex, entity.label)
        }
    }

    private class ScreenLabelUpdateAdapter(
        database: RoomDatabase
    ) : EntityDeletionOrUpdateAdapter<DbScreenLabel>(database) {
        /**
         * Same statement as the abort variant minus OR ABORT, which leaves conflicts to the
         * table's default handling; it serves as the update half of the upsert.
         */
        protected override fun createQuery(): String =
            "UPDATE `screen_label` SET `itineraryId` = ?,`screen` = ?,`label` = ? WHERE `itineraryId` = ? AND `screen` = ?"

        protected override fun bind(statement: SupportSQLiteStatement, entity: DbScreenLabel) {
            var _argIndex: Int = 1
            statement.bindLong(_argIndex, entity.itineraryId)
            _argIndex = 2
            statement.bindString(_argIndex, entity.screen)
            _argIndex = 3
            statement.bindString(_argIndex, entity.label)
            _argIndex = 4
            statement.bindLong(_argIndex, entity.itineraryId)
            _argIndex = 5
            statement.bindString(_argIndex, entity.screen)
        }
    }

    private class ScreenLabelDeleteByItineraryAdapter(
        database: RoomDatabase
    ) : SharedSQLiteStatement(database) {
        public override fun createQuery(): String = "DELETE FROM screen_label WHERE itineraryId = ?"
    }

    public companion object {
        /**
         * Empty because every column binds as a plain long or string.
         */
        public fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
