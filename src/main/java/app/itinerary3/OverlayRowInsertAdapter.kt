/*
 * Plain INSERT into overlay_row that forms the insert half of OverlayRowDao's upsertion adapter.
 * An id of 0 becomes NULL through nullif so SQLite assigns one, and a unique-key conflict hands
 * over to the update half.
 */
package app.itinerary3

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import app.db.entity2.DbOverlayRow

class OverlayRowInsertAdapter(database: RoomDatabase) : EntityInsertionAdapter<DbOverlayRow>(database) {
  override fun createQuery(): String =
      "INSERT INTO `overlay_row` (`id`,`title`,`position`,`inspirationId`) VALUES (nullif(?, 0),?,?,?)"

  override fun bind(statement: SupportSQLiteStatement, entity: DbOverlayRow) {
    statement.bindLong(1, entity.id)
    if (entity.title == null) {
      statement.bindNull(2)
    } else {
      statement.bindString(2, entity.title)
    }
    statement.bindLong(3, entity.position.toLong())
    statement.bindLong(4, entity.inspirationId)
  }
}
