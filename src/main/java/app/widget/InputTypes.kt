/*
 * Reports whether the EditText's input type has the password variation bit set.
 */
package app.widget

import android.text.InputType
import android.widget.EditText

fun EditText.isPasswordField(): Boolean {
    return inputType and InputType.TYPE_TEXT_VARIATION_PASSWORD != 0
}
