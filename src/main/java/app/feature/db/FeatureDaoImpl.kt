/*
 * Implements FeatureDao against a RoomDatabase with fixed SQL text: each entity operation goes
 * through a small adapter class that owns one statement and binds a DbFeature's six columns by
 * position. The read and the itinerary delete bind the itinerary id to a pooled or shared
 * statement and release it in a finally block. Writes run in a transaction marked successful only
 * after the adapter call returns, so an exception rolls the write back.
 */
package app.feature.db

import android.database.Cursor
import app.db.DbFeature
import io.reactivex.Single
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.RoomSQLiteQuery.Companion.acquire
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement

/**
 * All adapters are created once with the DAO and reused for every call.
 */
@Suppress("UNCHECKED_CAST")
class FeatureDaoImpl(
  private val __db: RoomDatabase
) : FeatureDao {
  private val __insertAdapterOfDbFeature: InsertOrReplaceAdapter = InsertOrReplaceAdapter(__db)

  private val __deleteAdapterOfDbFeature: DeleteAdapter = DeleteAdapter(__db)

  private val __updateAdapterOfDbFeature: UpdateOrAbortAdapter = UpdateOrAbortAdapter(__db)

  private val __DeleteByItineraryQuery: DeleteByItineraryQuery = DeleteByItineraryQuery(__db)

  /**
   * Pairs a plain INSERT with a plain UPDATE: upsert tries the insert first and, on a unique-key
   * conflict, updates the row with the same id instead.
   */
  private val __upsertionAdapterOfDbFeature: androidx.room.EntityUpsertionAdapter<DbFeature>

  init {
    this.__upsertionAdapterOfDbFeature = androidx.room.EntityUpsertionAdapter<DbFeature>(InsertAdapter(__db),
        UpdateAdapter(__db)
    )
  }

  /**
   * Builds one DbFeature per row, finding each column's index by name so table column order
   * doesn't matter; an empty result gives an empty list.
   */
  override fun getFeatures(itineraryId: Long): List<DbFeature> {
    val _sql: String = "SELECT * FROM DbFeature WHERE itineraryId=?"
    // Takes a pooled query with one bind slot; release returns it to the pool, which is why it
    // sits in finally beside the cursor close.
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itineraryId)
    __db.assertNotMainThread()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
      val _cursorIndexOfIconId: Int = getColumnIndexOrThrow(_cursor, "iconId")
      val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
      val _cursorIndexOfIsFeatured: Int = getColumnIndexOrThrow(_cursor, "isFeatured")
      val _cursorIndexOfGroupName: Int = getColumnIndexOrThrow(_cursor, "groupName")
      val _result: MutableList<DbFeature> = ArrayList<DbFeature>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: DbFeature
        val _tmpFeatureId: Long
        _tmpFeatureId = _cursor.getLong(_cursorIndexOfId)
        val _tmpItineraryId: Long
        _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
        val _tmpIconId: Long
        _tmpIconId = _cursor.getLong(_cursorIndexOfIconId)
        val _tmpName: String
        _tmpName = _cursor.getString(_cursorIndexOfName)
        val _tmpIsFeatured: Boolean
        val _tmp: Int
        _tmp = _cursor.getInt(_cursorIndexOfIsFeatured)
        // SQLite has no boolean type, so any nonzero stored value reads as true and 0 as false.
        _tmpIsFeatured = _tmp != 0
        val _tmpGroupName: String
        _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName)
        _item = DbFeature(_tmpFeatureId,_tmpItineraryId,_tmpIconId,_tmpName,_tmpIsFeatured,_tmpGroupName)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Returns the row id from INSERT OR REPLACE; with id 0 the database assigns a new id, otherwise
   * an existing row with that id is overwritten.
   */
  override fun insert(obj: DbFeature): Long {
    __db.assertNotMainThread()
    __db.beginTransaction()
    try {
      val _result: Long = __insertAdapterOfDbFeature.insertAndReturnId(obj)
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  override fun insertOrReplace(obj: DbFeature): Long = insert(obj)

  /**
   * Returns how many rows matched the entity's id; 0 means nothing changed.
   */
  override fun update(obj: DbFeature): Int = __db.runInTransaction<Int> { __updateAdapterOfDbFeature.handle(obj) }

  override fun upsert(obj: DbFeature): Long = __db.runInTransaction<Long> { __upsertionAdapterOfDbFeature.upsertAndReturnId(obj) }

  /**
   * Returns the number of rows deleted for the entity's id.
   */
  override fun delete(obj: DbFeature): Int = __db.runInTransaction<Int> { __deleteAdapterOfDbFeature.handle(obj) }

  override fun deleteAll(list: List<DbFeature>) = delete(list)

  /**
   * Removes every listed entity by id in one transaction, so either all deletes are kept or none.
   */
  fun delete(list: List<DbFeature>) {
    __db.assertNotMainThread()
    __db.beginTransaction()
    try {
      __deleteAdapterOfDbFeature.handleMultiple(list)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Writes the whole list in one transaction through the insert-or-replace adapter rather than the
   * upsertion adapter, so existing ids are replaced; returned ids follow list order.
   */
  fun upsert(list: List<DbFeature>): Single<List<Long>> = Single.fromCallable {
    __db.beginTransaction()
    try {
      val _result: List<Long> = __insertAdapterOfDbFeature.insertAndReturnIdsList(list)
      __db.setTransactionSuccessful()
      return@fromCallable _result
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Binds the id before opening the transaction and releases the shared statement in the outer
   * finally, so it is handed back even if the delete throws.
   */
  override fun deleteByItinerary(itineraryId: Long) {
    __db.assertNotMainThread()
    val _stmt: SupportSQLiteStatement = __DeleteByItineraryQuery.acquire()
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
      __DeleteByItineraryQuery.release(_stmt)
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<Class<*>> = kotlin.collections.emptyList()
  }

  private class InsertOrReplaceAdapter(__db: RoomDatabase) : EntityInsertionAdapter<DbFeature>(__db) {
    /**
     * nullif turns a bound id of 0 into NULL so the database generates the key; for example id 0
     * inserts a new row, while id 7 replaces row 7 if it exists.
     */
    public override fun createQuery(): String =
        "INSERT OR REPLACE INTO `DbFeature` (`id`,`itineraryId`,`iconId`,`name`,`isFeatured`,`groupName`) VALUES (nullif(?, 0),?,?,?,?,?)"

    public override fun bind(statement: SupportSQLiteStatement, entity: DbFeature) {
      statement.bindLong(1, entity.id)
      statement.bindLong(2, entity.itineraryId)
      statement.bindLong(3, entity.iconId)
      statement.bindString(4, entity.name)
      val _tmp: Int = if (entity.isFeatured) 1 else 0
      statement.bindLong(5, _tmp.toLong())
      statement.bindString(6, entity.groupName)
    }
  }

  private class DeleteAdapter(__db: RoomDatabase) : EntityDeletionOrUpdateAdapter<DbFeature>(__db) {
    public override fun createQuery(): String = "DELETE FROM `DbFeature` WHERE `id` = ?"

    public override fun bind(statement: SupportSQLiteStatement, entity: DbFeature) {
      statement.bindLong(1, entity.id)
    }
  }

  /**
   * ABORT undoes the statement on a constraint violation; the id is bound twice, as the new value
   * and as the WHERE key.
   */
  private class UpdateOrAbortAdapter(__db: RoomDatabase) : EntityDeletionOrUpdateAdapter<DbFeature>(__db) {
    public override fun createQuery(): String =
        "UPDATE OR ABORT `DbFeature` SET `id` = ?,`itineraryId` = ?,`iconId` = ?,`name` = ?,`isFeatured` = ?,`groupName` = ? WHERE `id` = ?"

    public override fun bind(statement: SupportSQLiteStatement, entity: DbFeature) {
      statement.bindLong(1, entity.id)
      statement.bindLong(2, entity.itineraryId)
      statement.bindLong(3, entity.iconId)
      statement.bindString(4, entity.name)
      val _tmp: Int = if (entity.isFeatured) 1 else 0
      statement.bindLong(5, _tmp.toLong())
      statement.bindString(6, entity.groupName)
      statement.bindLong(7, entity.id)
    }
  }

  /**
   * Reuses one compiled statement while it is free, otherwise compiles another.
   */
  private class DeleteByItineraryQuery(__db: RoomDatabase) : SharedSQLiteStatement(__db) {
    public override fun createQuery(): String = "DELETE FROM DBFEATURE WHERE itineraryId = ?"
  }

  /**
   * Plain INSERT with the same nullif rule; a duplicate id fails, which lets the upsertion adapter
   * fall back to UpdateAdapter.
   */
  private class InsertAdapter(__db: RoomDatabase) : EntityInsertionAdapter<DbFeature>(__db) {
    public override fun createQuery(): String =
        "INSERT INTO `DbFeature` (`id`,`itineraryId`,`iconId`,`name`,`isFeatured`,`groupName`) VALUES (nullif(?, 0),?,?,?,?,?)"

    public override fun bind(statement: SupportSQLiteStatement, entity: DbFeature) {
      statement.bindLong(1, entity.id)
      statement.bindLong(2, entity.itineraryId)
      statement.bindLong(3, entity.iconId)
      statement.bindString(4, entity.name)
      val _tmp: Int = if (entity.isFeatured) 1 else 0
      statement.bindLong(5, _tmp.toLong())
      statement.bindString(6, entity.groupName)
    }
  }

  private class UpdateAdapter(__db: RoomDatabase) : EntityDeletionOrUpdateAdapter<DbFeature>(__db) {
    public override fun createQuery(): String =
        "UPDATE `DbFeature` SET `id` = ?,`itineraryId` = ?,`iconId` = ?,`name` = ?,`isFeatured` = ?,`groupName` = ? WHERE `id` = ?"

    public override fun bind(statement: SupportSQLiteStatement, entity: DbFeature) {
      statement.bindLong(1, entity.id)
      statement.bindLong(2, entity.itineraryId)
      statement.bindLong(3, entity.iconId)
      statement.bindString(4, entity.name)
      val _tmp: Int = if (entity.isFeatured) 1 else 0
      statement.bindLong(5, _tmp.toLong())
      statement.bindString(6, entity.groupName)
      statement.bindLong(7, entity.id)
    }
  }
}
