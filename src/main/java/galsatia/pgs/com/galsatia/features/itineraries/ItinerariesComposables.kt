/*
 * Renders the itinerary list and the removal dialog with Compose. ItinerariesContent collects the
 * view model's itinerary state and passes it to ItinerariesScreen. ItinerariesScreen lays out one
 * ItineraryRow per itinerary, and each row stacks a background image under an ItineraryItem with
 * the date, title and buttons. Button clicks pass the row's ItineraryKey back up: open goes to
 * switchItinerary and delete goes to requestRemoval. DeleteItineraryDialog works from its own
 * dialog state and picks its buttons, message and callbacks by the exact action subtype, while the
 * isOpenable extension sets row backgrounds and button colors.
 */
package galsatia.pgs.com.galsatia.features.itineraries

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import app.resources2.ColorIds
import resources.DimenIds
import resources.StringIds
import app.theme.DialogTheme
import app.util.normalizeWhitespace
import galsatia.pgs.com.galsatia.features.itineraries.ItinerariesViewModel.ItinerariesState
import galsatia.pgs.com.galsatia.features.itineraries.ItinerariesViewModel.ItineraryDialogState

/**
 * A current, non-inspiration downloaded key with no nesting configuration. Through isOpenable it
 * counts as open, so it gets the current-itinerary label and white button colors. ItineraryItem
 * shows no delete button for it because it is current.
 */
val DefaultItineraryItem = ItineraryKey.DownloadedItinerary(
    isInspiration = false,
    isCurrent = true,
    nestingConfiguration = null
)

@Composable
fun ItinerariesContent(viewModel: ItinerariesViewModel = viewModel()) {
    // Collection pauses while the lifecycle is below STARTED, and each new state value recomposes
    // the surface and the list below it.
    val itineraryState by viewModel.getItineraryStateFlow().collectAsStateWithLifecycle()

    val backgroundColor = colorResource(ColorIds.itinerariesBackground)

    Surface(
        color = backgroundColor
    ) {
        // Both callbacks forward the clicked key unchanged, so the view model decides what
        // switching or removing means for each key type.
        ItinerariesScreen(
            state = itineraryState,
            onOpenClick = { viewModel.switchItinerary(it) },
            onDeleteClick = { viewModel.requestRemoval(it) }
        )
    }
}

@Composable
fun ItinerariesScreen(
    state: ItinerariesState,
    onOpenClick: (ItineraryKey) -> Unit,
    onDeleteClick: (ItineraryKey) -> Unit
) {
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .semantics { testTag = "ItinerariesList" }
    ) {
        val itineraries = state.itineraries
        // LazyColumn needs unique keys, so two itineraries with the same itineraryId make it
        // throw. Keys also keep a row's remembered measured size attached to its itinerary when
        // the list changes order. Every row receives state.isLoggedIn as its isSelected argument.
        items(
            items = itineraries,
            key = { itinerary -> itinerary.itineraryId }
        ) { itinerary ->
            ItineraryRow(itinerary, state.isLoggedIn, onOpenClick, onDeleteClick)
        }
    }
}

