/*
 * When the view is created, passes its app bar view to a hosting BaseActivity via
 * updateBarsOnView; if either is absent, nothing happens.
 */
package app.di2

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import galsatia.pgs.com.galsatia.R

open class BarsFragment : Fragment() {


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.appBarLayout)?.also { barsView ->
            (activity as? BaseActivity)?.also {
                it.updateBarsOnView(barsView)
            }
        }
    }
}
