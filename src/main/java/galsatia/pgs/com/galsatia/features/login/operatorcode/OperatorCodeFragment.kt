/*
 * Shows the operator-code login screen, built in Compose, inside a fragment and wires every screen
 * action to a LoginViewModel scoped to the host activity. onCreateView may tint the system bars
 * first, then returns a ComposeView that collects the login status and passes view model methods
 * to OperatorCodeScreen as callbacks. onStart asks the view model to check the login status unless
 * the launching intent requests a login to the next itinerary.
 */
package galsatia.pgs.com.galsatia.features.login.operatorcode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.di2.BaseActivity
import galsatia.pgs.com.galsatia.R
import ui.OperatorCodeScreen
import galsatia.pgs.com.galsatia.components.webview.openUrl as openWebView
import galsatia.pgs.com.galsatia.features.login.LoginViewModel

class OperatorCodeFragment : Fragment() {
    /**
     * Scoped to the host activity, so other fragments of the same activity share this instance and
     * its state.
     */
    private val viewModel by activityViewModels<LoginViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Some builds tint the hosting activity's bars with a fixed color
        if (resources.getBoolean(R.bool.tint_system_bars)) {
            (requireActivity() as? BaseActivity)?.let { activity ->
                activity.updateBarsBadge(activity.getColor(R.color.system_bars))
            }
        }
        return ComposeView(requireContext()).apply {
            // The composition is disposed when the fragment's view is destroyed, not when the
            // fragment itself is, which matches a fragment kept on the back stack.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                // This recomposes on each new status, and collection pauses while the lifecycle is
                // below STARTED.
                val loginState by viewModel.loginStatusLive.collectAsStateWithLifecycle()
                // A missing bundle or a missing key both give false.
                val loadNextItinerary = arguments?.getBoolean("loadNextItinerary") ?: false
                val vm = viewModel
                // Each reference is remembered per view model instance, so the same callback
                // object is passed on every recomposition.
                val onUpdateUserId = remember(vm) { vm::updateUserId }
                val onProceed = remember(vm) { vm::proceedFromOperatorCode }
                val onSearchNearestStays = remember(vm) { vm::onSearchNearestStaysClicked }
                val onAuthenticate = remember(vm) { vm::authenticateToGalsatia }
                val onGoogleAuthenticate = remember(vm) { vm::authenticateWithWebService }
                val onGoogleSignInError = remember(vm) { vm::onGoogleSignInException }
                val onTryAgain = remember(vm) { vm::tryAgainToLoginDefaultItinerary }
                val onAddEmail = remember(vm) { vm::addEmail }
                val onUrlClick = remember(this@OperatorCodeFragment) {
                    this@OperatorCodeFragment::handleUrl
                }

                OperatorCodeScreen(
                    loginStatus = loginState,
                    passcode = vm.passcodeInput,
                    loadNextItinerary = loadNextItinerary,
                    onPasscodeChange = onUpdateUserId,
                    onProceed = onProceed,
                    onSearchNearestStays = onSearchNearestStays,
                    onAuthenticate = onAuthenticate,
                    onGoogleAuthenticate = onGoogleAuthenticate,
                    onGoogleSignInError = onGoogleSignInError,
                    onTryAgain = onTryAgain,
                    onAddEmail = onAddEmail,
                    openContactUrl = onUrlClick
                )
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart runs every time the fragment becomes visible, so the login check can repeat, for
        // example after returning from the background.
        if (!requireActivity().intent.getBooleanExtra(
                "EXTRA_LOGIN_TO_NEXT_ITINERARY", false
            )
        ) {
            viewModel.checkLoginStatus()
        }
    }

    /**
     * The contact links from the screen arrive here, and requireContext throws if the fragment is
     * no longer attached.
     */
    private fun handleUrl(url: String) {
        openWebView(requireContext(), url)
    }

    companion object
}
