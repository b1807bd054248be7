/*
 * Room result pairing a button row with the FileAsset that shares its assetId.
 */
package app.db.entity

import androidx.room.Embedded
import androidx.room.Relation
import asset.FileAsset

data class DbButtonWithAsset(
    @Embedded
    val button: DbButton,
    @Relation(
        parentColumn = "assetId",
        entityColumn = "assetId")
    val asset: FileAsset?)
