/*
 * Builds the email-verification screen as one full-height column. The logo sits at the top, a
 * centred block with a header and a code field sits in the middle, and an empty spacer sits at the
 * bottom. Because the column uses SpaceBetween, the middle block stays between the other two.
 * imePadding shrinks the column while the on-screen keyboard is shown. The code field accepts at
 * most 6 characters and is valid only when those are all digits. The caller's onProceed is handed
 * to EditComponent unchanged. The two semantics helpers tag the header and spacer nodes.
 */
package app.addemail

import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.sp
import app.ui.textfield.EditComponent
import app.ui.textfield.Logo
import androidx.compose.foundation.layout.imePadding
import app.resources2.DrawableIds
import app.resources2.PositionIds
import app.resources2.ResourceIdsPrimary2
import androidx.compose.ui.semantics.testTag

@Composable
fun VerifyEmailScreen(onProceed: (String) -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().imePadding(),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Logo(
            logoRes = DrawableIds.logo,
        )
        Column(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .padding(horizontal = dimensionResource(id = PositionIds.horizontalPadding)),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(ResourceIdsPrimary2.verifyEmailHeader),
                modifier = Modifier
                    .padding(bottom = dimensionResource(id = PositionIds.headerBottomPadding))
                    .semantics { headerSemantics() },
                color = Color.White,
                fontSize = 16.sp,
            )
            EditComponent(
                hint = ResourceIdsPrimary2.verificationCodeHint,
                keyboardOptions = KeyboardType.Number,
                isFocused = true,
                validator = { text -> text.isDigitsOfLength(6) },
                maxLength = 6,
                onProceed = onProceed
            )
        }
        // The spacer has no size, but as the third child it gives SpaceBetween a bottom anchor, so
        // the middle block is not pushed to the bottom edge.
        Spacer(modifier = Modifier.semantics { spacerSemantics() })
    }
}

// Labels the node through a string semantics property
fun SemanticsPropertyReceiver.headerSemantics() {
    testTag = "Header"
}

/**
 * Both checks are needed because all returns true on an empty string. For example, "" and "12345"
 * fail on length, while "12a456" fails on the digit check.
 */
fun String.isDigitsOfLength(length: Int): Boolean {
    return all { it.isDigit() } && this.length == length
}

/**
 * Gives the bottom spacer a fixed test tag, so its node can be found by that tag.
 */
fun SemanticsPropertyReceiver.spacerSemantics() {
    testTag = "Spacer"
}