@Composable
fun ItineraryItem(
    item: ItineraryKey,
    isSelected: Boolean,
    onOpenClick: (ItineraryKey) -> Unit,
    onDeleteClick: (ItineraryKey) -> Unit
) {
    // One 8 dp value serves as the bottom padding and as the start, end and top margins of the
    // children, so they all change together.
    val dimens = 8.dp
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onOpenClick(item) }
            .padding(end = 0.dp, bottom = dimens)
            .semantics { testTag = "ItineraryItem" }
    ) {
        // All five references are created up front, but itineraryDelete is only constrained when
        // the delete button is actually composed.
        val (itineraryGradient, itineraryReference, itineraryTitle, itineraryButtons, itineraryDelete) = createRefs()

        // Darkens the top of the background image so the white texts stay readable
        Box(
            modifier = Modifier
                .constrainAs(itineraryGradient) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    // The gradient stops at the bottom of the title, so the buttons placed below
                    // the title sit on the undarkened image.
                    bottom.linkTo(itineraryTitle.bottom)
                    width = Dimension.fillToConstraints
                    height = Dimension.fillToConstraints
                }
                .background(
                    Brush.verticalGradient(
                        listOf(Color.Black.copy(alpha = 0.8f), Color.Transparent)
                    )
                )
        )
        Text(
            text = item.date.orEmpty(),
            modifier = Modifier
                .constrainAs(itineraryReference) {
                    top.linkTo(parent.top, margin = dimens)
                    start.linkTo(parent.start, margin = dimens)
                }
                .semantics { testTag = "ItineraryItemDate" },
            color = Color.White,
            fontSize = 18.sp,
            fontFamily = FontFamily.SansSerif,
            textAlign = TextAlign.Start,
            maxLines = 1
        )
        Text(
            text = item.title.normalizeWhitespace(),
            modifier = Modifier
                .constrainAs(itineraryTitle) {
                    top.linkTo(itineraryReference.bottom)
                    start.linkTo(parent.start, margin = dimens)
                }
                .padding(vertical = 8.dp)
                .semantics { testTag = "ItineraryItemTitle" },
            color = Color.White,
            fontSize = 14.sp,
            textAlign = TextAlign.Start
        )
        OpenButton(modifier = Modifier.constrainAs(itineraryButtons) {
            top.linkTo(itineraryTitle.bottom)
            start.linkTo(parent.start, margin = dimens)
        }, item, onOpenClick)

        // A downloaded key shows delete only when it is not current: current gives none, not
        // current gives the button. Any other key shows it when isSelected is true.
        val showDeleteButton = when (item) {
            is ItineraryKey.DownloadedItinerary -> !item.isCurrent
            else -> isSelected
        }
        if (showDeleteButton) {
            DeleteButton(modifier = Modifier.constrainAs(itineraryDelete) {
                top.linkTo(itineraryTitle.bottom)
                end.linkTo(parent.end, margin = dimens)
            }, item, onDeleteClick)
        }
    }
}

@Composable
fun ItineraryRow(
    item: ItineraryKey,
    isSelected: Boolean,
    onOpenClick: (ItineraryKey) -> Unit,
    onDeleteClick: (ItineraryKey) -> Unit
) {
    // The padding is applied before the background, so an 8 dp gap around each row shows the
    // surface color instead of the row color.
    Row(
        modifier = Modifier
            .padding(8.dp)
            .background(
                colorResource(
                    if (item.isOpenable) ColorIds.currentItineraryBackground else ColorIds.itineraryBackground
                )
            )
    ) {
        // The size is remembered per row and starts at zero, so on the first frame the image
        // occupies no space.
        var itemSize by remember { mutableStateOf(DpSize.Zero) }
        val density = LocalDensity.current
        // The background image takes the size measured for the item content
        Box(
            modifier = Modifier.onSizeChanged { size ->
                itemSize = with(density) { DpSize(size.width.toDp(), size.height.toDp()) }
            }
        ) {
            // Only ItineraryItem contributes to the Box's first measurement. For example, a
            // measured 360×200 px at density 2.0 becomes 180×100 dp, and on the next composition
            // the image fills exactly that area with center cropping. The Box size does not change
            // afterwards, because the image matches the content.
            AsyncImage(
                model = item.imageUrl,
                contentDescription = "",
                modifier = Modifier.size(itemSize),
                contentScale = ContentScale.Crop
            )
            // This is declared after the image, so the texts, gradient and buttons draw on top of
            // it.
            ItineraryItem(item, isSelected, onOpenClick, onDeleteClick)
        }
    }
}

@Composable
fun OpenButton(modifier: Modifier, item: ItineraryKey, onClick: (ItineraryKey) -> Unit) {
    // The colors follow isOpenable rather than selection, so only the current downloaded itinerary
    // gets the white-on-black style.
    val buttonColors = buttonColorSelector(item.isOpenable)
    val buttonShape = RoundedCornerShape(dimensionResource(DimenIds.buttonCornerRadius))
    TextButton(
        onClick = { onClick(item) },
        modifier = modifier
            .widthIn(min = 96.dp)
            .semantics { testTag = "ItineraryRowOpenButton" },
        shape = buttonShape,
        colors = buttonColors
    ) {
        // The label has three cases: a downloaded and current key, a downloaded but not current
        // key, and any other key type, which gets the account label.
        val text = when (item) {
            is ItineraryKey.DownloadedItinerary -> {
                if (item.isCurrent) StringIds.openButtonCurrent else StringIds.openButtonDownloaded
            }
            else -> StringIds.openButtonAccount
        }
        Text(stringResource(text))
    }
}

