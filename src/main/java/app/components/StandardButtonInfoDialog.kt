/*
 * Composable that passes a title, an optional message and two button labels, all string resources,
 * plus their two callbacks, straight to DialogWithButtons in the same order.
 */
package app.components

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import app.ui.textfield.DialogWithButtons

@Composable
fun StandardButtonInfoDialog(
    @StringRes titleRes: Int,
    @StringRes messageRes: Int?,
    @StringRes dismissTextRes: Int,
    @StringRes confirmTextRes: Int,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit
) = DialogWithButtons(titleRes, messageRes, dismissTextRes, confirmTextRes, onDismiss, onConfirm)
