/*
 * Keeps a back-press callback enabled only while the map detail view is visible and the launching
 * intent carries STARTED_FROM_HOME set to true.
 */
package galsatia.features.maps.view

import androidx.activity.OnBackPressedCallback
import kotlinx.coroutines.CoroutineScope
import galsatia.pgs.com.galsatia.features.maps.view.mapdetail.MapDetailView

class StartedFromHomeCoroutine(
    private val view: MapDetailView,
    private val callback: OnBackPressedCallback,
    private val activity: MapActivity,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Collecting suspends while the flow keeps emitting, and each visibility value
        // re-evaluates the whole condition.
        this.view.visibleFlow.collect { visible ->
            callback.isEnabled =
                activity.intent.hasExtra("STARTED_FROM_HOME")
                        && activity.intent.getBooleanExtra("STARTED_FROM_HOME", false)
                        && visible
        }
    }
}
