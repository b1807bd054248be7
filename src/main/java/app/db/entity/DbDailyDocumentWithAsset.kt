/*
 * Room query result pairing a daily document with the file asset whose id equals its pdfAssetId.
 */
package app.db.entity

import androidx.room.Embedded
import androidx.room.Relation
import java.io.Serializable
import asset.FileAsset

/**
 * asset is null when pdfAssetId is null or matches no asset row.
 */
data class DbDailyDocumentWithAsset(
    @Embedded
    val dailyDocument: DbDailyDocument,

    @Relation(parentColumn = "pdfAssetId",
        entityColumn = "id")
    val asset: FileAsset?
): Serializable
