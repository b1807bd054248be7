/*
 * Draws a Material text button with a minimum width of 96 dp, rounded corners and colors taken
 * from app resources. The background depends on the selected and enabled flags, and the label is
 * padded text.
 */
package app.ui.textfield

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp
import app.resources2.ColorIds
import app.resources2.DimenIds

@Composable
fun GalsatiaTextButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    selected: Boolean = false,
    onClick: () -> Unit = {}
) {

    // Selected wins over enabled: a selected button gets a transparent background even when it is
    // disabled. Otherwise the enabled or disabled resource color is used.
    val color = if (selected) {
        Color.Transparent
    } else {
        colorResource(if (enabled) ColorIds.buttonBackground else ColorIds.buttonBackgroundDisabled)
    }

    // The test tag is set on the whole button, not on the inner Text. The disabled content color
    // applies only when enabled is false.
    TextButton(
        onClick = onClick,
        modifier = modifier
            .widthIn(min = 96.dp)
            .semantics {
                this.testTag = "TextButtonText"
            },
        enabled = enabled,
        shape = RoundedCornerShape(dimensionResource(DimenIds.buttonCornerRadius)),
        colors = ButtonDefaults.textButtonColors(
            backgroundColor = color,
            contentColor = colorResource(ColorIds.buttonText),
            disabledContentColor = colorResource(ColorIds.buttonTextDisabled)
        )
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = 16.dp)
        )
    }
}
