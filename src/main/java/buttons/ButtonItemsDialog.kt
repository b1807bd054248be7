/*
 * Opens buttons from a list: an empty list does nothing, a single button opens at once, and
 * several go through a chooser dialog.
 */
package buttons

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import app.model.ButtonItem
import items.ButtonFactory

fun List<ButtonItem>.show(activity: Activity) {
    when (size) {
        0 -> Unit
        1 -> ButtonFactory.open(first(), activity)
        else -> AlertDialog.Builder(activity)
            .setItems(map { it.label }.toTypedArray()) { _, which -> ButtonFactory.open(get(which), activity) }
            .show()
    }
}
