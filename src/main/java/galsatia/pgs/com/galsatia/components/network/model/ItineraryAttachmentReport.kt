/*
 * Attachment totals for one combined reference, split into public and private media reports.
 */
package galsatia.pgs.com.galsatia.components.network.model

data class ItineraryAttachmentReport(
    val combinedReferenceNumber: String,
    val total: Long,
    val lastUpdated: String,
    val `public`: MediaReport,
    val `private`: MediaReport,
)
