package dialogs

import android.content.Context
import androidx.appcompat.app.AlertDialog
import galsatia.pgs.com.galsatia.R

object DialogHelper {

    /**
     * A dialog with a retry and a cancel button; a null onCancel only closes it.
     */
    fun showDialog(title: String, message: String, onCancel: (() -> Unit)?, onRetry: () -> Unit, context: Context) {
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.retry) { _, _ -> onRetry() }
            .setNegativeButton(R.string.cancel) { _, _ -> onCancel?.invoke() }
            .show()
    }
}
