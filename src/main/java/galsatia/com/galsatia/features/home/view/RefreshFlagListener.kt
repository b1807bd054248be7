/*
 * Passes every received refresh flag, true or false, straight to MainActivity.refresh, leaving the
 * decision to the activity.
 */
package galsatia.com.galsatia.features.home.view

import kotlinx.coroutines.flow.FlowCollector

internal class RefreshFlagListener(private val activity: MainActivity) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        refreshIfChanged(value)
    }

    private fun refreshIfChanged(refreshNeeded: Boolean) {
        // The message is built but not emitted anywhere
        "SHOULD REFRESH $refreshNeeded"
        activity.refresh(refreshNeeded)
    }
}
