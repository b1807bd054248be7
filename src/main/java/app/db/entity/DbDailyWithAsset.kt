/*
 * Room query result joining a daily with the file asset whose id equals its assetId.
 */
package app.db.entity

import androidx.room.Embedded
import androidx.room.Relation
import asset.FileAsset

data class DbDailyWithAsset(
    @Embedded
    val daily: DbDaily,

    @Relation(parentColumn = "assetId",
            entityColumn = "id")
    val asset: FileAsset?
) {
    /**
     * Reads day straight from the embedded daily, so a daily built with defaults gives 0.
     */
    val dayNumber: Int? get() = daily.day
}
