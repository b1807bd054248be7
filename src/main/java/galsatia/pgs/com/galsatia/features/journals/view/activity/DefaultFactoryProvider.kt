package galsatia.pgs.com.galsatia.features.journals.view.activity

import androidx.lifecycle.ViewModelProvider
import belverix.j_2

class DefaultFactoryProvider(private val activity: j_2) : () -> ViewModelProvider.Factory {
    /**
     * ViewModelLazy calls this only when the view model is first needed.
     */
    override fun invoke(): ViewModelProvider.Factory = activity.h()
}
