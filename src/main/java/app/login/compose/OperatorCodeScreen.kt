/*
 * Builds the operator-code login screen in Compose: a header of logo and resource-driven texts, an
 * optional user id input, sign-in buttons and a search-nearest-stays link. The caller owns all
 * state and passes it in as the UI state, the input state and callbacks; this code only reads it
 * and calls back. Google sign-in runs in order: the button click checks the network, makes a
 * nonce, asks the Identity client for a pending intent and launches it. The launcher result then
 * gives back either an ID token with that nonce or an exception. Other sign-in options are image
 * buttons whose picture and description come from asset folders, with a "default" folder used as
 * fallback.
 */
package app.login.compose

import android.app.Activity
import android.content.Context
import android.content.res.AssetManager
import android.os.Build
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.booleanResource
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import coil.compose.AsyncImage
import com.google.android.gms.auth.api.identity.BeginSignInRequest
import com.google.android.gms.auth.api.identity.Identity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import app.resources2.BooleanIds
import app.resources2.ColorIds
import app.resources2.DrawableIds
import app.resources2.PositionIds
import app.resources2.ResourceIdsPrimary
import app.widget.setTextOrHide
import app.ui.textfield.Logo as LoginLogo
import app.fonts.TypefaceLoader
import galsatia.pgs.com.galsatia.features.login.LoginOption
import galsatia.pgs.com.galsatia.features.login.LoginViewModel
import galsatia.pgs.com.galsatia.features.login.NetworkException
import app.auth.AuthToken
import app.itinerary4.NetworkMonitor
import java.util.UUID

/**
 * Lays out three groups with space between them: the header texts, the user id input, and a bottom
 * group of auth methods, link and footer text. The user id input appears only when the state is
 * Loaded with displayUserIdInput set. Auth buttons appear only in the NonAuth state with at least
 * one method.
 */
@Composable
fun OperatorCodeScreen(
    screenState: LoginViewModel.LoginUiState,
    inputState: State<Pair<String, Boolean>>,
    enabled: Boolean,
    updateUserId: (String) -> Unit,
    onNextButtonClick: () -> Unit,
    onSearchNearestStaysClick: () -> Unit,
    authenticateToGalsatia: (AuthToken, LoginOption.Google) -> Unit,
    authenticateWithWebService: (LoginOption.Other) -> Unit,
    onGoogleSignInException: (Exception) -> Unit,
) {
    // imePadding keeps the content above the soft keyboard, and verticalScroll lets it scroll when
    // the keyboard leaves too little height.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = dimensionResource(id = PositionIds.screen_horizontal_padding))
            .imePadding()
            .semantics { testTag = "OperatorCodeScreenView" },
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            LoginLogo(logoRes = DrawableIds.login_logo)
            LoginText(ResourceIdsPrimary.login_beta_disclaimer, ResourceIdsPrimary.beta_disclaimer_font, PositionIds.beta_disclaimer_text_size)
            LoginText(ResourceIdsPrimary.login_text_1, ResourceIdsPrimary.login_text_1_font, PositionIds.login_text_1_size)
        }
        if (screenState is LoginViewModel.LoginUiState.Loaded && screenState.displayUserIdInput) {
            UserIdSection({}, {}, inputState, updateUserId, onNextButtonClick)
        }
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            if (screenState is LoginViewModel.LoginUiState.Loaded.NonAuth && screenState.methods.isNotEmpty()) {
                AuthMethods(screenState, authenticateToGalsatia, authenticateWithWebService, onGoogleSignInException)
            }
            SearchNearestStays(onSearchNearestStaysClick, enabled)
            LoginText(ResourceIdsPrimary.login_text_2, ResourceIdsPrimary.login_text_2_font, PositionIds.login_text_2_size)
        }
    }
}

/**
 * Shows a string resource through a classic TextView so it can use a font loaded from a path. A
 * blank string composes nothing, so no bottom padding is added either.
 */
@Composable
fun LoginText(
    @StringRes textResource: Int,
    @StringRes fontResource: Int,
    @DimenRes textSizeResource: Int,
) {
    val text = stringResource(id = textResource)
    if (text.isNotBlank()) {
        // The factory runs only when the view is first created and there is no update block. The
        // TextView therefore keeps the resource ids it was built with.
        AndroidView(
            factory = { createLoginTextView(textResource, fontResource, textSizeResource, it) },
            modifier = Modifier.padding(bottom = dimensionResource(id = PositionIds.login_text_bottom_padding)),
        )
    }
}

