/*
 * Models an itinerary entry as either one still to download or one already downloaded. Both kinds
 * share the id, reference number, date, title, inspiration flag and asset path. Each subclass
 * overrides these constructor properties and passes them to the sealed parent, so the derived
 * getters work the same on either kind.
 */
package galsatia.pgs.com.galsatia.features.itineraries

/**
 * For "AB-12-3", referencePrefix gives "AB" and referenceSuffix gives "12-3". referencePrefix
 * needs a "-" in the reference number; with none, referenceSuffix returns the whole string.
 */
sealed class ItineraryKey(
    open val itineraryId: Long,
    open val referenceNumber: String,
    open val date: String?,
    open val title: String,
    open val isInspiration: Boolean,
    open val assetPath: String?
) {
    // Part of the reference number before the first "-"
    val referencePrefix: String
        get() = referenceNumber.substring(startIndex = 0, endIndex = referenceNumber.indexOf("-"))

    // Part of the reference number after the first "-"
    val referenceSuffix: String
        get() = referenceNumber.substring(startIndex = referenceNumber.indexOf("-") + 1)

    data class ItineraryToDownload(
        override val itineraryId: Long,
        override val referenceNumber: String,
        override val date: String?,
        override val title: String,
        override val isInspiration: Boolean,
        override val assetPath: String?
    ) : ItineraryKey(itineraryId, referenceNumber, date, title, isInspiration, assetPath)

    data class DownloadedItinerary(
        override val itineraryId: Long = 0,
        override val referenceNumber: String = String(),
        override val date: String? = null,
        override val title: String = String(),
        override val isInspiration: Boolean,
        val isCurrent: Boolean,
        val nestingConfiguration: Long?,
        override val assetPath: String? = null
    ) : ItineraryKey(itineraryId, referenceNumber, date, title, isInspiration, assetPath)

    val imageUrl: String?
        get() = assetPath

    // Set only for the itinerary currently open, which the drawer highlights.
    val isNavigation: Boolean?
        get() = (this as? DownloadedItinerary)?.isCurrent?.takeIf { it }
}
