package app.auth

import app.itinerary3.InspirationDao

/**
 * Moves the inspiration stored under an old reference number to the new one.
 */
fun InspirationDao.updateRefNumber(oldRefNumber: String, newRefNumber: String) {
    findByReferenceCode(oldRefNumber)?.let { upsertInspiration(it.copy(referenceCode = newRefNumber)) }
}
