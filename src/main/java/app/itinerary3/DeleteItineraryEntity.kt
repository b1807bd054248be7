/*
 * Deletes the itinerary row matching a given Itinerary object. Room's deletion adapter calls bind
 * for each entity, and bind copies only entity.id into the single placeholder.
 */
package app.itinerary3

import app.db.entity.Itinerary
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

public class DeleteItineraryEntity(
  __db: RoomDatabase,
) : EntityDeletionOrUpdateAdapter<Itinerary>(__db) {
  public override fun createQuery(): String = "DELETE FROM `itinerary` WHERE `id` = ?"

  public override fun bind(statement: SupportSQLiteStatement, entity: Itinerary) {
    statement.bindLong(1, entity.id)
  }
}
