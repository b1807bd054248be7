/*
 * INSERT OR REPLACE into overlay_image behind OverlayImageDao.insert. nullif turns an id of 0 into
 * NULL so SQLite assigns one. A row clashing with an existing one replaces it rather than failing.
 */
package app.itinerary3

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import app.db.entity2.OverlayImageDb

class OverlayImageUpsertAdapter(database: RoomDatabase) : EntityInsertionAdapter<OverlayImageDb>(database) {
  override fun createQuery(): String =
      "INSERT OR REPLACE INTO `overlay_image` (`id`,`position`,`description`,`overlayRowId`,`assetId`) VALUES (nullif(?, 0),?,?,?,?)"

  /**
   * Binds five parameters in column order, where description and assetId may be NULL.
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
