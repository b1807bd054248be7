package app.itinerary3

import n6.a0_2
import n6.s_2

class UpdateGcmRegisterIdAndLoginIdStatement constructor(__db: s_2) :
    a0_2(__db) {
  /**
   * Placeholder order is gcmRegisterId, then loginId, then refNumber, and every matching row
   * changes.
   */
  public override fun e(): String = "UPDATE itinerary SET gcmRegisterId = ?, loginId = ? WHERE refNumber = ?"
}
