/*
 * Implements the Room data access for the auth_itinerary table. Writes go through insertion,
 * update, deletion and upsert adapters that share one binding routine, and reads go through one
 * cursor mapper. Blocking methods assert they are not inside a suspending transaction and wrap
 * each write in its own transaction. Suspend methods run their work through CoroutinesRoom, and
 * observeAll re-runs its query whenever the table changes. Column order in the insert and update
 * SQL must match bindAuthItinerary's indexes. getAllWithAsset adds one asset lookup per row.
 */
package itinerary

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityUpsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import app.db.entity.DbAuthItinerary
import app.db.entity.DbAuthItineraryWithAsset
import app.db.entity.TripTypeConverter
import app.itinerary3.AuthEmailDao
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

class AuthEmailDaoImpl(
  private val __db: RoomDatabase,
) : AuthEmailDao {
  /**
   * INSERT OR REPLACE: inserting a row whose id already exists replaces that row instead of
   * failing.
   */
  private val __insertionAdapterOfDbAuthItinerary: EntityInsertionAdapter<DbAuthItinerary> =
      AuthItineraryInsertAdapter(__db, "INSERT OR REPLACE")

  /**
   * UPDATE OR ABORT: a constraint violation aborts the statement and throws, and an id with no row
   * updates nothing.
   */
  private val __updateAdapterOfDbAuthItinerary: EntityDeletionOrUpdateAdapter<DbAuthItinerary> =
      AuthItineraryUpdateAdapter(__db, "UPDATE OR ABORT")

  private val __deletionAdapterOfDbAuthItinerary: EntityDeletionOrUpdateAdapter<DbAuthItinerary> =
      object : EntityDeletionOrUpdateAdapter<DbAuthItinerary>(__db) {
    override fun createQuery(): String = "DELETE FROM `auth_itinerary` WHERE `id` = ?"

    // Rows are matched by id alone, and the entity's other fields play no part.
    override fun bind(statement: SupportSQLiteStatement, entity: DbAuthItinerary) {
      statement.bindLong(1, entity.id)
    }
  }

  /**
   * Upsert tries the plain INSERT first. On a unique-constraint conflict it runs the plain UPDATE
   * by id for that entity.
   */
  private val __upsertionAdapterOfDbAuthItinerary: EntityUpsertionAdapter<DbAuthItinerary> =
      EntityUpsertionAdapter<DbAuthItinerary>(AuthItineraryInsertAdapter(__db, "INSERT"),
          AuthItineraryUpdateAdapter(__db, "UPDATE"))

  /**
   * One compiled statement reused across calls, handed out by acquire and returned by release in
   * deleteAll.
   */
  private val __preparedStmtOfDeleteAll: SharedSQLiteStatement = object : SharedSQLiteStatement(__db) {
    override fun createQuery(): String = "DELETE FROM auth_itinerary"
  }

  override fun insert(obj: DbAuthItinerary): Long {
    // Throws when called while a suspending transaction is active, since this method blocks.
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _result: Long = __insertionAdapterOfDbAuthItinerary.insertAndReturnId(obj)
      // Without this, the endTransaction in finally rolls the write back, so an exception from the
      // adapter leaves the table unchanged.
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  override fun update(obj: DbAuthItinerary): Int {
    __db.assertNotSuspendingTransaction()
    var _total: Int = 0
    __db.beginTransaction()
    try {
      // handle returns the rows changed: 0 when no row has the entity's id.
      _total += __updateAdapterOfDbAuthItinerary.handle(obj)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  override suspend fun upsertAll(list: List<DbAuthItinerary>) {
    // The true flag marks the block as transactional. CoroutinesRoom runs it off the caller's
    // thread and resumes the coroutine when it finishes.
    CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
      override fun call() {
        __db.beginTransaction()
        try {
          // The whole list shares one transaction, so a failure on any entity rolls back all of
          // them.
          __upsertionAdapterOfDbAuthItinerary.upsert(list)
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      }
    })
  }

  override fun deleteAll(list: List<DbAuthItinerary>) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      // Each entity is deleted by id, and ids with no row are skipped without error.
      __deletionAdapterOfDbAuthItinerary.handleMultiple(list)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  override suspend fun deleteAll() {
    CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
      override fun call() {
        // The statement is acquired outside the transaction and released in the outer finally, so
        // it returns to its pool even when the delete throws.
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

  override fun getById(id: Long): DbAuthItinerary? {
    val _sql: String = "SELECT * FROM auth_itinerary WHERE id = ?"
    // The 1 is the number of bind arguments. The pooled query goes back in finally.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    _statement.bindLong(1, id)
    __db.assertNotSuspendingTransaction()
    try {
      // firstOrNull gives null when no row has the id.
      return __queryList(_statement).firstOrNull()
    } finally {
      _statement.release()
    }
  }

  override fun observeAll(): Flow<List<DbAuthItinerary>> {
    val _sql: String = "SELECT * FROM auth_itinerary"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    // The flow re-runs the query each time a write invalidates auth_itinerary. The false flag
    // means the read is not wrapped in a transaction.
    return CoroutinesRoom.createFlow(__db, false, arrayOf("auth_itinerary"), object : Callable<List<DbAuthItinerary>> {
      override fun call(): List<DbAuthItinerary> = __queryList(_statement)

      // The query must outlive every re-run of the flow, so it is released only when the callable
      // is garbage-collected, not after each call.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  override suspend fun getAllAsync(): List<DbAuthItinerary> {
    val _sql: String = "SELECT * FROM auth_itinerary"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    // Lets a cancelled coroutine cancel the running query.
    val _cancellationSignal = androidx.room.util.createCancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<List<DbAuthItinerary>> {
      override fun call(): List<DbAuthItinerary> {
        try {
          return __queryList(_statement)
        } finally {
          _statement.release()
        }
      }
    })
  }

  override fun getAllNow(): List<DbAuthItinerary> {
    val _sql: String = "SELECT * FROM auth_itinerary"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    __db.assertNotSuspendingTransaction()
    try {
      return __queryList(_statement)
    } finally {
      _statement.release()
    }
  }

  /**
   * The caller owns and releases the statement, while this method opens and closes only the
   * cursor. Columns are found by name, so a missing one throws IllegalArgumentException before any
   * row is read.
   */
  private fun __queryList(_statement: RoomSQLiteQuery): List<DbAuthItinerary> {
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
      val _cursorIndexOfRefNumber: Int = getColumnIndexOrThrow(_cursor, "refNumber")
      val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
      val _cursorIndexOfLabel: Int = getColumnIndexOrThrow(_cursor, "label")
      val _cursorIndexOfDestination: Int = getColumnIndexOrThrow(_cursor, "destination")
      val _cursorIndexOfHolidayType: Int = getColumnIndexOrThrow(_cursor, "holidayType")
      val _cursorIndexOfDate: Int = getColumnIndexOrThrow(_cursor, "date")
      val _cursorIndexOfAuthUserName: Int = getColumnIndexOrThrow(_cursor, "authUserName")
      val _cursorIndexOfFriendlyName: Int = getColumnIndexOrThrow(_cursor, "friendlyName")
      val _cursorIndexOfBookingName: Int = getColumnIndexOrThrow(_cursor, "bookingName")
      val _cursorIndexOfBookingEmail: Int = getColumnIndexOrThrow(_cursor, "bookingEmail")
      val _cursorIndexOfBookingStartDate: Int = getColumnIndexOrThrow(_cursor, "bookingStartDate")
      val _cursorIndexOfBookingEndDate: Int = getColumnIndexOrThrow(_cursor, "bookingEndDate")
      val _cursorIndexOfIsDefault: Int = getColumnIndexOrThrow(_cursor, "isDefault")
      val _cursorIndexOfInProgress: Int = getColumnIndexOrThrow(_cursor, "inProgress")
      val _cursorIndexOfAssetId: Int = getColumnIndexOrThrow(_cursor, "assetId")
      val _result: MutableList<DbAuthItinerary> = ArrayList<DbAuthItinerary>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        // Arguments follow DbAuthItinerary's constructor order. Nullable columns are checked with
        // isNull first. Integer flags become booleans, with any non-zero value read as true.
        val _item: DbAuthItinerary = DbAuthItinerary(
            _cursor.getLong(_cursorIndexOfId),
            _cursor.getLong(_cursorIndexOfItineraryId),
            _cursor.getString(_cursorIndexOfRefNumber),
            TripTypeConverter.fromString(_cursor.getString(_cursorIndexOfType)),
            if (_cursor.isNull(_cursorIndexOfLabel)) null else _cursor.getString(_cursorIndexOfLabel),
            if (_cursor.isNull(_cursorIndexOfDestination)) null else _cursor.getString(_cursorIndexOfDestination),
            if (_cursor.isNull(_cursorIndexOfHolidayType)) null else _cursor.getString(_cursorIndexOfHolidayType),
            if (_cursor.isNull(_cursorIndexOfDate)) null else _cursor.getString(_cursorIndexOfDate),
            if (_cursor.isNull(_cursorIndexOfAuthUserName)) null else _cursor.getString(_cursorIndexOfAuthUserName),
            if (_cursor.isNull(_cursorIndexOfFriendlyName)) null else _cursor.getString(_cursorIndexOfFriendlyName),
            if (_cursor.isNull(_cursorIndexOfBookingName)) null else _cursor.getString(_cursorIndexOfBookingName),
            if (_cursor.isNull(_cursorIndexOfBookingEmail)) null else _cursor.getString(_cursorIndexOfBookingEmail),
            if (_cursor.isNull(_cursorIndexOfBookingStartDate)) null else _cursor.getString(_cursorIndexOfBookingStartDate),
            if (_cursor.isNull(_cursorIndexOfBookingEndDate)) null else _cursor.getString(_cursorIndexOfBookingEndDate),
            _cursor.getInt(_cursorIndexOfIsDefault) != 0,
            _cursor.getInt(_cursorIndexOfInProgress) != 0,
            if (_cursor.isNull(_cursorIndexOfAssetId)) null else _cursor.getLong(_cursorIndexOfAssetId),
        )
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
    }
  }

  /**
   * Loads all rows first, then looks up each non-null assetId one at a time. A null assetId gives
   * a null asset without any query or cast.
   */
  override fun getAllWithAsset(): List<DbAuthItineraryWithAsset> = getAllNow().map {
    DbAuthItineraryWithAsset(it, it.assetId?.let { id -> (__db as GalsatiaDatabase).assetDao().getAssetEntity(id) })
  }

  companion object {
    /**
     * No Room type converters are registered here, because TripTypeConverter is called directly.
     */
    fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}

/**
 * The verb is INSERT or INSERT OR REPLACE.
 */
class AuthItineraryInsertAdapter(
  __db: RoomDatabase,
  private val verb: String,
) : EntityInsertionAdapter<DbAuthItinerary>(__db) {
  /**
   * Placeholders 1–17 follow this column list, and bindAuthItinerary binds them in the same order,
   * so adding a column means changing both.
   */
  override fun createQuery(): String =
      "$verb INTO `auth_itinerary` (`id`,`itineraryId`,`refNumber`,`type`,`label`,`destination`,`holidayType`,`date`,`authUserName`,`friendlyName`,`bookingName`,`bookingEmail`,`bookingStartDate`,`bookingEndDate`,`isDefault`,`inProgress`,`assetId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

  override fun bind(statement: SupportSQLiteStatement, entity: DbAuthItinerary) {
    bindAuthItinerary(statement, entity)
  }
}

/**
 * The verb is UPDATE or UPDATE OR ABORT; the row is found by its id.
 */
class AuthItineraryUpdateAdapter(
  __db: RoomDatabase,
  private val verb: String,
) : EntityDeletionOrUpdateAdapter<DbAuthItinerary>(__db) {
  /**
   * Binds the 17 SET columns, then the id again as parameter 18 for WHERE, so the entity's id both
   * selects and rewrites the row.
   */
  override fun createQuery(): String =
      "$verb `auth_itinerary` SET `id` = ?,`itineraryId` = ?,`refNumber` = ?,`type` = ?,`label` = ?,`destination` = ?,`holidayType` = ?,`date` = ?,`authUserName` = ?,`friendlyName` = ?,`bookingName` = ?,`bookingEmail` = ?,`bookingStartDate` = ?,`bookingEndDate` = ?,`isDefault` = ?,`inProgress` = ?,`assetId` = ? WHERE `id` = ?"

  override fun bind(statement: SupportSQLiteStatement, entity: DbAuthItinerary) {
    bindAuthItinerary(statement, entity)
    statement.bindLong(18, entity.id)
  }
}

/**
 * Shared by the insert and update adapters, so the indexes 1–17 here fix the column order both
 * statements use.
 */
private fun bindAuthItinerary(statement: SupportSQLiteStatement, entity: DbAuthItinerary) {
  statement.bindLong(1, entity.id)
  statement.bindLong(2, entity.itineraryId)
  statement.bindString(3, entity.refNumber)
  statement.bindString(4, entity.type.value)
  // The ten nullable texts fill parameters 5 to 14 in this order: label at 5, through
  // bookingEndDate at 5 + 9 = 14.
  val _strings: Array<String?> = arrayOf(entity.label, entity.destination, entity.holidayType, entity.date,
      entity.authUserName, entity.friendlyName, entity.bookingName, entity.bookingEmail,
      entity.bookingStartDate, entity.bookingEndDate)
  for ((_offset: Int, _value: String?) in _strings.withIndex()) {
    if (_value == null) {
      statement.bindNull(5 + _offset)
    } else {
      statement.bindString(5 + _offset, _value)
    }
  }
  // Booleans are stored as 1 or 0, matching the non-zero test when reading.
  statement.bindLong(15, if (entity.isDefault) 1L else 0L)
  statement.bindLong(16, if (entity.inProgress) 1L else 0L)
  val _tmpAssetId: Long? = entity.assetId
  // A null assetId is stored as SQL NULL, which the reader turns back into null.
  if (_tmpAssetId == null) {
    statement.bindNull(17)
  } else {
    statement.bindLong(17, _tmpAssetId)
  }
}