/**
 * fontResource is a string resource holding a font path, not a font id. It is passed with the text
 * id to setTextOrHide.
 */
fun createLoginTextView(
    @StringRes textResource: Int,
    @StringRes fontResource: Int,
    @DimenRes textSizeResource: Int,
    context: Context,
) = TextView(context).apply {
    setTextOrHide(textResource, fontResource)
    setTextColor(context.getColor(ColorIds.colorForTextOnWhiteBackground))
    // getDimension already returns pixels for the current density, so the size is set in PX to
    // avoid scaling it a second time.
    setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(textSizeResource))
    gravity = Gravity.CENTER_HORIZONTAL
}

/**
 * Draws the link only when the found_location_button_enabled resource is true and the caller
 * passes enabled. Otherwise nothing is composed.
 */
@Composable
fun SearchNearestStays(
    onSearchNearestStaysClicked: () -> Unit,
    enabled: Boolean,
) {
    val context = LocalContext.current
    if (context.resources.getBoolean(BooleanIds.found_location_button_enabled) && enabled) {
        val text = stringResource(id = ResourceIdsPrimary.search_nearest_stays)
        val typefaceFilePath = context.getString(ResourceIdsPrimary.login_text_2_font)
        // The typeface may be null, and then fontFamily stays null and the theme's default font is
        // used.
        val typeface = TypefaceLoader.load(context, typefaceFilePath)
        Text(
            text = text,
            modifier = Modifier
                .padding(15.dp)
                .clickable(onClick = onSearchNearestStaysClicked),
            color = colorResource(id = ColorIds.colorSearchNearestStays),
            fontSize = dimensionResource(id = PositionIds.login_text_2_size).value.sp,
            fontFamily = typeface?.let { FontFamily(it) },
        )
    }
}

/**
 * Puts one centred row per entry of screenState.methods, in list order, 20dp apart. The when
 * branch picks GoogleButton for LoginOption.Google and the asset image button for
 * LoginOption.Other.
 */
@Composable
fun AuthMethods(
    screenState: LoginViewModel.LoginUiState.Loaded.NonAuth,
    authenticateToGalsatia: (AuthToken, LoginOption.Google) -> Unit,
    authenticateWithWebService: (LoginOption.Other) -> Unit,
    onGoogleSignInException: (Exception) -> Unit,
) {
    Column(
        modifier = Modifier
            .height(IntrinsicSize.Min)
            .fillMaxWidth()
            .padding(dimensionResource(id = PositionIds.auth_methods_padding)),
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // All buttons share this one modifier instance, so a size change here applies to every
        // auth method.
        val buttonModifier = Modifier
            .height(40.dp)
            .widthIn(min = 280.dp)
            .height(IntrinsicSize.Max)
            .weight(1f)
        screenState.methods.forEach { authMethod ->
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                when (authMethod) {
                    is LoginOption.Google ->
                        GoogleButton(
                            authMethod,
                            authenticateToGalsatia,
                            onGoogleSignInException,
                            modifier = buttonModifier,
                        )

                    is LoginOption.Other -> {
                        AuthButton(authMethod, authenticateWithWebService, modifier = buttonModifier)
                    }
                }
            }
        }
    }
}

/**
 * Adds other only when condition is true. For example, thenIf(false, m) returns the receiver
 * unchanged, so a chain can include a modifier optionally.
 */
fun Modifier.thenIf(condition: Boolean, other: Modifier): Modifier {
    return if (condition) {
        this.then(other)
    } else {
        this
    }
}

// Draws a line of the given width along the bottom edge, over the content.
fun Modifier.drawBottomBorder(strokeWidth: Float, color: Color): Modifier {
    return drawWithContent {
        drawContent()
        // Drawn after drawContent so the line sits on top. The stroke is centred on y = height −
        // strokeWidth. For example, with a height of 100 and a width of 4 the line is at y 96 and
        // covers 94 to 98.
        drawLine(
            color = color,
            start = Offset(0f, size.height - strokeWidth),
            end = Offset(size.width, size.height - strokeWidth),
            strokeWidth = strokeWidth,
        )
    }
}

