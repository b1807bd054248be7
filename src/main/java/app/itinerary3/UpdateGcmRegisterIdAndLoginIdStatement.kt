/*
 * Room shared statement setting gcmRegisterId and loginId on every itinerary row whose refNumber
 * matches; bind in that order.
 */
package app.itinerary3

import androidx.room.SharedSQLiteStatement
import androidx.room.RoomDatabase

class UpdateGcmRegisterIdAndLoginIdStatement constructor(__db: RoomDatabase) :
    SharedSQLiteStatement(__db) {
  public override fun createQuery(): String = "UPDATE itinerary SET gcmRegisterId = ?, loginId = ? WHERE refNumber = ?"
}
