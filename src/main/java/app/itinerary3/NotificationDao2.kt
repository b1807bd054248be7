/*
 * Reads and writes rows of the SQLite notification table as Itinerary2 objects through Room, and
 * reads TimedNotification rows by joining the message table to notification. Each read binds its
 * arguments into a pooled RoomSQLiteQuery and runs it on the shared RoomDatabase. It then copies
 * every column of each row into a new object, and finally closes the cursor and releases the query
 * in a finally block. Writes go either through entity adapters built once in init, which bind all
 * twenty columns of an entity, or through SharedSQLiteStatement subclasses. Each of those is
 * acquired, bound, executed inside a transaction and released. One Converters instance, used by
 * the DAO and by its nested adapters, turns NotificationType and Priority into column values and
 * back; most blocking methods assert they run off the main thread, while the Rx and suspend
 * methods run their SQL inside a Callable.
 */
package app.itinerary3

import android.database.Cursor
import androidx.room.CoroutinesRoom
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
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.newStringBuilder
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import app.database.migrations.Converters
import app.db.entity.Itinerary2
import app.db.entity.TimedNotification
import app.db.entity.NotificationType
import app.db.entity.Priority
import io.reactivex.Completable
import io.reactivex.Single
import java.util.concurrent.Callable

/**
 * Implements NotificationDao over a single RoomDatabase; every adapter and shared statement
 * created in init is given this same __db, so the statements they compile and the transactions
 * this class opens all go through one database object.
 */
@Suppress("NAME_SHADOWING", "UNCHECKED_CAST")
class NotificationDao2(private val __db: RoomDatabase) : NotificationDao {
  /**
   * Shared by the read paths here and by the nested adapters, which reach it through their dao
   * reference; it maps NotificationType to an Int? code and Priority to a String?, and the callers
   * write any null result as SQL NULL.
   */
  private val __converters: Converters = Converters()

  /**
   * Holds the INSERT OR REPLACE adapter that insert() uses, so writing an entity that conflicts
   * with a stored row replaces that row instead of throwing.
   */
  private val __insertAdapterOfItinerary:
      EntityInsertionAdapter<Itinerary2>

  /**
   * DELETE adapter used by deleteAll; it binds only each entity's id, so the other fields of the
   * passed objects play no part in which rows go.
   */
  private val __deleteAdapterOfItinerary:
      EntityDeletionOrUpdateAdapter<Itinerary2>

  /**
   * Holds the UPDATE OR ABORT adapter used by update() and insertNotification(); it matches the
   * stored row by id, so for an entity whose id is not in the table handle changes nothing and
   * reports 0 rows.
   */
  private val __updateAdapterOfItinerary:
      EntityDeletionOrUpdateAdapter<Itinerary2>

  /**
   * Each SharedSQLiteStatement below compiles its SQL and reuses that compiled statement for the
   * next caller while no one else holds it; every acquire() must be paired with release(), which
   * is why each use sits in an outer try/finally.
   */
  private val __preparedStmtOfMarkAsRead: SharedSQLiteStatement

  /**
   * Statement run by clearByItineraryId; it sets isRead = 1 for one itinerary's rows whose
   * notifiedAt is not -1.
   */
  private val __preparedStmtOfMarkItineraryAsRead: SharedSQLiteStatement

  /**
   * Statement run by deleteByItineraryIdAndType; it puts rows of one itinerary and type back to
   * unread with notifiedAt = -1.
   */
  private val __preparedStmtOfResetNotified: SharedSQLiteStatement

  /**
   * Statement run by updateState; it binds the timestamp first and the row id second, matching the
   * order of the placeholders in its SQL.
   */
  private val __preparedStmtOfSetNotifiedAt: SharedSQLiteStatement

  /**
   * Statement run by deleteByItineraryId; it removes all rows of one itinerary in a single
   * statement.
   */
  private val __preparedStmtOfDeleteByItinerary: SharedSQLiteStatement

  /**
   * Statement run by deleteById; the argument is compared with the inspiration column of its SQL.
   */
  private val __preparedStmtOfDeleteByInspiration: SharedSQLiteStatement

  /**
   * Pairs a plain INSERT adapter with a plain UPDATE adapter; Room's upsert tries the insert for
   * each entity and, when that fails with a unique-constraint error, runs the update for the same
   * entity instead.
   */
  private val __upsertionAdapterOfItinerary: EntityUpsertionAdapter<Itinerary2>
/**
 * Everything is built eagerly, once per DAO; the adapters that bind type or relativeTo take this
 * DAO so they can call __converters, which is already set because its initializer is declared
 * above this block and Kotlin runs them in order.
 */
init {
    this.__insertAdapterOfItinerary = NotificationInsertOrReplaceAdapter(__db, this)
    this.__deleteAdapterOfItinerary = NotificationDeleteAdapter(__db)
    this.__updateAdapterOfItinerary = 
        NotificationUpdateOrAbortAdapter(__db, this)
    this.__preparedStmtOfMarkAsRead = MarkAsReadQuery(__db)
    this.__preparedStmtOfMarkItineraryAsRead = MarkItineraryAsReadQuery(__db)
    this.__preparedStmtOfResetNotified = ResetNotifiedQuery(__db)
    this.__preparedStmtOfSetNotifiedAt = SetNotifiedAtQuery(__db)
    this.__preparedStmtOfDeleteByItinerary = DeleteByItineraryQuery(__db)
    this.__preparedStmtOfDeleteByInspiration = DeleteByInspirationQuery(__db)
    this.__upsertionAdapterOfItinerary = EntityUpsertionAdapter<Itinerary2>(NotificationInsertAdapter(__db, this), NotificationUpdateAdapter(__db, this))
  }