/**
 * Composes nothing when clientId is null. Otherwise clientId is used as the image file name and
 * descriptionFileName as the text file. Both are looked up under auth/, and a tap passes
 * authMethod to authenticateWithWebService.
 */
@Composable
fun AuthButton(
    authMethod: LoginOption.Other,
    authenticateWithWebService: (LoginOption.Other) -> Unit,
    modifier: Modifier,
) {
    val context = LocalContext.current
    val assetManager = context.assets

    val authFolder = stringResource(id = ResourceIdsPrimary.auth_folder)
    val authFileOnFolder = authMethod.clientId
    authFileOnFolder?.let {
        // The folder is resolved separately for the description and for the image. So one can come
        // from the brand folder and the other from "default". For example, with auth_folder "a"
        // and only the text present in auth/a, the text comes from auth/a and the image from
        // auth/default.
        val folderOnParent = resolveAssetFolder(assetManager, authFolder, authMethod.descriptionFileName)
        val assetPath = "auth/$folderOnParent/${authMethod.descriptionFileName}"
        // A missing or unreadable asset gives a null stream, so description becomes null and the
        // image has no content description.
        val stream = try {
            assetManager.open(assetPath)
        } catch (e: Exception) {
            null
        }
        // Read the first line of description.
        val description = stream?.bufferedReader()?.use { reader ->
            reader.readLine()
        }

        val imagePath = "auth/${resolveAssetFolder(assetManager, authFolder, it)}/${authFileOnFolder}"
        val assetUrl = "file:///android_asset/$imagePath"
        AsyncImage(
            model = assetUrl,
            contentDescription = description,
            modifier = modifier.clickable {
                authenticateWithWebService(authMethod)
            },
        )
    }
}

/**
 * Lists auth/<primaryFolder> and returns primaryFolder only if assetName is one of its entries.
 * Otherwise it returns "default". A null list, such as from a failed listing, also falls back to
 * "default".
 */
fun resolveAssetFolder(
    assetManager: AssetManager,
    primaryFolder: String,
    assetName: String,
): String {
    val fileList = assetManager.list("auth/$primaryFolder")
    return if (fileList?.contains(assetName) == true) {
        primaryFolder
    } else {
        "default"
    }
}

@Composable
fun GoogleButton(
    authMethod: LoginOption.Google,
    onTokenReceived: (AuthToken, LoginOption.Google) -> Unit,
    onGoogleSignInException: (Exception) -> Unit,
    modifier: Modifier,
) {
    val coroutineScope = rememberCoroutineScope()
    // The nonce is saveable so it survives recreation of the activity while the sign-in UI is
    // showing. The result handler needs the same value that was sent in the request.
    val nonce = rememberSaveable { mutableStateOf<String?>(null) }
    // The button is disabled from the click until the flow ends. This stops a second sign-in from
    // starting while one is pending.
    val isEnabled = remember { mutableStateOf(true) }
    val context = LocalContext.current
    // The launcher is remembered across recompositions and sends every result to
    // handleGoogleSignInResult with the current nonce and enabled state.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartIntentSenderForResult(),
        onResult = { result -> handleGoogleSignInResult(onGoogleSignInException, context, onTokenReceived, authMethod, nonce, isEnabled, result) },
    )
    // The resource flag chooses between a coloured background with white text and a white
    // background with black text.
    val isColored = booleanResource(id = BooleanIds.google_button_colored)

    Button(
        onClick = { startGoogleSignIn(coroutineScope, onGoogleSignInException, launcher, context, authMethod, isEnabled, nonce) },
        modifier = modifier,
        enabled = isEnabled.value,
        elevation = null,
        shape = RoundedCornerShape(4.dp),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = if (isColored) colorResource(id = ColorIds.colorGoogleButton) else Color.White,
            contentColor = if (isColored) Color.White else Color.Black,
        ),
        contentPadding = PaddingValues(end = 8.dp),
    ) {
        Image(
            painter = painterResource(id = DrawableIds.google_button),
            contentDescription = "",
            modifier = Modifier.fillMaxHeight().padding(end = 8.dp),
            alpha = if (isEnabled.value) 1f else ContentAlpha.disabled,
        )
        Text(text = stringResource(id = ResourceIdsPrimary.google_button_sign_in))
    }
}

