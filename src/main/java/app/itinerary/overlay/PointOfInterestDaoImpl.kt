/*
 * Maps DbPointOfInterest objects to rows of the point_of_interest table and back through Room's
 * statement adapters. Write adapters bind the eleven columns in one fixed order. Each public write
 * runs its adapter inside its own transaction, which commits only if the adapter returns without
 * throwing. Reads borrow a pooled RoomSQLiteQuery, look up column positions by name and turn a
 * cursor row into a DbPointOfInterest, keeping SQL NULLs as Kotlin nulls. Each overridden DAO
 * method blocks the caller and asserts it is not running inside a suspending transaction.
 */
package app.itinerary.overlay

import app.map.model.DbPointOfInterest
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityUpsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement

@Suppress("UNCHECKED_CAST")
internal class PointOfInterestDaoImpl(private val db: RoomDatabase) : PointOfInterestDao {
  /**
   * Insertion adapter behind insert: with INSERT OR REPLACE, a row that conflicts on a unique key
   * such as an existing id is removed and the new values are written in its place, so a duplicate
   * id does not make insert throw.
   */
  private val upsertAdapter = object : EntityInsertionAdapter<DbPointOfInterest>(db) {
    override fun createQuery(): String {
      return "INSERT OR REPLACE INTO `point_of_interest` (`id`,`latitude`,`longitude`,`infoLabel`,`country`,`webpageUrl`,`iconId`,`iconLabel`,`longDescription`,`assetId`,`color`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"
    }

    // Placeholder positions follow the column list in createQuery, from 1 for id to 11 for color;
    // bindLong and bindDouble take primitives, so a null field has to be written explicitly with
    // bindNull.
    override fun bind(statement: SupportSQLiteStatement, entity: DbPointOfInterest) {
      statement.bindLong(1, entity.id)
      statement.bindDouble(2, entity.latitude)
      statement.bindDouble(3, entity.longitude)
      if (entity.infoLabel == null) {
        statement.bindNull(4)
      } else {
        statement.bindString(4, entity.infoLabel)
      }

      if (entity.country == null) {
        statement.bindNull(5)
      } else {
        statement.bindString(5, entity.country)
      }

      if (entity.webpageUrl == null) {
        statement.bindNull(6)
      } else {
        statement.bindString(6, entity.webpageUrl)
      }

      if (entity.iconId == null) {
        statement.bindNull(7)
      } else {
        // iconId is an Int in the model but is bound as a Long, since SQLite integers are bound as
        // Long; findById reads it back with getInt.
        statement.bindLong(7, entity.iconId.toLong())
      }

      if (entity.iconLabel == null) {
        statement.bindNull(8)
      } else {
        statement.bindString(8, entity.iconLabel)
      }

      if (entity.longDescription == null) {
        statement.bindNull(9)
      } else {
        statement.bindString(9, entity.longDescription)
      }

      if (entity.assetId == null) {
        statement.bindNull(10)
      } else {
        statement.bindLong(10, entity.assetId)
      }

      if (entity.color == null) {
        statement.bindNull(11)
      } else {
        statement.bindString(11, entity.color)
      }

    }
  }

  /**
   * Deletes by id alone, so handle returns the number of rows whose id matches the entity's id,
   * whatever its other fields hold.
   */
  private val deleteAdapter = object : EntityDeletionOrUpdateAdapter<DbPointOfInterest>(db) {
    override fun createQuery(): String {
      return "DELETE FROM `point_of_interest` WHERE `id` = ?"
    }

    override fun bind(statement: SupportSQLiteStatement, entity: DbPointOfInterest) {
      statement.bindLong(1, entity.id)
    }
  }

