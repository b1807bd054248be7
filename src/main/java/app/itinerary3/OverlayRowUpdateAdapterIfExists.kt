/*
 * Update half of OverlayRowDao's upsertion adapter, running the same row update as
 * OverlayRowUpdateAdapter with no conflict clause, so the table's constraints decide the policy,
 * ABORT by default. It runs when the plain insert hits a unique-key conflict.
 */
package app.itinerary3

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import app.db.entity2.DbOverlayRow

class OverlayRowUpdateAdapterIfExists(database: RoomDatabase) : EntityDeletionOrUpdateAdapter<DbOverlayRow>(database) {
  override fun createQuery(): String =
      "UPDATE `overlay_row` SET `id` = ?,`title` = ?,`position` = ?,`inspirationId` = ? WHERE `id` = ?"

  override fun bind(statement: SupportSQLiteStatement, entity: DbOverlayRow) {
    statement.bindLong(1, entity.id)
    if (entity.title == null) {
      statement.bindNull(2)
    } else {
      statement.bindString(2, entity.title)
    }
    statement.bindLong(3, entity.position.toLong())
    statement.bindLong(4, entity.inspirationId)
    statement.bindLong(5, entity.id)
  }
}
