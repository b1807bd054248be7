/*
 * Hand-written Room implementation of ItineraryStore for the itinerary table. Writes go through
 * prebuilt entity adapters or shared statements, each inside its own transaction, which commits
 * only if the statement runs without throwing. One-shot reads acquire a pooled RoomSQLiteQuery,
 * map the rows through __queryList and release the query in __readList. The Flow reads instead
 * keep their query for every re-run and release it only on finalization. Each row becomes an
 * Itinerary in __entityCursorConverter_appDbEntityItinerary, which uses __converters for type,
 * refreshState and defaultPoiCategories. Every write and one-shot read first asserts it is not
 * inside a suspending transaction.
 */
package app.itinerary3

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityUpsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.newStringBuilder
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import app.database.migrations.Converters
import app.db.entity.Itinerary
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

class ItineraryDaoImpl(
  private val __db: RoomDatabase,
) : ItineraryStore {
  /**
   * Shared Converters instance: the cursor mapper calls parseItineraryType, parseRefreshState and
   * parseIntList on it, and the adapters below receive this DAO alongside the database.
   */
  val __converters: Converters = Converters()

  /**
   * Used only by insert; the upsert adapter builds its own InsertItinerary instance rather than
   * reusing this one.
   */
  private val __insertionAdapterOfItinerary: EntityInsertionAdapter<Itinerary> = InsertItinerary(__db, this)

  /**
   * Used only by insertOrReplace.
   */
  private val __insertionAdapterOfItinerary_1: EntityInsertionAdapter<Itinerary> =
      InsertOrReplaceItinerary(__db, this)

  /**
   * Used by delete and deleteAll.
   */
  private val __deletionAdapterOfItinerary: EntityDeletionOrUpdateAdapter<Itinerary> =
      DeleteItineraryEntity(__db)

  /**
   * Used only by update; upsert pairs InsertItinerary with a separate UpdateItinerary instead.
   */
  private val __updateAdapterOfItinerary: EntityDeletionOrUpdateAdapter<Itinerary> =
      UpdateItineraryStatement(__db, this)

  /**
   * EntityUpsertionAdapter tries the insert adapter first and runs the update adapter when the
   * insert hits a unique-key clash.
   */
  private val __upsertionAdapterOfItinerary: EntityUpsertionAdapter<Itinerary> =
      EntityUpsertionAdapter<Itinerary>(InsertItinerary(__db, this), UpdateItinerary(__db, this))

  /**
   * Used only by link; likewise, each shared statement below serves only the one method named in
   * its field.
   */
  private val __preparedStmtOfLink: SharedSQLiteStatement = UpdateFlightsUpdateDateStatement(__db)

  /**
   * Bound by reassignLocation with newLocationId first, then itineraryId.
   */
  private val __preparedStmtOfReassignLocation: SharedSQLiteStatement = UpdateWeatherUpdateDateStatement(__db)

  /**
   * Bound by updateDetails with three strings: serverId, name and dates.
   */
  private val __preparedStmtOfUpdateDetails: SharedSQLiteStatement = UpdateGcmRegisterIdAndLoginIdStatement(__db)

  /**
   * Bound by markUpdated with the LoadSource value string and the itinerary id.
   */
  private val __preparedStmtOfMarkUpdated: SharedSQLiteStatement = UpdateRefreshStateStatement(__db)

  /**
   * Run by clear with no arguments.
   */
  private val __preparedStmtOfClear: SharedSQLiteStatement = DeleteOrphanedItineraries(__db)

  /**
   * Bound by markUpdatedByReference with the LoadSource value and a reference number string.
   */
  private val __preparedStmtOfMarkUpdatedByReference: SharedSQLiteStatement =
      UpdateRefreshStateByRefNumberStatement(__db)

  /**
   * Bound by removeById with the itinerary id alone.
   */
  private val __preparedStmtOfRemoveById: SharedSQLiteStatement = DeleteItinerary(__db)

  /**
   * Bound by updateValue with the value string first, then the itinerary id.
   */
  private val __preparedStmtOfUpdateValue: SharedSQLiteStatement = UpdateTemperatureScaleStatement(__db)

  /**
   * Deletes every itinerary row; only the suspending upsert() runs it.
   */
  private val __preparedStmtOfUpsert: SharedSQLiteStatement = object : SharedSQLiteStatement(__db) {
    override fun createQuery(): String = "DELETE FROM itinerary"
  }

  /**
   * setTransactionSuccessful comes after the insert, so an exception rolls the insert back through
   * endTransaction in finally; returns the row id from insertAndReturnId.
   */
  override fun insert(obj: Itinerary): Long {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _result: Long = __insertionAdapterOfItinerary.insertAndReturnId(obj)
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Same transaction pattern as insert, but through the replace adapter.
   */
  override fun insertOrReplace(obj: Itinerary): Long {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _result: Long = __insertionAdapterOfItinerary_1.insertAndReturnId(obj)
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns the number of rows the update changed, 0 when no row matched.
   */
  override fun update(obj: Itinerary): Int {
    __db.assertNotSuspendingTransaction()
    var _total: Int = 0
    __db.beginTransaction()
    try {
      _total += __updateAdapterOfItinerary.handle(obj)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns the new row id when the insert succeeds, or -1 when the clash falls back to an update.
   */
  override fun upsert(obj: Itinerary): Long {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _result: Long = __upsertionAdapterOfItinerary.upsertAndReturnId(obj)
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns the number of rows deleted, 0 when the entity has no matching row.
   */
  override fun delete(obj: Itinerary): Int {
    __db.assertNotSuspendingTransaction()
    var _total: Int = 0
    __db.beginTransaction()
    try {
      _total += __deletionAdapterOfItinerary.handle(obj)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * One transaction covers the whole list, so if deleting any entity throws, none of the deletions
   * persist; the row total from handleMultiple is discarded.
   */
  override fun deleteAll(list: List<Itinerary>) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __deletionAdapterOfItinerary.handleMultiple(list)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Placeholder order is fixed by the statement: parentItineraryId goes to 1 and itineraryId to 2,
   * the reverse of the parameter order.
   */
  override fun link(itineraryId: Long, parentItineraryId: Long) {
    __db.assertNotSuspendingTransaction()
    // acquire hands out the one cached statement, or a fresh one if the cached one is in use, so
    // the statement must be released in the outer finally below.
    val _stmt: SupportSQLiteStatement = __preparedStmtOfLink.acquire()
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, parentItineraryId)
    _argIndex = 2
    _stmt.bindLong(_argIndex, itineraryId)
    // release sits outside the transaction's own finally, so the statement goes back even if
    // beginTransaction or execution throws.
    try {
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfLink.release(_stmt)
    }
  }

  /**
   * Binds newLocationId to placeholder 1 and itineraryId to 2, again reversing the parameter
   * order.
   */
  override fun reassignLocation(itineraryId: Long, newLocationId: Long) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfReassignLocation.acquire()
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, newLocationId)
    _argIndex = 2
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
      __preparedStmtOfReassignLocation.release(_stmt)
    }
  }

  /**
   * The three strings bind in parameter order, at placeholders 1 to 3.
   */
  override fun updateDetails(serverId: String, name: String, dates: String) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfUpdateDetails.acquire()
    var _argIndex: Int = 1
    _stmt.bindString(_argIndex, serverId)
    _argIndex = 2
    _stmt.bindString(_argIndex, name)
    _argIndex = 3
    _stmt.bindString(_argIndex, dates)
    try {
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfUpdateDetails.release(_stmt)
    }
  }

  /**
   * Binds source.value, the LoadSource's value string rather than its enum name, and then the
   * itinerary id.
   */
  override fun markUpdated(source: Itinerary.LoadSource, itineraryId: Long) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfMarkUpdated.acquire()
    var _argIndex: Int = 1
    _stmt.bindString(_argIndex, source.value)
    _argIndex = 2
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
      __preparedStmtOfMarkUpdated.release(_stmt)
    }
  }

  /**
   * Binds nothing; the statement runs as it is, in its own transaction.
   */
  override fun clear() {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfClear.acquire()
    try {
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfClear.release(_stmt)
    }
  }

  /**
   * Same as markUpdated, but binds a reference number string at placeholder 2 instead of an id.
   */
  override fun markUpdatedByReference(source: Itinerary.LoadSource, referenceNumber: String) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfMarkUpdatedByReference.acquire()
    var _argIndex: Int = 1
    _stmt.bindString(_argIndex, source.value)
    _argIndex = 2
    _stmt.bindString(_argIndex, referenceNumber)
    try {
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfMarkUpdatedByReference.release(_stmt)
    }
  }

  /**
   * Binds only the itinerary id, at placeholder 1.
   */
  override fun removeById(itineraryId: Long) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfRemoveById.acquire()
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
      __preparedStmtOfRemoveById.release(_stmt)
    }
  }

  /**
   * The value string goes to placeholder 1 and the itinerary id to placeholder 2.
   */
  override fun updateValue(itineraryId: Long, value: String) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfUpdateValue.acquire()
    var _argIndex: Int = 1
    _stmt.bindString(_argIndex, value)
    _argIndex = 2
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
      __preparedStmtOfUpdateValue.release(_stmt)
    }
  }

  /**
   * Runs through CoroutinesRoom.execute with inTransaction true, so deleting every itinerary row
   * happens inside a Room transaction on Room's executor. The begin and end calls inside nest
   * within that transaction, and the returned value is the callable's Unit.
   */
  override suspend fun upsert(): Any? = CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    override fun call() {
      val _stmt: SupportSQLiteStatement = __preparedStmtOfUpsert.acquire()
      try {
        __db.beginTransaction()
        try {
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        __preparedStmtOfUpsert.release(_stmt)
      }
    }
  })

  /**
   * EXISTS always yields one row holding 0 or 1, which maps to false or true; the false fallback
   * after moveToFirst covers a cursor with no rows.
   */
  override fun exists(itineraryId: Long): Boolean {
    val _sql: String = "SELECT EXISTS(SELECT * FROM itinerary WHERE id = ?)"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    _statement.bindLong(1, itineraryId)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _result: Boolean
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0) != 0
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
   * Reads every itinerary once and releases the query through __readList.
   */
  override fun getAll(): List<Itinerary> {
    val _sql: String = "SELECT * FROM itinerary"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    return __readList(_statement)
  }

  /**
   * Matches userId against the inspiration column. The query is acquired once and reused for every
   * re-run, so it is released in finalize rather than after the first read.
   */
  override fun observeAll(userId: Long): Flow<List<Itinerary>> {
    val _sql: String = "SELECT * FROM itinerary WHERE inspiration = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    _statement.bindLong(1, userId)
    // Re-runs the callable whenever the itinerary table is invalidated; changes to other tables do
    // not trigger a new emission.
    return CoroutinesRoom.createFlow(__db, false, arrayOf("itinerary"), object : Callable<List<Itinerary>> {
      override fun call(): List<Itinerary> = __queryList(_statement)

      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Returns the itinerary's inspiration column; null means either that no such row exists or that
   * inspiration is NULL, and callers cannot tell which.
   */
  override fun idOf(itineraryId: Long): Long? {
    val _sql: String = "SELECT inspiration FROM itinerary WHERE id = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    _statement.bindLong(1, itineraryId)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _result: Long?
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null
        } else {
          _result = _cursor.getLong(0)
        }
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
   * Builds one placeholder per id: for ids [4, 7, 9] the SQL becomes SELECT * FROM itinerary WHERE
   * id IN (?,?,?) and binds 4, 7 and 9 at positions 1 to 3. The list is matched against id, not
   * refNumber.
   */
  override fun findAllByIds(referenceNumbers: List<Long>): List<Itinerary> {
    val _stringBuilder: StringBuilder = newStringBuilder()
    _stringBuilder.append("SELECT * FROM itinerary WHERE id IN (")
    val _inputSize: Int = referenceNumbers.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _inputSize)
    var _argIndex: Int = 1
    // Positions start at 1 and advance once per element, so they line up with the placeholders
    // appended above.
    for (_item: Long in referenceNumbers) {
      _statement.bindLong(_argIndex, _item)
      _argIndex++
    }
    return __readList(_statement)
  }

  /**
   * Emits null when the row is absent, including after it is deleted, and emits a fresh Itinerary
   * after each change to the itinerary table.
   */
  override fun observeById(id: Long): Flow<Itinerary?> {
    val _sql: String = "SELECT * FROM itinerary WHERE id = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    _statement.bindLong(1, id)
    return CoroutinesRoom.createFlow(__db, false, arrayOf("itinerary"), object : Callable<Itinerary?> {
      override fun call(): Itinerary? = __queryList(_statement).firstOrNull()

      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * COUNT(*) always returns a single row; 0 is only the fallback for an empty cursor.
   */
  override fun count(): Int {
    val _sql: String = "SELECT COUNT(*) FROM itinerary"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _result: Int
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0)
      } else {
        _result = 0
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Streams the whole table, queried again on every itinerary change; as in observeAll, the query
   * is released in finalize.
   */
  override fun observeAllItineraries(): Flow<List<Itinerary>> {
    val _sql: String = "SELECT * FROM itinerary"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    return CoroutinesRoom.createFlow(__db, false, arrayOf("itinerary"), object : Callable<List<Itinerary>> {
      override fun call(): List<Itinerary> = __queryList(_statement)

      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Matches locationId against the currentNestingConfiguration column.
   */
  override fun findAllForLocation(locationId: Long): List<Itinerary> {
    val _sql: String = "SELECT * FROM itinerary WHERE currentNestingConfiguration = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    _statement.bindLong(1, locationId)
    return __readList(_statement)
  }

  /**
   * Returns the first of possibly several rows with that refNumber; findByRef does the same but
   * uses LIMIT 1 to stop SQLite after one row.
   */
  override fun findByReferenceNumber(referenceNumber: String): Itinerary? {
    val _sql: String = "SELECT * FROM itinerary WHERE refNumber = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    _statement.bindString(1, referenceNumber)
    return __readList(_statement).firstOrNull()
  }

  /**
   * Returns null when no row has that id.
   */
  override fun find(itineraryId: Long): Itinerary? {
    val _sql: String = "SELECT * FROM itinerary WHERE id = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    _statement.bindLong(1, itineraryId)
    return __readList(_statement).firstOrNull()
  }

  override fun findByRef(refNumber: String): Itinerary? {
    val _sql: String = "SELECT * FROM itinerary WHERE refNumber = ? LIMIT 1"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    _statement.bindString(1, refNumber)
    return __readList(_statement).firstOrNull()
  }

  /**
   * Same SQL as observeAll, read once instead of streamed.
   */
  override fun getByInspirationId(inspirationId: Long): List<Itinerary> {
    val _sql: String = "SELECT * FROM itinerary WHERE inspiration = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    _statement.bindLong(1, inspirationId)
    return __readList(_statement)
  }

  /**
   * Owns the query's lifetime and releases it after one read, so only one-shot reads may use it;
   * the Flow callables call __queryList directly to keep their query alive.
   */
  private fun __readList(_statement: RoomSQLiteQuery): List<Itinerary> {
    __db.assertNotSuspendingTransaction()
    try {
      return __queryList(_statement)
    } finally {
      _statement.release()
    }
  }

  /**
   * Runs the query and maps every row; it closes the cursor but leaves the query for the caller to
   * release.
   */
  private fun __queryList(_statement: RoomSQLiteQuery): List<Itinerary> {
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _result: MutableList<Itinerary> = ArrayList<Itinerary>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_appDbEntityItinerary(_cursor))
      }
      return _result
    } finally {
      _cursor.close()
    }
  }

  /**
   * Maps the current row to an Itinerary. Column indices are looked up by name on each call, so
   * each row costs 47 lookups, and a missing column makes getColumnIndexOrThrow throw
   * IllegalArgumentException.
   */
  private fun __entityCursorConverter_appDbEntityItinerary(_cursor: Cursor): Itinerary {
    val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
    val _cursorIndexOfRefNumber: Int = getColumnIndexOrThrow(_cursor, "refNumber")
    val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
    val _cursorIndexOfCurrentNestingConfiguration: Int = getColumnIndexOrThrow(_cursor, "currentNestingConfiguration")
    val _cursorIndexOfLoggedSeparately: Int = getColumnIndexOrThrow(_cursor, "loggedSeparately")
    val _cursorIndexOfLogoAssetId: Int = getColumnIndexOrThrow(_cursor, "logoAssetId")
    val _cursorIndexOfDestination: Int = getColumnIndexOrThrow(_cursor, "destination")
    val _cursorIndexOfTravelerName: Int = getColumnIndexOrThrow(_cursor, "travelerName")
    val _cursorIndexOfDepartureDate: Int = getColumnIndexOrThrow(_cursor, "departureDate")
    val _cursorIndexOfReturnDate: Int = getColumnIndexOrThrow(_cursor, "returnDate")
    val _cursorIndexOfHomeScreenDescription: Int = getColumnIndexOrThrow(_cursor, "homeScreenDescription")
    val _cursorIndexOfPhotoAssetId: Int = getColumnIndexOrThrow(_cursor, "photoAssetId")
    val _cursorIndexOfHolidayType: Int = getColumnIndexOrThrow(_cursor, "holidayType")
    val _cursorIndexOfTimeZone: Int = getColumnIndexOrThrow(_cursor, "timeZone")
    val _cursorIndexOfIsHideDays: Int = getColumnIndexOrThrow(_cursor, "isHideDays")
    val _cursorIndexOfLeadName: Int = getColumnIndexOrThrow(_cursor, "leadName")
    val _cursorIndexOfLeadSurname: Int = getColumnIndexOrThrow(_cursor, "leadSurname")
    val _cursorIndexOfIsOperatorUserFeatureSbi: Int = getColumnIndexOrThrow(_cursor, "isOperatorUserFeatureSbi")
    val _cursorIndexOfInspiration: Int = getColumnIndexOrThrow(_cursor, "inspiration")
    val _cursorIndexOfGcmRegisterId: Int = getColumnIndexOrThrow(_cursor, "gcmRegisterId")
    val _cursorIndexOfLoginId: Int = getColumnIndexOrThrow(_cursor, "loginId")
    val _cursorIndexOfIsOperatorUserFeatureNotifications: Int = getColumnIndexOrThrow(_cursor, "isOperatorUserFeatureNotifications")
    val _cursorIndexOfLanguage: Int = getColumnIndexOrThrow(_cursor, "language")
    val _cursorIndexOfClientName: Int = getColumnIndexOrThrow(_cursor, "clientName")
    val _cursorIndexOfClientId: Int = getColumnIndexOrThrow(_cursor, "clientId")
    val _cursorIndexOfWeatherUpdateDate: Int = getColumnIndexOrThrow(_cursor, "weatherUpdateDate")
    val _cursorIndexOfFlightsUpdateDate: Int = getColumnIndexOrThrow(_cursor, "flightsUpdateDate")
    val _cursorIndexOfLoginTime: Int = getColumnIndexOrThrow(_cursor, "loginTime")
    val _cursorIndexOfDailyActivitiesDays: Int = getColumnIndexOrThrow(_cursor, "dailyActivitiesDays")
    val _cursorIndexOfDndCutOffTime: Int = getColumnIndexOrThrow(_cursor, "dndCutOffTime")
    val _cursorIndexOfIsRequirePersonalDetails: Int = getColumnIndexOrThrow(_cursor, "isRequirePersonalDetails")
    val _cursorIndexOfLongDescription: Int = getColumnIndexOrThrow(_cursor, "longDescription")
    val _cursorIndexOfShortDescription: Int = getColumnIndexOrThrow(_cursor, "shortDescription")
    val _cursorIndexOfDownloadVideos: Int = getColumnIndexOrThrow(_cursor, "downloadVideos")
    val _cursorIndexOfLastRefreshTimestamp: Int = getColumnIndexOrThrow(_cursor, "lastRefreshTimestamp")
    val _cursorIndexOfCheckInTime: Int = getColumnIndexOrThrow(_cursor, "checkInTime")
    val _cursorIndexOfTemperatureScale: Int = getColumnIndexOrThrow(_cursor, "temperatureScale")
    val _cursorIndexOfInspirationsLabel: Int = getColumnIndexOrThrow(_cursor, "inspirationsLabel")
    val _cursorIndexOfAllowPasscodeEntry: Int = getColumnIndexOrThrow(_cursor, "allowPasscodeEntry")
    val _cursorIndexOfDefaultReferenceCode: Int = getColumnIndexOrThrow(_cursor, "defaultReferenceCode")
    val _cursorIndexOfPhotobookLink: Int = getColumnIndexOrThrow(_cursor, "photobookLink")
    val _cursorIndexOfHomeScreenPhotoDarkening: Int = getColumnIndexOrThrow(_cursor, "homeScreenPhotoDarkening")
    val _cursorIndexOfCanFenvoVio: Int = getColumnIndexOrThrow(_cursor, "canFenvoVio")
    val _cursorIndexOfDefaultPoiCategories: Int = getColumnIndexOrThrow(_cursor, "defaultPoiCategories")
    val _cursorIndexOfRefreshState: Int = getColumnIndexOrThrow(_cursor, "refreshState")
    val _cursorIndexOfLocationSharingMode: Int = getColumnIndexOrThrow(_cursor, "locationSharingMode")
    val _cursorIndexOfLocationSharingInterval: Int = getColumnIndexOrThrow(_cursor, "locationSharingInterval")
    // Arguments are positional and must follow the Itinerary constructor's parameter order.
    // Integer flags become Boolean through != 0, so 1 gives true and 0 gives false. Nullable
    // columns check isNull first, while id, refNumber, type, the four non-null Long columns, the
    // non-null flags, homeScreenPhotoDarkening, refreshState and locationSharingMode are read
    // directly. type and refreshState match an enum by its value string and throw
    // NoSuchElementException on an unknown one; locationSharingMode matches the ButtonState
    // constant name through valueOf and throws IllegalArgumentException.
    return Itinerary(
        _cursor.getLong(_cursorIndexOfId),
        _cursor.getString(_cursorIndexOfRefNumber),
        __converters.parseItineraryType(_cursor.getString(_cursorIndexOfType)),
        if (_cursor.isNull(_cursorIndexOfCurrentNestingConfiguration)) null else _cursor.getLong(_cursorIndexOfCurrentNestingConfiguration),
        if (_cursor.isNull(_cursorIndexOfLoggedSeparately)) null else _cursor.getInt(_cursorIndexOfLoggedSeparately) != 0,
        if (_cursor.isNull(_cursorIndexOfLogoAssetId)) null else _cursor.getLong(_cursorIndexOfLogoAssetId),
        if (_cursor.isNull(_cursorIndexOfDestination)) null else _cursor.getString(_cursorIndexOfDestination),
        if (_cursor.isNull(_cursorIndexOfTravelerName)) null else _cursor.getString(_cursorIndexOfTravelerName),
        if (_cursor.isNull(_cursorIndexOfDepartureDate)) null else _cursor.getLong(_cursorIndexOfDepartureDate),
        if (_cursor.isNull(_cursorIndexOfReturnDate)) null else _cursor.getLong(_cursorIndexOfReturnDate),
        if (_cursor.isNull(_cursorIndexOfHomeScreenDescription)) null else _cursor.getString(_cursorIndexOfHomeScreenDescription),
        if (_cursor.isNull(_cursorIndexOfPhotoAssetId)) null else _cursor.getLong(_cursorIndexOfPhotoAssetId),
        if (_cursor.isNull(_cursorIndexOfHolidayType)) null else _cursor.getString(_cursorIndexOfHolidayType),
        if (_cursor.isNull(_cursorIndexOfTimeZone)) null else _cursor.getString(_cursorIndexOfTimeZone),
        _cursor.getInt(_cursorIndexOfIsHideDays) != 0,
        if (_cursor.isNull(_cursorIndexOfLeadName)) null else _cursor.getString(_cursorIndexOfLeadName),
        if (_cursor.isNull(_cursorIndexOfLeadSurname)) null else _cursor.getString(_cursorIndexOfLeadSurname),
        _cursor.getInt(_cursorIndexOfIsOperatorUserFeatureSbi) != 0,
        if (_cursor.isNull(_cursorIndexOfInspiration)) null else _cursor.getLong(_cursorIndexOfInspiration),
        if (_cursor.isNull(_cursorIndexOfGcmRegisterId)) null else _cursor.getString(_cursorIndexOfGcmRegisterId),
        if (_cursor.isNull(_cursorIndexOfLoginId)) null else _cursor.getString(_cursorIndexOfLoginId),
        _cursor.getInt(_cursorIndexOfIsOperatorUserFeatureNotifications) != 0,
        if (_cursor.isNull(_cursorIndexOfLanguage)) null else _cursor.getString(_cursorIndexOfLanguage),
        if (_cursor.isNull(_cursorIndexOfClientName)) null else _cursor.getString(_cursorIndexOfClientName),
        if (_cursor.isNull(_cursorIndexOfClientId)) null else _cursor.getLong(_cursorIndexOfClientId),
        _cursor.getLong(_cursorIndexOfWeatherUpdateDate),
        _cursor.getLong(_cursorIndexOfFlightsUpdateDate),
        _cursor.getLong(_cursorIndexOfLoginTime),
        _cursor.getLong(_cursorIndexOfDailyActivitiesDays),
        if (_cursor.isNull(_cursorIndexOfDndCutOffTime)) null else _cursor.getString(_cursorIndexOfDndCutOffTime),
        _cursor.getInt(_cursorIndexOfIsRequirePersonalDetails) != 0,
        if (_cursor.isNull(_cursorIndexOfLongDescription)) null else _cursor.getString(_cursorIndexOfLongDescription),
        if (_cursor.isNull(_cursorIndexOfShortDescription)) null else _cursor.getString(_cursorIndexOfShortDescription),
        _cursor.getInt(_cursorIndexOfDownloadVideos) != 0,
        if (_cursor.isNull(_cursorIndexOfLastRefreshTimestamp)) null else _cursor.getLong(_cursorIndexOfLastRefreshTimestamp),
        if (_cursor.isNull(_cursorIndexOfCheckInTime)) null else _cursor.getString(_cursorIndexOfCheckInTime),
        if (_cursor.isNull(_cursorIndexOfTemperatureScale)) null else _cursor.getString(_cursorIndexOfTemperatureScale),
        if (_cursor.isNull(_cursorIndexOfInspirationsLabel)) null else _cursor.getString(_cursorIndexOfInspirationsLabel),
        if (_cursor.isNull(_cursorIndexOfAllowPasscodeEntry)) null else _cursor.getInt(_cursorIndexOfAllowPasscodeEntry) != 0,
        if (_cursor.isNull(_cursorIndexOfDefaultReferenceCode)) null else _cursor.getString(_cursorIndexOfDefaultReferenceCode),
        if (_cursor.isNull(_cursorIndexOfPhotobookLink)) null else _cursor.getString(_cursorIndexOfPhotobookLink),
        _cursor.getDouble(_cursorIndexOfHomeScreenPhotoDarkening),
        if (_cursor.isNull(_cursorIndexOfCanFenvoVio)) null else _cursor.getInt(_cursorIndexOfCanFenvoVio) != 0,
        __converters.parseIntList(if (_cursor.isNull(_cursorIndexOfDefaultPoiCategories)) null else _cursor.getString(_cursorIndexOfDefaultPoiCategories)),
        __converters.parseRefreshState(_cursor.getString(_cursorIndexOfRefreshState)),
        Itinerary.ButtonState.valueOf(_cursor.getString(_cursorIndexOfLocationSharingMode)),
        if (_cursor.isNull(_cursorIndexOfLocationSharingInterval)) null else _cursor.getLong(_cursorIndexOfLocationSharingInterval),
    )
  }

  /**
   * Returns no converter classes; conversions go through the DAO's own __converters instance
   * instead.
   */
  companion object {
    fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
