/*
 * Reads and writes an itinerary's operator_info rows through Room, mapping each row to a Day. It
 * offers an insert-or-replace, an update by id, a delete by itineraryId and a single-row read by
 * itineraryId. The insert and update adapters share one helper that binds the nine text columns in
 * table order, so both statements must list those columns in that same order. Each write runs in
 * its own transaction, which commits only if the statement returns normally. The delete statement
 * and the read's query object are borrowed from Room and handed back in finally blocks.
 */
package app.itinerary3

import android.database.Cursor
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import app.db.entity.Day

class OperatorInfoDao(
  private val __db: RoomDatabase,
) : OperatorInfoSync {
  /**
   * Used by insertOperatorInfo. INSERT OR REPLACE means a row that clashes on a key or unique
   * column is replaced instead of making the insert fail.
   */
  private val __insertionAdapterOfDay: EntityInsertionAdapter<Day> = object : EntityInsertionAdapter<Day>(__db) {
    // nullif turns a bound id of 0 into NULL, so a Day built with id 0 is not stored with 0 as its
    // literal id.
    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `operator_info` (`id`,`itineraryId`,`intro`,`name`,`address`,`phoneNumber`,`email`,`website`,`facebookUrl`,`twitterUrl`,`instagramUrl`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)"

    override fun bind(statement: SupportSQLiteStatement, entity: Day) {
      statement.bindLong(1, entity.id)
      statement.bindLong(2, entity.itineraryId)
      __bindStrings(statement, 3, entity)
    }
  }

  /**
   * Used by saveOperatorInfo to overwrite every column of the row whose id matches. OR ABORT makes
   * a constraint failure throw and undo this statement.
   */
  private val __updateAdapterOfDay: EntityDeletionOrUpdateAdapter<Day> = object : EntityDeletionOrUpdateAdapter<Day>(__db) {
    override fun createQuery(): String =
        "UPDATE OR ABORT `operator_info` SET `id` = ?,`itineraryId` = ?,`intro` = ?,`name` = ?,`address` = ?,`phoneNumber` = ?,`email` = ?,`website` = ?,`facebookUrl` = ?,`twitterUrl` = ?,`instagramUrl` = ? WHERE `id` = ?"

    override fun bind(statement: SupportSQLiteStatement, entity: Day) {
      statement.bindLong(1, entity.id)
      statement.bindLong(2, entity.itineraryId)
      __bindStrings(statement, 3, entity)
      // The twelfth placeholder is the WHERE id, after the eleven SET values. It gets the same id
      // as parameter 1, so the row keeps its key.
      statement.bindLong(12, entity.id)
    }
  }

  /**
   * One reusable compiled DELETE shared by every clearOperatorInfo call. Each acquire must be
   * paired with a release.
   */
  private val __preparedStmtOfClearOperatorInfo: SharedSQLiteStatement = object : SharedSQLiteStatement(__db) {
    override fun createQuery(): String = "DELETE FROM operator_info WHERE itineraryId = ?"
  }

  /**
   * Binds intro through instagramUrl to consecutive parameters starting at first. With first = 3,
   * intro goes to 3 and instagramUrl, at offset 8, goes to 11. The array order must match the
   * column order in both statements.
   */
  private fun __bindStrings(statement: SupportSQLiteStatement, first: Int, entity: Day) {
    val _values: Array<String?> = arrayOf(entity.intro, entity.name, entity.address, entity.phoneNumber,
        entity.email, entity.website, entity.facebookUrl, entity.twitterUrl, entity.instagramUrl)
    for ((_offset: Int, _value: String?) in _values.withIndex()) {
      // A null field is stored as SQL NULL rather than as a string.
      if (_value == null) {
        statement.bindNull(first + _offset)
      } else {
        statement.bindString(first + _offset, _value)
      }
    }
  }

  override fun insertOperatorInfo(operatorInfo: Day) {
    // Room's check that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertionAdapterOfDay.insert(operatorInfo)
      // Marks the transaction to commit. If insert throws, this line is skipped and endTransaction
      // rolls the insert back.
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  override fun saveOperatorInfo(operatorInfo: Day) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      // handle returns the number of rows changed, which is dropped here. An id with no row
      // changes nothing and throws nothing.
      __updateAdapterOfDay.handle(operatorInfo)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  override fun clearOperatorInfo(itineraryId: Long) {
    __db.assertNotSuspendingTransaction()
    // The statement is bound before the try, and the outer finally hands it back even when the
    // delete throws.
    val _stmt: SupportSQLiteStatement = __preparedStmtOfClearOperatorInfo.acquire()
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, itineraryId)
    try {
      __db.beginTransaction()
      try {
        // Removes every operator row of the itinerary; matching no rows is not an error.
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfClearOperatorInfo.release(_stmt)
    }
  }

  override fun getOperatorInfo(itineraryId: Long): Day? {
    val _sql: String = "SELECT * FROM operator_info WHERE itineraryId = ? LIMIT 1"
    // Takes a pooled query object sized for one argument; the finally releases it back to the
    // pool.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itineraryId)
    __db.assertNotSuspendingTransaction()
    // Runs the query at once and returns an open cursor, which the finally closes.
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      // Each lookup throws if the result has no column of that name, before any row is read.
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
      val _cursorIndexOfIntro: Int = getColumnIndexOrThrow(_cursor, "intro")
      val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
      val _cursorIndexOfAddress: Int = getColumnIndexOrThrow(_cursor, "address")
      val _cursorIndexOfPhoneNumber: Int = getColumnIndexOrThrow(_cursor, "phoneNumber")
      val _cursorIndexOfEmail: Int = getColumnIndexOrThrow(_cursor, "email")
      val _cursorIndexOfWebsite: Int = getColumnIndexOrThrow(_cursor, "website")
      val _cursorIndexOfFacebookUrl: Int = getColumnIndexOrThrow(_cursor, "facebookUrl")
      val _cursorIndexOfTwitterUrl: Int = getColumnIndexOrThrow(_cursor, "twitterUrl")
      val _cursorIndexOfInstagramUrl: Int = getColumnIndexOrThrow(_cursor, "instagramUrl")
      val _result: Day?
      if (_cursor.moveToFirst()) {
        // LIMIT 1 and moveToFirst give the first matching row, or null when the itinerary has
        // none. Each text column is checked with isNull first, so a NULL column becomes null.
        _result = Day(
            _cursor.getLong(_cursorIndexOfId),
            _cursor.getLong(_cursorIndexOfItineraryId),
            if (_cursor.isNull(_cursorIndexOfIntro)) null else _cursor.getString(_cursorIndexOfIntro),
            if (_cursor.isNull(_cursorIndexOfName)) null else _cursor.getString(_cursorIndexOfName),
            if (_cursor.isNull(_cursorIndexOfAddress)) null else _cursor.getString(_cursorIndexOfAddress),
            if (_cursor.isNull(_cursorIndexOfPhoneNumber)) null else _cursor.getString(_cursorIndexOfPhoneNumber),
            if (_cursor.isNull(_cursorIndexOfEmail)) null else _cursor.getString(_cursorIndexOfEmail),
            if (_cursor.isNull(_cursorIndexOfWebsite)) null else _cursor.getString(_cursorIndexOfWebsite),
            if (_cursor.isNull(_cursorIndexOfFacebookUrl)) null else _cursor.getString(_cursorIndexOfFacebookUrl),
            if (_cursor.isNull(_cursorIndexOfTwitterUrl)) null else _cursor.getString(_cursorIndexOfTwitterUrl),
            if (_cursor.isNull(_cursorIndexOfInstagramUrl)) null else _cursor.getString(_cursorIndexOfInstagramUrl),
        )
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
     * Every column is a long or a string, so no type converters are needed.
     */
    fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
