/*
 * Builds a Material alert dialog from string resource ids, with a title, an optional message and a
 * dismiss button and a confirm button. DialogWithButtons lays the buttons out in a row and hands
 * each one to DialogButton, which resolves the label and colours it from a shared colour resource.
 * The dialog, title, message and each button get a fixed contentDescription string, so each can be
 * found by that string in the semantics tree.
 */
package app.ui.textfield

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.resources2.ColorIds

@Composable
fun DialogWithButtons(
    @StringRes titleRes: Int,
    @StringRes messageRes: Int?,
    @StringRes dismissTextRes: Int,
    @StringRes confirmTextRes: Int,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit
) {
    // onDismissRequest reuses onDismiss, so closing the dialog by back press or an outside tap
    // runs the same callback as the dismiss button.
    AlertDialog(onDismissRequest = onDismiss,
        modifier = Modifier.semantics( mergeDescendants = false) {
            contentDescription = "DialogView"
        },
        buttons = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(10.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // With SpaceBetween, the first child is pushed to the start edge and the second to
                // the end edge, so dismiss sits at the start and confirm at the end.
                app.ui.textfield.DialogButton(onClick = onDismiss, textRes = dismissTextRes, semanticsContentDescription = "DialogDismissButton")
                app.ui.textfield.DialogButton(onClick = onConfirm, textRes = confirmTextRes, semanticsContentDescription = "DialogConfirmButton")
            }
        },
        title = {
            Text(modifier = Modifier.semantics( mergeDescendants = false) {
                contentDescription = "DialogTitle"
            },
                text = stringResource(id = titleRes)
            )
        },
        text = messageRes?.let {
            {
                // This lambda exists only when messageRes is non-null; a null id passes null as
                // the text slot, so the dialog shows no message area at all.
                Text(
                    modifier = Modifier.semantics( mergeDescendants = false) {
                        contentDescription = "DialogMessage"
                    },
                    text = stringResource(id = it)
                )
            }
        }
    )
}

/**
 * Wraps a TextButton whose label comes from textRes and is always coloured with
 * ColorIds.dialogButtonText; the given description tag is set on the button node rather than on
 * its inner Text.
 */
@Composable
fun DialogButton(
    onClick: () -> Unit,
    @StringRes textRes: Int,
    semanticsContentDescription: String
) {
    TextButton(
        modifier = Modifier.semantics( mergeDescendants = false) {
            contentDescription = semanticsContentDescription
        },
        onClick = onClick
        ) {
        Text(
            text = stringResource(id = textRes),
            color = colorResource(id = ColorIds.dialogButtonText)
        )

    }

}
