/*
 * Acts as a cold adapter flow. Each collect subscribes to the delegate through a
 * ClientsStateCollector, so every upstream item becomes exactly one LoadState.
 */
package galsatia.com.galsatia.features.home.view

import app.itinerary3.CurrentItineraryData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ClientsStateFlow(private val delegate: Flow<CurrentItineraryData>) :
    Flow<HomeViewModel.LoadState> {

    override suspend fun collect(collector: FlowCollector<HomeViewModel.LoadState>) {
        delegate.collect(ClientsStateCollector(collector))
    }
}