  /**
   * Binds twelve values: the eleven new column values, then the entity id again at position 12 for
   * the WHERE clause, so the row is found by the same id it is set to. OR ABORT makes a constraint
   * violation fail the statement and undo its changes.
   */
  private val updateOrAbortAdapter = object :
    EntityDeletionOrUpdateAdapter<DbPointOfInterest>(db) {
    override fun createQuery(): String {
      return "UPDATE OR ABORT `point_of_interest` SET `id` = ?,`latitude` = ?,`longitude` = ?,`infoLabel` = ?,`country` = ?,`webpageUrl` = ?,`iconId` = ?,`iconLabel` = ?,`longDescription` = ?,`assetId` = ?,`color` = ? WHERE `id` = ?"
    }

    override fun bind(statement: SupportSQLiteStatement, entity: DbPointOfInterest) {
      statement.bindLong(1, entity.id)
      statement.bindDouble(2, entity.latitude)
      statement.bindDouble(3, entity.longitude)
      if (entity.infoLabel == null) {
        statement.bindNull(4)
      } else {
        statement.bindString(4, entity.infoLabel)
      }

      if (entity.country == null) {
        statement.bindNull(5)
      } else {
        statement.bindString(5, entity.country)
      }

      if (entity.webpageUrl == null) {
        statement.bindNull(6)
      } else {
        statement.bindString(6, entity.webpageUrl)
      }

      if (entity.iconId == null) {
        statement.bindNull(7)
      } else {
        statement.bindLong(7, entity.iconId.toLong())
      }

      if (entity.iconLabel == null) {
        statement.bindNull(8)
      } else {
        statement.bindString(8, entity.iconLabel)
      }

      if (entity.longDescription == null) {
        statement.bindNull(9)
      } else {
        statement.bindString(9, entity.longDescription)
      }

      if (entity.assetId == null) {
        statement.bindNull(10)
      } else {
        statement.bindLong(10, entity.assetId)
      }

      if (entity.color == null) {
        statement.bindNull(11)
      } else {
        statement.bindString(11, entity.color)
      }

      statement.bindLong(12, entity.id)
    }
  }

  /**
   * Reusable delete-by-id statement; SharedSQLiteStatement hands out one compiled statement, which
   * must be handed back with release after each use.
   */
  private val deleteQuery: SharedSQLiteStatement = object :
    SharedSQLiteStatement(db) {
    override fun createQuery(): String {
      return "DELETE FROM point_of_interest WHERE id = ?"
    }
  }

  /**
   * Upsert adapter behind upsert: it runs the plain INSERT first and, when that insert fails on a
   * uniqueness conflict, runs the UPDATE below with the same entity instead, so an existing row
   * keeps its id and takes the new values.
   */
  private val upsertionAdapter: EntityUpsertionAdapter<DbPointOfInterest> =
    EntityUpsertionAdapter<DbPointOfInterest>(

      object : EntityInsertionAdapter<DbPointOfInterest>(db) {
        override fun createQuery(): String {
          // No conflict clause here, so a duplicate id raises a constraint error, and that error
          // is what makes the upsertion adapter switch to the update.
          return "INSERT INTO `point_of_interest` (`id`,`latitude`,`longitude`,`infoLabel`,`country`,`webpageUrl`,`iconId`,`iconLabel`,`longDescription`,`assetId`,`color`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"
        }

        override fun bind(statement: SupportSQLiteStatement, entity: DbPointOfInterest) {
          statement.bindLong(1, entity.id)
          statement.bindDouble(2, entity.latitude)
          statement.bindDouble(3, entity.longitude)
          if (entity.infoLabel == null) {
            statement.bindNull(4)
          } else {
            statement.bindString(4, entity.infoLabel)
          }

          if (entity.country == null) {
            statement.bindNull(5)
          } else {
            statement.bindString(5, entity.country)
          }

          if (entity.webpageUrl == null) {
            statement.bindNull(6)
          } else {
            statement.bindString(6, entity.webpageUrl)
          }

          if (entity.iconId == null) {
            statement.bindNull(7)
          } else {
            statement.bindLong(7, entity.iconId.toLong())
          }

          if (entity.iconLabel == null) {
            statement.bindNull(8)
          } else {
            statement.bindString(8, entity.iconLabel)
          }

          if (entity.longDescription == null) {
            statement.bindNull(9)
          } else {
            statement.bindString(9, entity.longDescription)
          }

          if (entity.assetId == null) {
            statement.bindNull(10)
          } else {
            statement.bindLong(10, entity.assetId)
          }

          if (entity.color == null) {
            statement.bindNull(11)
          } else {
            statement.bindString(11, entity.color)
          }

        }
      },

      object : EntityDeletionOrUpdateAdapter<DbPointOfInterest>(db) {
        override fun createQuery(): String {
          return "UPDATE `point_of_interest` SET `id` = ?,`latitude` = ?,`longitude` = ?,`infoLabel` = ?,`country` = ?,`webpageUrl` = ?,`iconId` = ?,`iconLabel` = ?,`longDescription` = ?,`assetId` = ?,`color` = ? WHERE `id` = ?"
        }

        override fun bind(statement: SupportSQLiteStatement, entity: DbPointOfInterest) {
          statement.bindLong(1, entity.id)
          statement.bindDouble(2, entity.latitude)
          statement.bindDouble(3, entity.longitude)
          if (entity.infoLabel == null) {
            statement.bindNull(4)
          } else {
            statement.bindString(4, entity.infoLabel)
          }

          if (entity.country == null) {
            statement.bindNull(5)
          } else {
            statement.bindString(5, entity.country)
          }

          if (entity.webpageUrl == null) {
            statement.bindNull(6)
          } else {
            statement.bindString(6, entity.webpageUrl)
          }

          if (entity.iconId == null) {
            statement.bindNull(7)
          } else {
            statement.bindLong(7, entity.iconId.toLong())
          }

          if (entity.iconLabel == null) {
            statement.bindNull(8)
          } else {
            statement.bindString(8, entity.iconLabel)
          }

          if (entity.longDescription == null) {
            statement.bindNull(9)
          } else {
            statement.bindString(9, entity.longDescription)
          }

          if (entity.assetId == null) {
            statement.bindNull(10)
          } else {
            statement.bindLong(10, entity.assetId)
          }

          if (entity.color == null) {
            statement.bindNull(11)
          } else {
            statement.bindString(11, entity.color)
          }

          // Position 12 binds the id for the WHERE clause, so the update hits the row whose insert
          // just conflicted.
          statement.bindLong(12, entity.id)
        }
      })

