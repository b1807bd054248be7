/*
 * Shared prepared DELETE that removes every donotdisturbs row with the bound itineraryId.
 */
package app.itinerary3

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class DoNotDisturbDeleteAdapter(database: RoomDatabase) : SharedSQLiteStatement(database) {
  override fun createQuery(): String = "DELETE FROM donotdisturbs WHERE itineraryId = ?"
}
