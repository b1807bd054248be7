/*
 * Hosts the add-email flow in Compose: a Scaffold with a snackbar host wraps a two-screen
 * navigation graph for entering and verifying an email. AddEmailContent collects the view model's
 * navigation events and messages inside one LaunchedEffect, so both collectors share its scope.
 * Screen events navigate by route. Each message is shown as a snackbar, and a message flagged
 * isBack also pops the back stack. AddEmailScreens receives loading state, the saved email and
 * callbacks as parameters and builds the graph from them.
 */
package galsatia.com.galsatia.features.addemail

import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.addemail.AddEmailScreen
import app.addemail.VerifyEmailScreen
import app.resources2.ColorIds
import app.ui.textfield.ProgressFullscreen
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

@Composable
fun AddEmailContent(
    navController: NavHostController = rememberNavController(),
    viewModel: AddEmailViewModel
) {
    val context = LocalContext.current
    val snackbarHostState = remember { SnackbarHostState() }
    // The Unit key keeps both collectors from restarting on recomposition, and they are cancelled
    // when this composable leaves.
    LaunchedEffect(Unit) {
        // filterIsInstance drops any navigation event that is not a Screen.
        viewModel.navigationEvents
            .filterIsInstance<AddEmailNavEvent.Screen>()
            .onEach { navEvent ->
                navController.navigate(navEvent.route)
            }.launchIn(this)

        viewModel.messages
            .onEach {
                // Resource-id errors are resolved to text with the captured context, and message
                // errors are used as they are.
                val text = when (it) {
                    is ErrorEvent.ResponseErrorResId -> context.resources.getString(it.messageId)
                    is ErrorEvent.ResponseErrorMessage -> it.message
                }
                // Replace any snackbar still on screen with the new message
                launch {
                    snackbarHostState.currentSnackbarData?.dismiss()
                    snackbarHostState.showSnackbar(text)
                }
                // The pop runs without waiting for the snackbar, because showSnackbar suspends in
                // its own child coroutine.
                if (it.isBack) {
                    navController.popBackStack()
                }
            }
            .launchIn(this)
    }

    Scaffold(
        snackbarHost = {
            SnackbarHost(snackbarHostState)
        },
        backgroundColor = colorResource(ColorIds.background),
    ) { innerPadding ->
        val isLoading by viewModel.loading.collectAsStateWithLifecycle()

        AddEmailScreens(
            navController,
            isLoading,
            viewModel.savedEmail,
            viewModel::finish,
            viewModel::submitEmail,
            viewModel::verifyCode,
        )
    }
}

@Composable
fun AddEmailScreens(
    navController: NavHostController,
    isLoading: Boolean,
    email: String = "",
    onBackClick: () -> Unit = {},
    onEmailSubmit: (String) -> Unit = {},
    onVerifyCode: (String) -> Unit = {},
) {
    // The progress indicator is added next to the NavHost, so the current screen stays composed
    // while loading.
    if (isLoading) {
        ProgressFullscreen()
    }

    NavHost(
        navController = navController,
        startDestination = AddEmailNavEvent.Screen.AddEmail.route
    ) {
        composable(AddEmailNavEvent.Screen.AddEmail.route) {
            // The value AddEmailScreen passes to onEmailChange goes to viewModel.submitEmail.
            AddEmailScreen(
                email = email,
                onEmailChange = onEmailSubmit,
                onSkip = onBackClick
            )
        }

        composable(AddEmailNavEvent.Screen.VerifyEmail.route) {
            VerifyEmailScreen(
                onProceed = onVerifyCode,
            )
        }
    }
}
