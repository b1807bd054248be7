/*
 * Deletes itineraries whose non-null currentNestingConfiguration names no existing location id.
 * For example, value 7 with location ids {3, 5} is removed, while a row holding NULL is kept.
 */
package app.itinerary3

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

public class DeleteOrphanedItineraries(
  __db: RoomDatabase,
) : SharedSQLiteStatement(__db) {
  public override fun createQuery(): String =
      "DELETE FROM itinerary WHERE currentNestingConfiguration IS NOT NULL AND currentNestingConfiguration NOT IN (SELECT id FROM location) "
}
