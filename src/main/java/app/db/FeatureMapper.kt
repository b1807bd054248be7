/*
 * Maps a network FeatureResponse into a DbFeature for a given itinerary, leaving id at 0.
 */
package app.db

import galsatia.pgs.com.galsatia.components.network.model.nesting.FeatureResponse

fun FeatureResponse.toDbFeature(itineraryId: Long): DbFeature {
    // A null name or groupName throws NullPointerException here instead of storing null.
    return DbFeature(
        itineraryId = itineraryId,
        iconId = iconId,
        name = name!!,
        isFeatured = isFeatured,
        groupName = groupName!!,
    )
}
