/*
 * Looks up the host activity's ViewModelStore on each invocation instead of capturing it once.
 */
package galsatia.com.galsatia.features.home.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ViewModelStoreProvider2(private val host: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = host.viewModelStore
}
