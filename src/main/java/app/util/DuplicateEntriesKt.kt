/*
 * Removes repeated elements with distinct(), which keeps the first occurrence of each in order.
 * When any were dropped, it sends one analytics event and one log line naming the caller's origin.
 * The top-level function only delegates to the extension.
 */
package app.util

import logging.Logger
import app.resources2.ResourceIdsPrimary2
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager

fun <T> List<T>.removeDuplicateEntries(
    logger: Logger,
    firebaseManager: FirebaseManager,
    origin: String
): List<T> {
    val uniqueList = distinct()

    if (uniqueList.size != size) {
        firebaseManager.logEvent(
            ResourceIdsPrimary2.duplicateEntriesEvent,
            ResourceIdsPrimary2.duplicateEntriesDetail,
            context = null
        )
        logger.log("Doubled entries removed in $origin")
    }

    return uniqueList
}

@JvmName("removeDuplicateEntriesOf")
fun <T> removeDuplicateEntries(list: List<T>, logger: Logger, firebaseManager: FirebaseManager, origin: String): List<T> =
    list.removeDuplicateEntries(logger, firebaseManager, origin)
