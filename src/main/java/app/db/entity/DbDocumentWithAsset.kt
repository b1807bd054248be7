/*
 * Room query result pairing a document with the file asset whose id equals its pdfAssetId.
 */
package app.db.entity

import androidx.room.Embedded
import androidx.room.Relation
import asset.FileAsset

data class DbDocumentWithAsset(
    @Embedded
    val document : DbDocument,
    @Relation(parentColumn = "pdfAssetId", entityColumn = "id")
    val asset: FileAsset?
)
