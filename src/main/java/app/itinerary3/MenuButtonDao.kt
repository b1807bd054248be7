/*
 * Stores MenuButton rows in the menu_button table through a RoomDatabase, with the SQL and the
 * bindings written by hand. Writes acquire an adapter or a statement, bind values, and run inside
 * a transaction that commits only if no exception is thrown, because endTransaction in a finally
 * block rolls back otherwise. Reads go through __readList, which turns each cursor row into a
 * MenuButton by column name. The insert, upsert and update SQL all take their first twelve values
 * from bindMenuButton, so the column order in each SQL string must match its bind positions. Every
 * database call first asserts that it is not running inside a suspending transaction.
 */
package app.itinerary3

import android.database.Cursor
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityUpsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import app.db.entity.MenuButton
import io.reactivex.Single

class MenuButtonDao(
  private val __db: RoomDatabase,
) : MenuButtonDao2 {
  /**
   * With REPLACE, an existing id overwrites its row; for example, a button with id 5 replaces row
   * 5, while id 0 inserts a new row.
   */
  private val __insertionAdapterOfMenuButton: EntityInsertionAdapter<MenuButton> =
      MenuButtonInsertAdapter(__db, "INSERT OR REPLACE")

  /**
   * Only the id is bound, so the entity's other fields play no part in choosing the row to delete.
   */
  private val __deletionAdapterOfMenuButton: EntityDeletionOrUpdateAdapter<MenuButton> =
      object : EntityDeletionOrUpdateAdapter<MenuButton>(__db) {
    override fun createQuery(): String = "DELETE FROM `menu_button` WHERE `id` = ?"

    override fun bind(statement: SupportSQLiteStatement, entity: MenuButton) {
      statement.bindLong(1, entity.id)
    }
  }

  /**
   * The upsert adapter first tries a plain INSERT and runs the UPDATE below only when the insert
   * fails on a uniqueness conflict.
   */
  private val __upsertionAdapterOfMenuButton: EntityUpsertionAdapter<MenuButton> =
      EntityUpsertionAdapter<MenuButton>(MenuButtonInsertAdapter(__db, "INSERT"),
          object : EntityDeletionOrUpdateAdapter<MenuButton>(__db) {
    // Positions 1 to 12 rewrite every column, id included, with the entity's values; position 13
    // selects the row.
    override fun createQuery(): String =
        "UPDATE `menu_button` SET `id` = ?,`itineraryId` = ?,`dailyId` = ?,`label` = ?,`segue` = ?,`segueId` = ?,`iconId` = ?,`startAt` = ?,`endAt` = ?,`startAtRelativeTo` = ?,`endAtRelativeTo` = ?,`requirePersonalDetails` = ? WHERE `id` = ?"

    override fun bind(statement: SupportSQLiteStatement, entity: MenuButton) {
      bindMenuButton(statement, entity)
      // Position 13 is bound to the same id, so the row that gets updated is the one already
      // holding the entity's id.
      statement.bindLong(13, entity.id)
    }
  })

  private val __preparedStmtOfClearMenuButtons: SharedSQLiteStatement = object : SharedSQLiteStatement(__db) {
    override fun createQuery(): String = "DELETE FROM menu_button WHERE itineraryId = ?"
  }

  private val __preparedStmtOfDeleteMenuButton: SharedSQLiteStatement = object : SharedSQLiteStatement(__db) {
    override fun createQuery(): String = "DELETE FROM menu_button WHERE id = ?"
  }

  /**
   * The cast throws ClassCastException for anything but a MenuButton, before any row is written;
   * the result is the row id of the inserted row.
   */
  override fun insert(obj: Any): Long {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _result: Long = __insertionAdapterOfMenuButton.insertAndReturnId(obj as MenuButton)
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * The same cast rule as insert applies; the whole insert-or-update runs in one transaction.
   */
  override fun upsert(obj: Any): Long {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _result: Long = __upsertionAdapterOfMenuButton.upsertAndReturnId(obj as MenuButton)
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns the number of rows removed: 1 when the id exists, 0 when it does not.
   */
  override fun delete(obj: Any): Int {
    __db.assertNotSuspendingTransaction()
    var _total: Int = 0
    __db.beginTransaction()
    try {
      _total += __deletionAdapterOfMenuButton.handle(obj as MenuButton)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * The menuId is compared with the itineraryId column, so every button of that itinerary is
   * removed.
   */
  override fun clearMenuButtons(menuId: Long) {
    __executeDelete(__preparedStmtOfClearMenuButtons, menuId)
  }

  /**
   * Nothing is deleted until the Single is subscribed to; the delete then runs on the subscribing
   * thread, and any failure reaches onError.
   */
  override fun clearMenuButtonsAsync(menuId: Long): Single<Unit> = Single.fromCallable {
    clearMenuButtons(menuId)
  }

  override fun deleteMenuButton(id: Long) {
    __executeDelete(__preparedStmtOfDeleteMenuButton, id)
  }

  /**
   * A null label binds NULL, and label = NULL is never true in SQL, so a null label always yields
   * null.
   */
  override fun findMenuButton(menuId: Long, label: String?): MenuButton? {
    val _sql: String = "SELECT * FROM menu_button WHERE itineraryId = ? AND label = ? LIMIT 1"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
    _statement.bindLong(1, menuId)
    if (label == null) {
      _statement.bindNull(2)
    } else {
      _statement.bindString(2, label)
    }
    // LIMIT 1 keeps at most one row; with no match the empty list gives null.
    return __readList(_statement).firstOrNull()
  }

  /**
   * __readList always returns a list, so this returns an empty list rather than null when nothing
   * matches.
   */
  override fun getMenuButtons(menuId: Long): MutableList<MenuButton>? {
    val _sql: String = "SELECT * FROM menu_button WHERE itineraryId = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    _statement.bindLong(1, menuId)
    return __readList(_statement)
  }

  /**
   * The one id fills position 1 of both delete statements. The outer finally releases the shared
   * statement even when the delete or the transaction throws, so a later call can reuse it.
   */
  private fun __executeDelete(statement: SharedSQLiteStatement, id: Long) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = statement.acquire()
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
      statement.release(_stmt)
    }
  }

  /**
   * The column indexes are looked up by name, so the column order of SELECT * does not matter; a
   * missing column makes getColumnIndexOrThrow throw before any row is read.
   */
  private fun __readList(_statement: RoomSQLiteQuery): MutableList<MenuButton> {
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
      val _cursorIndexOfDailyId: Int = getColumnIndexOrThrow(_cursor, "dailyId")
      val _cursorIndexOfLabel: Int = getColumnIndexOrThrow(_cursor, "label")
      val _cursorIndexOfSegue: Int = getColumnIndexOrThrow(_cursor, "segue")
      val _cursorIndexOfSegueId: Int = getColumnIndexOrThrow(_cursor, "segueId")
      val _cursorIndexOfIconId: Int = getColumnIndexOrThrow(_cursor, "iconId")
      val _cursorIndexOfStartAt: Int = getColumnIndexOrThrow(_cursor, "startAt")
      val _cursorIndexOfEndAt: Int = getColumnIndexOrThrow(_cursor, "endAt")
      val _cursorIndexOfStartAtRelativeTo: Int = getColumnIndexOrThrow(_cursor, "startAtRelativeTo")
      val _cursorIndexOfEndAtRelativeTo: Int = getColumnIndexOrThrow(_cursor, "endAtRelativeTo")
      val _cursorIndexOfRequirePersonalDetails: Int = getColumnIndexOrThrow(_cursor, "requirePersonalDetails")
      // The cursor's row count sets the list's starting capacity.
      val _result: MutableList<MenuButton> = ArrayList<MenuButton>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        // Nullable columns are checked with isNull first, because getLong and getInt return 0 for
        // NULL; for example, requirePersonalDetails maps NULL to null, 0 to false, and 1 or any
        // other number to true.
        _result.add(MenuButton(
            _cursor.getLong(_cursorIndexOfId),
            if (_cursor.isNull(_cursorIndexOfItineraryId)) null else _cursor.getLong(_cursorIndexOfItineraryId),
            if (_cursor.isNull(_cursorIndexOfDailyId)) null else _cursor.getLong(_cursorIndexOfDailyId),
            _cursor.getString(_cursorIndexOfLabel),
            _cursor.getString(_cursorIndexOfSegue),
            if (_cursor.isNull(_cursorIndexOfSegueId)) null else _cursor.getLong(_cursorIndexOfSegueId),
            _cursor.getInt(_cursorIndexOfIconId),
            if (_cursor.isNull(_cursorIndexOfStartAt)) null else _cursor.getInt(_cursorIndexOfStartAt),
            if (_cursor.isNull(_cursorIndexOfEndAt)) null else _cursor.getInt(_cursorIndexOfEndAt),
            if (_cursor.isNull(_cursorIndexOfStartAtRelativeTo)) null else _cursor.getString(_cursorIndexOfStartAtRelativeTo),
            if (_cursor.isNull(_cursorIndexOfEndAtRelativeTo)) null else _cursor.getString(_cursorIndexOfEndAtRelativeTo),
            if (_cursor.isNull(_cursorIndexOfRequirePersonalDetails)) null else _cursor.getInt(_cursorIndexOfRequirePersonalDetails) != 0,
        ))
      }
      return _result
    } finally {
      _cursor.close()
      // Releasing the query returns it to Room's pool, so it must not be used after this method
      // returns.
      _statement.release()
    }
  }

  companion object {
    /**
     * An empty list, because every column maps to a plain Long, Int, String or Boolean without a
     * type converter.
     */
    fun getRequiredConverters(): List<Class<*>> = emptyList()
  }

  /**
   * A new statement is compiled on each call and closed in the finally block, after the
   * transaction has ended.
   */
  override fun deleteByDaily(dailyId: Long) {
    __db.assertNotSuspendingTransaction()
    val _stmt = __db.compileStatement("DELETE FROM menu_button WHERE dailyId = ?")
    _stmt.bindLong(1, dailyId)
    __db.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      _stmt.close()
    }
  }
}

