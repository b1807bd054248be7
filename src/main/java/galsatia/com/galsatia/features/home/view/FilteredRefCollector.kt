/*
 * Wraps a string collector and forwards only non-empty values to it.
 */
package galsatia.com.galsatia.features.home.view

import kotlinx.coroutines.flow.FlowCollector

internal class FilteredRefCollector(
    private val downstream: FlowCollector<String>
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // Whitespace-only strings are not empty and still pass through.
        if (value.isNotEmpty()) {
            downstream.emit(value)
        }
    }
}
