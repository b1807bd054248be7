/*
 * Launches InspirationsActivity for each non-empty reference code from the view model; collectRefs
 * suspends while collecting.
 */
package galsatia.com.galsatia.features.home.view

internal class InspirationRefCollector(private val activity: MainActivity) {
    suspend fun collectRefs() {
        val refFlow = FilteredRefFlow(activity.viewModel.getRefCodeState())
        refFlow.collect(InspirationsLauncher(activity))
    }
}
