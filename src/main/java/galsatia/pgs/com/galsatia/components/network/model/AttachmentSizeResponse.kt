/*
 * Sums the byte totals of attachment reports and compares that sum with a size limit.
 */
package galsatia.pgs.com.galsatia.components.network.model

/**
 * 100MB
 */
private const val GENERAL_LIMIT = 100 * 1024 * 1024

/**
 * 500MB
 */
private const val SINGLE_STAY_LIMIT = 500 * 1024 * 1024

fun List<ItineraryAttachmentReport>.totalAttachmentSize() : Long
{
    var total = 0L
    forEach { report : ItineraryAttachmentReport ->
        total += report.total
    }
    return total
}

fun List<ItineraryAttachmentReport>.exceedsSizeLimit(singleStayLimit : Boolean) : Boolean
{
    // The comparison is strict, so a sum of exactly 104857600 bytes under the general limit does
    // not exceed it.
    return totalAttachmentSize() > (if(singleStayLimit) SINGLE_STAY_LIMIT else GENERAL_LIMIT)
}