  /**
   * Returns the number of rows removed, as counted by deleteAdapter.
   */
  override fun delete(obj: DbPointOfInterest): Int {
    return deletePoi(obj)
  }

  private fun deletePoi(poi: DbPointOfInterest): Int {
    // Throws when called inside a suspending transaction, which blocking DAO calls like this one
    // may not join.
    db.assertNotSuspendingTransaction()
    db.beginTransaction()

    try {
      // handle returns the affected-row count for this one entity, and the + 0 adds it to a total
      // that starts at zero, so the result is that count, for example 1 when one row had that id.
      val _total: Int = deleteAdapter.handle(poi) + 0
      // Marking success before endTransaction is what commits. If handle throws, this line is
      // skipped, and endTransaction in the finally block rolls the delete back.
      db.setTransactionSuccessful()
      return _total
    } finally {
      db.endTransaction()
    }
  }

  override fun findById(id: Long): DbPointOfInterest? {
    // Pooled query object with one argument slot; release in the finally block returns it to the
    // pool, so it must not be used after this method returns.
    val _statement: RoomSQLiteQuery =
      RoomSQLiteQuery.acquire("SELECT * FROM point_of_interest WHERE id = ?", 1)
    var _argIndex = 1
    _statement.bindLong(_argIndex, id)
    db.assertNotSuspendingTransaction()

    val _result: DbPointOfInterest?
    val _cursor = query(db, _statement, false, null)

    try {
      // Column positions are looked up by name instead of assumed from the order of SELECT *, and
      // a missing column throws before any row is read.
      val _columnIndexOfId = getColumnIndexOrThrow(_cursor, "id")
      val _columnIndexOfLatitude = getColumnIndexOrThrow(_cursor, "latitude")
      val _columnIndexOfLongitude = getColumnIndexOrThrow(_cursor, "longitude")
      val _columnIndexOfInfoLabel = getColumnIndexOrThrow(_cursor, "infoLabel")
      val _columnIndexOfCountry = getColumnIndexOrThrow(_cursor, "country")
      val _columnIndexOfWebpageUrl = getColumnIndexOrThrow(_cursor, "webpageUrl")
      val _columnIndexOfIconId = getColumnIndexOrThrow(_cursor, "iconId")
      val _columnIndexOfIconLabel = getColumnIndexOrThrow(_cursor, "iconLabel")
      val _columnIndexOfLongDescription = getColumnIndexOrThrow(_cursor, "longDescription")
      val _columnIndexOfAssetId = getColumnIndexOrThrow(_cursor, "assetId")
      val _columnIndexOfColor = getColumnIndexOrThrow(_cursor, "color")

      // Only the first row is read; when there is none, the result is null and no exception is
      // thrown.
      if (_cursor.moveToFirst()) {
        val _tmpId: Long = _cursor.getLong(_columnIndexOfId)
        val _tmpLatitude: Double = _cursor.getDouble(_columnIndexOfLatitude)
        val _tmpLongitude: Double = _cursor.getDouble(_columnIndexOfLongitude)
        // Each nullable column is checked with isNull first, because numeric getters such as
        // getInt and getLong return 0 for a NULL value, which would make a missing iconId or
        // assetId read as 0.
        val _tmpInfoLabel: String?
        if (_cursor.isNull(_columnIndexOfInfoLabel)) {
          _tmpInfoLabel = null
        } else {
          _tmpInfoLabel = _cursor.getString(_columnIndexOfInfoLabel)
        }

        val _tmpCountry: String?
        if (_cursor.isNull(_columnIndexOfCountry)) {
          _tmpCountry = null
        } else {
          _tmpCountry = _cursor.getString(_columnIndexOfCountry)
        }

        val _tmpWebpageUrl: String?
        if (_cursor.isNull(_columnIndexOfWebpageUrl)) {
          _tmpWebpageUrl = null
        } else {
          _tmpWebpageUrl = _cursor.getString(_columnIndexOfWebpageUrl)
        }

        val _tmpIconId: Int?
        if (_cursor.isNull(_columnIndexOfIconId)) {
          _tmpIconId = null
        } else {
          _tmpIconId = _cursor.getInt(_columnIndexOfIconId)
        }

        val _tmpIconLabel: String?
        if (_cursor.isNull(_columnIndexOfIconLabel)) {
          _tmpIconLabel = null
        } else {
          _tmpIconLabel = _cursor.getString(_columnIndexOfIconLabel)
        }

        val _tmpLongDescription: String?
        if (_cursor.isNull(_columnIndexOfLongDescription)) {
          _tmpLongDescription = null
        } else {
          _tmpLongDescription = _cursor.getString(_columnIndexOfLongDescription)
        }

        val _tmpAssetId: Long?
        if (_cursor.isNull(_columnIndexOfAssetId)) {
          _tmpAssetId = null
        } else {
          _tmpAssetId = _cursor.getLong(_columnIndexOfAssetId)
        }

        // Same null handling as the other columns, with the branches in the opposite order.
        val _tmpColor: String?
        if (!_cursor.isNull(_columnIndexOfColor)) {
          _tmpColor = _cursor.getString(_columnIndexOfColor)
        } else {
          _tmpColor = null
        }

        // Arguments are positional, so their order must match the parameter order of the
        // DbPointOfInterest constructor.
        _result = DbPointOfInterest(
          _tmpId, _tmpLatitude, _tmpLongitude, _tmpInfoLabel, _tmpCountry, _tmpWebpageUrl,
          _tmpIconId, _tmpIconLabel, _tmpLongDescription, _tmpAssetId, _tmpColor
        )
      } else {
        _result = null
      }

      return _result
    } finally {
      // Closing the cursor and releasing the pooled query happen even when mapping throws, so
      // neither is left open.
      _cursor.close()
      _statement.release()
    }
  }

