/*
 * Renders an email entry screen with a logo at the top, a centred email field in the middle and a
 * skip button at the bottom. The screen keeps no state of its own. The current email comes in as a
 * parameter and edits go out through onEmailChange, so the caller owns the value.
 */
package app.addemail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.sp
import app.ui.textfield.Logo
import app.ui.textfield.drawEditComponent

/**
 * The defaults let the screen be built with no arguments: an empty email and callbacks that do
 * nothing.
 */
@Composable
fun AddEmailScreen(
    email: String = "",
    onEmailChange: (String) -> Unit = { _ -> },
    onSkip: () -> Unit = {  }
) {

    // SpaceBetween pins the logo to the top and the skip button to the bottom. imePadding adds
    // keyboard-inset padding so the button is not hidden behind the keyboard.
    Column(
        modifier = Modifier.fillMaxSize().imePadding(),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Logo(logoRes = app.resources2.DrawableIds.C)
        Column(
            modifier = Modifier.wrapContentHeight().fillMaxWidth()
                .padding(horizontal = dimensionResource(app.resources2.DimenIds.resLowerB)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            drawEditComponent(
                labelRes = app.resources2.ResourceIdsPrimary2.resT,
                text = email,
                keyboardType = KeyboardType.Email,
                onCommit = onEmailChange,
                validator = { it ->
                    android.util.Patterns.EMAIL_ADDRESS.matcher(it).matches()
                }
            )
        }

        // The test tag lets UI tests find the skip button, which calls onSkip on tap.
        TextButton(onSkip, modifier = Modifier.semantics(mergeDescendants = false) {
            testTag = "SkipButton"
        }) {
            Text(
                text = stringResource(app.resources2.ResourceIdsPrimary2.resLowerQ),
                color = Color.White,
                fontSize = 16.sp
            )
        }
    }

}
