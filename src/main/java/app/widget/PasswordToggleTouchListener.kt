/*
 * Switches an EditText between hidden and visible password text when its compound drawable at
 * index 2 is tapped. The toggle is passed to TouchDrawableListener as its end action.
 */
package app.widget

import android.text.InputType
import android.widget.EditText

class PasswordToggleTouchListener(view: EditText) : TouchDrawableListener(
        view.compoundDrawables,
        {
            Companion.togglePasswordVisibility(view);
        }) {

    companion object {

        private fun togglePasswordVisibility(editText: EditText): Boolean {

            val selectionStart = editText.getSelectionStart();
            val selectionEnd = editText.getSelectionEnd();

            editText.setInputType(
                    if (editText.isPasswordField())
                        editText.getInputType() xor InputType.TYPE_TEXT_VARIATION_PASSWORD
                    else
                        editText.getInputType() or InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // Restores the selection read before setInputType, so the cursor stays where the user
            // left it.
            editText.setSelection(selectionStart, selectionEnd);

            // True means the text is now visible, and TouchDrawableListener marks the drawable
            // selected on true.
            return !editText.isPasswordField();
        }
    }
}
