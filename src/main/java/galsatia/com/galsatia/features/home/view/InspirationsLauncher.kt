/*
 * Flow collector that starts InspirationsActivity for each received reference code, passing the
 * code and a child flag as extras.
 */
package galsatia.com.galsatia.features.home.view

import android.content.Intent
import kotlinx.coroutines.flow.FlowCollector
import galsatia.pgs.com.galsatia.features.inspirations.view.InspirationsActivity

internal class InspirationsLauncher(private val activity: MainActivity) : FlowCollector<String> {
    /**
     * Each value starts another activity, so a repeated code opens the screen again.
     */
    override suspend fun emit(value: String) {
        launchInspirations(value)
    }

    private fun launchInspirations(referenceCode: String) {
        activity.startActivity(Intent(activity, InspirationsActivity::class.java).apply {
            putExtra("ref_number", referenceCode)
            putExtra("IS_CHILD", true)
        })
    }
}
