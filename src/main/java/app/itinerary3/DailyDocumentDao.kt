/*
 * Hand-written Room implementation of DailyDocumentRepository for the daily_document table. Each
 * write runs one prebuilt adapter or shared statement inside its own transaction, which commits
 * only when the call completes without throwing. The insert and update adapters bind through
 * bindDailyDocument, so placeholders 1 to 5 follow the column order id, label, dailyId,
 * pdfAssetId, webpageUrl. Reads map cursor rows to DbDailyDocument by column name and return
 * pdfAssetId and webpageUrl as null when the column is NULL.
 */
package app.itinerary3

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityUpsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import android.database.Cursor
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import app.db.entity.DbDailyDocument
import app.db.entity.DbDailyDocumentWithAsset
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase

class DailyDocumentDao(
  private val __db: RoomDatabase,
) : DailyDocumentRepository {
  /**
   * Plain INSERT: a row whose id already exists makes insert throw instead of overwriting it.
   */
  private val __insertionAdapterOfDbDailyDocument: EntityInsertionAdapter<DbDailyDocument> =
      DailyDocumentInsertAdapter(__db, "INSERT")

  /**
   * INSERT OR REPLACE: a clashing row is deleted and this one is written in its place.
   */
  private val __insertionAdapterOfDbDailyDocument_1: EntityInsertionAdapter<DbDailyDocument> =
      DailyDocumentInsertAdapter(__db, "INSERT OR REPLACE")

  private val __updateAdapterOfDbDailyDocument: EntityDeletionOrUpdateAdapter<DbDailyDocument> =
      DailyDocumentUpdateAdapter(__db, "UPDATE OR ABORT")

  /**
   * Matches by id alone, so the other fields of the passed entity play no part in which row is
   * deleted.
   */
  private val __deletionAdapterOfDbDailyDocument: EntityDeletionOrUpdateAdapter<DbDailyDocument> =
      object : EntityDeletionOrUpdateAdapter<DbDailyDocument>(__db) {
    override fun createQuery(): String = "DELETE FROM `daily_document` WHERE `id` = ?"

    override fun bind(statement: SupportSQLiteStatement, entity: DbDailyDocument) {
      statement.bindLong(1, entity.id)
    }
  }

  /**
   * Tries the plain insert first and, on a unique-key clash, runs the plain UPDATE by id instead.
   */
  private val __upsertionAdapterOfDbDailyDocument: EntityUpsertionAdapter<DbDailyDocument> =
      EntityUpsertionAdapter<DbDailyDocument>(DailyDocumentInsertAdapter(__db, "INSERT"),
          DailyDocumentUpdateAdapter(__db, "UPDATE"))

  /**
   * Reaches documents through the daily table, picking those whose dailyId belongs to a daily of
   * the given itinerary.
   */
  private val __preparedStmtOfDeleteByItinerary: SharedSQLiteStatement = object : SharedSQLiteStatement(__db) {
    override fun createQuery(): String =
        "DELETE FROM daily_document WHERE dailyId IN (SELECT id FROM daily WHERE itineraryId = ?)"
  }

  private val __preparedStmtOfDeleteByDaily: SharedSQLiteStatement = object : SharedSQLiteStatement(__db) {
    override fun createQuery(): String = "DELETE FROM daily_document WHERE dailyId = ?"
  }

  /**
   * setTransactionSuccessful comes after the insert, so if insertAndReturnId throws,
   * endTransaction in finally rolls the insert back.
   */
  override fun insert(obj: DbDailyDocument): Long {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _result: Long = __insertionAdapterOfDbDailyDocument.insertAndReturnId(obj)
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  override fun insertOrReplace(obj: DbDailyDocument): Long {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _result: Long = __insertionAdapterOfDbDailyDocument_1.insertAndReturnId(obj)
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns the number of rows changed, 0 when no row has the entity's id.
   */
  override fun update(obj: DbDailyDocument): Int {
    __db.assertNotSuspendingTransaction()
    var _total: Int = 0
    __db.beginTransaction()
    try {
      _total += __updateAdapterOfDbDailyDocument.handle(obj)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns the new row id when the row is inserted, or -1 when the clash falls back to an update.
   */
  override fun upsert(obj: DbDailyDocument): Long {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _result: Long = __upsertionAdapterOfDbDailyDocument.upsertAndReturnId(obj)
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  override fun delete(obj: DbDailyDocument): Int {
    __db.assertNotSuspendingTransaction()
    var _total: Int = 0
    __db.beginTransaction()
    try {
      _total += __deletionAdapterOfDbDailyDocument.handle(obj)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * The whole list is deleted in one transaction, so an exception partway through leaves every row
   * in place.
   */
  override fun deleteAll(list: List<DbDailyDocument>) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __deletionAdapterOfDbDailyDocument.handleMultiple(list)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Both bulk deletes share __executeDelete, since each statement has a single id placeholder.
   */
  override fun deleteByItinerary(itineraryId: Long) {
    __executeDelete(__preparedStmtOfDeleteByItinerary, itineraryId)
  }

  override fun deleteByDaily(dailyId: Long) {
    __executeDelete(__preparedStmtOfDeleteByDaily, dailyId)
  }

  /**
   * Unlike getDailyItemsWithAssets, results are sorted by id ascending.
   */
  override fun findByDaily(dailyId: Long): List<DbDailyDocument> {
    val _sql: String = "SELECT * FROM daily_document WHERE dailyId = ? ORDER BY id ASC"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    _statement.bindLong(1, dailyId)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfLabel: Int = getColumnIndexOrThrow(_cursor, "label")
      val _cursorIndexOfDailyId: Int = getColumnIndexOrThrow(_cursor, "dailyId")
      val _cursorIndexOfPdfAssetId: Int = getColumnIndexOrThrow(_cursor, "pdfAssetId")
      val _cursorIndexOfWebpageUrl: Int = getColumnIndexOrThrow(_cursor, "webpageUrl")
      val _result = ArrayList<DbDailyDocument>(_cursor.count)
      while (_cursor.moveToNext()) {
        _result.add(
          DbDailyDocument(
            id = _cursor.getLong(_cursorIndexOfId),
            label = _cursor.getString(_cursorIndexOfLabel),
            dailyId = _cursor.getLong(_cursorIndexOfDailyId),
            pdfAssetId = if (_cursor.isNull(_cursorIndexOfPdfAssetId)) null else _cursor.getLong(_cursorIndexOfPdfAssetId),
            webpageUrl = if (_cursor.isNull(_cursorIndexOfWebpageUrl)) null else _cursor.getString(_cursorIndexOfWebpageUrl)
          )
        )
      }
      return _result
    } finally {
      // The cursor is closed and the pooled query is returned even when mapping throws.
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * The outer finally returns the statement to its shared slot even if beginTransaction or
   * execution throws.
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

  companion object {
    /**
     * No type converters are needed, because every column here is read and bound as a Long or a
     * String.
     */
    fun getRequiredConverters(): List<Class<*>> = emptyList()
  }

  /**
   * Builds each DbDailyDocumentWithAsset by hand, with one asset lookup per row that has a
   * pdfAssetId and none for rows without one. Rows come back in the order SQLite returns them,
   * since there is no ORDER BY.
   */
  override fun getDailyItemsWithAssets(dailyId: Long): List<DbDailyDocumentWithAsset> {
    // The database must be a GalsatiaDatabase; any other RoomDatabase makes this cast throw
    // ClassCastException.
    val _assets = (__db as GalsatiaDatabase).assetDao()
    return __db.query(RoomSQLiteQuery.acquire("SELECT * FROM daily_document WHERE dailyId = ?", 1).apply { bindLong(1, dailyId) }).use { _cursor ->
      generateSequence { if (_cursor.moveToNext()) _cursor else null }.map {
        val _pdfAssetId = it.getColumnIndexOrThrow("pdfAssetId").let { i -> if (it.isNull(i)) null else it.getLong(i) }
        val _webpageUrl = it.getColumnIndexOrThrow("webpageUrl").let { i -> if (it.isNull(i)) null else it.getString(i) }
        // For a row with pdfAssetId 42 the asset comes from getAssetEntity(42); a NULL pdfAssetId
        // leaves the asset null and skips the lookup.
        DbDailyDocumentWithAsset(
          DbDailyDocument(it.getLong(it.getColumnIndexOrThrow("id")), it.getString(it.getColumnIndexOrThrow("label")),
            it.getLong(it.getColumnIndexOrThrow("dailyId")), _pdfAssetId, _webpageUrl),
          _pdfAssetId?.let { id -> _assets.getAssetEntity(id) })
      }.toList()
    }
  }
}

/**
 * The verb is INSERT or INSERT OR REPLACE; nullif lets id 0 stand for a new row.
 */
class DailyDocumentInsertAdapter(
  __db: RoomDatabase,
  private val verb: String,
) : EntityInsertionAdapter<DbDailyDocument>(__db) {
  /**
   * An entity with id 0 binds 0, nullif turns it into NULL, and the returned id is the one the
   * database assigns; an entity with id 12 binds 12 and keeps it.
   */
  override fun createQuery(): String =
      "$verb INTO `daily_document` (`id`,`label`,`dailyId`,`pdfAssetId`,`webpageUrl`) VALUES (nullif(?, 0),?,?,?,?)"

  override fun bind(statement: SupportSQLiteStatement, entity: DbDailyDocument) {
    bindDailyDocument(statement, entity)
  }
}

/**
 * The verb is UPDATE or UPDATE OR ABORT; the row is found by its id.
 */
class DailyDocumentUpdateAdapter(
  __db: RoomDatabase,
  private val verb: String,
) : EntityDeletionOrUpdateAdapter<DbDailyDocument>(__db) {
  /**
   * id is both set and matched to the same bound value, so an update never moves a row to another
   * id.
   */
  override fun createQuery(): String =
      "$verb `daily_document` SET `id` = ?,`label` = ?,`dailyId` = ?,`pdfAssetId` = ?,`webpageUrl` = ? WHERE `id` = ?"

  /**
   * Placeholder 6 is the WHERE id, after the five SET values.
   */
  override fun bind(statement: SupportSQLiteStatement, entity: DbDailyDocument) {
    bindDailyDocument(statement, entity)
    statement.bindLong(6, entity.id)
  }
}

/**
 * The bind order must match the column lists in both adapters' SQL; label is always bound as a
 * non-null string.
 */
private fun bindDailyDocument(statement: SupportSQLiteStatement, entity: DbDailyDocument) {
  statement.bindLong(1, entity.id)
  statement.bindString(2, entity.label)
  statement.bindLong(3, entity.dailyId)
  val _tmpPdfAssetId: Long? = entity.pdfAssetId
  // Null optional fields go through bindNull, since bindLong and bindString take only non-null
  // values.
  if (_tmpPdfAssetId == null) {
    statement.bindNull(4)
  } else {
    statement.bindLong(4, _tmpPdfAssetId)
  }
  val _tmpWebpageUrl: String? = entity.webpageUrl
  if (_tmpWebpageUrl == null) {
    statement.bindNull(5)
  } else {
    statement.bindString(5, _tmpWebpageUrl)
  }
}
