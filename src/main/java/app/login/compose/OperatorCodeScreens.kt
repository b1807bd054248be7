/*
 * Builds a user-ID entry screen in Compose: a full-size column stacks caller-supplied texts around
 * a styled single-line text field and a Next button. The field and the button read one shared
 * State holding a Pair of the current text and a validity flag. Whoever owns that state decides
 * what text is shown and when Next is allowed. Edits flow out through updateUserId. The section
 * wraps the caller's click handler so focus is cleared first, and hands that wrapper to both the
 * keyboard Done action and the button.
 */
package app.login.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.resources2.ColorIds
import app.resources2.PositionIds
import app.resources2.ResourceIdsPrimary2
import app.fonts.TypefaceLoader

/** NEXT BUTTON */
@Composable
fun NextButton(inputState: State<Pair<String, Boolean>>, onNextButtonClick: () -> Unit) {
    // Because padding comes after heightIn, the 32dp minimum includes the bottom padding. The
    // fixed contentDescription labels the button node, and mergeDescendants = false keeps the
    // inner Text's semantics separate.
    val buttonModifier = Modifier
        .widthIn(min = dimensionResource(PositionIds.buttonMinWidth))
        .heightIn(min = 32.dp)
        .padding(bottom = dimensionResource(PositionIds.bottomPadding))
        .semantics(mergeDescendants = false) {
            contentDescription = "NextButtonText"
        }

    // textButtonColors uses one background for enabled and disabled alike, so the colour is chosen
    // here from the same flag that drives enabled. Reading inputState.value recomposes the button
    // whenever that flag changes.
    Button(
        onClick = onNextButtonClick,
        modifier = buttonModifier,
        enabled = inputState.value.second,
        shape = RoundedCornerShape(dimensionResource(PositionIds.buttonCornerRadius)),
        colors = ButtonDefaults.textButtonColors(
            backgroundColor = colorResource(if (inputState.value.second) ColorIds.buttonEnabled else ColorIds.buttonDisabled),
            contentColor = colorResource(ColorIds.buttonContent),
            disabledContentColor = colorResource(ColorIds.buttonDisabledContent)
        )
    ) {
        Text(stringResource(ResourceIdsPrimary2.next))
    }
}



/** INPUT FIELD */
@Composable
fun UserIdInput(
    inputState: State<Pair<String, Boolean>>,
    updateUserId: (String) -> Unit,
    onNextButtonClick: () -> Unit
) {
    val context = LocalContext.current

    // Without keys, remember loads the font once while this field stays in composition, not on
    // every keystroke. If the loader returns null, return@remember caches null and the text uses
    // the default font family, with no retry.
    val fontFamily = remember {
        TypefaceLoader.load(
            context,
            context.getString(ResourceIdsPrimary2.fontName)
        ).let { FontFamily(it ?: return@remember null) }
    }

    // Selection handles take the cursor colour, and selected text is highlighted in white.
    CompositionLocalProvider(
        LocalTextSelectionColors provides TextSelectionColors(
            handleColor = colorResource(ColorIds.inputCursor),
            backgroundColor = Color.White
        )
    ) {
        // The field displays only inputState's text, so anything updateUserId rejects or changes
        // is what the user sees after recomposition.
        BasicTextField(
            value = inputState.value.first,
            onValueChange = updateUserId,
            modifier = Modifier
                .padding(bottom = dimensionResource(PositionIds.bottomPadding))
                .width(dimensionResource(PositionIds.inputWidth))
                .border(
                    1.dp,
                    colorResource(ColorIds.inputBorder),
                    RoundedCornerShape(dimensionResource(PositionIds.inputCornerRadius))
                )
                .semantics { this.contentDescription = "Input" },
            textStyle = TextStyle(
                color = colorResource(ColorIds.inputText),
                fontSize = dimensionResource(PositionIds.inputTextSize).value.sp,
                fontFamily = fontFamily
            ),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Done
            ),
            singleLine = true,
            keyboardActions = KeyboardActions(
                onDone = {
                    if (inputState.value.second) {
                        // Done submits only when the flag is true, matching the button's enabled
                        // state, so the keyboard cannot bypass a disabled Next.
                        onNextButtonClick()
                    }
                }
            ),
            cursorBrush = SolidColor(colorResource(ColorIds.inputCursor)),
            decorationBox = { innerTextField: @Composable () -> Unit ->
                Box(
                    modifier = Modifier
                        .background(
                            colorResource(ColorIds.inputBackground),
                            RoundedCornerShape(dimensionResource(PositionIds.inputCornerRadius))
                        )
                        .padding(horizontal = 15.dp, vertical = 8.dp),
                    contentAlignment = Alignment.CenterStart
                ) {
                    // Hint as placeholder
                    if (inputState.value.first.isEmpty()) {
                        // The hint shows only while the text is empty. It shares the Box with
                        // innerTextField, so the cursor stays visible over it.
                        Text(
                            stringResource(ResourceIdsPrimary2.userIdHint),
                            color = colorResource(ColorIds.inputHint),
                            fontFamily = fontFamily
                        )
                    }
                    // BasicTextField's decorationBox must call innerTextField exactly once, or the
                    // editable text is not shown.
                    innerTextField()
                }
            }
        )
    }
}

// A skeleton of a screen that deals with the user entering his/her ID
@Composable
fun UserIdSection(
    topText: @Composable () -> Unit,
    bottomText: (@Composable () -> Unit)? = null,
    inputState: State<Pair<String, Boolean>>,
    updateUserId: (String) -> Unit,
    onNextButtonClick: () -> Unit
) {
    val focusManager = LocalFocusManager.current
    // Clearing focus before the handler runs drops focus from the text field ahead of any
    // navigation or validation the caller triggers.
    val clearFocusAndRun = {
        focusManager.clearFocus()
        onNextButtonClick()
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        topText()
        // The same wrapper serves the keyboard Done action and the button, so both paths clear
        // focus identically.
        UserIdInput(inputState, updateUserId, clearFocusAndRun)
        // When bottomText is null, nothing is drawn between the field and the button.
        bottomText?.invoke()
        NextButton(inputState, clearFocusAndRun)
    }
}
