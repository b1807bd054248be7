/*
 * Exposes the activity's view-model store as a function, read from the activity each time it is
 * invoked.
 */
package galsatia.features.maps.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
