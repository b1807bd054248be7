package app.settings.ui

import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Settings
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ui.textfield.ProgressFullscreen
import app.components.StandardButtonInfoDialog
import app.ui.textfield.TextActionButton
import app.itinerary3.CurrentItineraryData
import app.login.FormMode
import app.resources2.ColorIds
import app.resources2.PositionIds
import app.resources2.ResourceIdsPrimary2
import login.LoginViewModel

/**
 * Composable function that displays the authenticated user's information card
 * Shows the user's primary email, sign out and delete account buttons, the additional emails list
 * and a button to add another email
 *
 * @param email The user's primary email address
 * @param additionalEmails List of the user's secondary/additional email addresses
 * @param onSignOut Callback function triggered when the sign out button is clicked
 * @param onShowDialog Callback function triggered when a confirmation dialog should be shown
 * @param onAddEmail Callback function triggered to add a new email address
 */
@Composable
fun AuthUserCard(email: String,
                 additionalEmails: List<String>,
                 onSignOut: () -> Unit, onShowDialog: (DialogState.Confirmation) -> Unit,
                 onAddEmail: () -> Unit) {

    SettingsCard(
      semanticsContentDescription = "AuthUserCard",
      title = ResourceIdsPrimary2.authUserCardTitle) {

      // Centered so the action buttons sit in the middle; the text rows opt out with
      // align(Alignment.Start).
      Column(
          modifier = Modifier.fillMaxWidth(),
          horizontalAlignment = Alignment.CenterHorizontally
      ) {
        // Display the user's primary email address
        Text(
            text = stringResource(ResourceIdsPrimary2.primaryEmailFormat, email),
            modifier = Modifier
                .align(Alignment.Start)
                .padding(bottom = dimensionResource(PositionIds.itemSpacing))
                .semantics { contentDescription = "AuthUserCardPrimaryEmail" })

          // Sign out button
          TextActionButton(
              text = stringResource(ResourceIdsPrimary2.signOut),
              onClick = onSignOut)

          // Delete account button, asks for confirmation first
          TextActionButton(
              text = stringResource(ResourceIdsPrimary2.deleteAccount),
              onClick = { onShowDialog(DialogState.Confirmation.DeleteAccount) })

      // Header of the list of additional/secondary email addresses
      Text(
          text = stringResource(ResourceIdsPrimary2.additionalEmailsTitle),
          modifier = Modifier
              .align(Alignment.Start)
              .padding(vertical = dimensionResource(PositionIds.itemSpacing))
              .semantics { contentDescription = "AuthUserCardAdditionalEmailsHeader" }
      )

      // AdditionalEmails always draws a top divider, so it is skipped for an empty list to avoid a
      // lone line under the header.
      if (additionalEmails.isNotEmpty()) {
        // Removal never happens directly here; the tap only asks for a confirmation dialog
        // carrying the chosen email.
        AdditionalEmails(
            emails = additionalEmails,
          onRemove = { onShowDialog(DialogState.Confirmation.RemoveSecondaryEmail(it)) })
      }

      // The add button is shown even when there are no additional emails.
      TextActionButton(
          text = stringResource(ResourceIdsPrimary2.addEmail),
          onClick = onAddEmail)
        }
    }
}

/**
 * Renders the user's additional email addresses list with remove functionality
 * Each email is displayed with its own remove button
 *
 * @param emails List of the user's additional email addresses
 * @param onRemove Callback function triggered when the remove button is clicked for a specific email
 */
@Composable
private fun AdditionalEmails(emails: List<String>,
                             onRemove: (email: String) -> Unit) {
  Column(
      modifier = Modifier
          .padding(bottom = dimensionResource(PositionIds.itemSpacing))
          .semantics { contentDescription = "AuthUserCardAdditionalEmailsList" }) {
    // Top divider line
    Divider()

    // Each row is followed by its own divider, so n emails give n + 1 dividers, e.g. 2 emails draw
    // 3 lines.
    emails.forEach { email ->
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .semantics { contentDescription = "AuthUserCardAdditionalEmailRow" },
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
      ) {
        // Email address text
        Text(
            text = email,
            modifier = Modifier.semantics { contentDescription = "AuthUserCardAdditionalEmailText" }
        )
        // Remove button for this specific email
        IconButton(
            onClick = { onRemove(email) },
            modifier = Modifier.semantics { contentDescription = "AuthUserCardAdditionalEmailButton" }) {
            // The icon is decorative; the button's own semantics carry the description.
            Icon(imageVector = Icons.Filled.Delete, contentDescription = null)
        }
      }
        // Divider line after each email
        Divider()
    }
  }
}

