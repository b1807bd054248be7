/*
 * Stores and reads rows of the daily table through a Room database, converting DbDaily values to
 * and from SQL by hand. The write adapters are built once, when the DAO is constructed:
 * insert-or-replace, delete by id, update by id, an insert/update pair for upsert, and a shared
 * delete-by-itinerary statement. Every write method runs its adapter call inside a database
 * transaction. Reads acquire a pooled query, bind arguments, open a cursor, find the columns by
 * name and copy each row into a DbDaily, then close the cursor and release the query in finally
 * blocks. findItineraries also loads the referenced file_asset rows in one batched query within
 * the same transaction.
 */
package app.itinerary3

import androidx.collection.LongSparseArray
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityUpsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.newStringBuilder
import androidx.room.util.query
import androidx.room.util.recursiveFetchLongSparseArray
import androidx.sqlite.db.SupportSQLiteStatement
import asset.FileAsset
import app.db.entity.DbDaily
import app.db.entity.DbDailyWithAsset
import kotlin.collections.emptyList

/**
 * All adapters below are created against this single database handle, so one instance of the DAO
 * reuses them across calls.
 */
class DailyDaoImpl(
	val database: RoomDatabase,
) : ItineraryRefreshDao {

	/**
	 * nullif(?, 0) turns an id of 0 into NULL so that SQLite assigns a fresh rowid. For example, a
	 * DbDaily with id 0 gets the next free id, while one with id 42 replaces any existing row 42
	 * because of OR REPLACE.
	 */
	val insertOrReplaceAdapter: EntityInsertionAdapter<DbDaily> = object : EntityInsertionAdapter<DbDaily>(database) {
		override fun createQuery(): String {
    			return "INSERT OR REPLACE INTO `daily` (`id`,`day`,`position`,`headline`,`shortInformation`,`hideDayInfo`,`assetId`,`itineraryId`,`locationId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"
		}

		// Bind positions must match the column order in createQuery: 1 id, 2 day, 3 position, 4
		// headline, 5 shortInformation, 6 hideDayInfo, 7 assetId, 8 itineraryId, 9 locationId.
		// Nullable fields bind SQL NULL explicitly.
		override fun bind(statement: SupportSQLiteStatement, entity: DbDaily) {
    			statement.bindLong(1, entity.id)
    			statement.bindLong(2, entity.day.toLong())
    			statement.bindLong(3, entity.position.toLong())
			if (entity.headline == null) {
				statement.bindNull(4)
			} else {
				statement.bindString(4, entity.headline)
			}
			if (entity.shortInformation == null) {
				statement.bindNull(5)
			} else {
				statement.bindString(5, entity.shortInformation)
			}
    			// The Boolean is stored as an integer, with true binding 1 and false binding 0.
    			// The readers below treat any nonzero value as true.
    			statement.bindLong(6, if (entity.hideDayInfo) 1 else 0.toLong())
			if (entity.assetId == null) {
				statement.bindNull(7)
			} else {
    				statement.bindLong(7, entity.assetId!!)
			}
    			statement.bindLong(8, entity.itineraryId)
			if (entity.locationId == null) {
				statement.bindNull(9)
			} else {
    				statement.bindLong(9, entity.locationId!!)
			}
		}
	}
	/**
	 * Matches on id alone, so the other fields of the DbDaily passed in have no effect on which
	 * row is deleted.
	 */
	val deleteAdapter: EntityDeletionOrUpdateAdapter<DbDaily> = object : EntityDeletionOrUpdateAdapter<DbDaily>(database) {
		override fun createQuery(): String {
    			return "DELETE FROM `daily` WHERE `id` = ?"
		}

		override fun bind(statement: SupportSQLiteStatement, entity: DbDaily) {
    			statement.bindLong(1, entity.id)
		}
	}
	/**
	 * Rewrites every column, including id, and locates the row by the entity's id, which is bound
	 * again as parameter 10. When no row has that id, nothing changes and the reported count is 0.
	 */
	val updateAdapter: EntityDeletionOrUpdateAdapter<DbDaily> = object : EntityDeletionOrUpdateAdapter<DbDaily>(database) {
		override fun createQuery(): String {
    			return "UPDATE OR ABORT `daily` SET `id` = ?,`day` = ?,`position` = ?,`headline` = ?,`shortInformation` = ?,`hideDayInfo` = ?,`assetId` = ?,`itineraryId` = ?,`locationId` = ? WHERE `id` = ?"
		}

		override fun bind(statement: SupportSQLiteStatement, entity: DbDaily) {
    			statement.bindLong(1, entity.id)
    			statement.bindLong(2, entity.day.toLong())
    			statement.bindLong(3, entity.position.toLong())
			if (entity.headline == null) {
				statement.bindNull(4)
			} else {
				statement.bindString(4, entity.headline)
			}
			if (entity.shortInformation == null) {
				statement.bindNull(5)
			} else {
				statement.bindString(5, entity.shortInformation)
			}
    			statement.bindLong(6, if (entity.hideDayInfo) 1 else 0.toLong())
			if (entity.assetId == null) {
				statement.bindNull(7)
			} else {
    				statement.bindLong(7, entity.assetId!!)
			}
    			statement.bindLong(8, entity.itineraryId)
			if (entity.locationId == null) {
				statement.bindNull(9)
			} else {
    				statement.bindLong(9, entity.locationId!!)
			}
    			// This is the same value as parameter 1, so the row's id stays unchanged through
    			// this adapter.
    			statement.bindLong(10, entity.id)
		}
	}
	/**
	 * Each acquire hands out the shared compiled statement, and every acquire must be paired with
	 * a release, as deleteItinerary does in its outer finally.
	 */
	val deleteByItineraryStatement: SharedSQLiteStatement = object : SharedSQLiteStatement(database) {
		override fun createQuery(): String {
    			val query = "DELETE FROM daily WHERE itineraryId = ?"
    			return query
		}
	}
	/**
	 * EntityUpsertionAdapter tries the insert first. When the insert fails on a uniqueness
	 * conflict, it runs the update adapter for the same entity.
	 */
	val upsertionAdapter: EntityUpsertionAdapter<DbDaily> = EntityUpsertionAdapter(object : EntityInsertionAdapter<DbDaily>(database) {
		override fun createQuery(): String {
    			// There is no OR REPLACE here, so a clash on an existing id raises the constraint
    			// error that sends the upsert down the update path. An id of 0 still becomes NULL
    			// and gets a fresh rowid.
    			val query = "INSERT INTO `daily` (`id`,`day`,`position`,`headline`,`shortInformation`,`hideDayInfo`,`assetId`,`itineraryId`,`locationId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"
    			return query
		}

		override fun bind(statement: SupportSQLiteStatement, entity: DbDaily) {
    			statement.bindLong(1, entity.id)
    			statement.bindLong(2, entity.day.toLong())
    			statement.bindLong(3, entity.position.toLong())
			if (entity.headline == null) {
				statement.bindNull(4)
			} else {
				statement.bindString(4, entity.headline)
			}
			if (entity.shortInformation == null) {
				statement.bindNull(5)
			} else {
				statement.bindString(5, entity.shortInformation)
			}
    			statement.bindLong(6, if (entity.hideDayInfo) 1 else 0.toLong())
			if (entity.assetId == null) {
				statement.bindNull(7)
			} else {
    				statement.bindLong(7, entity.assetId!!)
			}
    			statement.bindLong(8, entity.itineraryId)
			if (entity.locationId == null) {
				statement.bindNull(9)
			} else {
    				statement.bindLong(9, entity.locationId!!)
			}
		}
	}, object : EntityDeletionOrUpdateAdapter<DbDaily>(database) {
		override fun createQuery(): String {
    			val query = "UPDATE `daily` SET `id` = ?,`day` = ?,`position` = ?,`headline` = ?,`shortInformation` = ?,`hideDayInfo` = ?,`assetId` = ?,`itineraryId` = ?,`locationId` = ? WHERE `id` = ?"
    			return query
		}

		// Binds the same nine values as the insert half, plus the id again as parameter 10 for the
		// WHERE clause.
		override fun bind(statement: SupportSQLiteStatement, entity: DbDaily) {
    			statement.bindLong(1, entity.id)
    			statement.bindLong(2, entity.day.toLong())
    			statement.bindLong(3, entity.position.toLong())
			if (entity.headline == null) {
				statement.bindNull(4)
			} else {
				statement.bindString(4, entity.headline)
			}
			if (entity.shortInformation == null) {
				statement.bindNull(5)
			} else {
				statement.bindString(5, entity.shortInformation)
			}
    			statement.bindLong(6, if (entity.hideDayInfo) 1 else 0.toLong())
			if (entity.assetId == null) {
				statement.bindNull(7)
			} else {
    				statement.bindLong(7, entity.assetId!!)
			}
    			statement.bindLong(8, entity.itineraryId)
			if (entity.locationId == null) {
				statement.bindNull(9)
			} else {
    				statement.bindLong(9, entity.locationId!!)
			}
    			statement.bindLong(10, entity.id)
		}
	})

	/**
	 * Returns the rowid reported by insertAndReturnId. For an entity with id 0, that is the id
	 * SQLite just assigned.
	 */
	override fun insert(obj: DbDaily): Long {
    		var _result: Long
    		// Throws if called from inside a suspending Room transaction, because this method
    		// blocks on its own transaction.
    		this.database.assertNotSuspendingTransaction()
    		this.database.beginTransaction()
		try {
    			_result = this.insertOrReplaceAdapter.insertAndReturnId(obj)
    			// This line is reached only if the insert did not throw. Otherwise endTransaction
    			// in the finally block rolls the insert back.
    			this.database.setTransactionSuccessful()
		} finally {
    			this.database.endTransaction()
		}
    		return _result
	}

	/**
	 * Delegates to insert, whose adapter already uses INSERT OR REPLACE.
	 */
	override fun insertOrReplace(obj: DbDaily): Long = insert(obj)

	/**
	 * Returns the number of rows changed, which is 0 when no row has obj.id.
	 */
	override fun update(obj: DbDaily): Int = database.runInTransaction<Int> { updateAdapter.handle(obj) }

	/**
	 * Returns the id from the insert path. The update path is taken only after the insert hits a
	 * uniqueness conflict.
	 */
	override fun upsert(obj: DbDaily): Long = database.runInTransaction<Long> { upsertionAdapter.upsertAndReturnId(obj) }

	/**
	 * Deletes each entity by id in one transaction, so either all the deletions commit or none do.
	 * The count from handleMultiple is discarded, and an empty list runs an empty transaction.
	 */
	override fun deleteAll(list: List<DbDaily>) { database.runInTransaction<Int> { deleteAdapter.handleMultiple(list) } }

	/**
	 * Returns the number of rows deleted, which is 0 when no row had obj.id.
	 */
	override fun delete(obj: DbDaily): Int {
    		var _total: Int = 0
    		this.database.assertNotSuspendingTransaction()
    		this.database.beginTransaction()
		try {
    			_total += this.deleteAdapter.handle(obj)
    			this.database.setTransactionSuccessful()
		} finally {
    			this.database.endTransaction()
		}
    		return _total
	}

	/**
	 * Removes every daily row with the given itineraryId. The statement is bound before the
	 * transaction begins, and the outer finally returns it to the shared holder even when the
	 * transaction throws.
	 */
	override fun deleteItinerary(itineraryId: Long) {
    		this.database.assertNotSuspendingTransaction()
    		val _stmt = this.deleteByItineraryStatement.acquire()
    		_stmt.bindLong(1, itineraryId)
		try {
    			this.database.beginTransaction()
			try {
    				_stmt.executeUpdateDelete()
    				this.database.setTransactionSuccessful()
			} finally {
    				this.database.endTransaction()
			}
		} finally {
    			this.deleteByItineraryStatement.release(_stmt)
		}
	}

	/**
	 * Returns the first row matching both the itinerary and the day, or null when none match.
	 * There is no ORDER BY, so if several rows match, which one comes back is not defined.
	 */
	override fun findRefreshInfo(itineraryId: Long, day: Int): DbDaily? {
    		val _sql: String = "SELECT * FROM daily WHERE itineraryId = ? AND day = ? LIMIT 1"
    		// The 2 is the number of bind parameters in _sql. The query comes from a shared pool
    		// and must be released, which the finally block does.
    		val _statement = RoomSQLiteQuery.acquire(_sql, 2)
    		_statement.bindLong(1, itineraryId)
    		_statement.bindLong(2, day.toLong())
    		this.database.assertNotSuspendingTransaction()
		val _cursorIndexOfId: Int
		val _cursorIndexOfDay: Int
		val _cursorIndexOfPosition: Int
		val _cursorIndexOfHeadline: Int
		val _cursorIndexOfShortInformation: Int
		val _cursorIndexOfHideDayInfo: Int
		val _cursorIndexOfAssetId: Int
		val _cursorIndexOfItineraryId: Int
		val _cursorIndexOfLocationId: Int
    		val _cursor = query(this.database, _statement, false, null)
		try {
			 // SELECT * gives no fixed column order, so each index is looked up by name. A missing
			 // column throws here, before any row is read.
			 _cursorIndexOfId = getColumnIndexOrThrow(_cursor, "id")
			 _cursorIndexOfDay = getColumnIndexOrThrow(_cursor, "day")
			 _cursorIndexOfPosition = getColumnIndexOrThrow(_cursor, "position")
			 _cursorIndexOfHeadline = getColumnIndexOrThrow(_cursor, "headline")
			 _cursorIndexOfShortInformation = getColumnIndexOrThrow(_cursor, "shortInformation")
			 _cursorIndexOfHideDayInfo = getColumnIndexOrThrow(_cursor, "hideDayInfo")
			 _cursorIndexOfAssetId = getColumnIndexOrThrow(_cursor, "assetId")
			 _cursorIndexOfItineraryId = getColumnIndexOrThrow(_cursor, "itineraryId")
			 _cursorIndexOfLocationId = getColumnIndexOrThrow(_cursor, "locationId")
    			val _result: DbDaily?
			if (_cursor.moveToFirst()) {
    				val _tmpId: Long
    				_tmpId = _cursor.getLong(_cursorIndexOfId)
    				val _tmpDay: Int
    				_tmpDay = _cursor.getInt(_cursorIndexOfDay)
    				val _tmpPosition: Int
    				_tmpPosition = _cursor.getInt(_cursorIndexOfPosition)
    				val _tmpHeadline: String?
    				if (_cursor.isNull(_cursorIndexOfHeadline)) {
    					_tmpHeadline = null
    				} else {
    					_tmpHeadline = _cursor.getString(_cursorIndexOfHeadline)
    				}
    				val _tmpShortInformation: String?
    				if (_cursor.isNull(_cursorIndexOfShortInformation)) {
    					_tmpShortInformation = null
    				} else {
    					_tmpShortInformation = _cursor.getString(_cursorIndexOfShortInformation)
    				}
    				val _tmpHideDayInfo: Boolean
    				val _tmp: Int
    				_tmp = _cursor.getInt(_cursorIndexOfHideDayInfo)
    				// Any nonzero stored value reads as true, matching the 1 and 0 written by the
    				// adapters.
    				_tmpHideDayInfo = _tmp != 0
    				val _tmpAssetId: Long?
    				if (_cursor.isNull(_cursorIndexOfAssetId)) {
    					_tmpAssetId = null
    				} else {
    					_tmpAssetId = _cursor.getLong(_cursorIndexOfAssetId)
    				}
    				val _tmpItineraryId: Long
    				_tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
    				val _tmpLocationId: Long?
    				if (_cursor.isNull(_cursorIndexOfLocationId)) {
    					_tmpLocationId = null
    				} else {
    					_tmpLocationId = _cursor.getLong(_cursorIndexOfLocationId)
    				}
    				// The arguments are positional. day and position are both Int, and id and
    				// itineraryId are both Long, so swapping two of them here would still compile
    				// but store values in the wrong fields.
    				_result = DbDaily(_tmpId, _tmpDay, _tmpPosition, _tmpHeadline, _tmpShortInformation, _tmpHideDayInfo, _tmpAssetId, _tmpItineraryId, _tmpLocationId)
			} else {
    				_result = null
			}
    			return _result
		} finally {
    			// The cursor is closed and the pooled query released even when mapping throws
    			// partway through.
    			_cursor.close()
    			_statement.release()
		}
	}

	/**
	 * Returns every daily row with this itineraryId, or an empty list when there are none. There
	 * is no ORDER BY, so the row order is not guaranteed.
	 */
	override fun findItineraryIds(itineraryId: Long): List<DbDaily> {
    		val _sql: String = "SELECT * FROM daily WHERE itineraryId = ?"
    		val _statement = RoomSQLiteQuery.acquire(_sql, 1)
    		_statement.bindLong(1, itineraryId)
    		this.database.assertNotSuspendingTransaction()
		val _cursorIndexOfId: Int
		val _cursorIndexOfDay: Int
		val _cursorIndexOfPosition: Int
		val _cursorIndexOfHeadline: Int
		val _cursorIndexOfShortInformation: Int
		val _cursorIndexOfHideDayInfo: Int
		val _cursorIndexOfAssetId: Int
		val _cursorIndexOfItineraryId: Int
		val _cursorIndexOfLocationId: Int
    		val _cursor = query(this.database, _statement, false, null)
		try {
			 _cursorIndexOfId = getColumnIndexOrThrow(_cursor, "id")
			 _cursorIndexOfDay = getColumnIndexOrThrow(_cursor, "day")
			 _cursorIndexOfPosition = getColumnIndexOrThrow(_cursor, "position")
			 _cursorIndexOfHeadline = getColumnIndexOrThrow(_cursor, "headline")
			 _cursorIndexOfShortInformation = getColumnIndexOrThrow(_cursor, "shortInformation")
			 _cursorIndexOfHideDayInfo = getColumnIndexOrThrow(_cursor, "hideDayInfo")
			 _cursorIndexOfAssetId = getColumnIndexOrThrow(_cursor, "assetId")
			 _cursorIndexOfItineraryId = getColumnIndexOrThrow(_cursor, "itineraryId")
			 _cursorIndexOfLocationId = getColumnIndexOrThrow(_cursor, "locationId")
    			// The list is sized from the row count up front. With zero rows the loop never
    			// runs and the empty list is returned.
    			val _result = ArrayList<DbDaily>(_cursor.count)
			while (_cursor.moveToNext()) {
    				val _item: DbDaily
    				val _tmpId: Long
    				_tmpId = _cursor.getLong(_cursorIndexOfId)
    				val _tmpDay: Int
    				_tmpDay = _cursor.getInt(_cursorIndexOfDay)
    				val _tmpPosition: Int
    				_tmpPosition = _cursor.getInt(_cursorIndexOfPosition)
    				val _tmpHeadline: String?
    				if (_cursor.isNull(_cursorIndexOfHeadline)) {
    					_tmpHeadline = null
    				} else {
    					_tmpHeadline = _cursor.getString(_cursorIndexOfHeadline)
    				}
    				val _tmpShortInformation: String?
    				if (_cursor.isNull(_cursorIndexOfShortInformation)) {
    					_tmpShortInformation = null
    				} else {
    					_tmpShortInformation = _cursor.getString(_cursorIndexOfShortInformation)
    				}
    				val _tmpHideDayInfo: Boolean
    				val _tmp: Int
    				_tmp = _cursor.getInt(_cursorIndexOfHideDayInfo)
    				_tmpHideDayInfo = _tmp != 0
    				val _tmpAssetId: Long?
    				if (_cursor.isNull(_cursorIndexOfAssetId)) {
    					_tmpAssetId = null
    				} else {
    					_tmpAssetId = _cursor.getLong(_cursorIndexOfAssetId)
    				}
    				val _tmpItineraryId: Long
    				_tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
    				val _tmpLocationId: Long?
    				if (_cursor.isNull(_cursorIndexOfLocationId)) {
    					_tmpLocationId = null
    				} else {
    					_tmpLocationId = _cursor.getLong(_cursorIndexOfLocationId)
    				}
    				_item = DbDaily(_tmpId, _tmpDay, _tmpPosition, _tmpHeadline, _tmpShortInformation, _tmpHideDayInfo, _tmpAssetId, _tmpItineraryId, _tmpLocationId)
    				_result.add(_item)
			}
    			return _result
		} finally {
    			_cursor.close()
    			_statement.release()
		}
	}

	override fun findItinerariesInRange(from: Long, toDays: Long): List<DbDaily> {
    		// Rows come back sorted by day, ascending. Rows that share a day have no defined order
    		// relative to each other.
    		val _sql: String = "SELECT * FROM daily WHERE itineraryId = ? AND locationId = ? ORDER BY day ASC"
    		val _statement = RoomSQLiteQuery.acquire(_sql, 2)
    		_statement.bindLong(1, from)
    		_statement.bindLong(2, toDays)
    		this.database.assertNotSuspendingTransaction()
		val _cursorIndexOfId: Int
		val _cursorIndexOfDay: Int
		val _cursorIndexOfPosition: Int
		val _cursorIndexOfHeadline: Int
		val _cursorIndexOfShortInformation: Int
		val _cursorIndexOfHideDayInfo: Int
		val _cursorIndexOfAssetId: Int
		val _cursorIndexOfItineraryId: Int
		val _cursorIndexOfLocationId: Int
    		val _cursor = query(this.database, _statement, false, null)
		try {
			 _cursorIndexOfId = getColumnIndexOrThrow(_cursor, "id")
			 _cursorIndexOfDay = getColumnIndexOrThrow(_cursor, "day")
			 _cursorIndexOfPosition = getColumnIndexOrThrow(_cursor, "position")
			 _cursorIndexOfHeadline = getColumnIndexOrThrow(_cursor, "headline")
			 _cursorIndexOfShortInformation = getColumnIndexOrThrow(_cursor, "shortInformation")
			 _cursorIndexOfHideDayInfo = getColumnIndexOrThrow(_cursor, "hideDayInfo")
			 _cursorIndexOfAssetId = getColumnIndexOrThrow(_cursor, "assetId")
			 _cursorIndexOfItineraryId = getColumnIndexOrThrow(_cursor, "itineraryId")
			 _cursorIndexOfLocationId = getColumnIndexOrThrow(_cursor, "locationId")
    			val _result = ArrayList<DbDaily>(_cursor.count)
			while (_cursor.moveToNext()) {
    				val _item: DbDaily
    				val _tmpId: Long
    				_tmpId = _cursor.getLong(_cursorIndexOfId)
    				val _tmpDay: Int
    				_tmpDay = _cursor.getInt(_cursorIndexOfDay)
    				val _tmpPosition: Int
    				_tmpPosition = _cursor.getInt(_cursorIndexOfPosition)
    				val _tmpHeadline: String?
    				if (_cursor.isNull(_cursorIndexOfHeadline)) {
    					_tmpHeadline = null
    				} else {
    					_tmpHeadline = _cursor.getString(_cursorIndexOfHeadline)
    				}
    				val _tmpShortInformation: String?
    				if (_cursor.isNull(_cursorIndexOfShortInformation)) {
    					_tmpShortInformation = null
    				} else {
    					_tmpShortInformation = _cursor.getString(_cursorIndexOfShortInformation)
    				}
    				val _tmpHideDayInfo: Boolean
    				val _tmp: Int
    				_tmp = _cursor.getInt(_cursorIndexOfHideDayInfo)
    				_tmpHideDayInfo = _tmp != 0
    				val _tmpAssetId: Long?
    				if (_cursor.isNull(_cursorIndexOfAssetId)) {
    					_tmpAssetId = null
    				} else {
    					_tmpAssetId = _cursor.getLong(_cursorIndexOfAssetId)
    				}
    				val _tmpItineraryId: Long
    				_tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
    				val _tmpLocationId: Long?
    				if (_cursor.isNull(_cursorIndexOfLocationId)) {
    					_tmpLocationId = null
    				} else {
    					_tmpLocationId = _cursor.getLong(_cursorIndexOfLocationId)
    				}
    				_item = DbDaily(_tmpId, _tmpDay, _tmpPosition, _tmpHeadline, _tmpShortInformation, _tmpHideDayInfo, _tmpAssetId, _tmpItineraryId, _tmpLocationId)
    				_result.add(_item)
			}
    			return _result
		} finally {
    			_cursor.close()
    			_statement.release()
		}
	}

	/**
	 * Returns the days ordered by position, each paired with its FileAsset or null. Both queries
	 * run inside one transaction, so the daily rows and the asset rows reflect the same database
	 * state.
	 */
	override fun findItineraries(itineraryId: Long): List<DbDailyWithAsset> {
    		val _sql: String = "SELECT * FROM daily WHERE itineraryId = ? ORDER BY position ASC"
    		val _statement = RoomSQLiteQuery.acquire(_sql, 1)
    		_statement.bindLong(1, itineraryId)
    		this.database.assertNotSuspendingTransaction()
    		this.database.beginTransaction()
		try {
    			val _cursor = query(this.database, _statement, true, null)
			try {
    				val _cursorIndexOfId = getColumnIndexOrThrow(_cursor, "id")
    				val _cursorIndexOfDay = getColumnIndexOrThrow(_cursor, "day")
    				val _cursorIndexOfPosition = getColumnIndexOrThrow(_cursor, "position")
    				val _cursorIndexOfHeadline = getColumnIndexOrThrow(_cursor, "headline")
    				val _cursorIndexOfShortInformation = getColumnIndexOrThrow(_cursor, "shortInformation")
    				val _cursorIndexOfHideDayInfo = getColumnIndexOrThrow(_cursor, "hideDayInfo")
    				val _cursorIndexOfAssetId = getColumnIndexOrThrow(_cursor, "assetId")
    				val _cursorIndexOfItineraryId = getColumnIndexOrThrow(_cursor, "itineraryId")
    				val _cursorIndexOfLocationId = getColumnIndexOrThrow(_cursor, "locationId")
    				// Keys are the non-null assetIds, and each value starts as null until the
    				// relation fetch fills it. Duplicate assetIds collapse to one key, so each
    				// asset is queried once; for example, three days sharing asset 7 produce a
    				// single key 7.
    				val _collectionAssetId = LongSparseArray<FileAsset?>()
				while (_cursor.moveToNext()) {
    					val _tmpKey: Long?
    					if (_cursor.isNull(_cursorIndexOfAssetId)) {
    						_tmpKey = null
    					} else {
    						_tmpKey = _cursor.getLong(_cursorIndexOfAssetId)
    					}
					if (_tmpKey != null) {
    						_collectionAssetId.put(_tmpKey, null)
					}
				}
    				// Rewinds to before the first row so the second pass sees every row again.
    				// Without it, the second loop would start past the end and the result would be
    				// empty.
    				_cursor.moveToPosition(-1)
    				// Fills _collectionAssetId in place. Any id with no matching file_asset row
    				// keeps its null value.
    				this.__fetchRelationshipfileAssetAsappDbEntityFileAsset(_collectionAssetId)
    				val _result = ArrayList<DbDailyWithAsset>(_cursor.count)
				while (_cursor.moveToNext()) {
    					val _item: DbDailyWithAsset
    					val _tmpDaily: DbDaily
    					val _tmpId: Long
    					_tmpId = _cursor.getLong(_cursorIndexOfId)
    					val _tmpDay: Int
    					_tmpDay = _cursor.getInt(_cursorIndexOfDay)
    					val _tmpPosition: Int
    					_tmpPosition = _cursor.getInt(_cursorIndexOfPosition)
    					val _tmpHeadline: String?
    					if (_cursor.isNull(_cursorIndexOfHeadline)) {
    						_tmpHeadline = null
    					} else {
    						_tmpHeadline = _cursor.getString(_cursorIndexOfHeadline)
    					}
    					val _tmpShortInformation: String?
    					if (_cursor.isNull(_cursorIndexOfShortInformation)) {
    						_tmpShortInformation = null
    					} else {
    						_tmpShortInformation = _cursor.getString(_cursorIndexOfShortInformation)
    					}
    					val _tmpHideDayInfo: Boolean
    					val _tmp: Int
    					_tmp = _cursor.getInt(_cursorIndexOfHideDayInfo)
    					_tmpHideDayInfo = _tmp != 0
    					val _tmpAssetId: Long?
    					if (_cursor.isNull(_cursorIndexOfAssetId)) {
    						_tmpAssetId = null
    					} else {
    						_tmpAssetId = _cursor.getLong(_cursorIndexOfAssetId)
    					}
    					val _tmpItineraryId: Long
    					_tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
    					val _tmpLocationId: Long?
    					if (_cursor.isNull(_cursorIndexOfLocationId)) {
    						_tmpLocationId = null
    					} else {
    						_tmpLocationId = _cursor.getLong(_cursorIndexOfLocationId)
    					}
    					_tmpDaily = DbDaily(_tmpId, _tmpDay, _tmpPosition, _tmpHeadline, _tmpShortInformation, _tmpHideDayInfo, _tmpAssetId, _tmpItineraryId, _tmpLocationId)
    					val _tmpAssetRelation: FileAsset?
					if (_tmpAssetId != null) {
    						_tmpAssetRelation = _collectionAssetId.get(_tmpAssetId)
					} else {
    						_tmpAssetRelation = null
					}
    					_item = DbDailyWithAsset(_tmpDaily, _tmpAssetRelation)
    					_result.add(_item)
				}
    				// This is reached only after every row has been mapped, so a mapping failure
    				// ends the transaction without marking it successful.
    				this.database.setTransactionSuccessful()
    				return _result
			} finally {
    				_cursor.close()
    				_statement.release()
			}
		} finally {
    			this.database.endTransaction()
		}
	}

	/**
	 * Looks up the file_asset rows for all keys of map and writes each FileAsset found back under
	 * its id. An empty map returns before running any query.
	 */
	private fun __fetchRelationshipfileAssetAsappDbEntityFileAsset(map: LongSparseArray<FileAsset?>) {
    		if (map.isEmpty()) {
    			return
		}
		// Too many keys for one query's bind arguments: fetch in chunks
		if (map.size() > 999) {
    			// recursiveFetchLongSparseArray splits the keys into chunks that fit the limit and
    			// calls this method on each chunk, copying the results back into map. For example,
    			// 2,500 keys become three queries of 999, 999 and 502 keys.
    			recursiveFetchLongSparseArray(map, false) { __fetchRelationshipfileAssetAsappDbEntityFileAsset(it) }
    			return
		}
    		val _stringBuilder = newStringBuilder()
    		// The columns are listed explicitly, which is why the reads below use the fixed
    		// positions 0 to 5 instead of looking up names.
    		_stringBuilder.append("SELECT `id`,`mimeType`,`localPath`,`fileName`,`url`,`shouldDownloadFreshFile` FROM `file_asset` WHERE `id` IN (")
    		val _inputSize = map.size()
    		// Writes one placeholder per key, separated by commas. For 3 keys, the SQL ends with
    		// IN (?,?,?).
    		appendPlaceholders(_stringBuilder, _inputSize)
    		_stringBuilder.append(")")
    		val _sql = _stringBuilder.toString()
    		val _argCount = 0 + _inputSize
    		val _stmt = RoomSQLiteQuery.acquire(_sql, _argCount)
    		var _argIndex = 1
		// keyAt is 0-based while bind positions are 1-based, so _argIndex starts at 1 and advances
		// once per key.
		for (index in 0 until map.size()) {
    			val mapKey = map.keyAt(index)
    			_stmt.bindLong(_argIndex, mapKey)
    			_argIndex++
		}
    		val _cursor = query(this.database, _stmt, false, null)
		try {
    			val _itemKeyIndex = getColumnIndex(_cursor, "id")
			// Without an id column, no row can be matched to a key, so every entry in map keeps
			// its null value.
			if (_itemKeyIndex == -1) {
    				return
			}
			while (_cursor.moveToNext()) {
    				val _tmpKey = _cursor.getLong(_itemKeyIndex)
				if (map.containsKey(_tmpKey)) {
    					val _item_1: FileAsset
    					val _tmpId: Long
    					_tmpId = _cursor.getLong(0)
    					val _tmpMimeType: String
    					_tmpMimeType = _cursor.getString(1)
    					val _tmpLocalPath: String?
    					if (_cursor.isNull(2)) {
    						_tmpLocalPath = null
    					} else {
    						_tmpLocalPath = _cursor.getString(2)
    					}
    					val _tmpFileName: String?
    					if (_cursor.isNull(3)) {
    						_tmpFileName = null
    					} else {
    						_tmpFileName = _cursor.getString(3)
    					}
    					val _tmpUrl: String?
    					if (_cursor.isNull(4)) {
    						_tmpUrl = null
    					} else {
    						_tmpUrl = _cursor.getString(4)
    					}
    					val _tmpShouldDownloadFreshFile: Boolean
    					val _tmp: Int
    					_tmp = _cursor.getInt(5)
    					// Any nonzero stored value reads as true.
    					_tmpShouldDownloadFreshFile = _tmp != 0
    					_item_1 = FileAsset(_tmpId, _tmpMimeType, _tmpLocalPath, _tmpFileName, _tmpUrl, _tmpShouldDownloadFreshFile)
    					// Overwrites the null placeholder for this id, so the caller sees the
    					// loaded FileAsset under the same key.
    					map.put(_tmpKey, _item_1)
				}
			}
		} finally {
    			_cursor.close()
		}
	}

	companion object {
    		/**
    		 * The list is empty, so this DAO declares no type converters for Room to supply.
    		 */
    		fun getRequiredConverters(): List<Class<*>> = emptyList()
	}
}
