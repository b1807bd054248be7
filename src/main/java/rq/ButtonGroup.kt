/*
 * Pairs a voucher with its button items and shows those buttons on an activity; the factory
 * unpacks a Pair into a group.
 */
package rq

import android.app.Activity
import app.model.ButtonItem
import app.model.Voucher
import buttons.show

class ButtonGroup(val voucher: Voucher, val buttons: List<ButtonItem>)

object ButtonFactory {

    fun create(voucherWithButtons: Pair<Voucher, List<ButtonItem>>): ButtonGroup =
        ButtonGroup(voucherWithButtons.first, voucherWithButtons.second)
}

fun ButtonGroup.show(activity: Activity) = buttons.show(activity)
