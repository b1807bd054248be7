package app.itinerary5

import app.db.entity.Itinerary
import app.model.ButtonItem
import app.sync.AssetsUtils
import asset.FileAsset
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import java.time.DayOfWeek
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx2.asFlowable
import model.DirectoryItem
import mp.DbDirectory
import mp.DbDirectoryWithAssets
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder
import galsatia.pgs.com.galsatia.components.network.model.DirectoryUnifiedResponse
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager

/**
 * Directories, vouchers and daily activities of an itinerary: the directories table and its assets.
 */
class ItineraryDataRepository(
    private val galsatiaDatabase: GalsatiaDatabase,
    private val assetsUtils: AssetsUtils,
    private val itineraryHolder: ItineraryHolder,
    private val firebaseManager: FirebaseManager
) {

    private val directories get() = galsatiaDatabase.documentRepository()

    /**
     * Replaces the stored entries of [type] for the itinerary with [items] and their children.
     */
    fun saveDirectories(items: List<Any>, itineraryId: Long, type: String): Observable<Unit> = Observable.fromCallable {
        directories.listDocumentsByFilter(itineraryId, type).filterIsInstance<DbDirectoryWithAssets>()
            .forEach { directories.delete(it.directory) }
        items.filterIsInstance<DirectoryUnifiedResponse>().forEachIndexed { position, item ->
            insertDirectory(item, itineraryId, type, null, position)
        }
    }

    private fun insertDirectory(item: DirectoryUnifiedResponse, itineraryId: Long, type: String, parentId: Long?, position: Int) {
        item.backgroundImageNode?.file?.let { assetsUtils.storeAsset(it) }
        item.videoNode?.file?.let { assetsUtils.storeAsset(it) }
        val id = directories.insert(
            DbDirectory(
                0, item.title, item.description, item.entryType, itineraryId,
                item.backgroundImageNode?.file?.id, item.videoNode?.file?.id, parentId,
                weekdaysMask(item.weekdaysRestriction), position, type
            )
        )
        item.children?.forEachIndexed { childPosition, child ->
            insertDirectory(child, itineraryId, type, id, childPosition)
        }
    }

    private fun weekdaysMask(days: List<String>?): Int =
        days.orEmpty().mapNotNull { day -> DayOfWeek.values().firstOrNull { it.name.equals(day, true) } }
            .fold(0) { mask, day -> mask or (1 shl day.ordinal) }

    /**
     * The video of one directory entry, for a single on-demand download.
     */
    fun loadPoiColor(directoryId: Long): FileAsset? = directories.findDocumentById(directoryId)?.video

    /**
     * Every image and video of the itinerary's entries of [type].
     */
    fun loadRouteSegments(itineraryId: Long, type: String): List<FileAsset> =
        directories.listDocumentsByFilter(itineraryId, type).filterIsInstance<DbDirectoryWithAssets>()
            .flatMap { listOfNotNull(it.backgroundImage, it.video) }

    fun loadDirectoryTreeAsync(itineraryId: Long): Single<List<DbDirectoryWithAssets>> = Single.fromCallable {
        directories.listDocumentsByName(itineraryId, "directory").filterIsInstance<DbDirectoryWithAssets>()
    }

    fun getDirectories(): Single<List<DbDirectoryWithAssets>> = Single.fromCallable {
        directories.listDocumentsByName(itineraryHolder.getItineraryId(), "voucher").filterIsInstance<DbDirectoryWithAssets>()
    }

    fun loadChildDirectories(id: Long, path: Any?): Single<List<DbDirectoryWithAssets>> = Single.fromCallable {
        directories.listDocumentsForTrip(id).filterIsInstance<DbDirectoryWithAssets>()
    }

    /**
     * The buttons of the entry [ownerId], for its detail screen.
     */
    fun loadTrackItemsAsync(ownerId: Long, parentId: Long?): Single<List<ButtonItem>> = Single.fromCallable {
        galsatiaDatabase.buttonDao().findByOwner(ownerId).map { (button, asset) ->
            ButtonItem(
                button.buttonId, button.label, button.segue, button.iconPath, asset, button.webpageUrl,
                button.ownerId, itineraryHolder.getItineraryId()
            )
        }
    }

    fun loadPoiAsync(id: Long): Single<DbDirectoryWithAssets> = Single.fromCallable { directories.findDocumentById(id) }

    fun loadSummaryAsync(id: Long): Single<DbDirectoryWithAssets> = loadPoiAsync(id)

    fun fetchPoiRecordAsync(id: Long): Single<DbDirectoryWithAssets> = loadPoiAsync(id)

    fun loadPoiModelAsync(id: Long): Single<DbDirectoryWithAssets> = loadPoiAsync(id)

    @Suppress("UNCHECKED_CAST")
    fun observeParentPoi(id: Long): Flowable<DbDirectoryWithAssets> =
        (directories.getDocumentMetadata(id) as Flow<DbDirectoryWithAssets>).asFlowable()

    fun searchPois(itineraryId: Long, criteria: String): Single<List<DirectoryItem>> = Single.fromCallable {
        directories.listDocumentVersions(itineraryId, criteria).filterIsInstance<DbDirectory>().map {
            val imagePath = it.backgroundImageId?.let { id -> galsatiaDatabase.assetDao().getAssetPath(id)?.path() }
            DirectoryItem(
                it.backendDirectoryId, it.title, it.itineraryId, it.description, imagePath ?: "",
                false, imagePath != null, it.type != "directory", it.parentId, order = it.position
            )
        }
    }

    fun trackEvent(categoryResId: Int, actionResId: Int, label: (Itinerary) -> Any? = { null }, value: Long? = null) =
        firebaseManager.logEvent(categoryResId, actionResId) { itinerary -> itinerary?.let(label)?.toString() }

    fun scheduleNotification(categoryResId: Int, actionResId: Int, label: (Itinerary) -> Any? = { null }, value: Long? = null) =
        trackEvent(categoryResId, actionResId, label, value)
}
