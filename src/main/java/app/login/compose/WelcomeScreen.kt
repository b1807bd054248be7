/*
 * Renders the welcome step of the login flow as a scrollable Compose column. It shows the
 * authenticated email, a retry link, an add-email button, an optional summary of secondary emails,
 * an optional user-id input and a closing URL link. WelcomeScreen only reads the state it is given
 * and forwards every user action to the callbacks it receives; apart from the scroll position it
 * keeps no state. TextWithLink embeds one string resource inside another and makes only that
 * embedded span clickable. The SemanticsPropertyReceiver extensions attach a fixed content
 * description to each element they are applied to.
 */
package app.login.compose

import android.annotation.SuppressLint
import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.compose.material.Text
import app.resources2.ColorIds
import app.resources2.DrawableIds
import app.resources2.PositionIds
import app.resources2.ResourceIdsPrimary2
import app.ui.textfield.Logo
import app.ui.textfield.GalsatiaTextButton
import galsatia.pgs.com.galsatia.features.login.LoginViewModel

/**
 * inputState, updateUserId and onNextButtonClick are used only when screenState.displayUserIdInput
 * is true, and they are passed unchanged to UserIdSection.
 */
@Composable
fun WelcomeScreen(
    screenState: LoginViewModel.LoginUiState.Loaded.Welcome,
    onRetry: () -> Unit,
    onAddEmail: () -> Unit,
    inputState: State<Pair<String, Boolean>>,
    updateUserId: (String) -> Unit,
    onNextButtonClick: () -> Unit,
    onUrlClick: (String) -> Unit
) {
    // The padding and imePadding modifiers come after verticalScroll, so they apply to the
    // scrolled content. The bottom inset of the keyboard then becomes part of the scrollable
    // height, which lets the lower items be scrolled above the keyboard.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = dimensionResource(PositionIds.screenHorizontalPadding))
            .imePadding()
            .semantics { setWelcomeScreenViewSemantics() },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Logo(logoRes = DrawableIds.logo)

        Text(
            text = stringResource(ResourceIdsPrimary2.welcomeHeader),
            modifier = Modifier.semantics { setHeaderSemantics() },
            color = colorResource(ColorIds.textPrimary),
            fontSize = dimensionResource(PositionIds.headerTextSize).value.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(ResourceIdsPrimary2.welcomeEmailDescription),
                modifier = Modifier.semantics { setEmailDescriptionSemantics() },
                color = colorResource(ColorIds.textPrimary),
                fontSize = dimensionResource(PositionIds.bodyTextSize).value.sp,
                textAlign = TextAlign.Center
            )
            Text(
                text = screenState.authEmail,
                modifier = Modifier.semantics { setEmailSemantics() },
                color = colorResource(ColorIds.textPrimary),
                fontSize = dimensionResource(PositionIds.bodyTextSize).value.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        }
        // The lambda ignores the link string that TextWithLink passes, so any tap on the retry
        // link simply calls onRetry.
        TextWithLink(
            ResourceIdsPrimary2.retryText,
            ResourceIdsPrimary2.retryLink,
            PositionIds.bodyTextSize
        ) { onRetry() }
        Text(
            text = stringResource(ResourceIdsPrimary2.welcomeStep2),
            modifier = Modifier.semantics { setStep2Semantics() },
            color = colorResource(ColorIds.textPrimary),
            fontSize = dimensionResource(PositionIds.bodyTextSize).value.sp,
            textAlign = TextAlign.Center
        )
        GalsatiaTextButton(
            text = stringResource(ResourceIdsPrimary2.addEmail),
            onClick = onAddEmail
        )
        // The whole block is skipped when there are no secondary emails, so no empty description
        // is shown.
        if (screenState.secondaryEmails.isNotEmpty()) {
            Text(
                text = stringResource(
                    ResourceIdsPrimary2.secondaryEmailsDescription, screenState.secondaryEmails
                        .let {
                            // Only the first five addresses are shown, joined with the default ",
                            // " separator. For example, seven addresses show five followed by
                            // "...", while exactly five show all of them with no ellipsis. The
                            // resulting string fills the format argument of
                            // secondaryEmailsDescription.
                            if (it.size > 5) {
                                it.take(5).joinToString() + "..."
                            } else {
                                it.joinToString()
                            }
                        }),
                modifier = Modifier.semantics { setSecondaryEmailsDescriptionSemantics() },
                color = colorResource(ColorIds.textPrimary),
                fontSize = dimensionResource(PositionIds.smallTextSize).value.sp,
                textAlign = TextAlign.Center
            )
        }
        if (screenState.displayUserIdInput) {
            // The first argument is an empty lambda, and bottomText is explicitly null.
            UserIdSection(
                { },
                bottomText = null,
                inputState = inputState,
                updateUserId = updateUserId,
                onNextButtonClick = onNextButtonClick
            )
        }
        // Here onUrlClick receives the text of the urlLink resource itself, because that text is
        // what TextWithLink stores as the annotation.
        TextWithLink(ResourceIdsPrimary2.urlText, ResourceIdsPrimary2.urlLink, PositionIds.smallTextSize, onUrlClick)
    }
}


