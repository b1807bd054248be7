package app.ui.textfield

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * A text button for a single action in a card or dialog.
 */
@Composable
fun TextActionButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true
) = GalsatiaTextButton(text = text, modifier = modifier, enabled = enabled, onClick = onClick)
