/*
 * Room shared statement setting one itinerary's weatherUpdateDate by id; bind the date at 1, the
 * id at 2.
 */
package app.itinerary3

import androidx.room.SharedSQLiteStatement
import androidx.room.RoomDatabase

class UpdateWeatherUpdateDateStatement constructor(__db: RoomDatabase) : SharedSQLiteStatement(__db) {
  public override fun createQuery(): String = "UPDATE itinerary SET weatherUpdateDate = ? WHERE id = ?"
}