/**
 * Each of these extensions sets a fixed, untranslated contentDescription on the semantics node of
 * the element that uses it.
 */
@SuppressLint("SemanticsPropertyReceiver")
fun SemanticsPropertyReceiver.setWelcomeScreenViewSemantics() {
    contentDescription = ("WelcomeScreenView")
}

@SuppressLint("SemanticsPropertyReceiver")
fun SemanticsPropertyReceiver.setHeaderSemantics() {
    contentDescription = ("Header")
}

@SuppressLint("SemanticsPropertyReceiver")
fun SemanticsPropertyReceiver.setStep2Semantics() {
    contentDescription = ("Step2")
}

@SuppressLint("SemanticsPropertyReceiver")
fun SemanticsPropertyReceiver.setEmailSemantics() {
    contentDescription = ("Email")
}

@SuppressLint("SemanticsPropertyReceiver")
fun SemanticsPropertyReceiver.setEmailDescriptionSemantics() {
    contentDescription = ("EmailDescription")
}

@SuppressLint("SemanticsPropertyReceiver")
fun SemanticsPropertyReceiver.setSecondaryEmailsDescriptionSemantics() {
    contentDescription = ("SecondaryEmailsDescription")
}

/**
 * The link text is formatted into the text resource as its first argument, so the link appears
 * inside the sentence. The callback receives the link text, not a separate URL.
 */
@Composable
fun TextWithLink(
    @StringRes textResId: Int,
    @StringRes linkResId: Int,
    @DimenRes textSizeResId: Int,
    onLinkClick: (String) -> Unit
) {

    val clickable = stringResource(linkResId)
    val initialText = stringResource(textResId, clickable)

    // indexOf finds the first occurrence of the link text, so an identical earlier substring would
    // take the link span. For example, with the text "Tap %1$s to retry" and the link "here", the
    // result is "Tap here to retry", with a start of 4 and an end of 8.
    val startLinkIndex = initialText.indexOf(clickable)
    val endLinkIndex = startLinkIndex + clickable.length
    val clickableText = buildAnnotatedString {
        append(initialText)
        addStringAnnotation(
            tag = "clickableTextTag", annotation = clickable,
            start = startLinkIndex,
            end = endLinkIndex
        )
        // The link colour is applied over the same range as the annotation, so the coloured part
        // matches the part that can be clicked.
        addStyle(SpanStyle(color = colorResource(ColorIds.linkColor)), start = startLinkIndex, end = endLinkIndex)
    }
    ClickableText(
        text = clickableText,
        modifier = Modifier.semantics { setTextWithLinkSemantics() },
        style = TextStyle(
            color = colorResource(ColorIds.textPrimary),
            fontSize = dimensionResource(textSizeResId).value.sp,
            textAlign = TextAlign.Center,
        ),
        onClick = {
            // Only clicks that land on the linked part are forwarded
            if (it in startLinkIndex until endLinkIndex) {
                // The click offset is a character index. In the example above, offset 5 falls
                // inside 4 until 8, so the callback receives "here"; offset 9 is ignored. The
                // query returns the annotation added above, and its item is the link text.
                clickableText.getStringAnnotations("clickableTextTag", startLinkIndex, endLinkIndex)
                    .firstOrNull()?.let { annotation ->
                        onLinkClick(annotation.item)
                    }
            }
        }
    )
}

/**
 * This sets the same description on every TextWithLink, so the retry link and the URL link cannot
 * be told apart by this label.
 */
@SuppressLint("SemanticsPropertyReceiver")
fun SemanticsPropertyReceiver.setTextWithLinkSemantics() {
    contentDescription = ("TextWithLink")
}
