/*
 * Reads and writes the donotdisturbs table through Room's low-level APIs. Each blocking method
 * first asserts that it is not running inside a suspending transaction. It then runs its single
 * statement in its own transaction, so a failure rolls it back. Writes go through three statement
 * objects held as fields: an INSERT OR REPLACE adapter for whole rows, and shared UPDATE and
 * DELETE statements keyed by itineraryId. observeByItineraryId instead returns a Flowable that
 * re-runs its query whenever Room reports a change to donotdisturbs.
 */
package app.itinerary3

import android.database.Cursor
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.RxRoom
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import io.reactivex.Flowable
import java.util.concurrent.Callable
import app.db.entity.DbDoNotDisturb

class DoNotDisturbDao(db: RoomDatabase) : DoNotDisturbDataSource {
  private val database: RoomDatabase = db
  /**
   * INSERT OR REPLACE: a new row that conflicts with an existing one replaces it instead of
   * failing.
   */
  private val upsertAdapter: EntityInsertionAdapter<DbDoNotDisturb> = DoNotDisturbUpsertAdapter(db)
  private val deleteAdapter: SharedSQLiteStatement = DoNotDisturbDeleteAdapter(db)
  private val updateAdapter: SharedSQLiteStatement = DoNotDisturbUpdateAdapter(db)

  override fun insert(doNotDisturb: DbDoNotDisturb): Long {
    var _result: Long
    database.assertNotSuspendingTransaction()
    database.beginTransaction()
    try {
      _result = upsertAdapter.insertAndReturnId(doNotDisturb)
      database.setTransactionSuccessful()
    } finally {
      // Ending the transaction rolls it back unless setTransactionSuccessful was reached, and that
      // happens only when the insert did not throw.
      database.endTransaction()
    }
    return _result
  }

  override fun updateValidUntil(itineraryId: Long, validUntil: Long) {
    database.assertNotSuspendingTransaction()
    // The shared statement is compiled once and reused. It must be released in the outer finally,
    // or later callers each compile a fresh one.
    val _stmt: SupportSQLiteStatement = updateAdapter.acquire()
    var _argIndex: Int = 1
    // The indexes follow the SQL: 1 is validUntil and 2 is itineraryId. So updateValidUntil(7,
    // 1000) runs SET validUntil = 1000 WHERE itineraryId = 7.
    _stmt.bindLong(_argIndex, validUntil)
    _argIndex = 2
    _stmt.bindLong(_argIndex, itineraryId)
    try {
      database.beginTransaction()
      try {
        // Zero matching rows is not an error, and the affected count is dropped.
        _stmt.executeUpdateDelete()
        database.setTransactionSuccessful()
      } finally {
        database.endTransaction()
      }
    } finally {
      updateAdapter.release(_stmt)
    }
  }

  override fun deleteByItineraryId(itineraryId: Long) {
    database.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = deleteAdapter.acquire()
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, itineraryId)
    try {
      database.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        database.setTransactionSuccessful()
      } finally {
        database.endTransaction()
      }
    } finally {
      deleteAdapter.release(_stmt)
    }
  }

  override fun observeByItineraryId(itineraryId: Long):
      Flowable<DbDoNotDisturb> {
    val _sql: String = "SELECT * FROM donotdisturbs WHERE itineraryId = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itineraryId)
    // false means the query is not wrapped in a transaction. The callable runs on subscribe and
    // again on each invalidation of donotdisturbs.
    return RxRoom.createFlowable(database, false, arrayOf("donotdisturbs"), object :
        Callable<DbDoNotDisturb> {
      override fun call(): DbDoNotDisturb {
        val __db: RoomDatabase = database
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfRequestedAt: Int = getColumnIndexOrThrow(_cursor, "requestedAt")
          val _cursorIndexOfTime: Int = getColumnIndexOrThrow(_cursor, "time")
          val _cursorIndexOfBookingName: Int = getColumnIndexOrThrow(_cursor, "bookingName")
          val _cursorIndexOfRoomNumber: Int = getColumnIndexOrThrow(_cursor, "roomNumber")
          val _cursorIndexOfDeviceToken: Int = getColumnIndexOrThrow(_cursor, "deviceToken")
          val _cursorIndexOfValidUntil: Int = getColumnIndexOrThrow(_cursor, "validUntil")
          val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
          val _result: DbDoNotDisturb
          // Only the first row is mapped, and any further rows with the same itineraryId are
          // ignored.
          if (_cursor.moveToFirst()) {
            val _tmpRequestedAt: Long
            _tmpRequestedAt = _cursor.getLong(_cursorIndexOfRequestedAt)
            val _tmpTime: Int
            _tmpTime = _cursor.getInt(_cursorIndexOfTime)
            val _tmpBookingName: String
            _tmpBookingName = _cursor.getString(_cursorIndexOfBookingName)
            val _tmpRoomNumber: String?
            if (_cursor.isNull(_cursorIndexOfRoomNumber)) {
              _tmpRoomNumber = null
            } else {
              _tmpRoomNumber = _cursor.getString(_cursorIndexOfRoomNumber)
            }
            val _tmpDeviceToken: String
            _tmpDeviceToken = _cursor.getString(_cursorIndexOfDeviceToken)
            val _tmpValidUntil: Long
            _tmpValidUntil = _cursor.getLong(_cursorIndexOfValidUntil)
            val _tmpItineraryId: Long
            _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
            _result = DbDoNotDisturb(_tmpRequestedAt,_tmpTime,_tmpBookingName,_tmpRoomNumber,_tmpDeviceToken,_tmpValidUntil,_tmpItineraryId)
          } else {
            // An empty result throws, which reaches subscribers as an error and ends the Flowable.
            // Observing an itinerary that has no row therefore fails.
            throw IllegalStateException("The query result was empty, but expected a single row to return a NON-NULL object of type <galsatia.pgs.com.galsatia.components.database.model.DbDoNotDisturb>.")
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      // The pooled query is shared by every run of call(), so it goes back to the pool only when
      // the callable is garbage-collected.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  companion object {
    fun getRequiredConverters(): List<Class<*>> = kotlin.collections.emptyList()
  }
}
