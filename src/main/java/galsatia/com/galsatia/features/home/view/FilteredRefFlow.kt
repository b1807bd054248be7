/*
 * Each collect subscribes to the upstream through FilteredRefCollector, so empty strings never
 * reach the caller's collector.
 */
package galsatia.com.galsatia.features.home.view

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FilteredRefFlow(
    private val upstream: Flow<String>
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(FilteredRefCollector(collector))
    }
}
