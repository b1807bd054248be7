/*
 * Renders a labeled text editor that keeps its text and validity in two remembered MutableState
 * holders. Every edit goes through onTextChange, which truncates the input to maxLength, stores it
 * and reruns the validator. Text can be committed two ways: the keyboard Done action checks the
 * stored validity first, and the button is enabled only while that validity is true. Both paths
 * clear focus before handing the current text to onCommit.
 */
package app.ui.textfield

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import app.resources2.PositionIds
import app.resources2.ResourceIdsPrimary2
import androidx.compose.ui.semantics.testTag

@Composable
fun drawEditComponent(
    modifier: Modifier = Modifier,
    labelRes: Int = ResourceIdsPrimary2.editComponentLabel,
    text: String = "",
    keyboardType: KeyboardType = KeyboardType.Text,
    enabled: Boolean = false,
    validator: (String) -> Boolean = { rejectAll(it) },
    maxLength: Int = Int.MAX_VALUE,
    onCommit: (String) -> Unit = { ignoreText(it) }
) {
    // remember has no keys, so a later change to the text argument does not reset the field, and
    // the state keeps the user's edits across recompositions.
    val textState = remember { mutableStateOf(text) }
    // Initial validity is computed once from the starting text.
    val validState = remember { mutableStateOf(validator(text)) }
    // Captured here so the keyboard and button handlers, which run outside composition, can clear
    // focus.
    val focusManager = LocalFocusManager.current

    Column(
        modifier = modifier
            .fillMaxWidth()
            .semantics { setEditComponentSemantics(this) },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The column carries the component's test tag, and the label gets its own tag so tests can
        // find each one separately.
        Text(
            text = stringResource(labelRes),
            modifier = Modifier.semantics { setEditLabelSemantics(this) },
            color = Color.White,
            fontSize = 16.sp,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(dimensionResource(PositionIds.editComponentSpacing)))
        StyledTextField(
            value = readText(textState),
            modifier = Modifier,
            keyboardOptions = KeyboardOptions(
                keyboardType = keyboardType,
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(
                onDone = { onDoneAction(focusManager, onCommit, validState, textState, this) }
            ),
            requestFocus = enabled,
            onValueChange = { onTextChange(maxLength, validator, textState, validState, it) }
        )
        Spacer(modifier = Modifier.height(dimensionResource(PositionIds.editComponentSpacing)))
        // Reading validState here makes the button recompose whenever onTextChange flips validity,
        // so a click can only commit text that passed the validator.
        GalsatiaTextButton(
            text = stringResource(ResourceIdsPrimary2.editComponentButton),
            enabled = readFlag(validState),
            onClick = { onClearClick(focusManager, onCommit, textState) }
        )
    }
}

/**
 * As the default validator, it keeps the button disabled and makes Done do nothing, so a caller
 * must pass a validator for the field ever to commit.
 */
fun rejectAll(text: String): Boolean {
    return false
}

fun setEditComponentSemantics(sem: SemanticsPropertyReceiver) {
    sem.testTag = "EditComponent"
}

fun setEditLabelSemantics(sem: SemanticsPropertyReceiver) {
    sem.testTag = "EditLabel"
}

fun onDoneAction(
    focusManager: FocusManager,
    onCommit: (String) -> Unit,
    validState: MutableState<Boolean>,
    textState: MutableState<String>,
    scope: KeyboardActionScope
) {
    // Done is ignored while the stored text is invalid, and focus stays in the field so the user
    // can keep editing.
    if (readFlag(validState)) {
        focusManager.clearFocus()
        onCommit(readText(textState))
    }
}

fun onTextChange(
    maxLength: Int,
    validator: (String) -> Boolean,
    textState: MutableState<String>,
    validState: MutableState<Boolean>,
    newText: String
) {
    var newtxt = newText
    // Example: with maxLength 5, input "abcdefg" stores "abcde" and the validator sees
    // "abcde". The default Int.MAX_VALUE never truncates.
    if (newtxt.length > maxLength) {
        newtxt = newtxt.substring(0, maxLength)
    }

    // Stored text is truncated; validity is checked against the stored text.
    writeText(textState, newtxt)
    writeFlag(validState, validator(newtxt))
}

/**
 * Performs no validity check itself and relies on the button being disabled while validState is
 * false.
 */
fun onClearClick(
    focusManager: FocusManager,
    onCommit: (String) -> Unit,
    textState: MutableState<String>
) {
    focusManager.clearFocus()
    onCommit(readText(textState))
}

/**
 * Default onCommit, which discards the committed text.
 */
fun ignoreText(text: String) {
}

fun readText(textState: MutableState<String>): String {
    return textState.value
}

/**
 * Writing through value notifies Compose, so composables that read this state recompose.
 */
fun writeText(textState: MutableState<String>, text: String) {
    textState.value = text
}

fun readFlag(flag: MutableState<Boolean>): Boolean {
    return flag.value
}

fun writeFlag(flag: MutableState<Boolean>, value: Boolean) {
    flag.value = value
}
