/*
 * Turns each itinerary-data emission into a DataLoaded load state and forwards it to the wrapped
 * downstream collector.
 */
package galsatia.com.galsatia.features.home.view

import app.itinerary3.CurrentItineraryData
import kotlinx.coroutines.flow.FlowCollector

internal class ClientsStateCollector(private val collector: FlowCollector<HomeViewModel.LoadState>) :
    FlowCollector<CurrentItineraryData> {

    override suspend fun emit(value: CurrentItineraryData) {
        // The flag is true only when there is at least one client and the itinerary has no
        // passcode. For example, two clients with a null passcode show the dialog.
        @Suppress("UsePropertyAccessSyntax")
        val showClientsDialog = value.clients.isNotEmpty() && value.itinerary.passcode == null
        collector.emit(
            HomeViewModel.LoadState.DataLoaded(
                data = value,
                showClientsDialog = showClientsDialog,
                description = value.itinerary.nameFor(value.authData?.friendlyName),
            )
        )
    }
}
