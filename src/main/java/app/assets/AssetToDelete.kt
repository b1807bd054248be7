/*
 * Carries an asset's id, its optional local file path and an in-use flag.
 */
package app.assets

data class AssetToDelete(
    val id: Long,
    val localPath: String?,
    val isUsed: Boolean
)
