/*
 * Shows a modal list of clients as radio buttons once the home view model reports loaded data with
 * the clients-dialog flag set, and hands the chosen client to the caller on confirm. ClientsDialog
 * reads the lifecycle-aware load state and decides whether to show anything. ClientsDialogContent
 * draws the dialog and keeps the current selection as its own local Compose state.
 */
package galsatia.com.galsatia.features.home.view

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.db.entity.DbClient
import resources.ResourceIdsPrimary
import app.theme.DialogTheme
import app.ui.base.ButtonSingletons

/**
 * Composes nothing unless the state is DataLoaded with showClientsDialog true, so the dialog
 * appears and disappears purely by following the view model's state.
 */
@Composable
internal fun ClientsDialog(
    model: HomeViewModel = viewModel(),
    onConfirmClick: (DbClient) -> Unit,
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED. The
    // unwrapped value goes into a local val so the later `is` check can smart-cast it.
    val uiState =
        unwrapUiState(model.loadState.collectAsStateWithLifecycle())
    if (uiState !is HomeViewModel.LoadState.DataLoaded || !uiState.showClientsDialog) return

    ClientsDialogContent(
        buttons = uiState.data.clients,
        onConfirmClick = onConfirmClick
    )
}

/**
 * Reading State.value here gives a stable local value, which a delegated property would not allow
 * to be smart-cast.
 */
private fun unwrapUiState(uiState: State<HomeViewModel.LoadState>) = uiState.value

@Composable
internal fun ClientsDialogContent(buttons: List<DbClient>, onConfirmClick: (DbClient) -> Unit) {
    // Selection starts as null, which keeps the confirm button disabled. It is held with remember,
    // so it resets whenever this content leaves composition.
    var selectedClient: DbClient? by remember { mutableStateOf(null) }
    DialogTheme {
        // The empty onDismissRequest ignores back presses and outside taps, so confirming is the
        // only way out here. Turning off the platform default width lets the Surface padding set
        // the width.
        Dialog(
            onDismissRequest = {},
            properties = DialogProperties(
                usePlatformDefaultWidth = false
            )
        ) {
            // Height is capped at 90% of the screen, so an 800dp-tall screen gives at most 720dp,
            // and long lists scroll instead of overflowing.
            Surface(
                modifier = Modifier
                    .heightIn(max = (LocalConfiguration.current.screenHeightDp * 0.9f).dp)
                    .padding(horizontal = 32.dp, vertical = 48.dp),
                shape = MaterialTheme.shapes.medium,
                elevation = 24.dp
            ) {
                Column(Modifier.padding(12.dp)) {
                    Text(
                        text = stringResource(id = ResourceIdsPrimary.clientsDialogTitle),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(12.dp),
                        color = Color.Black,
                        fontSize = 22.sp,
                        textAlign = TextAlign.Center,
                        style = LocalTextStyle.current.copy(fontWeight = FontWeight.Bold)
                    )
                    // weight(1f, false) lets the scrolling list shrink to leave room for the title
                    // and button, without stretching a short list to fill the space.
                    // selectableGroup marks the rows as one radio group for accessibility.
                    Column(
                        Modifier
                            .selectableGroup()
                            .verticalScroll(state = rememberScrollState())
                            .weight(1f, false)
                    ) {
                        buttons.forEach { item ->
                            val selected = item == selectedClient
                            Row(
                                Modifier
                                    .fillMaxWidth()
                                    .selectable(
                                        selected = selected,
                                        role = Role.RadioButton,
                                        onClick = { selectedClient = item },
                                    )
                                    .padding(12.dp)
                                    .semantics {
                                        // Every row gets the same fixed description, so rows can
                                        // be told apart only by their name text.
                                        this.contentDescription = "ClientItem"
                                    },
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // With a null onClick, taps go only to the Row's selectable
                                // modifier, leaving a single click target per row.
                                RadioButton(
                                    selected = selected,
                                    onClick = null,
                                    modifier = Modifier.padding(end = 12.dp)
                                )
                                Text(
                                    text = item.fullName,
                                    fontSize = 18.sp
                                )
                            }
                        }
                    }

                    // Confirming neither clears the selection nor closes the dialog. It closes
                    // only when the view model's state stops requesting it.
                    TextButton(
                        onClick = {
                            selectedClient?.let { onConfirmClick(it) }
                        },
                        enabled = selectedClient != null,
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .semantics {
                                this.contentDescription = "ConfirmButton"
                            },
                        colors = ButtonDefaults.textButtonColors(disabledContentColor = Color.Gray),
                        content = ButtonSingletons.textButtonContent,
                    )
                }
            }
        }
    }
}
