/*
 * Launches three coroutines in the given scope, routing the view model's itinerary, notification
 * and daily-visibility flows to their UI collectors; they run concurrently, so none waits on
 * another.
 */
package galsatia.com.galsatia.features.home.view

import androidx.activity.OnBackPressedCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ItineraryCollectors(
    private val activity: MainActivity,
    private val backCallback: OnBackPressedCallback
) {
    fun collectAll(scope: CoroutineScope) {
        // The job is kept on the activity so this one collection can be cancelled without ending
        // the scope.
        activity.currentItineraryObserver = scope.launch {
            activity.viewModel.getItineraryState().collect(ItineraryStateHandler(activity, backCallback))
        }
        scope.launch {
            activity.viewModel.getNotificationState().collect(ItineraryImagesUpdater(activity))
        }
        // The message is built but not emitted anywhere
        "COLLECT $scope@MainActivity"
        scope.launch {
            activity.viewModel.getDailyVisibleState().collect(RefreshFlagListener(activity))
        }
    }
}
