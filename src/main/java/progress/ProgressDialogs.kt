/*
 * create builds a MessageDialog that cannot be cancelled. update shows it while inProgress is true
 * and dismisses it otherwise.
 */
package progress

import android.content.Context
import app.dialog.MessageDialog

object ProgressDialogs {

    fun create(message: String, context: Context): MessageDialog =
        MessageDialog(context, 0).apply {
            setMessage(message)
            setCancelable(false)
        }

    fun update(dialog: MessageDialog, inProgress: Boolean) {
        if (inProgress) dialog.show() else dialog.dismiss()
    }
}
