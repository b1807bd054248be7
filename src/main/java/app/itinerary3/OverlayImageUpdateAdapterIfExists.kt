/*
 * Performs the same row update as OverlayImageUpdateAdapter but with no explicit conflict clause,
 * so the table's constraints decide the policy, ABORT by default. It is the update half of
 * OverlayImageDao's upsertion adapter and runs after the plain insert hits a unique-key conflict.
 */
package app.itinerary3

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import app.db.entity2.OverlayImageDb

class OverlayImageUpdateAdapterIfExists(database: RoomDatabase) : EntityDeletionOrUpdateAdapter<OverlayImageDb>(database) {
  override fun createQuery(): String =
      "UPDATE `overlay_image` SET `id` = ?,`position` = ?,`description` = ?,`overlayRowId` = ?,`assetId` = ? WHERE `id` = ?"

  /**
   * Parameter 6 repeats the id to select the row being updated.
   */
  override fun bind(statement: SupportSQLiteStatement, entity: OverlayImageDb) {
    statement.bindLong(1, entity.id)
    statement.bindLong(2, entity.position.toLong())
    if (entity.description == null) {
      statement.bindNull(3)
    } else {
      statement.bindString(3, entity.description)
    }
    statement.bindLong(4, entity.overlayRowId)
    if (entity.assetId == null) {
      statement.bindNull(5)
    } else {
      statement.bindLong(5, entity.assetId)
    }
    statement.bindLong(6, entity.id)
  }
}