/**
 * Card that displays application and device information
 */
@Composable
fun AppAndDeviceInfoCard() {
  // No title is passed, so the card has no header and starts with the version line.
  SettingsCard(
      semanticsContentDescription = "AppAndDeviceInfoCard",
      title = null) {
      val context = LocalContext.current
      // Keyed on the context so the package lookup runs once per context, not on every
      // recomposition.
      val versionName = remember(context) {
          context.packageManager.getPackageInfo(context.packageName, 0).versionName
      }
      // versionName may be null, so it shows as an empty line rather than failing.
      Text(text = versionName.orEmpty())
      Text(text = "${Build.MANUFACTURER} ${Build.MODEL} (Android ${Build.VERSION.RELEASE})")
  }
}

/**
 * A card composable that displays the user's friendly name and lets the user edit it
 *
 * @param name The user's current name
 * @param onUpdateFriendlyName Callback function triggered when the edited name is submitted
 */
@Composable
private fun NameCard(name: String,
                     onUpdateFriendlyName: (name: String) -> Unit) {
  SettingsCard(
      semanticsContentDescription = "NameCard",
      title = ResourceIdsPrimary2.nameCardTitle) {
    // Captured here for the same reason; onDone is not a composable scope.
    val focusManager = LocalFocusManager.current
    // Remembered without a key, so the field keeps the user's edits across recompositions; a
    // different name passed in later doesn't reset the text while this card stays composed.
    var friendlyNameText by remember { mutableStateOf(name) }

    Column(modifier = Modifier.fillMaxWidth()) {
      Text(
          text = stringResource(ResourceIdsPrimary2.nameCardDescription),
          modifier = Modifier.semantics { contentDescription = "NameCardText" }
      )
      // The text field uses the card's own primary color
      MaterialTheme(colors = MaterialTheme.colors.copy(primary = colorResource(ColorIds.accent))) {
        // The name is submitted only on the keyboard's Done action; typing alone never calls
        // onUpdateFriendlyName. Focus is cleared after submitting.
        OutlinedTextField(
            value = friendlyNameText,
            onValueChange = { friendlyNameText = it },
            modifier = Modifier.fillMaxWidth(),
            singleLine = true,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = {
                onUpdateFriendlyName(friendlyNameText)
                focusManager.clearFocus()
            })
        )
      }
    }
  }
}

/**
 * Card that informs users about the permissions required by the app
 */
@Composable
fun PermissionsCard() {
  SettingsCard(
      semanticsContentDescription = "PermissionsCard",
      title = ResourceIdsPrimary2.permissionsCardTitle) {
      // The context is read during composition because composition locals can't be read inside the
      // onClick lambda. The settings page is opened through a "package:" URI built from this app's
      // package name.
      val context = LocalContext.current
      // Opens the system settings page of this app
      TextButton(onClick = {
          context.startActivity(
              Intent(
                  android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                  Uri.fromParts("package", context.packageName, null)
              )
          )
      }) {
          Icon(imageVector = Icons.Filled.Settings, contentDescription = null)
      }
  }
}

/**
 * SettingsCard composable provides a consistent card container for settings screens.
 * It combines an optional title with a content slot for flexible layouts.
 *
 * @param semanticsContentDescription Content description set on the card for accessibility and UI tests
 * @param title Optional string resource of the title displayed at the top of the card
 * @param content Composable content to display in the card body
 */
