/*
 * Picks between two login composables from the login state and the next-itinerary flag, and passes
 * each one only the callbacks it takes.
 */
package ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.auth.AuthToken
import app.login.compose.WelcomeScreen
import galsatia.pgs.com.galsatia.features.login.LoginOption
import galsatia.pgs.com.galsatia.features.login.LoginViewModel

/**
 * The login start page: the welcome page for a signed-in account without itineraries, the
 * operator code page otherwise (and always when logging in to a next itinerary).
 */
@Composable
fun OperatorCodeScreen(
    loginStatus: LoginViewModel.LoginUiState,
    passcode: State<Pair<String, Boolean>>,
    loadNextItinerary: Boolean,
    onPasscodeChange: (String) -> Unit,
    onProceed: () -> Unit,
    onSearchNearestStays: () -> Unit,
    onAuthenticate: (AuthToken, LoginOption.Google) -> Unit,
    onGoogleAuthenticate: (LoginOption.Other) -> Unit,
    onGoogleSignInError: (Exception) -> Unit,
    onTryAgain: () -> Unit,
    onAddEmail: () -> Unit,
    openContactUrl: (String) -> Unit,
) {
    if (loginStatus is LoginViewModel.LoginUiState.Loaded.Welcome && !loadNextItinerary) {
        WelcomeScreen(loginStatus, onTryAgain, onAddEmail, passcode, onPasscodeChange, onProceed, openContactUrl)
    } else {
        // This call is fully qualified because the wrapper has the same name. Its third argument
        // is true for every state except Init. onTryAgain, onAddEmail and openContactUrl are not
        // passed to it.
        app.login.compose.OperatorCodeScreen(
            loginStatus,
            passcode,
            loginStatus !is LoginViewModel.LoginUiState.Init,
            onPasscodeChange,
            onProceed,
            onSearchNearestStays,
            onAuthenticate,
            onGoogleAuthenticate,
            onGoogleSignInError,
        )
    }
}
