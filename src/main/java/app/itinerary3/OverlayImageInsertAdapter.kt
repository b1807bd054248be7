/*
 * Plain INSERT into overlay_image, used as the insert half of OverlayImageDao's upsertion adapter.
 * Its update half runs when this insert fails on a unique-key conflict.
 */
package app.itinerary3

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import app.db.entity2.OverlayImageDb

class OverlayImageInsertAdapter(database: RoomDatabase) : EntityInsertionAdapter<OverlayImageDb>(database) {
  override fun createQuery(): String =
      "INSERT INTO `overlay_image` (`id`,`position`,`description`,`overlayRowId`,`assetId`) VALUES (nullif(?, 0),?,?,?,?)"

  /**
   * An id of 0 is bound as 0, and nullif turns it into NULL, so SQLite assigns a new id.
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
  }
}
