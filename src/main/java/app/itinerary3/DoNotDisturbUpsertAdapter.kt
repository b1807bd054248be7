/*
 * Turns a DbDoNotDisturb into an INSERT OR REPLACE row for donotdisturbs. DoNotDisturbDao.insert
 * runs it inside a transaction and returns the row id.
 */
package app.itinerary3

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import app.db.entity.DbDoNotDisturb

class DoNotDisturbUpsertAdapter(database: RoomDatabase) : EntityInsertionAdapter<DbDoNotDisturb>(database) {
  override fun createQuery(): String =
      "INSERT OR REPLACE INTO `donotdisturbs` (`requestedAt`,`time`,`bookingName`,`roomNumber`,`deviceToken`,`validUntil`,`itineraryId`) VALUES (?,?,?,?,?,?,?)"

  /**
   * The indexes follow the column list. roomNumber is the only value that may be null, and it is
   * bound as NULL when absent. time widens from Int to Long for bindLong.
   */
  override fun bind(statement: SupportSQLiteStatement, entity: DbDoNotDisturb) {
    statement.bindLong(1, entity.requestedAt)
    statement.bindLong(2, entity.time.toLong())
    statement.bindString(3, entity.bookingName)
    if (entity.roomNumber == null) {
      statement.bindNull(4)
    } else {
      statement.bindString(4, entity.roomNumber)
    }
    statement.bindString(5, entity.deviceToken)
    statement.bindLong(6, entity.validUntil)
    statement.bindLong(7, entity.itineraryId)
  }
}
