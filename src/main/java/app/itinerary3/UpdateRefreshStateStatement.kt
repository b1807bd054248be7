package app.itinerary3

import n6.a0_2
import n6.s_2

class UpdateRefreshStateStatement constructor(__db: s_2) : a0_2(__db) {
  /**
   * Placeholder order is the new refreshState first, then the itinerary id.
   */
  public override fun e(): String = "UPDATE itinerary SET refreshState = ? WHERE id = ?"
}
