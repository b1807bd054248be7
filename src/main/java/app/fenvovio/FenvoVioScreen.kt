/*
 * Shows an email-entry screen driven by ItineraryUiState. A stateful wrapper collects the view
 * model's state and hands it, with submit and back callbacks, to a stateless overload that draws
 * the UI. The stateless overload picks one of three centre contents: a success message with the
 * submitted text in bold, a progress spinner, or an email field checked against the platform email
 * pattern. When the state carries a message resource, a snackbar shows it. Two boolean resources
 * choose how a border is drawn around the whole surface.
 */
package app.fenvovio

import android.util.Patterns
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.IconButton
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.booleanResource
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.resources2.ResourceIdsPrimary2
import app.resources2.BoolIds
import app.resources2.ColorIds
import app.resources2.PositionIds
import app.resources2.DrawableIds
import app.login.compose.drawBottomBorder
import app.login.compose.thenIf
import app.ui.textfield.GalsatiaTextButton
import app.ui.textfield.drawEditComponent
import app.ui.textfield.Logo

/**
 * Stacks a centred title, the formatted success message with the given text in bold, and a close
 * button that calls onClose.
 */
@Composable
fun FinishCenterContent(
    modifier: Modifier = Modifier,
    text: String = "",
    onClose: () -> Unit = {}
) {
    Column(
        modifier = modifier.fillMaxWidth().padding(horizontal = 32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(ResourceIdsPrimary2.shareSuccessTitle),
            fontSize = 18.sp,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(24.dp))

        val originalText = stringResource(ResourceIdsPrimary2.shareSuccessMessage, text)
        val startIndex = originalText.indexOf(text)
        // Highlight the shared text inside the formatted message
        val annotatedString = buildAnnotatedString {
            append(originalText)
            addStyle(
                style = SpanStyle(fontWeight = FontWeight.Bold),
                start = startIndex,
                end = startIndex + text.length
            )
        }

        Text(
            text = annotatedString,
            fontSize = 18.sp,
            textAlign = TextAlign.Center
        )

        Spacer(modifier = Modifier.height(24.dp))
        GalsatiaTextButton(
            text = stringResource(ResourceIdsPrimary2.close),
            onClick = onClose
        )
    }
}

/**
 * Collects the view model's state only while the lifecycle is at least STARTED, and forwards each
 * email the field commits to submitEmail. The back action is routed to onRetry, which the
 * stateless overload uses for the arrow, the close button and the share button.
 */
@Composable
fun FenvoVioScreen(
    viewModel: ItineraryViewModel = viewModel(),
    onBack: () -> Unit = {}
) {
    val uiState by viewModel.state.collectAsStateWithLifecycle()

    FenvoVioScreen(
        uiState = uiState,
        onSubmit = { email -> viewModel.submitEmail(email) },
        onRetry = onBack
    )
}

/**
 * Stateless overload: everything it shows comes from uiState and resources, so it can be rendered
 * with any state and without a view model.
 */
@Composable
fun FenvoVioScreen(
    uiState: ItineraryUiState,
    iconColor: Color = Color.Black,
    onSubmit: (String) -> Unit = {},
    onRetry: () -> Unit = {}
) {
    // These two flags together pick the border: showBorder alone draws a bottom line at position
    // 16f, both draw a full 8dp stroke, and showFullBorder alone draws none.
    val isScenario = booleanResource(BoolIds.showBorder)
    val isPolicy = booleanResource(BoolIds.showFullBorder)

    val white = colorResource(ColorIds.screenBackground)
    val lineColor = colorResource(ColorIds.screenBorder)

    // This scaffold state owns the snackbar host that the ShowMessage branch below uses.
    val snackbarHostState = rememberScaffoldState()

    Surface(
        modifier = Modifier
            .fillMaxSize()
            .thenIf(
                isScenario && !isPolicy,
                drawBottomBorder(
                    modifier = Modifier,
                    position = 16f,
                    color = lineColor
                )
            ),
        color = white,
        border = if (isPolicy && isScenario) BorderStroke(8.dp, lineColor) else null
    ) {
        val toolbarContentColor = colorResource(ColorIds.toolbarContent)

        Scaffold(
            scaffoldState = snackbarHostState,
            topBar = {
                TopAppBar(
                    title = {},
                    navigationIcon = {
                        IconButton(onClick = onRetry) {
                            Icon(
                                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                                contentDescription = "Back",
                                tint = iconColor
                            )
                        }
                    },
                    backgroundColor = Color.Transparent,
                    contentColor = toolbarContentColor,
                    elevation = 0.dp
                )
            },
            backgroundColor = Color.Transparent,
            contentColor = toolbarContentColor
        ) { paddingValues ->
            val ss = snackbarHostState.snackbarHostState

            // Smart-casting to ShowMessage exposes the message resource id, which is resolved to a
            // string during composition, before the effect runs.
            if (uiState is ItineraryUiState.ShowMessage) {
                val msg = stringResource(uiState.message)
                // The effect is keyed only on the host state, so it starts when the ShowMessage
                // branch enters composition. Leaving that state cancels the coroutine, and with it
                // a snackbar that is still showing.
                LaunchedEffect(ss) {
                    ss.showSnackbar(msg)
                }
            }

            // imePadding comes before the scaffold padding, so the logo and field are pushed up
            // while the soft keyboard is open.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .imePadding()
                    .padding(paddingValues),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Logo(
                    modifier = Modifier.padding(vertical = 64.dp),
                    logoRes = DrawableIds.logo
                )

                // These flags are computed once and reused below to choose between the spacer and
                // the share button.
                val isFinished = uiState is ItineraryUiState.Finished
                val isLoading = uiState is ItineraryUiState.Loading

                when {
                    // Finished is checked first; the smart cast gives access to uiState.text,
                    // which is the string highlighted in the success message.
                    uiState is ItineraryUiState.Finished -> {
                        FinishCenterContent(
                            modifier = Modifier.padding(horizontal = dimensionResource(PositionIds.contentHorizontalPadding)),
                            text = uiState.text,
                            onClose = onRetry
                        )
                    }
                    uiState is ItineraryUiState.Loading -> {
                        val progressColor = colorResource(ColorIds.progressIndicator)
                        CircularProgressIndicator(color = progressColor)
                    }
                    else -> {
                        // Every state other than Finished and Loading shows the email field,
                        // including ShowMessage. The validator requires the whole input to match
                        // Patterns.EMAIL_ADDRESS, and onCommit passes the entered string to
                        // onSubmit.
                        drawEditComponent(
                            modifier = Modifier
                                .padding(horizontal = dimensionResource(PositionIds.contentHorizontalPadding)),
                            keyboardType = KeyboardType.Email,
                            validator = {
                                Patterns.EMAIL_ADDRESS.matcher(it).matches()
                            },
                            onCommit = onSubmit
                        )
                    }
                }

                // In the Finished and Loading states a fixed 96dp spacer takes the place of the
                // button. In every other state a share button, styled as selected, is shown below
                // the field.
                if (isFinished || isLoading) {
                    Spacer(modifier = Modifier.height(96.dp))
                } else {
                    GalsatiaTextButton(
                        text = stringResource(ResourceIdsPrimary2.share),
                        modifier = Modifier
                            .padding(vertical = 16.dp),
                        selected = true,
                        onClick = onRetry
                    )
                }
            }
        }
    }
}
