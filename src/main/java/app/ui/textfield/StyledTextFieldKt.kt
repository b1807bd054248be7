/*
 * Renders a single-line, resource-styled text input by wrapping BasicTextField and handing its
 * framing to TextFieldDecorationBox, which draws the background and a placeholder around the
 * editable text. The caller owns the text: edits leave through onValueChange and come back as
 * value. A custom font is loaded once and shared with the decoration box so the label and the
 * typed text match. When requestFocus is true, a remembered FocusRequester is attached through the
 * modifier and then asked for focus after the first composition.
 */
package app.ui.textfield

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.fonts.TypefaceLoader
import app.resources2.ColorIds
import app.resources2.PositionIds
import app.resources2.ResourceIdsPrimary2

@Composable
fun StyledTextField(
    value: String,
    modifier: Modifier = Modifier,
    label: String? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    requestFocus: Boolean = false,
    onValueChange: (String) -> Unit
) {
    val context = LocalContext.current
    // This is remembered so the requester attached by the modifier is the same instance that
    // LaunchedEffect later asks for focus.
    val focusRequester = remember { FocusRequester() }
    // The font is loaded once while this call stays in composition. If the loader returns null,
    // fontFamily stays null and TextStyle falls back to the default family.
    val fontFamily = remember {
        TypefaceLoader.load(
            context,
            context.getString(ResourceIdsPrimary2.fontName)
        )?.let { FontFamily(it) }
    }
    // The requester is attached only when focus is wanted, and the effect below checks the same
    // flag, so focus is never requested on an unattached requester.
    val focusModifier = if (requestFocus) modifier.focusRequester(focusRequester) else modifier

    // This copies the surrounding theme's colors with only primary replaced, so content inside,
    // including the decoration box, sees that primary.
    MaterialTheme(
        colors = MaterialTheme.colors.copy(primary = colorResource(ColorIds.primary))
    ) {
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = focusModifier
                .height(dimensionResource(PositionIds.fieldHeight))
                .border(
                    1.dp,
                    colorResource(ColorIds.fieldBorder),
                    RoundedCornerShape(dimensionResource(PositionIds.cornerRadius))
                )
                .semantics { contentDescription = "Input" },
            textStyle = TextStyle(
                color = colorResource(ColorIds.text),
                fontFamily = fontFamily,
                fontSize = dimensionResource(PositionIds.textSize).value.sp,
            ),
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = true,
            cursorBrush = SolidColor(colorResource(ColorIds.cursor)),
            decorationBox = { innerTextField ->
                TextFieldDecorationBox(value, label, fontFamily, innerTextField)
            }
        )
    }

    // With the key Unit, this runs once on entering composition, after the modifier has attached
    // the requester. A later change of requestFocus from false to true does not request focus.
    LaunchedEffect(Unit) {
        if (requestFocus) focusRequester.requestFocus()
    }
}
