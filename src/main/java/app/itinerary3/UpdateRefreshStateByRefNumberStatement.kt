package app.itinerary3

import n6.a0_2
import n6.s_2

class UpdateRefreshStateByRefNumberStatement constructor(__db: s_2) :
    a0_2(__db) {
  /**
   * This matches by refNumber, so every row sharing that refNumber is updated.
   */
  public override fun e(): String = "UPDATE itinerary SET refreshState = ? WHERE refNumber = ?"
}