@Composable
fun DeleteButton(modifier: Modifier, item: ItineraryKey, onClick: (ItineraryKey) -> Unit) {
    // This uses the same isOpenable color rule as OpenButton, so the two buttons in a row always
    // match.
    val buttonColors = buttonColorSelector(item.isOpenable)
    val buttonShape = RoundedCornerShape(dimensionResource(DimenIds.buttonCornerRadius))
    TextButton(
        onClick = { onClick(item) },
        modifier = modifier
            .widthIn(min = 96.dp)
            .semantics {
                testTag = "ItineraryRowDeleteButton"
            },
        shape = buttonShape,
        colors = buttonColors
    ) {
        // The label splits only by key type: downloaded keys get the downloaded-delete string, and
        // every other key gets the account string.
        val text = when (item) {
            is ItineraryKey.DownloadedItinerary -> StringIds.deleteButtonDownloaded
            else -> StringIds.deleteButtonAccount
        }
        Text(stringResource(text))
    }
}

@Composable
fun DeleteItineraryDialog(
    state: ItineraryDialogState,
    onDismiss: () -> Unit,
    onDeleteDownloadedItineraryClick: (ItineraryKey) -> Unit,
    onRemoveLoginFromUserAccountClick: (ItineraryKey) -> Unit,
    onDeleteDownloadedItineraryConfirmation: (ItineraryKey) -> Unit,
    onRemoveLoginFromUserAccountConfirmation: (ItineraryKey) -> Unit
) {
    // Any state that is not an ItineraryAction composes nothing, which is how the dialog stays
    // hidden.
    when (state) {
        is ItineraryDialogState.ItineraryAction -> {
            DialogTheme {
                AlertDialog(
                    onDismissRequest = onDismiss,
                    buttons = {
                        DialogButtons(
                            state,
                            onDeleteDownloadedItineraryClick,
                            onRemoveLoginFromUserAccountClick,
                            onDismiss
                        )
                    },
                    modifier = Modifier.semantics {
                        testTag = "DeleteItineraryDialog"
                    },
                    title = { DeleteItineraryDialogTitleContent(state) },
                    text = {
                        DialogMessage(
                            state,
                            onDeleteDownloadedItineraryConfirmation,
                            onRemoveLoginFromUserAccountConfirmation
                        )
                    }
                )
            }
        }
        else -> {}
    }
}

@Composable
private fun DialogButtons(
    state: ItineraryDialogState.ItineraryAction,
    onDeleteDownloadedItineraryClick: (ItineraryKey) -> Unit,
    onRemoveLoginFromUserAccountClick: (ItineraryKey) -> Unit,
    onDismiss: () -> Unit
) {
    Row(
        Modifier
            .fillMaxWidth()
            .padding(10.dp),
        horizontalArrangement = Arrangement.End
    ) {
        // Cancel is always composed first, and with the End arrangement it sits to the left of any
        // confirm button.
        CancelButton(state, onDismiss)

        when (state) {
            // AllOptions gets no confirm button, because its message area already offers the two
            // removal choices as buttons.
            !is ItineraryDialogState.ItineraryAction.RemoveAction.AllOptions -> {
                ConfirmButton(state) {
                    // RemoveFromAllDevices routes to the account-removal callback, and every other
                    // non-AllOptions action, including RemoveOnlyFromThisDevice, routes to the
                    // downloaded-itinerary deletion callback.
                    when (state) {
                        is ItineraryDialogState.ItineraryAction.RemoveAction.RemoveFromAllDevices -> {
                            onRemoveLoginFromUserAccountClick(state.itineraryModel)
                        }
                        else -> {
                            onDeleteDownloadedItineraryClick(state.itineraryModel)
                        }
                    }
                }
            }
            else -> {}
        }
    }
}

