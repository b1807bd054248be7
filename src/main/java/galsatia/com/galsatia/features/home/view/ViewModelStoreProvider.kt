/*
 * Returns the host activity's ViewModelStore, read on each call rather than captured at
 * construction.
 */
package galsatia.com.galsatia.features.home.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ViewModelStoreProvider(private val host: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = host.viewModelStore
}
