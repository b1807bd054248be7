/*
 * Room result that loads one itinerary row together with its FileAsset matched by assetId.
 */
package app.db.entity

import androidx.room.Embedded
import androidx.room.Relation
import asset.FileAsset

data class DbAuthItineraryWithAsset(
    @Embedded
    val dbAuthItinerary: DbAuthItinerary,
    @Relation(
        parentColumn = "assetId",
        entityColumn = "assetId")
    val asset: FileAsset?)
