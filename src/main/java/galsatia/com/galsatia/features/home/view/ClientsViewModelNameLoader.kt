/*
 * Fetches the itinerary's record through the view model's repository and stores its name in the
 * view model's ref-code state. It stores an empty string when no record exists.
 */
package galsatia.com.galsatia.features.home.view

import app.itinerary.ItineraryData

internal class ClientsViewModelNameLoader(private val viewModel: HomeViewModel, private val itineraryData: ItineraryData) {

    suspend fun load() {
        val refcodeStateOf = HomeViewModel.getRefCodeStateOf(viewModel)
        val booking =
            HomeViewModel.getRepository(viewModel).getItineraryRecord(itineraryData.itinerary)
        refcodeStateOf.value = booking?.name ?: ""
    }
}
