package dialogs

import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.dialog.MessageDialog

object DialogFactory {

    fun showAlert(title: String, message: String, positiveText: String, negativeText: String?, context: Context): AlertDialog =
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveText, null)
            .apply { if (negativeText != null) setNegativeButton(negativeText, null) }
            .show()

    /**
     * A message dialog the user cannot cancel, shown while work runs.
     */
    fun createProgressDialog(text: String, context: Context): MessageDialog =
        MessageDialog(context, 0).apply {
            setMessage(text)
            setCancelable(false)
        }

    /**
     * Shows the dialog, or hands it to onHide to be taken down.
     */
    fun toggle(dialog: MessageDialog, show: Boolean, onHide: (MessageDialog) -> Unit) {
        if (show) {
            if (!dialog.isShowing) dialog.show()
        } else {
            onHide(dialog)
        }
    }
}

fun createMessageDialog(context: Context, text: String): MessageDialog =
    MessageDialog(context, 0).apply { setMessage(text) }
