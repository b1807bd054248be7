/*
 * Builds a MessageDialog with the given message, marked not cancelable, and returns it without
 * showing it.
 */
package loading

import android.content.Context
import app.dialog.MessageDialog

fun createLoadingDialog(context: Context, message: String): MessageDialog =
    MessageDialog(context, 0).apply {
        setMessage(message)
        setCancelable(false)
    }
