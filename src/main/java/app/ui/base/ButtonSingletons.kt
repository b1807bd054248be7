package app.ui.base

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.resources2.ResourceIdsPrimary2

/**
 * Singletons to reference the same lambda instance in memory for the content of a TextButton
 */
object ButtonSingletons {
    /**
     * A single line that never wraps, so a long label is cut off rather than making the button
     * taller.
     */
    val textButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = ResourceIdsPrimary2.textButtonLabel),
            textAlign = TextAlign.Center,
            softWrap = false,
            maxLines = 1
        )
    }
}
