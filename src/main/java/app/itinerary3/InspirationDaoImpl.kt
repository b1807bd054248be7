/*
 * Implements InspirationDao with Room for the `inspiration` table. It turns DbInspiration objects
 * into bound SQL parameters and turns cursor rows back into DbInspiration objects. The constructor
 * builds each prepared-statement adapter and shared statement once against the given RoomDatabase,
 * and the DAO methods reuse them. Each write method runs in its own database transaction and
 * commits only if its statement completes without throwing. The two finders read one row through a
 * pooled query, then always close the cursor and release the query. Every DAO method is blocking
 * and first asserts that it is not running inside a suspending transaction.
 */
package app.itinerary3

import android.database.Cursor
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
import app.db.entity2.DbInspiration
import kotlin.reflect.KClass

/**
 * Keeps no row data of its own: all state lives in the database and in the adapters and shared
 * statements built in init.
 */
@Suppress("UNCHECKED_CAST")
class InspirationDaoImpl(
  __db: RoomDatabase,
) : InspirationDao {
  /**
   * Database that every adapter, shared statement and query below works against; it is assigned
   * before any adapter is built in init.
   */
  private val __db: RoomDatabase

  /**
   * Insert adapter whose SQL uses OR REPLACE. Inserting a DbInspiration whose id, or another
   * unique column, already exists replaces the old row instead of failing.
   */
  private val __insertAdapter: EntityInsertionAdapter<DbInspiration>

  /**
   * Deletes by primary key only; every other field of the passed entity is ignored.
   */
  private val __deleteAdapter: EntityDeletionOrUpdateAdapter<DbInspiration>

  /**
   * Full-row update keyed by id. OR ABORT makes a constraint violation undo this statement and
   * throw.
   */
  private val __updateAdapter: EntityDeletionOrUpdateAdapter<DbInspiration>

  /**
   * Pairs a plain INSERT (no conflict clause) with a plain UPDATE. Room tries the insert first and
   * falls back to the update when the insert hits a uniqueness constraint.
   */
  private val __upsertAdapter: EntityUpsertionAdapter<DbInspiration>

  /**
   * One compiled statement reused across calls through acquire and release, instead of compiling
   * the SQL each time.
   */
  private val __updateContactStatement: SharedSQLiteStatement

  /**
   * Reused the same way as the contact statement, but for the token and login columns.
   */
  private val __updateTokenStatement: SharedSQLiteStatement

  init {
    this.__db = __db
    this.__insertAdapter = object : EntityInsertionAdapter<DbInspiration>(__db) {
      public override fun createQuery(): String =
          "INSERT OR REPLACE INTO `inspiration` (`id`,`referenceCode`,`label`,`contactEmail`,`contactPhoneNumber`,`logoAssetId`,`updateTime`,`firebaseToken`,`loginId`) VALUES (?,?,?,?,?,?,?,?,?)"

      // Binds in the column order of the INSERT: parameter 1 is id, 2 is referenceCode, and so on
      // through 9, loginId. Parameters are 1-based. Nullable properties are bound as SQL NULL
      // rather than skipped. For example, label = null writes NULL into parameter 3, so a replaced
      // row keeps no old label.
      public override fun bind(statement: SupportSQLiteStatement, entity: DbInspiration) {
        statement.bindLong(1, entity.id)
        // referenceCode is bound with no null check; the entity type keeps it non-null.
        statement.bindString(2, entity.referenceCode)
        val _tmpLabel: String? = entity.label
        if (_tmpLabel == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, _tmpLabel)
        }
        val _tmpContactEmail: String? = entity.contactEmail
        if (_tmpContactEmail == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, _tmpContactEmail)
        }
        val _tmpContactPhoneNumber: String? = entity.contactPhoneNumber
        if (_tmpContactPhoneNumber == null) {
          statement.bindNull(5)
        } else {
          statement.bindString(5, _tmpContactPhoneNumber)
        }
        val _tmpLogoAssetId: Long? = entity.logoAssetId
        if (_tmpLogoAssetId == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmpLogoAssetId)
        }
        val _tmpUpdateTime: Long? = entity.updateTime
        if (_tmpUpdateTime == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpUpdateTime)
        }
        val _tmpFirebaseToken: String? = entity.firebaseToken
        if (_tmpFirebaseToken == null) {
          statement.bindNull(8)
        } else {
          statement.bindString(8, _tmpFirebaseToken)
        }
        val _tmpLoginId: String? = entity.loginId
        if (_tmpLoginId == null) {
          statement.bindNull(9)
        } else {
          statement.bindString(9, _tmpLoginId)
        }
      }
    }
    this.__deleteAdapter = object : EntityDeletionOrUpdateAdapter<DbInspiration>(__db) {
      public override fun createQuery(): String = "DELETE FROM `inspiration` WHERE `id` = ?"

      // Only the id placeholder exists in the DELETE, so only parameter 1 is bound.
      public override fun bind(statement: SupportSQLiteStatement, entity: DbInspiration) {
        statement.bindLong(1, entity.id)
      }
    }
    this.__updateAdapter = object : EntityDeletionOrUpdateAdapter<DbInspiration>(__db) {
      public override fun createQuery(): String =
          "UPDATE OR ABORT `inspiration` SET `id` = ?,`referenceCode` = ?,`label` = ?,`contactEmail` = ?,`contactPhoneNumber` = ?,`logoAssetId` = ?,`updateTime` = ?,`firebaseToken` = ?,`loginId` = ? WHERE `id` = ?"

      // Same binding as the insert adapter for parameters 1 to 9. Parameter 10 then fills the
      // WHERE clause.
      public override fun bind(statement: SupportSQLiteStatement, entity: DbInspiration) {
        statement.bindLong(1, entity.id)
        statement.bindString(2, entity.referenceCode)
        val _tmpLabel: String? = entity.label
        if (_tmpLabel == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, _tmpLabel)
        }
        val _tmpContactEmail: String? = entity.contactEmail
        if (_tmpContactEmail == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, _tmpContactEmail)
        }
        val _tmpContactPhoneNumber: String? = entity.contactPhoneNumber
        if (_tmpContactPhoneNumber == null) {
          statement.bindNull(5)
        } else {
          statement.bindString(5, _tmpContactPhoneNumber)
        }
        val _tmpLogoAssetId: Long? = entity.logoAssetId
        if (_tmpLogoAssetId == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmpLogoAssetId)
        }
        val _tmpUpdateTime: Long? = entity.updateTime
        if (_tmpUpdateTime == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpUpdateTime)
        }
        val _tmpFirebaseToken: String? = entity.firebaseToken
        if (_tmpFirebaseToken == null) {
          statement.bindNull(8)
        } else {
          statement.bindString(8, _tmpFirebaseToken)
        }
        val _tmpLoginId: String? = entity.loginId
        if (_tmpLoginId == null) {
          statement.bindNull(9)
        } else {
          statement.bindString(9, _tmpLoginId)
        }
        // id is bound both as the new value (1) and as the WHERE key (10). Every column is
        // rewritten, but the row never moves to a different id.
        statement.bindLong(10, entity.id)
      }
    }
    // The insert half has no OR REPLACE. A duplicate id therefore raises a constraint error that
    // Room catches to run the UPDATE half, rather than deleting and reinserting the row.
    this.__upsertAdapter = EntityUpsertionAdapter<DbInspiration>(object : EntityInsertionAdapter<DbInspiration>(__db) {
      public override fun createQuery(): String =
          "INSERT INTO `inspiration` (`id`,`referenceCode`,`label`,`contactEmail`,`contactPhoneNumber`,`logoAssetId`,`updateTime`,`firebaseToken`,`loginId`) VALUES (?,?,?,?,?,?,?,?,?)"

      public override fun bind(statement: SupportSQLiteStatement, entity: DbInspiration) {
        statement.bindLong(1, entity.id)
        statement.bindString(2, entity.referenceCode)
        val _tmpLabel: String? = entity.label
        if (_tmpLabel == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, _tmpLabel)
        }
        val _tmpContactEmail: String? = entity.contactEmail
        if (_tmpContactEmail == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, _tmpContactEmail)
        }
        val _tmpContactPhoneNumber: String? = entity.contactPhoneNumber
        if (_tmpContactPhoneNumber == null) {
          statement.bindNull(5)
        } else {
          statement.bindString(5, _tmpContactPhoneNumber)
        }
        val _tmpLogoAssetId: Long? = entity.logoAssetId
        if (_tmpLogoAssetId == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmpLogoAssetId)
        }
        val _tmpUpdateTime: Long? = entity.updateTime
        if (_tmpUpdateTime == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpUpdateTime)
        }
        val _tmpFirebaseToken: String? = entity.firebaseToken
        if (_tmpFirebaseToken == null) {
          statement.bindNull(8)
        } else {
          statement.bindString(8, _tmpFirebaseToken)
        }
        val _tmpLoginId: String? = entity.loginId
        if (_tmpLoginId == null) {
          statement.bindNull(9)
        } else {
          statement.bindString(9, _tmpLoginId)
        }
      }
    }, object : EntityDeletionOrUpdateAdapter<DbInspiration>(__db) {
      public override fun createQuery(): String =
          "UPDATE `inspiration` SET `id` = ?,`referenceCode` = ?,`label` = ?,`contactEmail` = ?,`contactPhoneNumber` = ?,`logoAssetId` = ?,`updateTime` = ?,`firebaseToken` = ?,`loginId` = ? WHERE `id` = ?"

      // Same binding as the update adapter: id at 1 as the value and at 10 as the WHERE key.
      public override fun bind(statement: SupportSQLiteStatement, entity: DbInspiration) {
        statement.bindLong(1, entity.id)
        statement.bindString(2, entity.referenceCode)
        val _tmpLabel: String? = entity.label
        if (_tmpLabel == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, _tmpLabel)
        }
        val _tmpContactEmail: String? = entity.contactEmail
        if (_tmpContactEmail == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, _tmpContactEmail)
        }
        val _tmpContactPhoneNumber: String? = entity.contactPhoneNumber
        if (_tmpContactPhoneNumber == null) {
          statement.bindNull(5)
        } else {
          statement.bindString(5, _tmpContactPhoneNumber)
        }
        val _tmpLogoAssetId: Long? = entity.logoAssetId
        if (_tmpLogoAssetId == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmpLogoAssetId)
        }
        val _tmpUpdateTime: Long? = entity.updateTime
        if (_tmpUpdateTime == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpUpdateTime)
        }
        val _tmpFirebaseToken: String? = entity.firebaseToken
        if (_tmpFirebaseToken == null) {
          statement.bindNull(8)
        } else {
          statement.bindString(8, _tmpFirebaseToken)
        }
        val _tmpLoginId: String? = entity.loginId
        if (_tmpLoginId == null) {
          statement.bindNull(9)
        } else {
          statement.bindString(9, _tmpLoginId)
        }
        statement.bindLong(10, entity.id)
      }
    })
    // Partial update that touches only updateTime and the contact columns. label, referenceCode,
    // firebaseToken and loginId keep their stored values.
    this.__updateContactStatement = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String =
          "UPDATE inspiration SET updateTime = ?, contactEmail = ?, contactPhoneNumber = ?, logoAssetId = ? WHERE id = ?"
    }
    // Matches by referenceCode rather than id, so every row carrying that code gets the same token
    // and loginId.
    this.__updateTokenStatement = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String =
          "UPDATE inspiration SET firebaseToken = ?, loginId = ? WHERE referenceCode = ?"
    }
  }

  /**
   * Returns the row id produced by the insert, which after OR REPLACE is the id of the replacing
   * row. If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
   * transaction back.
   */
  public override fun insertInspiration(obj: DbInspiration): Long {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _result: Long = __insertAdapter.insertAndReturnId(obj)
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns the inserted row id when the insert path succeeds. When Room takes the update path it
   * returns -1, so callers cannot learn the existing id from the result.
   */
  public override fun upsertInspiration(obj: DbInspiration): Long {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _result: Long = __upsertAdapter.upsertAndReturnId(obj)
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns the number of rows removed: 1 when a row with obj.id existed, 0 otherwise.
   */
  public override fun delete(obj: DbInspiration): Int {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _total: Int = __deleteAdapter.handle(obj)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * All five parameters are bound before the transaction opens. A null contactEmail,
   * contactPhoneNumber or logoAssetId clears that column to NULL rather than leaving it unchanged.
   * An id with no row changes nothing and raises nothing, because the affected-row count is
   * discarded.
   */
  public override fun updateContact(
    id: Long,
    updateTime: Long,
    contactEmail: String?,
    contactPhoneNumber: String?,
    logoAssetId: Long?,
  ) {
    __db.assertNotSuspendingTransaction()
    // Takes the cached compiled statement. The outer finally hands it back with release whether
    // the update commits or throws.
    val _stmt: SupportSQLiteStatement = __updateContactStatement.acquire()
    // Parameter order follows the SQL: 1 updateTime, 2 contactEmail, 3 contactPhoneNumber, 4
    // logoAssetId, 5 id for the WHERE clause.
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, updateTime)
    _argIndex = 2
    if (contactEmail == null) {
      _stmt.bindNull(_argIndex)
    } else {
      _stmt.bindString(_argIndex, contactEmail)
    }
    _argIndex = 3
    if (contactPhoneNumber == null) {
      _stmt.bindNull(_argIndex)
    } else {
      _stmt.bindString(_argIndex, contactPhoneNumber)
    }
    _argIndex = 4
    if (logoAssetId == null) {
      _stmt.bindNull(_argIndex)
    } else {
      _stmt.bindLong(_argIndex, logoAssetId)
    }
    _argIndex = 5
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
      __updateContactStatement.release(_stmt)
    }
  }

  /**
   * All three arguments are non-null Strings, so they are bound without null checks. refNumber
   * goes last because it fills the WHERE placeholder.
   */
  public override fun updateToken(
    refNumber: String,
    token: String,
    loginId: String,
  ) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __updateTokenStatement.acquire()
    var _argIndex: Int = 1
    _stmt.bindString(_argIndex, token)
    _argIndex = 2
    _stmt.bindString(_argIndex, loginId)
    _argIndex = 3
    _stmt.bindString(_argIndex, refNumber)
    // Same nesting as updateContact: the inner finally ends the transaction, and the outer finally
    // returns the shared statement.
    try {
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __updateTokenStatement.release(_stmt)
    }
  }

  /**
   * Returns the row whose primary key equals id, or null when there is none.
   */
  public override fun findById(id: Long): DbInspiration? {
    val _sql: String = "SELECT * FROM inspiration WHERE id = ?"
    // Borrows a pooled RoomSQLiteQuery sized for one bind argument; the finally block below gives
    // it back.
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, id)
    __db.assertNotSuspendingTransaction()
    // false tells Room not to copy the cursor into memory, and null passes no cancellation signal.
    // The cursor stays open until the finally block.
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      // Column positions are looked up by name because SELECT * order follows the table
      // definition. A missing column throws instead of reading the wrong field.
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfReferenceCode: Int = getColumnIndexOrThrow(_cursor, "referenceCode")
      val _cursorIndexOfLabel: Int = getColumnIndexOrThrow(_cursor, "label")
      val _cursorIndexOfContactEmail: Int = getColumnIndexOrThrow(_cursor, "contactEmail")
      val _cursorIndexOfContactPhoneNumber: Int = getColumnIndexOrThrow(_cursor, "contactPhoneNumber")
      val _cursorIndexOfLogoAssetId: Int = getColumnIndexOrThrow(_cursor, "logoAssetId")
      val _cursorIndexOfUpdateTime: Int = getColumnIndexOrThrow(_cursor, "updateTime")
      val _cursorIndexOfFirebaseToken: Int = getColumnIndexOrThrow(_cursor, "firebaseToken")
      val _cursorIndexOfLoginId: Int = getColumnIndexOrThrow(_cursor, "loginId")
      // Only the first row is read; an empty result yields null.
      val _result: DbInspiration?
      if (_cursor.moveToFirst()) {
        val _tmpId: Long
        _tmpId = _cursor.getLong(_cursorIndexOfId)
        val _tmpReferenceCode: String
        // referenceCode is read without an isNull check, matching its non-null type in
        // DbInspiration.
        _tmpReferenceCode = _cursor.getString(_cursorIndexOfReferenceCode)
        val _tmpLabel: String?
        if (_cursor.isNull(_cursorIndexOfLabel)) {
          _tmpLabel = null
        } else {
          _tmpLabel = _cursor.getString(_cursorIndexOfLabel)
        }
        val _tmpContactEmail: String?
        if (_cursor.isNull(_cursorIndexOfContactEmail)) {
          _tmpContactEmail = null
        } else {
          _tmpContactEmail = _cursor.getString(_cursorIndexOfContactEmail)
        }
        val _tmpContactPhoneNumber: String?
        if (_cursor.isNull(_cursorIndexOfContactPhoneNumber)) {
          _tmpContactPhoneNumber = null
        } else {
          _tmpContactPhoneNumber = _cursor.getString(_cursorIndexOfContactPhoneNumber)
        }
        // Each nullable column is checked with isNull first because getLong on a NULL column
        // returns 0, not null. For example, a row with logoAssetId NULL maps to logoAssetId = null
        // rather than 0.
        val _tmpLogoAssetId: Long?
        if (_cursor.isNull(_cursorIndexOfLogoAssetId)) {
          _tmpLogoAssetId = null
        } else {
          _tmpLogoAssetId = _cursor.getLong(_cursorIndexOfLogoAssetId)
        }
        val _tmpUpdateTime: Long?
        if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
          _tmpUpdateTime = null
        } else {
          _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime)
        }
        val _tmpFirebaseToken: String?
        if (_cursor.isNull(_cursorIndexOfFirebaseToken)) {
          _tmpFirebaseToken = null
        } else {
          _tmpFirebaseToken = _cursor.getString(_cursorIndexOfFirebaseToken)
        }
        val _tmpLoginId: String?
        if (_cursor.isNull(_cursorIndexOfLoginId)) {
          _tmpLoginId = null
        } else {
          _tmpLoginId = _cursor.getString(_cursorIndexOfLoginId)
        }
        // Arguments follow the DbInspiration constructor order, which is also the column order of
        // the insert SQL.
        _result = DbInspiration(_tmpId,_tmpReferenceCode,_tmpLabel,_tmpContactEmail,_tmpContactPhoneNumber,_tmpLogoAssetId,_tmpUpdateTime,_tmpFirebaseToken,_tmpLoginId)
      } else {
        _result = null
      }
      return _result
    } finally {
      // The cursor is closed and the query released even when mapping throws, so neither stays
      // held after the call.
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Uses the same row mapping as findById but matches on referenceCode. If several rows share the
   * code, only the first one the cursor returns is mapped.
   */
  public override fun findByReferenceCode(refNumber: String): DbInspiration? {
    val _sql: String = "SELECT * FROM inspiration WHERE referenceCode = ?"
    // Pooled one-argument query, released in the finally block exactly as in findById.
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, refNumber)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfReferenceCode: Int = getColumnIndexOrThrow(_cursor, "referenceCode")
      val _cursorIndexOfLabel: Int = getColumnIndexOrThrow(_cursor, "label")
      val _cursorIndexOfContactEmail: Int = getColumnIndexOrThrow(_cursor, "contactEmail")
      val _cursorIndexOfContactPhoneNumber: Int = getColumnIndexOrThrow(_cursor, "contactPhoneNumber")
      val _cursorIndexOfLogoAssetId: Int = getColumnIndexOrThrow(_cursor, "logoAssetId")
      val _cursorIndexOfUpdateTime: Int = getColumnIndexOrThrow(_cursor, "updateTime")
      val _cursorIndexOfFirebaseToken: Int = getColumnIndexOrThrow(_cursor, "firebaseToken")
      val _cursorIndexOfLoginId: Int = getColumnIndexOrThrow(_cursor, "loginId")
      val _result: DbInspiration?
      if (_cursor.moveToFirst()) {
        val _tmpId: Long
        _tmpId = _cursor.getLong(_cursorIndexOfId)
        val _tmpReferenceCode: String
        _tmpReferenceCode = _cursor.getString(_cursorIndexOfReferenceCode)
        val _tmpLabel: String?
        if (_cursor.isNull(_cursorIndexOfLabel)) {
          _tmpLabel = null
        } else {
          _tmpLabel = _cursor.getString(_cursorIndexOfLabel)
        }
        val _tmpContactEmail: String?
        if (_cursor.isNull(_cursorIndexOfContactEmail)) {
          _tmpContactEmail = null
        } else {
          _tmpContactEmail = _cursor.getString(_cursorIndexOfContactEmail)
        }
        val _tmpContactPhoneNumber: String?
        if (_cursor.isNull(_cursorIndexOfContactPhoneNumber)) {
          _tmpContactPhoneNumber = null
        } else {
          _tmpContactPhoneNumber = _cursor.getString(_cursorIndexOfContactPhoneNumber)
        }
        val _tmpLogoAssetId: Long?
        if (_cursor.isNull(_cursorIndexOfLogoAssetId)) {
          _tmpLogoAssetId = null
        } else {
          _tmpLogoAssetId = _cursor.getLong(_cursorIndexOfLogoAssetId)
        }
        val _tmpUpdateTime: Long?
        if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
          _tmpUpdateTime = null
        } else {
          _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime)
        }
        val _tmpFirebaseToken: String?
        if (_cursor.isNull(_cursorIndexOfFirebaseToken)) {
          _tmpFirebaseToken = null
        } else {
          _tmpFirebaseToken = _cursor.getString(_cursorIndexOfFirebaseToken)
        }
        val _tmpLoginId: String?
        if (_cursor.isNull(_cursorIndexOfLoginId)) {
          _tmpLoginId = null
        } else {
          _tmpLoginId = _cursor.getString(_cursorIndexOfLoginId)
        }
        _result = DbInspiration(_tmpId,_tmpReferenceCode,_tmpLabel,_tmpContactEmail,_tmpContactPhoneNumber,_tmpLogoAssetId,_tmpUpdateTime,_tmpFirebaseToken,_tmpLoginId)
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
   * Room reads this list to learn which type converters the DAO needs. It is empty because every
   * column maps straight to a Long or a String.
   */
  public companion object {
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }

  /**
   * Deletes the inspiration row that the given itinerary points to, but only when no other
   * itinerary still points to it.
   */
  override fun deleteByItinerary(itineraryId: Long) {
    __db.assertNotSuspendingTransaction()
    // The first subquery picks the inspiration of this itinerary, and the second collects the
    // inspirations of every other itinerary. Example: if itinerary 5 and itinerary 7 both
    // reference inspiration 12, calling with 5 keeps row 12; if only 5 references it, row 12 is
    // deleted. The IS NOT NULL filter matters because NOT IN against a list containing NULL is
    // never true, so one itinerary without an inspiration would block every delete.
    val _stmt = __db.compileStatement("DELETE FROM inspiration WHERE id IN (SELECT inspiration FROM itinerary WHERE id = ?) AND id NOT IN (SELECT inspiration FROM itinerary WHERE id != ? AND inspiration IS NOT NULL)")
    // The same itinerary id fills both placeholders: once to find its inspiration and once to
    // exclude itself from the still-referenced check.
    _stmt.bindLong(1, itineraryId)
    _stmt.bindLong(2, itineraryId)
    __db.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      // The statement is compiled fresh on each call rather than shared. It is therefore closed
      // here, after the transaction ends, instead of being released for reuse.
      _stmt.close()
    }
  }
}
