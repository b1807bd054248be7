/*
 * Room shared statement setting one itinerary's refreshState by id; bind the state at 1, the id at
 * 2.
 */
package app.itinerary3

import androidx.room.SharedSQLiteStatement
import androidx.room.RoomDatabase

class UpdateRefreshStateStatement constructor(__db: RoomDatabase) : SharedSQLiteStatement(__db) {
  public override fun createQuery(): String = "UPDATE itinerary SET refreshState = ? WHERE id = ?"
}
