package app.itinerary3

import n6.RoomDatabase
import n6.SharedSQLiteStatement

public class DeleteItinerary(
  __db: RoomDatabase,
) : SharedSQLiteStatement(__db) {
  /**
   * The single ? is the itinerary id, bound by the caller at index 1 before each run; an unmatched
   * id deletes nothing.
   */
  public override fun createQuery(): String = "DELETE FROM itinerary WHERE id = ?"
}
