package galsatia.pgs.com.galsatia.features.journals.view.activity

import androidx.lifecycle.ViewModelStore
import belverix.j_2

class ViewModelStoreProvider(private val activity: j_2) : () -> ViewModelStore {
    /**
     * ViewModelLazy calls this only when the view model is first needed.
     */
    override fun invoke(): ViewModelStore = activity.n()
}
