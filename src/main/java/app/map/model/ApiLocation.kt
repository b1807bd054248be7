package app.map.model

/**
 * The map style a map overlay is shown on; stored by name in the map_overlay table.
 */
enum class ApiLocation {
    ALL,
    ROAD,
    SATELLITE
}