@Composable
private fun DialogMessage(
    state: ItineraryDialogState.ItineraryAction,
    onDeleteDownloadedItineraryConfirmation: (ItineraryKey) -> Unit,
    onRemoveLoginFromUserAccountConfirmation: (ItineraryKey) -> Unit
) {
    when (state) {
        is ItineraryDialogState.ItineraryAction.RemoveAction.AllOptions -> {
            // The two choice buttons call the confirmation callbacks directly, not the click
            // callbacks that DialogButtons uses for single actions.
            Column {
                TextButton(onClick = { onDeleteDownloadedItineraryConfirmation(state.itineraryModel) }, modifier = Modifier
                    .semantics { testTag = "DeleteItineraryDialogMessageRemoveFromDevice" })
                {
                    Text(stringResource(StringIds.removeFromDevice))
                }

                TextButton(onClick = { onRemoveLoginFromUserAccountConfirmation(state.itineraryModel) },
                    modifier = Modifier.semantics { testTag = "DeleteItineraryDialogRemoveFromAccount" }
                ) {
                    Text(stringResource(StringIds.removeFromAccount))
                }
            }
        }
        else -> {
            // Each specific remove action gets its own message, and any other ItineraryAction
            // falls back to the default message.
            val text =  when (state) {
                is ItineraryDialogState.ItineraryAction.RemoveAction.RemoveOnlyFromThisDevice -> {
                    StringIds.dialogMessageRemoveOnlyFromThisDevice
                }
                is ItineraryDialogState.ItineraryAction.RemoveAction.RemoveFromAllDevices -> {
                    StringIds.dialogMessageRemoveFromAllDevices
                }
                else -> {
                    StringIds.dialogMessageDefault
                }
            }
            Text(
                text = stringResource(text),
                modifier = Modifier.semantics {
                    testTag = "DeleteItineraryDialogMessage"
                }
            )
        }
    }
}

@Composable
fun CancelButton(state: ItineraryDialogState.ItineraryAction, onDismiss: () -> Unit) {
    TextButton(
        onClick = onDismiss,
        modifier = Modifier
            .semantics {
                testTag = "CancelButton"
            }
    ) {
        // Every RemoveAction subtype, AllOptions included, gets the remove-flavored cancel label,
        // and other actions get the default label.
        val text = when (state) {
            is ItineraryDialogState.ItineraryAction.RemoveAction -> {
                StringIds.cancelButtonRemove
            }
            else -> StringIds.cancelButtonDefault
        }
        Text(stringResource(text))
    }
}

@Composable
fun ConfirmButton(
    state: ItineraryDialogState.ItineraryAction,
    onConfirm: () -> Unit
) {
    TextButton(
        onClick = onConfirm,
        modifier = Modifier.semantics {
            testTag = "ConfirmButton"
        }
    ) {
        // This uses the same RemoveAction split as CancelButton, so both dialog buttons switch
        // wording together.
        val text = when (state) {
            is ItineraryDialogState.ItineraryAction.RemoveAction -> StringIds.confirmButtonRemove
            else -> StringIds.confirmButtonDefault
        }
        Text(stringResource(text))
    }
}

@Composable
fun buttonColorSelector(isSelected: Boolean): ButtonColors {
    // Both callers pass isOpenable as this flag. Open items get a fixed white background with
    // black content, without any disabled colors.
    return if (isSelected) {
        ButtonDefaults.buttonColors(Color.White, Color.Black)
    } else {
        // The four colors are positional: background, content, disabled background and disabled
        // content, all read from color resources.
        ButtonDefaults.buttonColors(
            colorResource(ColorIds.buttonBackground),
            colorResource(ColorIds.buttonContent),
            colorResource(ColorIds.buttonDisabledBackground),
            colorResource(ColorIds.buttonDisabledContent)
        )
    }
}

// Only the current downloaded itinerary counts as open
val ItineraryKey.isOpenable: Boolean
    get() = when (this) {
        is ItineraryKey.DownloadedItinerary -> this.isCurrent
        else -> false
    }