  override fun insert(obj: DbPointOfInterest): Long {
    return insertPoi(obj)
  }

  private fun insertPoi(poi: DbPointOfInterest): Long {
    db.assertNotSuspendingTransaction()
    db.beginTransaction()

    try {
      // insertAndReturnId returns the SQLite row id of the written row, including when INSERT OR
      // REPLACE has replaced an older row with the same id.
      val _result: Long = upsertAdapter.insertAndReturnId(poi)
      db.setTransactionSuccessful()
      return _result
    } finally {
      db.endTransaction()
    }
  }

  override fun upsert(obj: DbPointOfInterest): Long {
    return upsertPoi(obj)
  }

  /**
   * Goes through upsertionAdapter, so unlike insert an existing row is updated in place rather
   * than deleted and written again.
   */
  private fun upsertPoi(poi: DbPointOfInterest): Long {
    db.assertNotSuspendingTransaction()
    db.beginTransaction()

    try {
      val _result: Long = upsertionAdapter.upsertAndReturnId(poi)
      db.setTransactionSuccessful()
      return _result
    } finally {
      db.endTransaction()
    }
  }

  companion object {
    /**
     * No type converters are needed, because every column is bound and read as a plain Long,
     * Double, Int or String.
     */
    fun getRequiredConverters(): List<Class<*>> {
      return emptyList()
    }
  }
}