/**
 * Re-enables the button first, whatever the outcome. On RESULT_OK the ID token is paired with the
 * stored nonce, and a missing token is reported as an exception. Other result codes report an
 * error only when the intent sender itself failed.
 */
private fun handleGoogleSignInResult(
    onGoogleSignInException: (Exception) -> Unit,
    context: Context,
    onTokenReceived: (AuthToken, LoginOption.Google) -> Unit,
    authMethod: LoginOption.Google,
    nonce: MutableState<String?>,
    isEnabled: MutableState<Boolean>,
    result: ActivityResult,
) {
    isEnabled.value = true
    if (result.resultCode == Activity.RESULT_OK) {
        val signInClient = Identity.getSignInClient(context)
        val credential = signInClient.getSignInCredentialFromIntent(result.data)
        credential.googleIdToken?.let {
            onTokenReceived(AuthToken(idToken = it, nonce = nonce.value), authMethod)
        } ?: run {
            onGoogleSignInException(Exception("GoogleIdToken is null"))
        }
    } else if (result.data?.action == ActivityResultContracts.StartIntentSenderForResult.ACTION_INTENT_SENDER_REQUEST) {
        // From API 33 (TIRAMISU) the typed overload is used. Older versions use the deprecated
        // call with a safe cast, which gives null if the type does not match.
        val exception = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                result.data?.getSerializableExtra(ActivityResultContracts.StartIntentSenderForResult.EXTRA_SEND_INTENT_EXCEPTION, Exception::class.java)
            }

            else -> {
                @Suppress("DEPRECATION")
                result.data?.getSerializableExtra(ActivityResultContracts.StartIntentSenderForResult.EXTRA_SEND_INTENT_EXCEPTION) as? Exception
            }
        }
        exception?.let { onGoogleSignInException(it) }
    }
}

/**
 * Disables the button, then takes one of two paths. Offline, it reports a NetworkException and
 * re-enables at once. Online, it starts the request in a coroutine, and on success the button
 * stays disabled until the launcher result arrives.
 */
private fun startGoogleSignIn(
    coroutineScope: CoroutineScope,
    onGoogleSignInException: (Exception) -> Unit,
    launcher: ManagedActivityResultLauncher<IntentSenderRequest, ActivityResult>,
    context: Context,
    authMethod: LoginOption.Google,
    isEnabled: MutableState<Boolean>,
    nonce: MutableState<String?>,
) {
    isEnabled.value = false
    if (NetworkMonitor.isConnected()) {
        // A fresh random UUID is made for each attempt, so a token can be matched to the request
        // that asked for it.
        val newNonce = UUID.randomUUID().toString()
        coroutineScope.launch {
            try {
                launchGoogleSignIn(context, launcher, authMethod.clientId, newNonce)
            } catch (e: Exception) {
                onGoogleSignInException(e)
                isEnabled.value = true
            }
        }
        // This runs in the click handler itself, not inside the coroutine, so the stored nonce
        // matches the one sent in this request.
        nonce.value = newNonce
    } else {
        onGoogleSignInException(NetworkException())
        isEnabled.value = true
    }
}

/**
 * Suspends until the Identity client returns a pending intent, then hands it to the launcher. A
 * failed task makes await throw, so callers must catch the error.
 */
suspend fun launchGoogleSignIn(
    context: Context,
    launcher: ActivityResultLauncher<IntentSenderRequest>,
    clientId: String,
    nonce: String,
) {
    val signInClient = Identity.getSignInClient(context)
    // setFilterByAuthorizedAccounts(false) offers every account on the device, not only those that
    // signed in before. Auto-select lets a single matching account sign in without a choice.
    val signInRequest = BeginSignInRequest.builder()
        .setGoogleIdTokenRequestOptions(
            BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                .setSupported(true)
                .setServerClientId(clientId)
                .setNonce(nonce)
                .setFilterByAuthorizedAccounts(false)
                .build(),
        )
        .setAutoSelectEnabled(true)
        .build()
    val signInIntentResult = signInClient.beginSignIn(signInRequest).await()
    launcher.launch(
        IntentSenderRequest.Builder(signInIntentResult.pendingIntent).build(),
    )
}

@JvmName("drawBottomBorderOf")
fun drawBottomBorder(modifier: Modifier, position: Float, color: Color): Modifier = modifier.drawBottomBorder(position, color)
