package nesting

data class NestedItinerary(
    val key: Long,
    val tripId: Long,
    val itineraryId: Long,
    val description: String?,
    val operatorCode: String?,
    val referenceCode: String?
)
