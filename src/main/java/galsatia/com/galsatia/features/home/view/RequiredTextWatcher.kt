/*
 * Watches a dialog's text input and keeps its positive button enabled and accent-coloured or
 * disabled and grey to match the content.
 */
package galsatia.com.galsatia.features.home.view

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import galsatia.pgs.com.galsatia.R

internal class RequiredTextWatcher(
    private val dialog: AlertDialog,
    private val activity: MainActivity
) : TextWatcher {
    /**
     * Only the final text matters, so the before and during callbacks do nothing.
     */
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable) {
        // Enables the positive button only while the input is not blank
        if (s.toString().trim { it <= ' ' }.isNotEmpty()) {
            // getButton only finds the button once the dialog has been shown.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = true
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                ContextCompat.getColor(
                    activity,
                    R.color.accent
                )
            )
        } else {
            // Reached for empty text or text of only spaces and control characters, since the trim
            // drops every character up to the space.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = false
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.GRAY)
        }
    }
}
