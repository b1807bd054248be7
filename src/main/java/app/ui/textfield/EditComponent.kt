/*
 * A Compose wrapper that forwards its arguments to drawEditComponent under other names. hint
 * becomes labelRes, keyboardOptions becomes keyboardType, isFocused becomes enabled, and onProceed
 * becomes onCommit. maxLength defaults to Int.MAX_VALUE.
 */
package app.ui.textfield

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.input.KeyboardType

@Composable
fun EditComponent(
    hint: Int,
    keyboardOptions: KeyboardType = KeyboardType.Text,
    isFocused: Boolean = false,
    validator: (String) -> Boolean = { rejectAll(it) },
    maxLength: Int = Int.MAX_VALUE,
    onProceed: (String) -> Unit = { ignoreText(it) }
) {
    drawEditComponent(
        labelRes = hint,
        keyboardType = keyboardOptions,
        enabled = isFocused,
        validator = validator,
        maxLength = maxLength,
        onCommit = onProceed
    )
}
