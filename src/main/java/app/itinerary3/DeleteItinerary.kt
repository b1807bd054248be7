/*
 * Deletes one itinerary row by id; the caller binds that id to parameter 1 of the reused
 * statement.
 */
package app.itinerary3

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

public class DeleteItinerary(
  __db: RoomDatabase,
) : SharedSQLiteStatement(__db) {
  public override fun createQuery(): String = "DELETE FROM itinerary WHERE id = ?"
}
