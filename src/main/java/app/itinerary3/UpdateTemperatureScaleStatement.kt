/*
 * Room shared statement setting one itinerary's temperatureScale by id; bind the scale at 1, the
 * id at 2.
 */
package app.itinerary3

import androidx.room.SharedSQLiteStatement
import androidx.room.RoomDatabase

class UpdateTemperatureScaleStatement constructor(__db: RoomDatabase) : SharedSQLiteStatement(__db) {
  public override fun createQuery(): String = "UPDATE itinerary SET temperatureScale = ? WHERE id = ?"
}
