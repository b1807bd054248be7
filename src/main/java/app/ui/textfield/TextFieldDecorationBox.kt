/*
 * Frames the editable text with a rounded, padded background and shows the label as placeholder
 * text only while the value is empty. Both are left-aligned and vertically centered.
 */
package app.ui.textfield

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import app.resources2.ColorIds
import app.resources2.PositionIds

@Composable
internal fun TextFieldDecorationBox(
    value: String,
    label: String?,
    fontFamily: FontFamily?,
    innerTextField: @Composable () -> Unit
) {
    // This uses the same corner-radius dimension as the border in StyledTextField, so the
    // background fills the border outline.
    val modifier = Modifier
        .background(
            colorResource(ColorIds.fieldBackground),
            RoundedCornerShape(dimensionResource(PositionIds.cornerRadius))
        )
        .padding(horizontal = 16.dp, vertical = 8.dp)

    // Box stacks its children, so the label sits beneath the inner text field at the same
    // CenterStart position.
    Box(
        modifier,
        contentAlignment = Alignment.CenterStart
    ) {
        // The label acts as a placeholder while the field is empty
        if (value.isEmpty() && label != null && label.isNotEmpty()) {
            Text(
                label,
                color = colorResource(ColorIds.placeholderText),
                fontFamily = fontFamily
            )
        }

        // BasicTextField requires its decoration box to call innerTextField exactly once.
        innerTextField()
    }
}
