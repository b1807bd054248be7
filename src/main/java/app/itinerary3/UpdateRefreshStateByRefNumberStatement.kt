/*
 * Room shared statement setting refreshState on itinerary rows matched by refNumber rather than
 * id; bind the state, then the reference.
 */
package app.itinerary3

import androidx.room.SharedSQLiteStatement
import androidx.room.RoomDatabase

class UpdateRefreshStateByRefNumberStatement constructor(__db: RoomDatabase) :
    SharedSQLiteStatement(__db) {
  public override fun createQuery(): String = "UPDATE itinerary SET refreshState = ? WHERE refNumber = ?"
}
