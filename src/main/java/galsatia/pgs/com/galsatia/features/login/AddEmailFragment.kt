package galsatia.pgs.com.galsatia.features.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import galsatia.com.galsatia.features.addemail.AddEmailContent

/**
 * The login graph's emailFragment: the add-email flow on the login screen, driven by the activity's
 * addEmailViewModel, whose results LoginActivity collects.
 */
class AddEmailFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            AddEmailContent(viewModel = (requireActivity() as LoginActivity).addEmailViewModel)
        }
    }
}
