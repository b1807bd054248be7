/*
 * Room entity for a labelled document attached to a daily row through dailyId.
 */
package app.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * A document may carry a PDF asset id, a web page URL, both or neither.
 */
@Entity(tableName = "dailyDocuments")
data class DbDailyDocument(
    @PrimaryKey(autoGenerate = true)
    val id: Long  = 0,
    val label: String = "",
    val dailyId: Long,
    val pdfAssetId: Long? = null,
    val webpageUrl: String? = null
) : Serializable