  /**
   * Returns every row whose itinerary and type columns both match, whatever its notifiedAt, as a
   * new list; an empty list when nothing matches. The work runs on the calling thread.
   */
  override fun getByItineraryIdAndType(itinerary: Long,
      type: NotificationType): List<Itinerary2> {
    // Both placeholders are filled below by index: 1 is the itinerary id, 2 is the integer code of
    // the type.
    val _sql: String = "SELECT * FROM notification WHERE itinerary =? AND type =?"
    // Takes a query object from Room's pool sized for two arguments; the finally at the end
    // returns it with release(), so an early exit cannot leak it.
    val _statement: RoomSQLiteQuery = acquire(_sql, 2)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itinerary)
    _argIndex = 2
    // If codeToInteger yields null, the type is bound as NULL, and since `type = NULL` is never
    // true in SQL the query then returns an empty list rather than throwing.
    val _tmp: Int? = __converters.codeToInteger(type)
    if (_tmp == null) {
      _statement.bindNull(_argIndex)
    } else {
      _statement.bindLong(_argIndex, _tmp.toLong())
    }
    // Checked just before the query runs; on the main thread Room throws here unless the database
    // was built to allow main-thread queries.
    __db.assertNotMainThread()
    // The false argument asks for no cursor copy and null passes no cancellation signal, so the
    // cursor is read directly and must be closed below.
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      // Column positions are looked up by name once, before the loop, so SELECT * works whatever
      // order the table stores its columns in; a column missing from the result makes this throw
      // before any row is read.
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfContent: Int = getColumnIndexOrThrow(_cursor, "content")
      val _cursorIndexOfUrl: Int = getColumnIndexOrThrow(_cursor, "url")
      val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
      val _cursorIndexOfNotifiedAt: Int = getColumnIndexOrThrow(_cursor, "notifiedAt")
      val _cursorIndexOfIsRead: Int = getColumnIndexOrThrow(_cursor, "isRead")
      val _cursorIndexOfIsShowed: Int = getColumnIndexOrThrow(_cursor, "isShowed")
      val _cursorIndexOfItinerary: Int = getColumnIndexOrThrow(_cursor, "itinerary")
      val _cursorIndexOfInspiration: Int = getColumnIndexOrThrow(_cursor, "inspiration")
      val _cursorIndexOfLocationOfDay: Int = getColumnIndexOrThrow(_cursor, "locationOfDay")
      val _cursorIndexOfLatitude: Int = getColumnIndexOrThrow(_cursor, "latitude")
      val _cursorIndexOfLongitude: Int = getColumnIndexOrThrow(_cursor, "longitude")
      val _cursorIndexOfFromDay: Int = getColumnIndexOrThrow(_cursor, "fromDay")
      val _cursorIndexOfToDay: Int = getColumnIndexOrThrow(_cursor, "toDay")
      val _cursorIndexOfLocationName: Int = getColumnIndexOrThrow(_cursor, "locationName")
      val _cursorIndexOfShowAt: Int = getColumnIndexOrThrow(_cursor, "showAt")
      val _cursorIndexOfDeliveryAt: Int = getColumnIndexOrThrow(_cursor, "deliveryAt")
      val _cursorIndexOfRelativeTo: Int = getColumnIndexOrThrow(_cursor, "relativeTo")
      val _cursorIndexOfCreatedAt: Int = getColumnIndexOrThrow(_cursor, "createdAt")
      val _cursorIndexOfFlightId: Int = getColumnIndexOrThrow(_cursor, "flightId")
      // Sized from the row count so the list does not grow while rows are appended; a zero count
      // gives an empty list that is returned as is.
      val _result: MutableList<Itinerary2> = ArrayList<Itinerary2>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: Itinerary2
        val _tmpId: Long
        _tmpId = _cursor.getLong(_cursorIndexOfId)
        val _tmpContent: String
        // content is read with no NULL check and stored in a non-null String, so the table is
        // expected to hold a value in this column for every row.
        _tmpContent = _cursor.getString(_cursorIndexOfContent)
        val _tmpUrl: String?
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
        }
        val _tmpType: NotificationType
        val _tmp_1: Int?
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmp_1 = null
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfType)
        }
        // parseCode turns the stored Int code, or null, back into a NotificationType; whenever it
        // returns null, error() throws IllegalStateException and the whole list is lost rather
        // than the row being skipped.
        val _tmp_2: NotificationType? = __converters.parseCode(_tmp_1)
        if (_tmp_2 == null) {
          error("Expected NON-NULL 'galsatia.pgs.com.galsatia.components.database.model.NotificationType', but it was NULL.")
        } else {
          _tmpType = _tmp_2
        }
        val _tmpNotifiedAt: Long
        // notifiedAt is read without a NULL check into a non-null Long, so the entity always
        // receives a number here.
        _tmpNotifiedAt = _cursor.getLong(_cursorIndexOfNotifiedAt)
        val _tmpIsRead: Boolean
        val _tmp_3: Int
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsRead)
        // SQLite has no boolean type: any non-zero integer reads as true, so a stored 1 gives true
        // and 0 gives false, matching the 1 and 0 the adapters write.
        _tmpIsRead = _tmp_3 != 0
        val _tmpIsShowed: Boolean
        val _tmp_4: Int
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsShowed)
        _tmpIsShowed = _tmp_4 != 0
        // Each nullable column is tested with isNull first, because getLong, getInt and getDouble
        // return a number rather than null for a NULL cell; only this check keeps an absent value
        // distinct from 0.
        val _tmpItinerary: Long?
        if (_cursor.isNull(_cursorIndexOfItinerary)) {
          _tmpItinerary = null
        } else {
          _tmpItinerary = _cursor.getLong(_cursorIndexOfItinerary)
        }
        val _tmpInspiration: Long?
        if (_cursor.isNull(_cursorIndexOfInspiration)) {
          _tmpInspiration = null
        } else {
          _tmpInspiration = _cursor.getLong(_cursorIndexOfInspiration)
        }
        val _tmpLocationOfDay: Int?
        if (_cursor.isNull(_cursorIndexOfLocationOfDay)) {
          _tmpLocationOfDay = null
        } else {
          _tmpLocationOfDay = _cursor.getInt(_cursorIndexOfLocationOfDay)
        }
        val _tmpLatitude: Double?
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null
        } else {
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude)
        }
        val _tmpLongitude: Double?
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null
        } else {
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude)
        }
        val _tmpFromDay: Long?
        if (_cursor.isNull(_cursorIndexOfFromDay)) {
          _tmpFromDay = null
        } else {
          _tmpFromDay = _cursor.getLong(_cursorIndexOfFromDay)
        }
        val _tmpToDay: Long?
        if (_cursor.isNull(_cursorIndexOfToDay)) {
          _tmpToDay = null
        } else {
          _tmpToDay = _cursor.getLong(_cursorIndexOfToDay)
        }
        val _tmpLocationName: String?
        if (_cursor.isNull(_cursorIndexOfLocationName)) {
          _tmpLocationName = null
        } else {
          _tmpLocationName = _cursor.getString(_cursorIndexOfLocationName)
        }
        val _tmpShowAt: Long?
        if (_cursor.isNull(_cursorIndexOfShowAt)) {
          _tmpShowAt = null
        } else {
          _tmpShowAt = _cursor.getLong(_cursorIndexOfShowAt)
        }
        val _tmpDeliveryAt: Long?
        if (_cursor.isNull(_cursorIndexOfDeliveryAt)) {
          _tmpDeliveryAt = null
        } else {
          _tmpDeliveryAt = _cursor.getLong(_cursorIndexOfDeliveryAt)
        }
        // relativeTo is stored as text and turned into a Priority by the converter; unlike type, a
        // null result is allowed and kept as null.
        val _tmpRelativeTo: Priority?
        val _tmp_5: String?
        if (_cursor.isNull(_cursorIndexOfRelativeTo)) {
          _tmp_5 = null
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfRelativeTo)
        }
        // parsePriority is called even when the column was NULL, so the converter decides what a
        // missing value becomes.
        _tmpRelativeTo = __converters.parsePriority(_tmp_5)
        val _tmpCreatedAt: Long?
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreatedAt = null
        } else {
          _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt)
        }
        val _tmpFlightId: Long?
        if (_cursor.isNull(_cursorIndexOfFlightId)) {
          _tmpFlightId = null
        } else {
          _tmpFlightId = _cursor.getLong(_cursorIndexOfFlightId)
        }
        // Arguments are passed by position, so their order must follow the parameter order of
        // Itinerary2's constructor; swapping two values of the same type, such as fromDay and
        // toDay, would compile and silently mix them up.
        _item =
            Itinerary2(_tmpId,_tmpContent,_tmpUrl,_tmpType,_tmpNotifiedAt,_tmpIsRead,_tmpIsShowed,_tmpItinerary,_tmpInspiration,_tmpLocationOfDay,_tmpLatitude,_tmpLongitude,_tmpFromDay,_tmpToDay,_tmpLocationName,_tmpShowAt,_tmpDeliveryAt,_tmpRelativeTo,_tmpCreatedAt,_tmpFlightId)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Returns rows of one type, across all itineraries, whose notifiedAt still equals -1, the value
   * ResetNotifiedQuery writes; a row later stamped by updateState with a time no longer matches.
   */
  override fun getByType(type: NotificationType): List<Itinerary2> {
    // Only the type is a parameter; the -1 is part of the SQL text, so the query takes one
    // argument.
    val _sql: String = "SELECT * FROM notification WHERE type =? AND notifiedAt = -1"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    // The same null rule as the other type filters applies: a null code is bound as NULL and then
    // no row matches.
    val _tmp: Int? = __converters.codeToInteger(type)
    if (_tmp == null) {
      _statement.bindNull(_argIndex)
    } else {
      _statement.bindLong(_argIndex, _tmp.toLong())
    }
    __db.assertNotMainThread()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfContent: Int = getColumnIndexOrThrow(_cursor, "content")
      val _cursorIndexOfUrl: Int = getColumnIndexOrThrow(_cursor, "url")
      val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
      val _cursorIndexOfNotifiedAt: Int = getColumnIndexOrThrow(_cursor, "notifiedAt")
      val _cursorIndexOfIsRead: Int = getColumnIndexOrThrow(_cursor, "isRead")
      val _cursorIndexOfIsShowed: Int = getColumnIndexOrThrow(_cursor, "isShowed")
      val _cursorIndexOfItinerary: Int = getColumnIndexOrThrow(_cursor, "itinerary")
      val _cursorIndexOfInspiration: Int = getColumnIndexOrThrow(_cursor, "inspiration")
      val _cursorIndexOfLocationOfDay: Int = getColumnIndexOrThrow(_cursor, "locationOfDay")
      val _cursorIndexOfLatitude: Int = getColumnIndexOrThrow(_cursor, "latitude")
      val _cursorIndexOfLongitude: Int = getColumnIndexOrThrow(_cursor, "longitude")
      val _cursorIndexOfFromDay: Int = getColumnIndexOrThrow(_cursor, "fromDay")
      val _cursorIndexOfToDay: Int = getColumnIndexOrThrow(_cursor, "toDay")
      val _cursorIndexOfLocationName: Int = getColumnIndexOrThrow(_cursor, "locationName")
      val _cursorIndexOfShowAt: Int = getColumnIndexOrThrow(_cursor, "showAt")
      val _cursorIndexOfDeliveryAt: Int = getColumnIndexOrThrow(_cursor, "deliveryAt")
      val _cursorIndexOfRelativeTo: Int = getColumnIndexOrThrow(_cursor, "relativeTo")
      val _cursorIndexOfCreatedAt: Int = getColumnIndexOrThrow(_cursor, "createdAt")
      val _cursorIndexOfFlightId: Int = getColumnIndexOrThrow(_cursor, "flightId")
      // The mapping from here on is the same column-by-column copy as in getByItineraryIdAndType,
      // including the IllegalStateException when a type cannot be parsed.
      val _result: MutableList<Itinerary2> = ArrayList<Itinerary2>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: Itinerary2
        val _tmpId: Long
        _tmpId = _cursor.getLong(_cursorIndexOfId)
        val _tmpContent: String
        _tmpContent = _cursor.getString(_cursorIndexOfContent)
        val _tmpUrl: String?
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
        }
        val _tmpType: NotificationType
        val _tmp_1: Int?
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmp_1 = null
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfType)
        }
        val _tmp_2: NotificationType? = __converters.parseCode(_tmp_1)
        if (_tmp_2 == null) {
          error("Expected NON-NULL 'galsatia.pgs.com.galsatia.components.database.model.NotificationType', but it was NULL.")
        } else {
          _tmpType = _tmp_2
        }
        val _tmpNotifiedAt: Long
        _tmpNotifiedAt = _cursor.getLong(_cursorIndexOfNotifiedAt)
        val _tmpIsRead: Boolean
        val _tmp_3: Int
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsRead)
        _tmpIsRead = _tmp_3 != 0
        val _tmpIsShowed: Boolean
        val _tmp_4: Int
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsShowed)
        _tmpIsShowed = _tmp_4 != 0
        val _tmpItinerary: Long?
        if (_cursor.isNull(_cursorIndexOfItinerary)) {
          _tmpItinerary = null
        } else {
          _tmpItinerary = _cursor.getLong(_cursorIndexOfItinerary)
        }
        val _tmpInspiration: Long?
        if (_cursor.isNull(_cursorIndexOfInspiration)) {
          _tmpInspiration = null
        } else {
          _tmpInspiration = _cursor.getLong(_cursorIndexOfInspiration)
        }
        val _tmpLocationOfDay: Int?
        if (_cursor.isNull(_cursorIndexOfLocationOfDay)) {
          _tmpLocationOfDay = null
        } else {
          _tmpLocationOfDay = _cursor.getInt(_cursorIndexOfLocationOfDay)
        }
        val _tmpLatitude: Double?
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null
        } else {
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude)
        }
        val _tmpLongitude: Double?
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null
        } else {
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude)
        }
        val _tmpFromDay: Long?
        if (_cursor.isNull(_cursorIndexOfFromDay)) {
          _tmpFromDay = null
        } else {
          _tmpFromDay = _cursor.getLong(_cursorIndexOfFromDay)
        }
        val _tmpToDay: Long?
        if (_cursor.isNull(_cursorIndexOfToDay)) {
          _tmpToDay = null
        } else {
          _tmpToDay = _cursor.getLong(_cursorIndexOfToDay)
        }
        val _tmpLocationName: String?
        if (_cursor.isNull(_cursorIndexOfLocationName)) {
          _tmpLocationName = null
        } else {
          _tmpLocationName = _cursor.getString(_cursorIndexOfLocationName)
        }
        val _tmpShowAt: Long?
        if (_cursor.isNull(_cursorIndexOfShowAt)) {
          _tmpShowAt = null
        } else {
          _tmpShowAt = _cursor.getLong(_cursorIndexOfShowAt)
        }
        val _tmpDeliveryAt: Long?
        if (_cursor.isNull(_cursorIndexOfDeliveryAt)) {
          _tmpDeliveryAt = null
        } else {
          _tmpDeliveryAt = _cursor.getLong(_cursorIndexOfDeliveryAt)
        }
        val _tmpRelativeTo: Priority?
        val _tmp_5: String?
        if (_cursor.isNull(_cursorIndexOfRelativeTo)) {
          _tmp_5 = null
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfRelativeTo)
        }
        _tmpRelativeTo = __converters.parsePriority(_tmp_5)
        val _tmpCreatedAt: Long?
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreatedAt = null
        } else {
          _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt)
        }
        val _tmpFlightId: Long?
        if (_cursor.isNull(_cursorIndexOfFlightId)) {
          _tmpFlightId = null
        } else {
          _tmpFlightId = _cursor.getLong(_cursorIndexOfFlightId)
        }
        _item =
            Itinerary2(_tmpId,_tmpContent,_tmpUrl,_tmpType,_tmpNotifiedAt,_tmpIsRead,_tmpIsShowed,_tmpItinerary,_tmpInspiration,_tmpLocationOfDay,_tmpLatitude,_tmpLongitude,_tmpFromDay,_tmpToDay,_tmpLocationName,_tmpShowAt,_tmpDeliveryAt,_tmpRelativeTo,_tmpCreatedAt,_tmpFlightId)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Deletes each entity's row by id inside one transaction; if any delete throws, endTransaction
   * runs without setTransactionSuccessful and every delete in the call is rolled back. Entities
   * with no stored row are passed over without error, and an empty list commits an empty
   * transaction.
   */
  override fun deleteAll(list: List<Itinerary2>) {
    __db.assertNotMainThread()
    __db.beginTransaction()
    try {
      // handleMultiple binds and runs the DELETE once per entity, reusing one compiled statement
      // for the whole list.
      __deleteAdapterOfItinerary.handleMultiple(list)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Writes notifiedAt for the one row with this id. Passing -1 makes the row match getByType,
   * getAllByItineraryIdAndType and removeTimedNotificationsByItineraryId again, while any other
   * value takes it out of them.
   */
  override fun updateState(id: Int, notifiedAt: Long) {
    __db.assertNotMainThread()
    // The placeholders are bound in SQL order: the timestamp at index 1 and the Int id, widened to
    // Long, at index 2.
    val _stmt: SupportSQLiteStatement = __preparedStmtOfSetNotifiedAt.acquire()
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, notifiedAt)
    _argIndex = 2
    _stmt.bindLong(_argIndex, id.toLong())
    // The outer finally releases the shared statement even if beginTransaction itself throws, so
    // the next caller is not left waiting for a statement that was never handed back.
    try {
      __db.beginTransaction()
      try {
        // The changed-row count is discarded, so an id with no row returns normally without
        // signalling that nothing was updated.
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfSetNotifiedAt.release(_stmt)
    }
  }

  /**
   * Returns a Single that, on each subscription, loads the row whose id column equals the
   * argument; when no row matches, the Single fails with EmptyResultSetException instead of
   * emitting a value.
   */
  override fun observeByItineraryId(id: Long): Single<Itinerary2> {
    val _sql: String = "SELECT * FROM notification WHERE id =?"
    // The query is acquired and bound once, when the Single is built, and every subscription
    // reuses it; it goes back to the pool only in finalize, so this query is held for as long as
    // the Single is reachable.
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, id)
    // No assertNotMainThread call is made on this path; which thread runs the query depends on how
    // the caller subscribes to the Single.
    return RxRoom.createSingle(object : Callable<Itinerary2> {
      public override fun call(): Itinerary2? {
        // Only the cursor is closed after each run; the statement stays open for later
        // subscriptions.
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfContent: Int = getColumnIndexOrThrow(_cursor, "content")
          val _cursorIndexOfUrl: Int = getColumnIndexOrThrow(_cursor, "url")
          val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
          val _cursorIndexOfNotifiedAt: Int = getColumnIndexOrThrow(_cursor, "notifiedAt")
          val _cursorIndexOfIsRead: Int = getColumnIndexOrThrow(_cursor, "isRead")
          val _cursorIndexOfIsShowed: Int = getColumnIndexOrThrow(_cursor, "isShowed")
          val _cursorIndexOfItinerary: Int = getColumnIndexOrThrow(_cursor, "itinerary")
          val _cursorIndexOfInspiration: Int = getColumnIndexOrThrow(_cursor, "inspiration")
          val _cursorIndexOfLocationOfDay: Int = getColumnIndexOrThrow(_cursor, "locationOfDay")
          val _cursorIndexOfLatitude: Int = getColumnIndexOrThrow(_cursor, "latitude")
          val _cursorIndexOfLongitude: Int = getColumnIndexOrThrow(_cursor, "longitude")
          val _cursorIndexOfFromDay: Int = getColumnIndexOrThrow(_cursor, "fromDay")
          val _cursorIndexOfToDay: Int = getColumnIndexOrThrow(_cursor, "toDay")
          val _cursorIndexOfLocationName: Int = getColumnIndexOrThrow(_cursor, "locationName")
          val _cursorIndexOfShowAt: Int = getColumnIndexOrThrow(_cursor, "showAt")
          val _cursorIndexOfDeliveryAt: Int = getColumnIndexOrThrow(_cursor, "deliveryAt")
          val _cursorIndexOfRelativeTo: Int = getColumnIndexOrThrow(_cursor, "relativeTo")
          val _cursorIndexOfCreatedAt: Int = getColumnIndexOrThrow(_cursor, "createdAt")
          val _cursorIndexOfFlightId: Int = getColumnIndexOrThrow(_cursor, "flightId")
          // Only the first row is mapped; any further rows in the cursor are ignored.
          val _result: Itinerary2?
          if (_cursor.moveToFirst()) {
            val _tmpId: Long
            _tmpId = _cursor.getLong(_cursorIndexOfId)
            val _tmpContent: String
            _tmpContent = _cursor.getString(_cursorIndexOfContent)
            val _tmpUrl: String?
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
            }
            val _tmpType: NotificationType
            val _tmp: Int?
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmp = null
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfType)
            }
            val _tmp_1: NotificationType? = __converters.parseCode(_tmp)
            if (_tmp_1 == null) {
              error("Expected NON-NULL 'galsatia.pgs.com.galsatia.components.database.model.NotificationType', but it was NULL.")
            } else {
              _tmpType = _tmp_1
            }
            val _tmpNotifiedAt: Long
            _tmpNotifiedAt = _cursor.getLong(_cursorIndexOfNotifiedAt)
            val _tmpIsRead: Boolean
            val _tmp_2: Int
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsRead)
            _tmpIsRead = _tmp_2 != 0
            val _tmpIsShowed: Boolean
            val _tmp_3: Int
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsShowed)
            _tmpIsShowed = _tmp_3 != 0
            val _tmpItinerary: Long?
            if (_cursor.isNull(_cursorIndexOfItinerary)) {
              _tmpItinerary = null
            } else {
              _tmpItinerary = _cursor.getLong(_cursorIndexOfItinerary)
            }
            val _tmpInspiration: Long?
            if (_cursor.isNull(_cursorIndexOfInspiration)) {
              _tmpInspiration = null
            } else {
              _tmpInspiration = _cursor.getLong(_cursorIndexOfInspiration)
            }
            val _tmpLocationOfDay: Int?
            if (_cursor.isNull(_cursorIndexOfLocationOfDay)) {
              _tmpLocationOfDay = null
            } else {
              _tmpLocationOfDay = _cursor.getInt(_cursorIndexOfLocationOfDay)
            }
            val _tmpLatitude: Double?
            if (_cursor.isNull(_cursorIndexOfLatitude)) {
              _tmpLatitude = null
            } else {
              _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude)
            }
            val _tmpLongitude: Double?
            if (_cursor.isNull(_cursorIndexOfLongitude)) {
              _tmpLongitude = null
            } else {
              _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude)
            }
            val _tmpFromDay: Long?
            if (_cursor.isNull(_cursorIndexOfFromDay)) {
              _tmpFromDay = null
            } else {
              _tmpFromDay = _cursor.getLong(_cursorIndexOfFromDay)
            }
            val _tmpToDay: Long?
            if (_cursor.isNull(_cursorIndexOfToDay)) {
              _tmpToDay = null
            } else {
              _tmpToDay = _cursor.getLong(_cursorIndexOfToDay)
            }
            val _tmpLocationName: String?
            if (_cursor.isNull(_cursorIndexOfLocationName)) {
              _tmpLocationName = null
            } else {
              _tmpLocationName = _cursor.getString(_cursorIndexOfLocationName)
            }
            val _tmpShowAt: Long?
            if (_cursor.isNull(_cursorIndexOfShowAt)) {
              _tmpShowAt = null
            } else {
              _tmpShowAt = _cursor.getLong(_cursorIndexOfShowAt)
            }
            val _tmpDeliveryAt: Long?
            if (_cursor.isNull(_cursorIndexOfDeliveryAt)) {
              _tmpDeliveryAt = null
            } else {
              _tmpDeliveryAt = _cursor.getLong(_cursorIndexOfDeliveryAt)
            }
            val _tmpRelativeTo: Priority?
            val _tmp_4: String?
            if (_cursor.isNull(_cursorIndexOfRelativeTo)) {
              _tmp_4 = null
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfRelativeTo)
            }
            _tmpRelativeTo = __converters.parsePriority(_tmp_4)
            val _tmpCreatedAt: Long?
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmpCreatedAt = null
            } else {
              _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt)
            }
            val _tmpFlightId: Long?
            if (_cursor.isNull(_cursorIndexOfFlightId)) {
              _tmpFlightId = null
            } else {
              _tmpFlightId = _cursor.getLong(_cursorIndexOfFlightId)
            }
            _result =
                Itinerary2(_tmpId,_tmpContent,_tmpUrl,_tmpType,_tmpNotifiedAt,_tmpIsRead,_tmpIsShowed,_tmpItinerary,_tmpInspiration,_tmpLocationOfDay,_tmpLatitude,_tmpLongitude,_tmpFromDay,_tmpToDay,_tmpLocationName,_tmpShowAt,_tmpDeliveryAt,_tmpRelativeTo,_tmpCreatedAt,_tmpFlightId)
          } else {
            _result = null
          }
          // A null here can only come from the empty-cursor branch above, so the exception message
          // carries the SQL text to show which lookup found nothing.
          if (_result == null) {
            throw EmptyResultSetException("Query returned empty result set: " + _statement.sql)
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      // Releases the shared query when the Callable is garbage-collected, which ties its return to
      // the pool to the lifetime of the Single.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Deletes every row whose itinerary column equals the argument, in one transaction; rows with a
   * NULL itinerary never match and stay.
   */
  override fun deleteByItineraryId(itineraryId: Long) {
    __db.assertNotMainThread()
    // The shared statement is bound with the single itinerary id and released in the outer finally
    // whatever happens inside the transaction.
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteByItinerary.acquire()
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
      __preparedStmtOfDeleteByItinerary.release(_stmt)
    }
  }

  /**
   * Answers whether any row of the given type belongs to one of the listed itineraries, using
   * SELECT EXISTS so SQLite can stop at the first match instead of reading every row.
   */
  override fun hasNotifications(itineraryIds: List<Long>, type: NotificationType): Boolean {
    val _stringBuilder: StringBuilder = newStringBuilder()
    _stringBuilder.append("SELECT EXISTS(SELECT * FROM notification WHERE itinerary IN (")
    val _inputSize: Int = itineraryIds.size
    // The IN list gets one placeholder per id at call time, so the SQL text depends on the list
    // size; for ids [7, 9] it becomes `itinerary IN (?,?) AND type =?` with three arguments. An
    // empty list yields `IN ()`, which SQLite accepts as matching nothing, so the result is false.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(") AND type =")
    _stringBuilder.append("?")
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    // One slot per itinerary id plus one for the type code; for two ids that is 3.
    val _argCount: Int = 1 + _inputSize
    val _statement: RoomSQLiteQuery = acquire(_sql, _argCount)
    var _argIndex: Int = 1
    // Ids fill indices 1 through the list size in list order; for [7, 9], 7 goes to index 1 and 9
    // to index 2.
    for (_item: Long in itineraryIds) {
      _statement.bindLong(_argIndex, _item)
      _argIndex++
    }
    // The type always takes the slot after the last id, so with two ids it lands at index 3.
    _argIndex = 1 + _inputSize
    val _tmp: Int? = __converters.codeToInteger(type)
    if (_tmp == null) {
      _statement.bindNull(_argIndex)
    } else {
      _statement.bindLong(_argIndex, _tmp.toLong())
    }
    __db.assertNotMainThread()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _result: Boolean
      // EXISTS always yields exactly one row holding 0 or 1; the else branch only covers an empty
      // cursor and then answers false.
      if (_cursor.moveToFirst()) {
        val _tmp_1: Int
        _tmp_1 = _cursor.getInt(0)
        _result = _tmp_1 != 0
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
   * Blocking lookup by id that returns null when no row matches, unlike observeByItineraryId,
   * which runs the same SQL but fails with EmptyResultSetException.
   */
  override fun getById(id: Long): Itinerary2? {
    val _sql: String = "SELECT * FROM notification WHERE id =?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, id)
    __db.assertNotMainThread()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfContent: Int = getColumnIndexOrThrow(_cursor, "content")
      val _cursorIndexOfUrl: Int = getColumnIndexOrThrow(_cursor, "url")
      val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
      val _cursorIndexOfNotifiedAt: Int = getColumnIndexOrThrow(_cursor, "notifiedAt")
      val _cursorIndexOfIsRead: Int = getColumnIndexOrThrow(_cursor, "isRead")
      val _cursorIndexOfIsShowed: Int = getColumnIndexOrThrow(_cursor, "isShowed")
      val _cursorIndexOfItinerary: Int = getColumnIndexOrThrow(_cursor, "itinerary")
      val _cursorIndexOfInspiration: Int = getColumnIndexOrThrow(_cursor, "inspiration")
      val _cursorIndexOfLocationOfDay: Int = getColumnIndexOrThrow(_cursor, "locationOfDay")
      val _cursorIndexOfLatitude: Int = getColumnIndexOrThrow(_cursor, "latitude")
      val _cursorIndexOfLongitude: Int = getColumnIndexOrThrow(_cursor, "longitude")
      val _cursorIndexOfFromDay: Int = getColumnIndexOrThrow(_cursor, "fromDay")
      val _cursorIndexOfToDay: Int = getColumnIndexOrThrow(_cursor, "toDay")
      val _cursorIndexOfLocationName: Int = getColumnIndexOrThrow(_cursor, "locationName")
      val _cursorIndexOfShowAt: Int = getColumnIndexOrThrow(_cursor, "showAt")
      val _cursorIndexOfDeliveryAt: Int = getColumnIndexOrThrow(_cursor, "deliveryAt")
      val _cursorIndexOfRelativeTo: Int = getColumnIndexOrThrow(_cursor, "relativeTo")
      val _cursorIndexOfCreatedAt: Int = getColumnIndexOrThrow(_cursor, "createdAt")
      val _cursorIndexOfFlightId: Int = getColumnIndexOrThrow(_cursor, "flightId")
      // Only the first row is mapped; an empty cursor leaves the result null, and that null is
      // what the caller receives.
      val _result: Itinerary2?
      if (_cursor.moveToFirst()) {
        val _tmpId: Long
        _tmpId = _cursor.getLong(_cursorIndexOfId)
        val _tmpContent: String
        _tmpContent = _cursor.getString(_cursorIndexOfContent)
        val _tmpUrl: String?
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
        }
        val _tmpType: NotificationType
        val _tmp: Int?
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmp = null
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfType)
        }
        val _tmp_1: NotificationType? = __converters.parseCode(_tmp)
        if (_tmp_1 == null) {
          error("Expected NON-NULL 'galsatia.pgs.com.galsatia.components.database.model.NotificationType', but it was NULL.")
        } else {
          _tmpType = _tmp_1
        }
        val _tmpNotifiedAt: Long
        _tmpNotifiedAt = _cursor.getLong(_cursorIndexOfNotifiedAt)
        val _tmpIsRead: Boolean
        val _tmp_2: Int
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsRead)
        _tmpIsRead = _tmp_2 != 0
        val _tmpIsShowed: Boolean
        val _tmp_3: Int
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsShowed)
        _tmpIsShowed = _tmp_3 != 0
        val _tmpItinerary: Long?
        if (_cursor.isNull(_cursorIndexOfItinerary)) {
          _tmpItinerary = null
        } else {
          _tmpItinerary = _cursor.getLong(_cursorIndexOfItinerary)
        }
        val _tmpInspiration: Long?
        if (_cursor.isNull(_cursorIndexOfInspiration)) {
          _tmpInspiration = null
        } else {
          _tmpInspiration = _cursor.getLong(_cursorIndexOfInspiration)
        }
        val _tmpLocationOfDay: Int?
        if (_cursor.isNull(_cursorIndexOfLocationOfDay)) {
          _tmpLocationOfDay = null
        } else {
          _tmpLocationOfDay = _cursor.getInt(_cursorIndexOfLocationOfDay)
        }
        val _tmpLatitude: Double?
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null
        } else {
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude)
        }
        val _tmpLongitude: Double?
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null
        } else {
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude)
        }
        val _tmpFromDay: Long?
        if (_cursor.isNull(_cursorIndexOfFromDay)) {
          _tmpFromDay = null
        } else {
          _tmpFromDay = _cursor.getLong(_cursorIndexOfFromDay)
        }
        val _tmpToDay: Long?
        if (_cursor.isNull(_cursorIndexOfToDay)) {
          _tmpToDay = null
        } else {
          _tmpToDay = _cursor.getLong(_cursorIndexOfToDay)
        }
        val _tmpLocationName: String?
        if (_cursor.isNull(_cursorIndexOfLocationName)) {
          _tmpLocationName = null
        } else {
          _tmpLocationName = _cursor.getString(_cursorIndexOfLocationName)
        }
        val _tmpShowAt: Long?
        if (_cursor.isNull(_cursorIndexOfShowAt)) {
          _tmpShowAt = null
        } else {
          _tmpShowAt = _cursor.getLong(_cursorIndexOfShowAt)
        }
        val _tmpDeliveryAt: Long?
        if (_cursor.isNull(_cursorIndexOfDeliveryAt)) {
          _tmpDeliveryAt = null
        } else {
          _tmpDeliveryAt = _cursor.getLong(_cursorIndexOfDeliveryAt)
        }
        val _tmpRelativeTo: Priority?
        val _tmp_4: String?
        if (_cursor.isNull(_cursorIndexOfRelativeTo)) {
          _tmp_4 = null
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfRelativeTo)
        }
        _tmpRelativeTo = __converters.parsePriority(_tmp_4)
        val _tmpCreatedAt: Long?
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreatedAt = null
        } else {
          _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt)
        }
        val _tmpFlightId: Long?
        if (_cursor.isNull(_cursorIndexOfFlightId)) {
          _tmpFlightId = null
        } else {
          _tmpFlightId = _cursor.getLong(_cursorIndexOfFlightId)
        }
        _result =
            Itinerary2(_tmpId,_tmpContent,_tmpUrl,_tmpType,_tmpNotifiedAt,_tmpIsRead,_tmpIsShowed,_tmpItinerary,_tmpInspiration,_tmpLocationOfDay,_tmpLatitude,_tmpLongitude,_tmpFromDay,_tmpToDay,_tmpLocationName,_tmpShowAt,_tmpDeliveryAt,_tmpRelativeTo,_tmpCreatedAt,_tmpFlightId)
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
   * The returned Completable does nothing until subscribed; each subscription acquires the shared
   * statement, runs it once in its own transaction and releases it.
   */
  override fun removeById(id: Long): Completable {
    return Completable.fromCallable(object : Callable<Void?> {
      // Void has no instance, so the Callable returns null, which Completable.fromCallable
      // ignores; an exception thrown inside reaches the subscriber as onError.
      public override fun call(): Void? {
        val _stmt: SupportSQLiteStatement = __preparedStmtOfMarkAsRead.acquire()
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        try {
          __db.beginTransaction()
          try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
          } finally {
            __db.endTransaction()
          }
        } finally {
          __preparedStmtOfMarkAsRead.release(_stmt)
        }
        return null
      }
    })
  }

  /**
   * CoroutinesRoom.execute with true runs the Callable on Room's transaction dispatcher inside a
   * transaction, so the beginTransaction below nests in that outer one and both must succeed for
   * the change to commit.
   */
  override suspend fun clearByItineraryId(id: Long) {
    return CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
      public override fun call() {
        // Binds the argument as the itinerary of MarkItineraryAsReadQuery; rows of other
        // itineraries are untouched.
        val _stmt: SupportSQLiteStatement = __preparedStmtOfMarkItineraryAsRead.acquire()
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        try {
          __db.beginTransaction()
          try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
          } finally {
            __db.endTransaction()
          }
        } finally {
          __preparedStmtOfMarkItineraryAsRead.release(_stmt)
        }
      }
    })
  }

  /**
   * Runs the shared delete statement with the argument as its only parameter, inside its own
   * transaction, and releases the statement in the outer finally.
   */
  override fun deleteById(id: Long) {
    __db.assertNotMainThread()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteByInspiration.acquire()
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, id)
    try {
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfDeleteByInspiration.release(_stmt)
    }
  }

  /**
   * The returned Completable does nothing until subscribed; then it passes the entity to the
   * UPDATE OR ABORT adapter in a transaction.
   */
  override fun insertNotification(notification: Itinerary2): Completable {
    return Completable.fromCallable(object : Callable<Void?> {
      public override fun call(): Void? {
        __db.beginTransaction()
        try {
          // handle's row count is discarded, so the Completable completes normally whether one row
          // or none was changed.
          __updateAdapterOfItinerary.handle(notification)
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
        return null
      }
    })
  }

  /**
   * Like getByItineraryIdAndType but keeps only rows whose notifiedAt is -1, that is rows that are
   * new or were reset by deleteByItineraryIdAndType.
   */
  override fun getAllByItineraryIdAndType(itinerary: Long,
      type: NotificationType): List<Itinerary2> {
    // Two parameters, itinerary then type code; the -1 is fixed in the SQL text rather than bound.
    val _sql: String =
        "SELECT * FROM notification WHERE itinerary =? AND type =? AND notifiedAt = -1"
    val _statement: RoomSQLiteQuery = acquire(_sql, 2)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itinerary)
    _argIndex = 2
    val _tmp: Int? = __converters.codeToInteger(type)
    if (_tmp == null) {
      _statement.bindNull(_argIndex)
    } else {
      _statement.bindLong(_argIndex, _tmp.toLong())
    }
    __db.assertNotMainThread()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfContent: Int = getColumnIndexOrThrow(_cursor, "content")
      val _cursorIndexOfUrl: Int = getColumnIndexOrThrow(_cursor, "url")
      val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
      val _cursorIndexOfNotifiedAt: Int = getColumnIndexOrThrow(_cursor, "notifiedAt")
      val _cursorIndexOfIsRead: Int = getColumnIndexOrThrow(_cursor, "isRead")
      val _cursorIndexOfIsShowed: Int = getColumnIndexOrThrow(_cursor, "isShowed")
      val _cursorIndexOfItinerary: Int = getColumnIndexOrThrow(_cursor, "itinerary")
      val _cursorIndexOfInspiration: Int = getColumnIndexOrThrow(_cursor, "inspiration")
      val _cursorIndexOfLocationOfDay: Int = getColumnIndexOrThrow(_cursor, "locationOfDay")
      val _cursorIndexOfLatitude: Int = getColumnIndexOrThrow(_cursor, "latitude")
      val _cursorIndexOfLongitude: Int = getColumnIndexOrThrow(_cursor, "longitude")
      val _cursorIndexOfFromDay: Int = getColumnIndexOrThrow(_cursor, "fromDay")
      val _cursorIndexOfToDay: Int = getColumnIndexOrThrow(_cursor, "toDay")
      val _cursorIndexOfLocationName: Int = getColumnIndexOrThrow(_cursor, "locationName")
      val _cursorIndexOfShowAt: Int = getColumnIndexOrThrow(_cursor, "showAt")
      val _cursorIndexOfDeliveryAt: Int = getColumnIndexOrThrow(_cursor, "deliveryAt")
      val _cursorIndexOfRelativeTo: Int = getColumnIndexOrThrow(_cursor, "relativeTo")
      val _cursorIndexOfCreatedAt: Int = getColumnIndexOrThrow(_cursor, "createdAt")
      val _cursorIndexOfFlightId: Int = getColumnIndexOrThrow(_cursor, "flightId")
      val _result: MutableList<Itinerary2> = ArrayList<Itinerary2>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: Itinerary2
        val _tmpId: Long
        _tmpId = _cursor.getLong(_cursorIndexOfId)
        val _tmpContent: String
        _tmpContent = _cursor.getString(_cursorIndexOfContent)
        val _tmpUrl: String?
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
        }
        val _tmpType: NotificationType
        val _tmp_1: Int?
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmp_1 = null
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfType)
        }
        val _tmp_2: NotificationType? = __converters.parseCode(_tmp_1)
        if (_tmp_2 == null) {
          error("Expected NON-NULL 'galsatia.pgs.com.galsatia.components.database.model.NotificationType', but it was NULL.")
        } else {
          _tmpType = _tmp_2
        }
        val _tmpNotifiedAt: Long
        _tmpNotifiedAt = _cursor.getLong(_cursorIndexOfNotifiedAt)
        val _tmpIsRead: Boolean
        val _tmp_3: Int
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsRead)
        _tmpIsRead = _tmp_3 != 0
        val _tmpIsShowed: Boolean
        val _tmp_4: Int
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsShowed)
        _tmpIsShowed = _tmp_4 != 0
        val _tmpItinerary: Long?
        if (_cursor.isNull(_cursorIndexOfItinerary)) {
          _tmpItinerary = null
        } else {
          _tmpItinerary = _cursor.getLong(_cursorIndexOfItinerary)
        }
        val _tmpInspiration: Long?
        if (_cursor.isNull(_cursorIndexOfInspiration)) {
          _tmpInspiration = null
        } else {
          _tmpInspiration = _cursor.getLong(_cursorIndexOfInspiration)
        }
        val _tmpLocationOfDay: Int?
        if (_cursor.isNull(_cursorIndexOfLocationOfDay)) {
          _tmpLocationOfDay = null
        } else {
          _tmpLocationOfDay = _cursor.getInt(_cursorIndexOfLocationOfDay)
        }
        val _tmpLatitude: Double?
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null
        } else {
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude)
        }
        val _tmpLongitude: Double?
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null
        } else {
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude)
        }
        val _tmpFromDay: Long?
        if (_cursor.isNull(_cursorIndexOfFromDay)) {
          _tmpFromDay = null
        } else {
          _tmpFromDay = _cursor.getLong(_cursorIndexOfFromDay)
        }
        val _tmpToDay: Long?
        if (_cursor.isNull(_cursorIndexOfToDay)) {
          _tmpToDay = null
        } else {
          _tmpToDay = _cursor.getLong(_cursorIndexOfToDay)
        }
        val _tmpLocationName: String?
        if (_cursor.isNull(_cursorIndexOfLocationName)) {
          _tmpLocationName = null
        } else {
          _tmpLocationName = _cursor.getString(_cursorIndexOfLocationName)
        }
        val _tmpShowAt: Long?
        if (_cursor.isNull(_cursorIndexOfShowAt)) {
          _tmpShowAt = null
        } else {
          _tmpShowAt = _cursor.getLong(_cursorIndexOfShowAt)
        }
        val _tmpDeliveryAt: Long?
        if (_cursor.isNull(_cursorIndexOfDeliveryAt)) {
          _tmpDeliveryAt = null
        } else {
          _tmpDeliveryAt = _cursor.getLong(_cursorIndexOfDeliveryAt)
        }
        val _tmpRelativeTo: Priority?
        val _tmp_5: String?
        if (_cursor.isNull(_cursorIndexOfRelativeTo)) {
          _tmp_5 = null
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfRelativeTo)
        }
        _tmpRelativeTo = __converters.parsePriority(_tmp_5)
        val _tmpCreatedAt: Long?
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreatedAt = null
        } else {
          _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt)
        }
        val _tmpFlightId: Long?
        if (_cursor.isNull(_cursorIndexOfFlightId)) {
          _tmpFlightId = null
        } else {
          _tmpFlightId = _cursor.getLong(_cursorIndexOfFlightId)
        }
        _item =
            Itinerary2(_tmpId,_tmpContent,_tmpUrl,_tmpType,_tmpNotifiedAt,_tmpIsRead,_tmpIsShowed,_tmpItinerary,_tmpInspiration,_tmpLocationOfDay,_tmpLatitude,_tmpLongitude,_tmpFromDay,_tmpToDay,_tmpLocationName,_tmpShowAt,_tmpDeliveryAt,_tmpRelativeTo,_tmpCreatedAt,_tmpFlightId)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Binds itinerary at index 1 and the type code at index 2 into ResetNotifiedQuery and runs it in
   * a transaction; the matched rows are updated in place and stay in the table.
   */
  override fun deleteByItineraryIdAndType(itinerary: Long, type: NotificationType) {
    __db.assertNotMainThread()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfResetNotified.acquire()
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, itinerary)
    _argIndex = 2
    // A null code is bound as NULL, and then `type = NULL` matches no row, so the call changes
    // nothing.
    val _tmp: Int? = __converters.codeToInteger(type)
    if (_tmp == null) {
      _stmt.bindNull(_argIndex)
    } else {
      _stmt.bindLong(_argIndex, _tmp.toLong())
    }
    try {
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfResetNotified.release(_stmt)
    }
  }

  /**
   * Writes the entity with INSERT OR REPLACE in a transaction and returns the rowid SQLite reports
   * for the written row; for an entity with id 0, nullif binds NULL and the returned value is the
   * id SQLite chose.
   */
  override fun insert(obj: Itinerary2): Long {
    __db.assertNotMainThread()
    __db.beginTransaction()
    try {
      // The id is read before setTransactionSuccessful, but the finally still ends the transaction
      // if the insert throws, so no value is returned and nothing is committed.
      val _result: Long = __insertAdapterOfItinerary.insertAndReturnId(obj)
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * runInTransaction wraps one UPDATE OR ABORT and returns how many rows it changed: 1 when a row
   * with the entity's id exists, 0 otherwise.
   */
  override fun update(obj: Itinerary2): Int = __db.runInTransaction<Int> { __updateAdapterOfItinerary.handle(obj) }

  /**
   * Each entity is inserted, or updated when the insert hits a unique constraint; runInTransaction
   * makes the whole list commit or roll back together, nested inside the transaction that
   * CoroutinesRoom.execute opens because of its true argument.
   */
  override suspend fun upsertAll(list: List<Itinerary2>) { CoroutinesRoom.execute(__db, true, Callable<Unit> { __db.runInTransaction { __upsertionAdapterOfItinerary.upsert(list) } }) }

  /**
   * Deletes one itinerary's rows whose type is in the list and whose notifiedAt is still -1; rows
   * already stamped by updateState are kept.
   */
  override fun removeTimedNotificationsByItineraryId(itineraryId: Long, types: List<NotificationType>) {
    __db.assertNotMainThread()
    val _stringBuilder: StringBuilder = newStringBuilder()
    // The SQL is assembled per call because the IN list length varies; for two types it reads
    // `DELETE FROM notification WHERE itinerary = ? AND type IN (?,?) AND notifiedAt = -1`.
    _stringBuilder.append("DELETE FROM notification WHERE itinerary = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND type IN (")
    val _inputSize: Int = types.size
    // An empty types list produces `IN ()`, which SQLite treats as matching nothing, so no row is
    // deleted.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(") AND notifiedAt = -1")
    val _sql: String = _stringBuilder.toString()
    // A fresh statement is compiled for each call instead of a shared one, since its text changes
    // with the list size; it is closed in the finally.
    val _stmt: SupportSQLiteStatement = __db.compileStatement(_sql)
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, itineraryId)
    _argIndex = 2
    // The itinerary takes index 1, so type codes start at index 2; for [A, B] the code of A goes
    // to 2 and B to 3, and a null code is bound as NULL, which never matches in IN.
    for (_item: NotificationType in types) {
      val _tmp: Int? = __converters.codeToInteger(_item)
      if (_tmp == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindLong(_argIndex, _tmp.toLong())
      }
      _argIndex++
    }
    __db.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      // close() follows endTransaction inside the same finally, so the compiled statement is freed
      // whether the delete committed or threw.
      _stmt.close()
    }
  }

  /**
   * Returns one row of this itinerary and type, or null when none exists; the query has no ORDER
   * BY, so when several rows match, SQLite decides which one comes back.
   */
  override fun getFirst(itinerary: Long, type: NotificationType): Itinerary2? {
    // Same filter as getByItineraryIdAndType with LIMIT 1, so at most one row is fetched from
    // SQLite.
    val _sql: String = "SELECT * FROM notification WHERE itinerary =? AND type =? LIMIT 1"
    val _statement: RoomSQLiteQuery = acquire(_sql, 2)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itinerary)
    _argIndex = 2
    val _tmp: Int? = __converters.codeToInteger(type)
    if (_tmp == null) {
      _statement.bindNull(_argIndex)
    } else {
      _statement.bindLong(_argIndex, _tmp.toLong())
    }
    __db.assertNotMainThread()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfContent: Int = getColumnIndexOrThrow(_cursor, "content")
      val _cursorIndexOfUrl: Int = getColumnIndexOrThrow(_cursor, "url")
      val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
      val _cursorIndexOfNotifiedAt: Int = getColumnIndexOrThrow(_cursor, "notifiedAt")
      val _cursorIndexOfIsRead: Int = getColumnIndexOrThrow(_cursor, "isRead")
      val _cursorIndexOfIsShowed: Int = getColumnIndexOrThrow(_cursor, "isShowed")
      val _cursorIndexOfItinerary: Int = getColumnIndexOrThrow(_cursor, "itinerary")
      val _cursorIndexOfInspiration: Int = getColumnIndexOrThrow(_cursor, "inspiration")
      val _cursorIndexOfLocationOfDay: Int = getColumnIndexOrThrow(_cursor, "locationOfDay")
      val _cursorIndexOfLatitude: Int = getColumnIndexOrThrow(_cursor, "latitude")
      val _cursorIndexOfLongitude: Int = getColumnIndexOrThrow(_cursor, "longitude")
      val _cursorIndexOfFromDay: Int = getColumnIndexOrThrow(_cursor, "fromDay")
      val _cursorIndexOfToDay: Int = getColumnIndexOrThrow(_cursor, "toDay")
      val _cursorIndexOfLocationName: Int = getColumnIndexOrThrow(_cursor, "locationName")
      val _cursorIndexOfShowAt: Int = getColumnIndexOrThrow(_cursor, "showAt")
      val _cursorIndexOfDeliveryAt: Int = getColumnIndexOrThrow(_cursor, "deliveryAt")
      val _cursorIndexOfRelativeTo: Int = getColumnIndexOrThrow(_cursor, "relativeTo")
      val _cursorIndexOfCreatedAt: Int = getColumnIndexOrThrow(_cursor, "createdAt")
      val _cursorIndexOfFlightId: Int = getColumnIndexOrThrow(_cursor, "flightId")
      // Only the first and only row is mapped, with the same column rules as the other readers; an
      // empty cursor returns null.
      val _result: Itinerary2?
      if (_cursor.moveToFirst()) {
        val _tmpId: Long
        _tmpId = _cursor.getLong(_cursorIndexOfId)
        val _tmpContent: String
        _tmpContent = _cursor.getString(_cursorIndexOfContent)
        val _tmpUrl: String?
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
        }
        val _tmpType: NotificationType
        val _tmp_1: Int?
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmp_1 = null
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfType)
        }
        val _tmp_2: NotificationType? = __converters.parseCode(_tmp_1)
        if (_tmp_2 == null) {
          error("Expected NON-NULL 'galsatia.pgs.com.galsatia.components.database.model.NotificationType', but it was NULL.")
        } else {
          _tmpType = _tmp_2
        }
        val _tmpNotifiedAt: Long
        _tmpNotifiedAt = _cursor.getLong(_cursorIndexOfNotifiedAt)
        val _tmpIsRead: Boolean
        val _tmp_3: Int
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsRead)
        _tmpIsRead = _tmp_3 != 0
        val _tmpIsShowed: Boolean
        val _tmp_4: Int
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsShowed)
        _tmpIsShowed = _tmp_4 != 0
        val _tmpItinerary: Long?
        if (_cursor.isNull(_cursorIndexOfItinerary)) {
          _tmpItinerary = null
        } else {
          _tmpItinerary = _cursor.getLong(_cursorIndexOfItinerary)
        }
        val _tmpInspiration: Long?
        if (_cursor.isNull(_cursorIndexOfInspiration)) {
          _tmpInspiration = null
        } else {
          _tmpInspiration = _cursor.getLong(_cursorIndexOfInspiration)
        }
        val _tmpLocationOfDay: Int?
        if (_cursor.isNull(_cursorIndexOfLocationOfDay)) {
          _tmpLocationOfDay = null
        } else {
          _tmpLocationOfDay = _cursor.getInt(_cursorIndexOfLocationOfDay)
        }
        val _tmpLatitude: Double?
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null
        } else {
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude)
        }
        val _tmpLongitude: Double?
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null
        } else {
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude)
        }
        val _tmpFromDay: Long?
        if (_cursor.isNull(_cursorIndexOfFromDay)) {
          _tmpFromDay = null
        } else {
          _tmpFromDay = _cursor.getLong(_cursorIndexOfFromDay)
        }
        val _tmpToDay: Long?
        if (_cursor.isNull(_cursorIndexOfToDay)) {
          _tmpToDay = null
        } else {
          _tmpToDay = _cursor.getLong(_cursorIndexOfToDay)
        }
        val _tmpLocationName: String?
        if (_cursor.isNull(_cursorIndexOfLocationName)) {
          _tmpLocationName = null
        } else {
          _tmpLocationName = _cursor.getString(_cursorIndexOfLocationName)
        }
        val _tmpShowAt: Long?
        if (_cursor.isNull(_cursorIndexOfShowAt)) {
          _tmpShowAt = null
        } else {
          _tmpShowAt = _cursor.getLong(_cursorIndexOfShowAt)
        }
        val _tmpDeliveryAt: Long?
        if (_cursor.isNull(_cursorIndexOfDeliveryAt)) {
          _tmpDeliveryAt = null
        } else {
          _tmpDeliveryAt = _cursor.getLong(_cursorIndexOfDeliveryAt)
        }
        val _tmpRelativeTo: Priority?
        val _tmp_5: String?
        if (_cursor.isNull(_cursorIndexOfRelativeTo)) {
          _tmp_5 = null
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfRelativeTo)
        }
        _tmpRelativeTo = __converters.parsePriority(_tmp_5)
        val _tmpCreatedAt: Long?
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreatedAt = null
        } else {
          _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt)
        }
        val _tmpFlightId: Long?
        if (_cursor.isNull(_cursorIndexOfFlightId)) {
          _tmpFlightId = null
        } else {
          _tmpFlightId = _cursor.getLong(_cursorIndexOfFlightId)
        }
        _result =
            Itinerary2(_tmpId,_tmpContent,_tmpUrl,_tmpType,_tmpNotifiedAt,_tmpIsRead,_tmpIsShowed,_tmpItinerary,_tmpInspiration,_tmpLocationOfDay,_tmpLatitude,_tmpLongitude,_tmpFromDay,_tmpToDay,_tmpLocationName,_tmpShowAt,_tmpDeliveryAt,_tmpRelativeTo,_tmpCreatedAt,_tmpFlightId)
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
   * Returns a Single that, on each subscription, lists timed notifications for one itinerary:
   * messages that point at a notification row and have no backendId.
   */
  override fun observeTimedNotifications(itineraryId: Long):
      Single<List<TimedNotification>> {
    // notification.type IS NOT NULL drops messages with no matching notification row, since the
    // LEFT JOIN fills that side with NULLs, so the join keeps only matched pairs; the one
    // parameter is the itinerary id.
    val _sql: String =
        "SELECT message.id, message.timestamp, notification.type, notification.content, notification.url FROM message \n            LEFT JOIN notification ON message.notificationId = notification.id WHERE message.itineraryId = ? \n            AND message.backendId IS NULL \n            AND message.notificationId IS NOT NULL \n            AND notification.type IS NOT NULL"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itineraryId)
    return RxRoom.createSingle(object : Callable<List<TimedNotification>> {
      public override fun call(): List<TimedNotification> {
        // Each subscription opens and closes its own cursor but shares the bound query, which is
        // released only in finalize.
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _result: MutableList<TimedNotification> =
              ArrayList<TimedNotification>(_cursor.getCount())
          // Columns are read by position, 0 to 4 in the order of the SELECT list, so reordering
          // that list means changing these indices too.
          while (_cursor.moveToNext()) {
            val _item: TimedNotification
            val _tmpMessageId: Long
            // message.id and message.timestamp are read without NULL checks into non-null Longs.
            _tmpMessageId = _cursor.getLong(0)
            val _tmpDate: Long
            _tmpDate = _cursor.getLong(1)
            val _tmpNotificationType: NotificationType?
            val _tmp: Int?
            if (_cursor.isNull(2)) {
              _tmp = null
            } else {
              _tmp = _cursor.getInt(2)
            }
            // Here a null from parseCode is kept as null in TimedNotification instead of raising
            // an error as the entity readers do.
            _tmpNotificationType = __converters.parseCode(_tmp)
            val _tmpContent: String
            // notification.content is read with no NULL check into a non-null String, so joined
            // rows are expected to carry content.
            _tmpContent = _cursor.getString(3)
            val _tmpUrl: String?
            if (_cursor.isNull(4)) {
              _tmpUrl = null
            } else {
              _tmpUrl = _cursor.getString(4)
            }
            // Arguments go by position into TimedNotification: message id, timestamp, type,
            // content, url.
            _item =
                TimedNotification(_tmpMessageId,_tmpDate,_tmpNotificationType,_tmpContent,_tmpUrl)
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      // Releases the query shared by all subscriptions once the Callable is garbage-collected.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Reports an empty list of converter classes: this DAO builds its own Converters instance and
   * needs none supplied from outside.
   */
  public companion object {
    public fun getRequiredConverters(): List<Class<*>> = kotlin.collections.emptyList()
  }

  /**
   * Plain INSERT adapter used only as the insert half of the upsert adapter; the constraint error
   * this INSERT raises on a duplicate key is what makes upsert fall back to
   * NotificationUpdateAdapter.
   */
  internal class NotificationInsertAdapter(
    database: RoomDatabase,
    private val dao: NotificationDao2,
  ) : EntityInsertionAdapter<Itinerary2>(database) {
    /**
     * nullif(?, 0) turns a bound id of 0 into NULL, which SQLite treats as a request to choose a
     * new rowid when the column is an integer primary key; any non-zero id is inserted as given.
     */
    protected override fun createQuery(): String =
        "INSERT INTO `notification` (`id`,`content`,`url`,`type`,`notifiedAt`,`isRead`,`isShowed`,`itinerary`,`inspiration`,`locationOfDay`,`latitude`,`longitude`,`fromDay`,`toDay`,`locationName`,`showAt`,`deliveryAt`,`relativeTo`,`createdAt`,`flightId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    /**
     * Parameter indices 1 to 20 follow the column list in createQuery one to one, so adding or
     * moving a column means changing both together.
     */
    protected override fun bind(statement: SupportSQLiteStatement, entity: Itinerary2) {
      statement.bindLong(1, entity.id)
      statement.bindString(2, entity.content)
      if (entity.url == null) {
        statement.bindNull(3)
      } else {
        statement.bindString(3, entity.url)
      }
      // The type goes in as its integer code; if codeToInteger returns null the column gets NULL,
      // which the entity readers would later reject with an error.
      val _tmp: Int? = dao.__converters.codeToInteger(entity.type)
      if (_tmp == null) {
        statement.bindNull(4)
      } else {
        statement.bindLong(4, _tmp.toLong())
      }
      statement.bindLong(5, entity.notifiedAt)
      // Booleans are stored as 1 or 0, the values the readers turn back into true and false with
      // `!= 0`.
      val _tmp_1: Int = if (entity.isRead) 1 else 0
      statement.bindLong(6, _tmp_1.toLong())
      val _tmp_2: Int = if (entity.isShowed) 1 else 0
      statement.bindLong(7, _tmp_2.toLong())
      if (entity.itinerary == null) {
        statement.bindNull(8)
      } else {
        statement.bindLong(8, entity.itinerary)
      }
      if (entity.inspiration == null) {
        statement.bindNull(9)
      } else {
        statement.bindLong(9, entity.inspiration)
      }
      if (entity.locationOfDay == null) {
        statement.bindNull(10)
      } else {
        statement.bindLong(10, entity.locationOfDay.toLong())
      }
      if (entity.latitude == null) {
        statement.bindNull(11)
      } else {
        statement.bindDouble(11, entity.latitude)
      }
      if (entity.longitude == null) {
        statement.bindNull(12)
      } else {
        statement.bindDouble(12, entity.longitude)
      }
      if (entity.fromDay == null) {
        statement.bindNull(13)
      } else {
        statement.bindLong(13, entity.fromDay)
      }
      if (entity.toDay == null) {
        statement.bindNull(14)
      } else {
        statement.bindLong(14, entity.toDay)
      }
      if (entity.locationName == null) {
        statement.bindNull(15)
      } else {
        statement.bindString(15, entity.locationName)
      }
      if (entity.showAt == null) {
        statement.bindNull(16)
      } else {
        statement.bindLong(16, entity.showAt)
      }
      if (entity.deliveryAt == null) {
        statement.bindNull(17)
      } else {
        statement.bindLong(17, entity.deliveryAt)
      }
      // relativeTo is stored as text from priorityToString, with NULL when the converter returns
      // null.
      val _tmp_3: String? = dao.__converters.priorityToString(entity.relativeTo)
      if (_tmp_3 == null) {
        statement.bindNull(18)
      } else {
        statement.bindString(18, _tmp_3)
      }
      if (entity.createdAt == null) {
        statement.bindNull(19)
      } else {
        statement.bindLong(19, entity.createdAt!!)
      }
      if (entity.flightId == null) {
        statement.bindNull(20)
      } else {
        statement.bindLong(20, entity.flightId)
      }
    }
  }

  /**
   * Plain UPDATE adapter used as the fallback half of the upsert adapter: it rewrites every column
   * of the row whose id matches the entity.
   */
  internal class NotificationUpdateAdapter(
    database: RoomDatabase,
    private val dao: NotificationDao2,
  ) : EntityDeletionOrUpdateAdapter<Itinerary2>(database) {
    /**
     * The id appears twice, once in SET and once in WHERE, so it is rewritten with its own value
     * and never changes.
     */
    protected override fun createQuery(): String =
        "UPDATE `notification` SET `id` = ?,`content` = ?,`url` = ?,`type` = ?,`notifiedAt` = ?,`isRead` = ?,`isShowed` = ?,`itinerary` = ?,`inspiration` = ?,`locationOfDay` = ?,`latitude` = ?,`longitude` = ?,`fromDay` = ?,`toDay` = ?,`locationName` = ?,`showAt` = ?,`deliveryAt` = ?,`relativeTo` = ?,`createdAt` = ?,`flightId` = ? WHERE `id` = ?"

    protected override fun bind(statement: SupportSQLiteStatement, entity: Itinerary2) {
      statement.bindLong(1, entity.id)
      statement.bindString(2, entity.content)
      if (entity.url == null) {
        statement.bindNull(3)
      } else {
        statement.bindString(3, entity.url)
      }
      val _tmp: Int? = dao.__converters.codeToInteger(entity.type)
      if (_tmp == null) {
        statement.bindNull(4)
      } else {
        statement.bindLong(4, _tmp.toLong())
      }
      statement.bindLong(5, entity.notifiedAt)
      val _tmp_1: Int = if (entity.isRead) 1 else 0
      statement.bindLong(6, _tmp_1.toLong())
      val _tmp_2: Int = if (entity.isShowed) 1 else 0
      statement.bindLong(7, _tmp_2.toLong())
      if (entity.itinerary == null) {
        statement.bindNull(8)
      } else {
        statement.bindLong(8, entity.itinerary)
      }
      if (entity.inspiration == null) {
        statement.bindNull(9)
      } else {
        statement.bindLong(9, entity.inspiration)
      }
      if (entity.locationOfDay == null) {
        statement.bindNull(10)
      } else {
        statement.bindLong(10, entity.locationOfDay.toLong())
      }
      if (entity.latitude == null) {
        statement.bindNull(11)
      } else {
        statement.bindDouble(11, entity.latitude)
      }
      if (entity.longitude == null) {
        statement.bindNull(12)
      } else {
        statement.bindDouble(12, entity.longitude)
      }
      if (entity.fromDay == null) {
        statement.bindNull(13)
      } else {
        statement.bindLong(13, entity.fromDay)
      }
      if (entity.toDay == null) {
        statement.bindNull(14)
      } else {
        statement.bindLong(14, entity.toDay)
      }
      if (entity.locationName == null) {
        statement.bindNull(15)
      } else {
        statement.bindString(15, entity.locationName)
      }
      if (entity.showAt == null) {
        statement.bindNull(16)
      } else {
        statement.bindLong(16, entity.showAt)
      }
      if (entity.deliveryAt == null) {
        statement.bindNull(17)
      } else {
        statement.bindLong(17, entity.deliveryAt)
      }
      val _tmp_3: String? = dao.__converters.priorityToString(entity.relativeTo)
      if (_tmp_3 == null) {
        statement.bindNull(18)
      } else {
        statement.bindString(18, _tmp_3)
      }
      if (entity.createdAt == null) {
        statement.bindNull(19)
      } else {
        statement.bindLong(19, entity.createdAt!!)
      }
      if (entity.flightId == null) {
        statement.bindNull(20)
      } else {
        statement.bindLong(20, entity.flightId)
      }
      // Index 21 repeats the id for the WHERE clause; for an entity with id 42 both index 1 and
      // index 21 get 42.
      statement.bindLong(21, entity.id)
    }
  }

  /**
   * INSERT OR REPLACE adapter used by insert(); binding matches NotificationInsertAdapter and only
   * the conflict rule differs.
   */
  internal class NotificationInsertOrReplaceAdapter(
    database: RoomDatabase,
    private val dao: NotificationDao2,
  ) : EntityInsertionAdapter<Itinerary2>(database) {
    /**
     * On a unique or primary-key conflict SQLite deletes the stored row and inserts this one, so
     * columns the entity leaves NULL replace the stored values instead of keeping them.
     */
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `notification` (`id`,`content`,`url`,`type`,`notifiedAt`,`isRead`,`isShowed`,`itinerary`,`inspiration`,`locationOfDay`,`latitude`,`longitude`,`fromDay`,`toDay`,`locationName`,`showAt`,`deliveryAt`,`relativeTo`,`createdAt`,`flightId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SupportSQLiteStatement, entity: Itinerary2) {
      statement.bindLong(1, entity.id)
      statement.bindString(2, entity.content)
      if (entity.url == null) {
        statement.bindNull(3)
      } else {
        statement.bindString(3, entity.url)
      }
      val _tmp: Int? = dao.__converters.codeToInteger(entity.type)
      if (_tmp == null) {
        statement.bindNull(4)
      } else {
        statement.bindLong(4, _tmp.toLong())
      }
      statement.bindLong(5, entity.notifiedAt)
      val _tmp_1: Int = if (entity.isRead) 1 else 0
      statement.bindLong(6, _tmp_1.toLong())
      val _tmp_2: Int = if (entity.isShowed) 1 else 0
      statement.bindLong(7, _tmp_2.toLong())
      if (entity.itinerary == null) {
        statement.bindNull(8)
      } else {
        statement.bindLong(8, entity.itinerary)
      }
      if (entity.inspiration == null) {
        statement.bindNull(9)
      } else {
        statement.bindLong(9, entity.inspiration)
      }
      if (entity.locationOfDay == null) {
        statement.bindNull(10)
      } else {
        statement.bindLong(10, entity.locationOfDay.toLong())
      }
      if (entity.latitude == null) {
        statement.bindNull(11)
      } else {
        statement.bindDouble(11, entity.latitude)
      }
      if (entity.longitude == null) {
        statement.bindNull(12)
      } else {
        statement.bindDouble(12, entity.longitude)
      }
      if (entity.fromDay == null) {
        statement.bindNull(13)
      } else {
        statement.bindLong(13, entity.fromDay)
      }
      if (entity.toDay == null) {
        statement.bindNull(14)
      } else {
        statement.bindLong(14, entity.toDay)
      }
      if (entity.locationName == null) {
        statement.bindNull(15)
      } else {
        statement.bindString(15, entity.locationName)
      }
      if (entity.showAt == null) {
        statement.bindNull(16)
      } else {
        statement.bindLong(16, entity.showAt)
      }
      if (entity.deliveryAt == null) {
        statement.bindNull(17)
      } else {
        statement.bindLong(17, entity.deliveryAt)
      }
      val _tmp_3: String? = dao.__converters.priorityToString(entity.relativeTo)
      if (_tmp_3 == null) {
        statement.bindNull(18)
      } else {
        statement.bindString(18, _tmp_3)
      }
      if (entity.createdAt == null) {
        statement.bindNull(19)
      } else {
        statement.bindLong(19, entity.createdAt!!)
      }
      if (entity.flightId == null) {
        statement.bindNull(20)
      } else {
        statement.bindLong(20, entity.flightId)
      }
    }
  }

  /**
   * DELETE adapter that needs no converters, since only the id is bound, so unlike the others it
   * takes no reference to the DAO.
   */
  internal class NotificationDeleteAdapter(
    database: RoomDatabase,
  ) : EntityDeletionOrUpdateAdapter<Itinerary2>(database) {
    /**
     * Matches by id alone; handle and handleMultiple report how many rows this removed.
     */
    protected override fun createQuery(): String = "DELETE FROM `notification` WHERE `id` = ?"

    protected override fun bind(statement: SupportSQLiteStatement, entity: Itinerary2) {
      statement.bindLong(1, entity.id)
    }
  }

  /**
   * UPDATE OR ABORT adapter used by update() and insertNotification(); it binds the same 21
   * parameters as NotificationUpdateAdapter.
   */
  internal class NotificationUpdateOrAbortAdapter(
    database: RoomDatabase,
    private val dao: NotificationDao2,
  ) : EntityDeletionOrUpdateAdapter<Itinerary2>(database) {
    /**
     * OR ABORT is SQLite's default conflict rule: a constraint violation throws and undoes this
     * statement's changes while the rest of the transaction stays open.
     */
    protected override fun createQuery(): String =
        "UPDATE OR ABORT `notification` SET `id` = ?,`content` = ?,`url` = ?,`type` = ?,`notifiedAt` = ?,`isRead` = ?,`isShowed` = ?,`itinerary` = ?,`inspiration` = ?,`locationOfDay` = ?,`latitude` = ?,`longitude` = ?,`fromDay` = ?,`toDay` = ?,`locationName` = ?,`showAt` = ?,`deliveryAt` = ?,`relativeTo` = ?,`createdAt` = ?,`flightId` = ? WHERE `id` = ?"

    protected override fun bind(statement: SupportSQLiteStatement, entity: Itinerary2) {
      statement.bindLong(1, entity.id)
      statement.bindString(2, entity.content)
      if (entity.url == null) {
        statement.bindNull(3)
      } else {
        statement.bindString(3, entity.url)
      }
      val _tmp: Int? = dao.__converters.codeToInteger(entity.type)
      if (_tmp == null) {
        statement.bindNull(4)
      } else {
        statement.bindLong(4, _tmp.toLong())
      }
      statement.bindLong(5, entity.notifiedAt)
      val _tmp_1: Int = if (entity.isRead) 1 else 0
      statement.bindLong(6, _tmp_1.toLong())
      val _tmp_2: Int = if (entity.isShowed) 1 else 0
      statement.bindLong(7, _tmp_2.toLong())
      if (entity.itinerary == null) {
        statement.bindNull(8)
      } else {
        statement.bindLong(8, entity.itinerary)
      }
      if (entity.inspiration == null) {
        statement.bindNull(9)
      } else {
        statement.bindLong(9, entity.inspiration)
      }
      if (entity.locationOfDay == null) {
        statement.bindNull(10)
      } else {
        statement.bindLong(10, entity.locationOfDay.toLong())
      }
      if (entity.latitude == null) {
        statement.bindNull(11)
      } else {
        statement.bindDouble(11, entity.latitude)
      }
      if (entity.longitude == null) {
        statement.bindNull(12)
      } else {
        statement.bindDouble(12, entity.longitude)
      }
      if (entity.fromDay == null) {
        statement.bindNull(13)
      } else {
        statement.bindLong(13, entity.fromDay)
      }
      if (entity.toDay == null) {
        statement.bindNull(14)
      } else {
        statement.bindLong(14, entity.toDay)
      }
      if (entity.locationName == null) {
        statement.bindNull(15)
      } else {
        statement.bindString(15, entity.locationName)
      }
      if (entity.showAt == null) {
        statement.bindNull(16)
      } else {
        statement.bindLong(16, entity.showAt)
      }
      if (entity.deliveryAt == null) {
        statement.bindNull(17)
      } else {
        statement.bindLong(17, entity.deliveryAt)
      }
      val _tmp_3: String? = dao.__converters.priorityToString(entity.relativeTo)
      if (_tmp_3 == null) {
        statement.bindNull(18)
      } else {
        statement.bindString(18, _tmp_3)
      }
      if (entity.createdAt == null) {
        statement.bindNull(19)
      } else {
        statement.bindLong(19, entity.createdAt!!)
      }
      if (entity.flightId == null) {
        statement.bindNull(20)
      } else {
        statement.bindLong(20, entity.flightId)
      }
      statement.bindLong(21, entity.id)
    }
  }

  /**
   * Sets isRead to 1 for the row with the bound id and leaves every other column unchanged.
   */
  private class MarkAsReadQuery(
    database: RoomDatabase,
  ) : SharedSQLiteStatement(database) {
    protected override fun createQuery(): String =
        "UPDATE notification SET isRead = 1 WHERE id = ?"
  }

  /**
   * `IS NOT -1` also matches rows whose notifiedAt is NULL, because IS NOT compares NULL like a
   * value, whereas `!=` would yield NULL and skip them.
   */
  private class MarkItineraryAsReadQuery(
    database: RoomDatabase,
  ) : SharedSQLiteStatement(database) {
    protected override fun createQuery(): String =
        "UPDATE notification SET isRead = 1 WHERE itinerary =? AND notifiedAt IS NOT -1"
  }

  /**
   * Sets isRead to 0 and notifiedAt to -1 for one itinerary and type; parameter 1 is the itinerary
   * id and parameter 2 the type code, the same order deleteByItineraryIdAndType binds.
   */
  private class ResetNotifiedQuery(
    database: RoomDatabase,
  ) : SharedSQLiteStatement(database) {
    protected override fun createQuery(): String =
        "UPDATE notification SET isRead = 0, notifiedAt = -1 WHERE itinerary =? AND type = ?"
  }

  /**
   * Parameter 1 is the new notifiedAt and parameter 2 the row id; binding them the other way round
   * would silently write the wrong row.
   */
  private class SetNotifiedAtQuery(
    database: RoomDatabase,
  ) : SharedSQLiteStatement(database) {
    protected override fun createQuery(): String =
        "UPDATE notification SET notifiedAt = ? WHERE id =?"
  }

  /**
   * Removes every row of one itinerary; rows whose itinerary is NULL never match.
   */
  private class DeleteByItineraryQuery(
    database: RoomDatabase,
  ) : SharedSQLiteStatement(database) {
    protected override fun createQuery(): String =
        "DELETE FROM notification WHERE itinerary = ?"
  }

  /**
   * Removes every row whose inspiration column equals the bound value; rows whose inspiration is
   * NULL never match.
   */
  private class DeleteByInspirationQuery(
    database: RoomDatabase,
  ) : SharedSQLiteStatement(database) {
    protected override fun createQuery(): String =
        "DELETE FROM notification WHERE inspiration = ?"
  }
}
