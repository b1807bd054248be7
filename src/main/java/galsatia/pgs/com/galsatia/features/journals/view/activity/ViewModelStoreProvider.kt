/*
 * Returns the activity's ViewModelStore on each call, so ViewModelLazy scopes the ViewModel to
 * that activity.
 */
package galsatia.pgs.com.galsatia.features.journals.view.activity

import androidx.lifecycle.ViewModelStore
import androidx.activity.ComponentActivity

class ViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
