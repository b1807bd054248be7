/*
 * Deletes one overlay_image row by id. Only entity.id is bound, so the other fields of the passed
 * object are ignored, and handle returns the count of rows removed.
 */
package app.itinerary3

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import app.db.entity2.OverlayImageDb

class OverlayImageDeleteAdapter(database: RoomDatabase) : EntityDeletionOrUpdateAdapter<OverlayImageDb>(database) {
  override fun createQuery(): String = "DELETE FROM `overlay_image` WHERE `id` = ?"

  override fun bind(statement: SupportSQLiteStatement, entity: OverlayImageDb) {
    statement.bindLong(1, entity.id)
  }
}
