/*
 * Stores a downloaded inspiration and its overlay rows and images in the database, turns stored
 * overlay rows into timeline image entries, and removes an inspiration once few enough itineraries
 * refer to it. Saving first clears the overlay rows and images kept for the response id, then
 * updates or inserts the inspiration row, and then inserts fresh rows whose generated ids become
 * the foreign keys of their images. Removal goes from an itinerary id to its inspiration, checks
 * how many itineraries still point at it, and then deletes overlay data, the inspiration row and
 * its notifications, and finally runs the unused-asset pass.
 */
package app.sync

import app.db.entity2.DbInspiration
import app.db.entity2.DbOverlayRow
import app.db.entity2.OverlayImageDb
import logging.Logger
import app.timeline.InspirationImage
import app.util.Clock
import java.sql.SQLException
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.network.model.inspiration.InspirationResponse
import galsatia.pgs.com.galsatia.components.network.model.inspiration.OverlayImageResponse

class InspirationManager(
    private val galsatiaDatabase: GalsatiaDatabase,
    private val assetsUtils: AssetsUtils,
    private val timeProvider: Clock,
    private val galsatiaLogger: Logger
) {
    /**
     * Resolves the itinerary's inspiration id, then loads that inspiration; a null from either
     * lookup leads to the not-found branch, which returns false. Only SQLException is caught and
     * mapped to false; otherwise the result comes from removeInspirationIfUnused.
     */
    fun removeInspirationById(itineraryId: Long): Boolean =
        try {
            val dbInspiration = galsatiaDatabase.itineraryDao().getInspirationId(itineraryId)?.let {
                galsatiaDatabase.inspirationDao().getById(it)
            }
            dbInspiration?.let {
                galsatiaLogger.log(TAG, "Removing inspiration.")
                removeInspirationIfUnused(dbInspiration)
            } ?: run {
                galsatiaLogger.error("Not removing inspiration. Inspiration not found.")
                false
            }
        } catch (ex: SQLException) {
            galsatiaLogger.recordException(ex)
            false
        }

    fun saveInspiration(inspirationResponse: InspirationResponse): DbInspiration {
        // Overlay rows and images already stored for this id are cleared before new ones are
        // written, so saving the same response twice replaces its rows instead of adding a second
        // copy.
        deleteOverlayRows(inspirationResponse.id)

        val inspirationIdRaw = inspirationResponse.id
        // An existing entity is read again after updateById, so its fields hold the updated values.
        val dbInspiration = galsatiaDatabase.inspirationDao().getById(inspirationIdRaw)?.let { existing ->
            galsatiaDatabase.inspirationDao().updateById(
                inspirationIdRaw,
                timeProvider.now(),
                inspirationResponse.contactEmail,
                inspirationResponse.contactPhoneNumber,
                inspirationResponse.logoNode?.file?.id
            )
            // If the re-read finds nothing, the entity loaded before the update is returned, and
            // its fields then hold the values from before the update.
            galsatiaDatabase.inspirationDao().getById(inspirationIdRaw) ?: existing
        } ?: run {
            // When no row exists yet, the entity is built from the whole response and inserted;
            // its id field is then used as inspirationId for the overlay rows below.
            val inspiration = DbInspiration(inspirationResponse)
            galsatiaDatabase.inspirationDao().insert(inspiration)
            inspiration
        }
        // The logo file is stored as an asset on both the update and the insert path; nothing is
        // saved when the logo node or its file is null.
        inspirationResponse.logoNode?.file?.also { file ->
            assetsUtils.saveFile(file)
        }
        // Each row insert returns the generated row id, which is passed to saveOverlayImage so the
        // row's images are linked to it.
        inspirationResponse.overlayRows.forEach { overlayRow ->
            val row = galsatiaDatabase.overlayRowDao().insert(
                DbOverlayRow(
                    title = overlayRow.title,
                    position = overlayRow.position,
                    inspirationId = dbInspiration.id
                )
            )
            overlayRow.overlayImageResponses.forEach { overlayImageResponse ->
                saveOverlayImage(overlayImageResponse, row)
            }
        }
        return dbInspiration
    }

    /**
     * The image file is saved as an asset before its database row is written; when there is no
     * image node or file, assetId is stored as null.
     */
    private fun saveOverlayImage(overlayImageResponse: OverlayImageResponse, overlayRowId: Long) {
        overlayImageResponse.imageNode?.file?.also { file ->
            assetsUtils.saveFile(file)
        }

        val overlayImage = OverlayImageDb(
            position = overlayImageResponse.position,
            description = overlayImageResponse.description,
            assetId = overlayImageResponse.imageNode?.file?.id,
            overlayRowId = overlayRowId
        )
        galsatiaDatabase.overlayImageDao().insert(overlayImage)
    }

    /**
     * Each row's images are deleted before the row itself, so no image remains linked to a row
     * that is already gone.
     */
    private fun deleteOverlayRows(inspirationId: Long) {
        galsatiaDatabase.overlayRowDao().getByInspirationId(inspirationId).forEach { row ->
            val resultImages = galsatiaDatabase.overlayImageDao().getWithAssetsByRowId(row.id)
            resultImages.forEach {
                galsatiaDatabase.overlayImageDao().delete(it.overlayImage)
            }
            galsatiaDatabase.overlayRowDao().delete(row)
        }
    }

    /**
     * rowIndex is the row's place in the list the DAO returns, not its position field. For
     * example, three rows where the second has no images give one entry per image of the first
     * row, one placeholder for the second, and one entry per image of the third.
     */
    fun toTimelineEntries(dbInspiration: DbInspiration, dayTitle: String?): List<InspirationImage> {
        val result = ArrayList<InspirationImage>()
        galsatiaDatabase.overlayRowDao().getByInspirationId(dbInspiration.id).forEachIndexed { rowIndex, overlayRow ->
            val overlayImagesWithAssets = galsatiaDatabase.overlayImageDao().getWithAssetsByRowId(overlayRow.id)
            // An empty row still produces a single entry with fileId 0 and null hints, so the row
            // and its title keep their place in the result.
            if (overlayImagesWithAssets.isEmpty()) {
                //contains overlay row without images, just empty hint should be shown
                result.addAll(
                    listOf(
                        InspirationImage(
                            fileId = 0L,
                            imageHint = null,
                            iconHint = null,
                            overlayRowIndex = rowIndex,
                            dayTitle = dayTitle,
                            rowTitle = overlayRow.title
                        )
                    )
                )
                return@forEachIndexed
            }

            // fileId takes the overlay image's own id, not its asset id. Only the image at
            // position 0 carries dayTitle; with positions 0, 1 and 2, only the first entry gets
            // it.
            val mappedRows = galsatiaDatabase.overlayImageDao().getWithAssetsByRowId(overlayRow.id).map {
                InspirationImage(
                    fileId = it.overlayImage.id,
                    imageHint = it.overlayImage.description,
                    iconHint = null,
                    overlayRowIndex = rowIndex,
                    dayTitle = if (it.overlayImage.position == 0) dayTitle else null,
                    rowTitle = overlayRow.title
                )
            }
            result.addAll(mappedRows)
        }
        return result
    }

    /**
     * Fewer than two referencing itineraries counts as unused: 0 or 1 reference leads to deletion
     * and true, while 2 or more keeps the inspiration and returns false.
     */
    private fun removeInspirationIfUnused(dbInspiration: DbInspiration): Boolean {
        val itineraryRefs = galsatiaDatabase.itineraryDao().getByInspirationId(dbInspiration.id)
        return if (itineraryRefs.size < 2) {
            galsatiaLogger.log(TAG, "Inspiration ${dbInspiration.label} can be removed.")
            try {
                // Overlay data and the inspiration row are removed first, then its notifications,
                // and the unused-asset pass runs last, after these deletions.
                deleteInspiration(dbInspiration)
                galsatiaDatabase.notificationDao().deleteByInspirationId(dbInspiration.id)
                assetsUtils.removeUnusedAssets()
            } catch (ex: SQLException) {
                galsatiaLogger.error("Couldn't remove inspiration data.")
            }
            galsatiaLogger.log(TAG, "Inspiration removed!")
            true
        } else {
            galsatiaLogger.log(TAG, "Inspiration ${dbInspiration.label} can not be removed!")
            // The entity is written back as it was loaded; nothing in this method changes it
            // first.
            galsatiaDatabase.inspirationDao().update(dbInspiration)
            galsatiaLogger.log(TAG, "Inspiration updated - not able to remove: $dbInspiration")
            false
        }
    }

    /**
     * Returns the count that the inspiration DAO's delete reports; overlay rows and images are
     * deleted before the inspiration row.
     */
    private fun deleteInspiration(dbInspiration: DbInspiration): Int {
        deleteOverlayRows(dbInspiration.id)
        return galsatiaDatabase.inspirationDao().delete(dbInspiration)
    }


    private companion object {
        /**
         * The class's simple name serves as the tag for every log call in this class.
         */
        val TAG = InspirationManager::class.java.simpleName
    }
}
