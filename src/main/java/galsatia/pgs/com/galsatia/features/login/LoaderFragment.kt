/*
 * Shows a loading layout and, once the view exists, asks the activity-shared LoginViewModel to
 * check the operator type for the code in the loader_operator_code string resource; it keeps no
 * binding and observes nothing.
 */
package galsatia.pgs.com.galsatia.features.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import galsatia.pgs.com.galsatia.R

class LoaderFragment : Fragment() {
    private val viewModel: LoginViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.fragment_loader, container, false)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, so recreating the view repeats the check.
        viewModel.checkOperatorType(getString(R.string.loader_operator_code))
    }
}
