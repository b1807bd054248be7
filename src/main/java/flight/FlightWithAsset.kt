/*
 * Pairs a stored flight with its map file asset, if there is one.
 */
package flight

import asset.FileAsset

data class FlightWithAsset(
    val flight: DbFlight,
    val mapAsset: FileAsset?
)
