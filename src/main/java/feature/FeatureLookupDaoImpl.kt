/*
 * Implements FeatureLookupDao over Room for the DbFeature table. Each write runs in its own
 * transaction through a Room adapter. Each read binds its arguments to a pooled RoomSQLiteQuery
 * and turns rows into DbFeature objects through __queryList. Inserts come in plain and replace
 * forms, updates abort on conflict, upsert tries an insert and falls back to an update, and
 * deletes match on id alone. The blocking methods assert they are not inside a suspending
 * transaction. The two Single methods run their query only on subscription. FeatureInsertAdapter,
 * FeatureUpdateAdapter and bindFeature share one column order between the insert and update SQL.
 */
package feature

import android.database.Cursor
import androidx.room.EmptyResultSetException
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityUpsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.RxRoom
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import app.db.DbFeature
import app.feature.db.FeatureLookupDao
import io.reactivex.Single
import java.util.concurrent.Callable

class FeatureLookupDaoImpl(
  private val __db: RoomDatabase,
) : FeatureLookupDao {
  /**
   * With plain INSERT, a row whose id already exists makes the insert fail with a constraint
   * error, which rolls back the transaction in insert.
   */
  private val __insertionAdapterOfDbFeature: EntityInsertionAdapter<DbFeature> =
      FeatureInsertAdapter(__db, "INSERT")

  /**
   * With INSERT OR REPLACE, a clashing row is deleted and the new one is inserted in its place.
   */
  private val __insertionAdapterOfDbFeature_1: EntityInsertionAdapter<DbFeature> =
      FeatureInsertAdapter(__db, "INSERT OR REPLACE")

  private val __updateAdapterOfDbFeature: EntityDeletionOrUpdateAdapter<DbFeature> =
      FeatureUpdateAdapter(__db, "UPDATE OR ABORT")

  /**
   * Only the id is bound, so the other fields of the object passed in play no part in which row is
   * deleted.
   */
  private val __deletionAdapterOfDbFeature: EntityDeletionOrUpdateAdapter<DbFeature> =
      object : EntityDeletionOrUpdateAdapter<DbFeature>(__db) {
    override fun createQuery(): String = "DELETE FROM `DbFeature` WHERE `id` = ?"

    override fun bind(statement: SupportSQLiteStatement, entity: DbFeature) {
      statement.bindLong(1, entity.id)
    }
  }

  /**
   * Upsert tries the plain insert first and, when that hits a unique-key conflict, runs the plain
   * UPDATE by id instead.
   */
  private val __upsertionAdapterOfDbFeature: EntityUpsertionAdapter<DbFeature> =
      EntityUpsertionAdapter<DbFeature>(FeatureInsertAdapter(__db, "INSERT"),
          FeatureUpdateAdapter(__db, "UPDATE"))

  /**
   * The statement deletes every row, across all itineraries. SharedSQLiteStatement hands back one
   * compiled statement for reuse between calls.
   */
  private val __preparedStmtOfClearFeatures: SharedSQLiteStatement = object : SharedSQLiteStatement(__db) {
    override fun createQuery(): String = "Delete FROM DbFeature"
  }

  /**
   * This returns the row id of the inserted row. The transaction is ended in finally and is
   * committed only if setTransactionSuccessful was reached, so an insert that throws leaves
   * nothing behind.
   */
  override fun insert(obj: DbFeature): Long {
    // This throws when called inside a suspending Room transaction. Every blocking method in this
    // class starts with the same check.
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _result: Long = __insertionAdapterOfDbFeature.insertAndReturnId(obj)
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  override fun insertOrReplace(obj: DbFeature): Long {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _result: Long = __insertionAdapterOfDbFeature_1.insertAndReturnId(obj)
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * The count is 0 when no row has the object's id. A conflict under UPDATE OR ABORT throws and
   * the transaction rolls back.
   */
  override fun update(obj: DbFeature): Int {
    __db.assertNotSuspendingTransaction()
    var _total: Int = 0
    __db.beginTransaction()
    try {
      // handle returns the number of rows the UPDATE changed.
      _total += __updateAdapterOfDbFeature.handle(obj)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  override fun upsert(obj: DbFeature): Long {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _result: Long = __upsertionAdapterOfDbFeature.upsertAndReturnId(obj)
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  override fun delete(obj: DbFeature): Int {
    __db.assertNotSuspendingTransaction()
    var _total: Int = 0
    __db.beginTransaction()
    try {
      _total += __deletionAdapterOfDbFeature.handle(obj)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * All deletes share one transaction, so if any one of them throws, none of them is kept. An
   * empty list commits an empty transaction.
   */
  override fun deleteAll(list: List<DbFeature>) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __deletionAdapterOfDbFeature.handleMultiple(list)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  override fun clearFeatures() {
    __db.assertNotSuspendingTransaction()
    // The shared statement is released in the outer finally, so it goes back for reuse even when
    // the delete or the transaction throws.
    val _stmt: SupportSQLiteStatement = __preparedStmtOfClearFeatures.acquire()
    try {
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfClearFeatures.release(_stmt)
    }
  }

  /**
   * The SQL has no ORDER BY, so "first" is whatever row SQLite yields first among the featured
   * rows of the itinerary. The bare isFeatured test holds for any nonzero value. When there is no
   * featured row, the Single fails with EmptyResultSetException.
   */
  override fun getFirstFeatureSingle(itineraryId: Long): Single<DbFeature> {
    val _sql: String = "Select * FROM DbFeature WHERE itineraryId=? AND isFeatured"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    _statement.bindLong(1, itineraryId)
    // The Callable runs on each subscription, so a resubscribed Single reads the current rows
    // again.
    return RxRoom.createSingle(object : Callable<DbFeature> {
      override fun call(): DbFeature {
        return __queryList(_statement).firstOrNull()
            ?: throw EmptyResultSetException("Query returned empty result set: " + _statement.sql)
      }

      // The statement is released only when the Callable is garbage collected. Until then, every
      // subscription can run the same bound statement.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Rows are ordered by iconId descending, with featured rows first among equal iconIds. For
   * example, (iconId 2, not featured), (0, featured) and (2, featured) come back as (2, featured),
   * (2, not featured), (0, featured).
   */
  override fun listFeatures(itineraryId: Long): List<DbFeature> {
    val _sql: String = "SELECT * FROM DbFeature WHERE itineraryId=? ORDER BY iconId DESC, isFeatured DESC"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    _statement.bindLong(1, itineraryId)
    __db.assertNotSuspendingTransaction()
    try {
      return __queryList(_statement)
    } finally {
      _statement.release()
    }
  }

  /**
   * The result is null when no row has the id. Matching rows are read through __queryList, and
   * only the first is kept.
   */
  override fun getFeatureById(featureId: Long): DbFeature? {
    val _sql: String = "SELECT * FROM DbFeature WHERE id=?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    _statement.bindLong(1, featureId)
    __db.assertNotSuspendingTransaction()
    try {
      return __queryList(_statement).firstOrNull()
    } finally {
      _statement.release()
    }
  }

  /**
   * Both ids must match, so a feature stored under another itinerary gives false. EXISTS yields a
   * single row holding 0 or 1. The moveToFirst check only covers an empty cursor.
   */
  override fun hasFeature(itineraryId: Long, featureId: Long): Boolean {
    val _sql: String = "SELECT EXISTS(SELECT * FROM DbFeature WHERE itineraryId=? AND id=?)"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
    _statement.bindLong(1, itineraryId)
    _statement.bindLong(2, featureId)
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
      // The cursor is closed before the statement goes back to Room's pool.
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Only rows with iconId 0 count, and each group name appears once, sorted by name. An itinerary
   * with no such rows gives an empty list, not an error as in getFirstFeatureSingle.
   */
  override fun getFeatureGroups(itineraryId: Long): Single<List<String>> {
    val _sql: String = "SELECT DISTINCT(groupName) FROM DbFeature WHERE itineraryId=? AND iconId = 0 ORDER BY groupName"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    _statement.bindLong(1, itineraryId)
    return RxRoom.createSingle(object : Callable<List<String>> {
      override fun call(): List<String> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          // The list is presized to the cursor's row count, and column 0 is the only column
          // selected.
          val _result: MutableList<String> = ArrayList<String>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            _result.add(_cursor.getString(0))
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Each column index is resolved by name once, before the loop. A query lacking any of the six
   * columns throws IllegalArgumentException, so callers must select them all, as the SELECT *
   * queries here do.
   */
  private fun __queryList(_statement: RoomSQLiteQuery): List<DbFeature> {
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
      val _cursorIndexOfIconId: Int = getColumnIndexOrThrow(_cursor, "iconId")
      val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
      val _cursorIndexOfIsFeatured: Int = getColumnIndexOrThrow(_cursor, "isFeatured")
      val _cursorIndexOfGroupName: Int = getColumnIndexOrThrow(_cursor, "groupName")
      val _result: MutableList<DbFeature> = ArrayList<DbFeature>(_cursor.getCount())
      // The arguments follow DbFeature's constructor order. isFeatured is read as an integer, and
      // any nonzero value becomes true.
      while (_cursor.moveToNext()) {
        _result.add(DbFeature(
            _cursor.getLong(_cursorIndexOfId),
            _cursor.getLong(_cursorIndexOfItineraryId),
            _cursor.getLong(_cursorIndexOfIconId),
            _cursor.getString(_cursorIndexOfName),
            _cursor.getInt(_cursorIndexOfIsFeatured) != 0,
            _cursor.getString(_cursorIndexOfGroupName),
        ))
      }
      return _result
    } finally {
      _cursor.close()
    }
  }

  companion object {
    /**
     * Every column maps straight to a Long, String or Boolean, so no type converters are listed.
     */
    fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}

/**
 * The verb is INSERT or INSERT OR REPLACE; nullif lets id 0 stand for a new row.
 */
class FeatureInsertAdapter(
  __db: RoomDatabase,
  private val verb: String,
) : EntityInsertionAdapter<DbFeature>(__db) {
  /**
   * The column order here fixes the binding indexes 1 to 6 that bindFeature fills.
   */
  override fun createQuery(): String =
      "$verb INTO `DbFeature` (`id`,`itineraryId`,`iconId`,`name`,`isFeatured`,`groupName`) VALUES (nullif(?, 0),?,?,?,?,?)"

  override fun bind(statement: SupportSQLiteStatement, entity: DbFeature) {
    bindFeature(statement, entity)
  }
}

/**
 * The verb is UPDATE or UPDATE OR ABORT; the row is found by its id.
 */
class FeatureUpdateAdapter(
  __db: RoomDatabase,
  private val verb: String,
) : EntityDeletionOrUpdateAdapter<DbFeature>(__db) {
  /**
   * SET takes indexes 1 to 6 in bindFeature's order, and WHERE takes index 7 with the same id.
   * Because of that, the matched row keeps its id.
   */
  override fun createQuery(): String =
      "$verb `DbFeature` SET `id` = ?,`itineraryId` = ?,`iconId` = ?,`name` = ?,`isFeatured` = ?,`groupName` = ? WHERE `id` = ?"

  override fun bind(statement: SupportSQLiteStatement, entity: DbFeature) {
    bindFeature(statement, entity)
    statement.bindLong(7, entity.id)
  }
}

/**
 * This binds the six fields at indexes 1 to 6, in the column order both SQL strings list. Moving a
 * column means changing both strings and this function together.
 */
private fun bindFeature(statement: SupportSQLiteStatement, entity: DbFeature) {
  statement.bindLong(1, entity.id)
  statement.bindLong(2, entity.itineraryId)
  statement.bindLong(3, entity.iconId)
  statement.bindString(4, entity.name)
  // SQLite has no boolean type, so the flag is stored as 1 or 0.
  statement.bindLong(5, if (entity.isFeatured) 1L else 0L)
  statement.bindString(6, entity.groupName)
}
