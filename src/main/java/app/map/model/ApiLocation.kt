package app.map.model

enum class ApiLocation {
    ALL,
    ROAD,
    SATELLITE
}
