/*
 * Shared prepared UPDATE that sets validUntil, bound first, on every donotdisturbs row whose
 * itineraryId is bound second.
 */
package app.itinerary3

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class DoNotDisturbUpdateAdapter(database: RoomDatabase) : SharedSQLiteStatement(database) {
  override fun createQuery(): String = "UPDATE donotdisturbs SET validUntil = ? WHERE itineraryId = ?"
}
