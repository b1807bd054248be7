/*
 * Returns the activity's default ViewModel factory on each call, and serves as the factory
 * producer for ViewModelLazy.
 */
package galsatia.pgs.com.galsatia.features.journals.view.activity

import androidx.lifecycle.ViewModelProvider
import androidx.activity.ComponentActivity

class DefaultFactoryProvider(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