@Composable
fun SettingsCard(semanticsContentDescription: String,
                 title: Int?,
                 content: @Composable () -> Unit) {
    // The bottom padding spaces cards apart when several are stacked in one column.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 16.dp)
            .semantics { contentDescription = semanticsContentDescription },
        shape = MaterialTheme.shapes.medium

    ) {
        Column(
            modifier = Modifier.padding(16.dp),
        ) {
            // With a null title no header is drawn and content starts at the top of the padded
            // column.
            if (title != null) {
                // Card title with larger font
                Text(
                    text = stringResource(title),
                    modifier = Modifier
                        .padding(bottom = dimensionResource(PositionIds.itemSpacing))
                        .semantics { contentDescription = "CardHeader" },
                    fontSize = 20.sp
                    )
            }
            content()
        } // End Column
    } // End Card
} // End SettingsCard


/**
 * Stateful settings composable that collects the view model's state and
 * delegates to [SettingsScreen]
 *
 * @param viewModel The ViewModel providing the user state and operations
 */
@Composable
fun SettingsContent(viewModel: LoginViewModel = viewModel()) {
    // These flows are only collected while the lifecycle is at least started.
    val uiState by viewModel.formState.collectAsStateWithLifecycle()
    val isWaitingForResult by viewModel.isLoading.collectAsStateWithLifecycle()
    val additionalEmails by viewModel.userState.collectAsStateWithLifecycle()
    SettingsScreen(
        state = uiState,
        isLoading = isWaitingForResult,
        onUpdateFriendlyName = viewModel::fetchItinerary,
        onNavigateToLoginForm = viewModel::showLoginForm,
        onSignOut = viewModel::logout,
        onDeleteAccount = viewModel::login,
        additionalEmails = additionalEmails.filterIsInstance<String>(),
        onRemoveSecondaryEmail = viewModel::submitEmail,
        onAddEmail = viewModel::addEmail,
      )
}

/**
 * Main settings screen composable that displays various settings cards
 * and the confirmation dialogs for deleting the account and removing a secondary email
 *
 * @param state The current state of the view model
 * @param isLoading Flag indicating if the screen is in a loading state
 * @param onUpdateFriendlyName Callback to update the user's friendly name
 * @param onNavigateToLoginForm Callback to navigate to a login form
 * @param onSignOut Callback to sign out the user
 * @param onDeleteAccount Callback to delete the user's account
 * @param additionalEmails The user's secondary email addresses
 * @param onRemoveSecondaryEmail Callback to remove a secondary email address
 * @param onAddEmail Callback to add an email address
 */
