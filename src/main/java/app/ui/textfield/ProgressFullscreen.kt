/*
 * Shows a blocking progress dialog: a white row holding a spinner and an optional text label,
 * drawn over a transparent full-screen surface. The dialog ignores dismiss requests, back presses
 * and outside taps, so it stays up until the caller stops composing it.
 */
package app.ui.textfield

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.resources2.ColorIds

/**
 * text is a string resource id, resolved with stringResource; with null, only the spinner is
 * shown.
 */
@Composable
fun ProgressFullscreen(text: Int? = null) {
    Dialog(
        onDismissRequest = { },
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false
        )
    ) {
        // The transparent surface fills the dialog and carries the view test tag, so only the
        // white row is visibly drawn.
        Surface(
            Modifier
                .fillMaxSize()
                .semantics { this.testTag = "ProgressFullscreenView" },
            color = Color.Transparent
        ) {

            // wrapContentSize keeps the white box as small as its content plus 16 dp padding, with
            // the spinner and text centered vertically.
            Row(
                Modifier
                    .wrapContentSize()
                    .background(Color.White)
                    .padding(16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                CircularProgressIndicator(
                    Modifier.size(40.dp, 40.dp),
                    color = colorResource(ColorIds.progressIndicator)
                )
                text?.let {
                    Text(
                        text = stringResource(it),
                        modifier = Modifier
                            .padding(start = 16.dp)
                            .semantics {
                                this.testTag = "ProgressFullscreenText"
                            }
                    )
                }
            }
        }
    }
}
