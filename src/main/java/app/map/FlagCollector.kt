/*
 * Forwards each emitted connectivity flag to the view model's onConnectivityChanged.
 */
package app.map

import kotlinx.coroutines.flow.FlowCollector

class FlagCollector(private val viewModel: MapViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        viewModel.onConnectivityChanged(value)
    }
}
