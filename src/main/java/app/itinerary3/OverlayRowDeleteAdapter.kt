/*
 * Deletes one overlay_row row by id. Only entity.id is bound, so the other fields of the passed
 * object do not matter, and handle returns the number of rows removed.
 */
package app.itinerary3

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import app.db.entity2.DbOverlayRow

class OverlayRowDeleteAdapter(database: RoomDatabase) : EntityDeletionOrUpdateAdapter<DbOverlayRow>(database) {
  override fun createQuery(): String = "DELETE FROM `overlay_row` WHERE `id` = ?"

  override fun bind(statement: SupportSQLiteStatement, entity: DbOverlayRow) {
    statement.bindLong(1, entity.id)
  }
}
