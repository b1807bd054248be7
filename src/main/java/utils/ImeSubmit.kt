/*
 * Forwards an EditText and its submit button to bindSubmitButton unchanged.
 */
package utils

import android.widget.EditText
import android.widget.TextView
import app.widget.bindSubmitButton

fun bindImeSubmit(editText: EditText, submitButton: TextView) = editText.bindSubmitButton(submitButton)