@Composable
fun SettingsScreen(
    state: LoginViewModel.UiState,
    isLoading: Boolean,
    onUpdateFriendlyName: (String) -> Unit,
    onNavigateToLoginForm: (FormMode, String?) -> Unit,
    onSignOut: () -> Unit,
    onDeleteAccount: () -> Unit,
    additionalEmails: List<String>,
    onRemoveSecondaryEmail: (email: String) -> Unit,
    onAddEmail: () -> Unit
) {

  Scaffold(
      backgroundColor = colorResource(ColorIds.settingsBackground)) { _ ->

    // Show progress indicator if in loading state
    if (isLoading) {
      ProgressFullscreen(ResourceIdsPrimary2.loading)
    }

    // Dialog visibility state
    var dialogState by remember { mutableStateOf<DialogState>(DialogState.Hide) }

    // The copy into a local val lets the branch smart-cast to RemoveSecondaryEmail and read
    // dialog.email, which the delegated dialogState property can't be smart-cast to.
    when (val dialog = dialogState) {
      is DialogState.Confirmation.DeleteAccount -> {
        StandardButtonInfoDialog(
            ResourceIdsPrimary2.deleteAccountDialogTitle,
            null,
            ResourceIdsPrimary2.cancel,
            ResourceIdsPrimary2.deleteAccountConfirm,
            { dialogState = DialogState.Hide },
            {
              // The callback runs before the dialog is hidden; the dialog closes whether or not
              // the deletion later succeeds.
              onDeleteAccount()
              dialogState = DialogState.Hide
            })
      }

      is DialogState.Confirmation.RemoveSecondaryEmail -> {
        StandardButtonInfoDialog(
            ResourceIdsPrimary2.removeEmailDialogTitle,
            null,
            ResourceIdsPrimary2.cancel,
            ResourceIdsPrimary2.removeEmailConfirm,
            { dialogState = DialogState.Hide },
            {
              // The email is the one captured when the dialog was opened, not whatever row is
              // tapped later.
              onRemoveSecondaryEmail(dialog.email)
              dialogState = DialogState.Hide
            })
      }

      DialogState.Hide -> {}
    }

    // Main scrollable content column
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(dimensionResource(PositionIds.screenPadding))
            .semantics { contentDescription = "SettingsView" }) {

      // Render different content based on the current UI state
      when (state) {
        is LoginViewModel.UiState.DataLoaded -> {
          // Show name card for displaying and editing the user's name
          state.name?.let {
            // The name card only appears when a name is present.
            NameCard(name = it, onUpdateFriendlyName = onUpdateFriendlyName)
          }

          PermissionsCard()

          if (state.showStayCards) {
            // Show stay cards for the user's current trip
            StayCards(state.itineraryData, onNavigateToLoginForm)
          } // End if

          // Show authenticated user card
          state.email?.let {
                // The account card, with sign out, delete and email management, only appears when
                // an email is present.
                AuthUserCard(
                    email = it,
                    additionalEmails = additionalEmails,
                    onSignOut = onSignOut,
                    onShowDialog = { dialog -> dialogState = dialog },
                    onAddEmail = onAddEmail,
                )
            }

          // Always show app/device info at the bottom
          AppAndDeviceInfoCard()

        }

        // Before the state is loaded nothing but the background and any progress view is shown.
        LoginViewModel.UiState.Init -> {}
      } // end when

    } // End Column
  } // End Scaffold
}

/**
 * StayCards composable that displays cards for editing the user's current stay
 * The dates card is only shown when the stay data has both a name and an email
 *
 * @param data The current itinerary data for the user
 * @param onNavigateToForm Callback to navigate to the given form
 */
@Composable
private fun StayCards(data: CurrentItineraryData, onNavigateToForm: (mode: FormMode, id: String?) -> Unit) {
  // The details card is always shown whenever stay cards are shown.
  SettingsCard(
      semanticsContentDescription = "StayEditDetailsCard",
      title = ResourceIdsPrimary2.stayDetailsCardTitle,
      content = { StayCardContent(title = ResourceIdsPrimary2.stayDetailsDescription,
                  description = ResourceIdsPrimary2.stayDetailsButton,
                  onClick = { onNavigateToForm(FormMode.DETAILS, data.itinerary.timeZone) }) }
  )

  // The dates card needs stay data with both a name and an email; if either is null only the
  // details card appears.
  data.stayData?.let { stayData ->
    if (stayData.name != null && stayData.email != null) {
      SettingsCard(
          semanticsContentDescription = "StayEditDatesCard",
          title = ResourceIdsPrimary2.stayDatesCardTitle,
          content = { StayCardContent(title = ResourceIdsPrimary2.stayDatesDescription,
                      description = ResourceIdsPrimary2.stayDatesButton,
                      onClick = { onNavigateToForm(FormMode.DATES, data.itinerary.timeZone) }) }
      )
    }
  }
}

/**
 * title is shown as the body text above the button and description is used as the button label.
 */
@Composable
fun StayCardContent(title: Int,
                    description: Int,
                    onClick: () -> Unit) {

  Column(
      modifier = Modifier.fillMaxWidth(),
      horizontalAlignment = Alignment.CenterHorizontally) {
    // Aligned to the start, overriding the column's centered alignment that keeps the button
    // centered.
    Text(
        text = stringResource(title),
        modifier = Modifier
            .align(Alignment.Start)
            .padding(bottom = dimensionResource(PositionIds.itemSpacing))
            .semantics { contentDescription = "StayCardDescription" }
    )

    // Button that navigates to the form
    TextActionButton(
        text = stringResource(description),
        onClick = onClick)
  }
}
