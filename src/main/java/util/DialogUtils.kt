/*
 * Builds a non-cancelable message dialog and shows or hides it. setVisible checks isShowing first,
 * so repeating a call changes nothing.
 */
package util

import android.content.Context
import app.dialog.MessageDialog

object DialogUtils {

    /**
     * A progress message dialog that the user cannot cancel.
     */
    fun create(message: String, context: Context): MessageDialog =
        MessageDialog(context, 0).apply {
            setMessage(message)
            setCancelable(false)
        }

    fun setVisible(dialog: MessageDialog, visible: Boolean) {
        if (visible) {
            if (!dialog.isShowing) dialog.show()
        } else if (dialog.isShowing) {
            dialog.dismiss()
        }
    }
}
