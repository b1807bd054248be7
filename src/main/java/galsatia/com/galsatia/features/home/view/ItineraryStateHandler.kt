/*
 * Maps each HomeViewModel load state onto MainActivity: a loaded state restyles the toolbar,
 * pushes the data to the activity and sets the back callback; InProgress is ignored.
 */
package galsatia.com.galsatia.features.home.view

import androidx.activity.OnBackPressedCallback
import kotlinx.coroutines.flow.FlowCollector
import toolbar.ToolbarStyler

internal class ItineraryStateHandler(
    private val activity: MainActivity,
    private val backCallback: OnBackPressedCallback
) : FlowCollector<HomeViewModel.LoadState> {
    override suspend fun emit(value: HomeViewModel.LoadState) {
        applyState(value)
    }

    private fun applyState(state: HomeViewModel.LoadState) {
        when (state) {
            is HomeViewModel.LoadState.DataLoaded -> {
                // Shows navigation only for non-demo itineraries; throws if the action bar is not
                // set yet.
                ToolbarStyler.showNavigation(
                    activity.supportActionBar!!,
                    activity.binding.toolbarLayout.toolbar,
                    !state.data.itinerary.isDemo
                )
                activity.apply {
                    onItineraryDataChanged(state.data)
                    binding.descriptionText.setText(state.description)
                    onItineraryUpdated(state.data.itinerary, state.data.stayData)
                    // Example: a demo itinerary not opened from the map enables it; any non-demo
                    // itinerary disables it.
                    backCallback.isEnabled =
                        state.data.itinerary.isDemo && !activity.viewModel.isOpenedFromMap
                    // A null canFenvoVio counts as false.
                    onShareCapabilityChanged(
                        state.data.itinerary.canFenvoVio == true,
                        state.data.itinerary.type
                    )
                }
            }
            HomeViewModel.LoadState.InProgress -> {
            }
        }
    }
}