/**
 * The verb is INSERT or INSERT OR REPLACE; nullif lets id 0 stand for a new row.
 */
class MenuButtonInsertAdapter(
  __db: RoomDatabase,
  private val verb: String,
) : EntityInsertionAdapter<MenuButton>(__db) {
  override fun createQuery(): String =
      "$verb INTO `menu_button` (`id`,`itineraryId`,`dailyId`,`label`,`segue`,`segueId`,`iconId`,`startAt`,`endAt`,`startAtRelativeTo`,`endAtRelativeTo`,`requirePersonalDetails`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)"

  override fun bind(statement: SupportSQLiteStatement, entity: MenuButton) {
    bindMenuButton(statement, entity)
  }
}

/**
 * Binds the entity's twelve fields to positions 1 to 12 in the column order of the SQL. The loop
 * puts itineraryId at offset 0, which is position 2, and dailyId at offset 1, which is position 3;
 * null fields are bound as NULL.
 */
private fun bindMenuButton(statement: SupportSQLiteStatement, entity: MenuButton) {
  statement.bindLong(1, entity.id)
  val _longs: Array<Long?> = arrayOf(entity.itineraryId, entity.dailyId)
  for ((_offset: Int, _value: Long?) in _longs.withIndex()) {
    if (_value == null) statement.bindNull(2 + _offset) else statement.bindLong(2 + _offset, _value)
  }
  statement.bindString(4, entity.label)
  statement.bindString(5, entity.segue)
  val _tmpSegueId: Long? = entity.segueId
  if (_tmpSegueId == null) statement.bindNull(6) else statement.bindLong(6, _tmpSegueId)
  // The Int is widened to a Long, because SQLite stores integers through bindLong.
  statement.bindLong(7, entity.iconId.toLong())
  val _tmpStartAt: Int? = entity.startAt
  if (_tmpStartAt == null) statement.bindNull(8) else statement.bindLong(8, _tmpStartAt.toLong())
  val _tmpEndAt: Int? = entity.endAt
  if (_tmpEndAt == null) statement.bindNull(9) else statement.bindLong(9, _tmpEndAt.toLong())
  val _tmpStartAtRelativeTo: String? = entity.startAtRelativeTo
  if (_tmpStartAtRelativeTo == null) statement.bindNull(10) else statement.bindString(10, _tmpStartAtRelativeTo)
  val _tmpEndAtRelativeTo: String? = entity.endAtRelativeTo
  if (_tmpEndAtRelativeTo == null) statement.bindNull(11) else statement.bindString(11, _tmpEndAtRelativeTo)
  val _tmpRequirePersonalDetails: Boolean? = entity.requirePersonalDetails
  if (_tmpRequirePersonalDetails == null) {
    statement.bindNull(12)
  } else {
    // The Boolean is stored as 1 for true and 0 for false, which is the mapping __readList
    // reverses.
    statement.bindLong(12, if (_tmpRequirePersonalDetails) 1L else 0L)
  }
}
