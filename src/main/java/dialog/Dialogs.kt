/*
 * Shows an alert dialog on an activity whose buttons only close it, with the negative button left
 * out when no label is given.
 */
package dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog

object Dialogs {

    /**
     * Both listeners are null, so each button only dismisses the dialog.
     */
    fun showDialog(title: String?, message: String?, positiveButton: String, negativeButton: String?, activity: Activity) {
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveButton, null)
            .apply { negativeButton?.let { setNegativeButton(it, null) } }
            .show()
    }
}
