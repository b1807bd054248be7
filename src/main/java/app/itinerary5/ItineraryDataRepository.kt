/*
 * Stores the directory-like entries downloaded for an itinerary and reads them back for the
 * screens. saveDirectories deletes the stored entries of one type. insertDirectory then walks the
 * response tree depth-first, storing each entry's assets, its row and its buttons, and passing the
 * new row id down as the children's parent. Readers wrap Room calls in Rx Singles or a Flowable
 * and turn rows into items with toEntry, which loads children recursively. Daily activities are
 * picked per day from the weekday bitmask that weekdaysMask writes.
 */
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
import model.BasicItem
import model.DirectoryItem
import rq.DirectoryEntry
import app.model.Voucher
import java.time.ZoneId
import java.time.ZonedDateTime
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
        // Old rows are removed first so a re-save leaves no stale entries. Only rows returned as
        // DbDirectoryWithAssets are deleted.
        directories.listDocumentsByFilter(itineraryId, type).filterIsInstance<DbDirectoryWithAssets>()
            .forEach { directories.delete(it.directory) }
        // Items of other types are skipped, and positions count only the kept items, starting at 0
        // for the top level.
        items.filterIsInstance<DirectoryUnifiedResponse>().forEachIndexed { position, item ->
            insertDirectory(item, itineraryId, type, null, position)
        }
    }

    private fun insertDirectory(item: DirectoryUnifiedResponse, itineraryId: Long, type: String, parentId: Long?, position: Int) {
        // The assets are stored before the row, whose image and video columns hold their ids.
        item.backgroundImageNode?.file?.let { assetsUtils.storeAsset(it) }
        item.videoNode?.file?.let { assetsUtils.storeAsset(it) }
        // The returned row id becomes the owner of the entry's buttons and the parent id of its
        // children.
        val id = directories.insert(
            DbDirectory(
                0, item.title, item.description, item.entryType, itineraryId,
                item.backgroundImageNode?.file?.id, item.videoNode?.file?.id, parentId,
                weekdaysMask(item.weekdaysRestriction), position, type
            )
        )
        item.buttons.forEach { galsatiaDatabase.buttonDao().insert(app.db.entity.DbButton(label = it.title, webpageUrl = it.url, ownerId = id)) }
        // Each level numbers its own children from 0, so positions are relative to the parent.
        item.children?.forEachIndexed { childPosition, child ->
            insertDirectory(child, itineraryId, type, id, childPosition)
        }
    }

    /**
     * Sets one bit per recognised day name, from Monday as bit 0 to Sunday as bit 6. Names match
     * ignoring case, unknown names are dropped, and duplicates change nothing. For example,
     * ["monday", "FRIDAY"] gives 1 or 16 = 17, and null or an empty list gives 0.
     */
    private fun weekdaysMask(days: List<String>?): Int =
        days.orEmpty().mapNotNull { day -> DayOfWeek.values().firstOrNull { it.name.equals(day, true) } }
            .fold(0) { mask, day -> mask or (1 shl day.ordinal) }

    /**
     * The video of one directory entry, for a single on-demand download.
     */
    fun loadPoiColor(directoryId: Long): FileAsset? = directories.findDocumentById(directoryId)?.video

    /**
     * Every image of the itinerary's entries of [type]; videos download one at a time, on request.
     */
    fun loadRouteSegments(itineraryId: Long, type: String): List<FileAsset> =
        directories.listDocumentsByFilter(itineraryId, type).filterIsInstance<DbDirectoryWithAssets>()
            .mapNotNull { it.backgroundImage }

    fun loadDirectoryTreeAsync(itineraryId: Long): Single<List<DirectoryItem>> = Single.fromCallable {
        directories.listDocumentsByName(itineraryId, "directory").filterIsInstance<DbDirectoryWithAssets>().map { it.toEntry() }
    }

    fun getDirectories(): Single<List<Voucher>> = Single.fromCallable {
        // Vouchers use the local image file when there is one and otherwise the image URL.
        directories.listDocumentsByName(itineraryHolder.getItineraryId(), "voucher").filterIsInstance<DbDirectoryWithAssets>().map {
            Voucher(it.directory.backendDirectoryId, it.directory.parentId, it.directory.title, it.directory.description, it.backgroundImage?.let { image -> image.localPath ?: image.url })
        }
    }

    fun loadChildDirectories(id: Long, path: Any?): Single<List<ButtonItem>> = loadTrackItemsAsync(id, null)

    /**
     * The buttons of the entry [ownerId], for its detail screen.
     */
    fun loadTrackItemsAsync(ownerId: Long, parentId: Long?): Single<List<ButtonItem>> = Single.fromCallable {
        // Each stored button is paired with its asset and tagged with the current itinerary's id.
        galsatiaDatabase.buttonDao().findByOwner(ownerId).map { (button, asset) ->
            ButtonItem(
                button.buttonId, button.label, button.segue, button.iconPath, asset, button.webpageUrl,
                button.ownerId, itineraryHolder.getItineraryId()
            )
        }
    }

    fun loadPoiAsync(id: Long): Single<DirectoryEntry> = Single.fromCallable { directories.findDocumentById(id).toEntry() }

    fun loadSummaryAsync(id: Long): Single<DirectoryEntry> = loadPoiAsync(id)

    fun fetchPoiRecordAsync(id: Long): Single<DbDirectoryWithAssets> = Single.fromCallable { directories.findDocumentById(id) }

    fun loadPoiModelAsync(id: Long): Single<DirectoryEntry> = loadPoiAsync(id)

    /**
     * The unchecked cast assumes the Flow emits DbDirectoryWithAssets. Each emission is remapped
     * with toEntry, children included.
     */
    @Suppress("UNCHECKED_CAST")
    fun observeParentPoi(id: Long): Flowable<DirectoryEntry> =
        (directories.getDocumentMetadata(id) as Flow<DbDirectoryWithAssets>).asFlowable().map { it.toEntry() }

    fun searchPois(itineraryId: Long, criteria: String): Single<List<DirectoryItem>> = Single.fromCallable {
        // Matches come back as plain DbDirectory rows without assets, so the image path is looked
        // up by backgroundImageId.
        directories.listDocumentVersions(itineraryId, criteria).filterIsInstance<DbDirectory>().map {
            val imagePath = it.backgroundImageId?.let { id -> galsatiaDatabase.assetDao().getAssetEntity(id)?.path() }
            // When no image path is found, the path is passed as an empty string and the image
            // flag as false.
            DirectoryItem(
                it.backendDirectoryId, it.title, it.itineraryId, it.description, imagePath ?: "",
                false, imagePath != null, it.type != "directory", it.parentId, order = it.position
            )
        }
    }

    /**
     * The label function is applied only when logEvent passes a non-null itinerary, and its result
     * is sent as a string.
     */
    fun trackEvent(categoryResId: Int, actionResId: Int, label: (Itinerary) -> Any? = { null }, value: Long? = null) =
        firebaseManager.logEvent(categoryResId, actionResId) { itinerary -> itinerary?.let(label)?.toString() }

    fun scheduleNotification(categoryResId: Int, actionResId: Int, label: (Itinerary) -> Any? = { null }, value: Long? = null) =
        trackEvent(categoryResId, actionResId, label, value)

    /**
     * Builds the item for one entry and, through listDocumentsForTrip with the entry's
     * backendDirectoryId, the items of its children, which recurse the same way. A tree of n
     * entries makes n such queries.
     */
    private fun DbDirectoryWithAssets.toEntry(): DirectoryItem {
        val imagePath = backgroundImage?.let { it.localPath ?: it.url }
        return DirectoryItem(
            directory.backendDirectoryId, directory.title, directory.itineraryId, directory.description, imagePath ?: "",
            directory.type != "directory", imagePath != null, directory.type != "directory", directory.parentId,
            directories.listDocumentsForTrip(directory.backendDirectoryId).filterIsInstance<DbDirectoryWithAssets>().map { it.toEntry() },
            directory.position, hasVideo = video != null
        )
    }

    fun getVouchers(directoryId: Long?, voucherId: Long): Single<List<ButtonItem>> = loadTrackItemsAsync(voucherId, directoryId)

    /**
     * The daily activities of each of the itinerary's next dailyActivitiesDays days, from today, keyed by page;
     * an entry with no weekdays restriction shows every day. Days without activities are left out.
     */
    fun observeDailyActivities(): Single<HashMap<Int, List<BasicItem>>> = itineraryHolder.getItineraryOrLoad().map { itinerary ->
        val zone = itinerary.timeZone?.let { runCatching { ZoneId.of(it) }.getOrNull() } ?: ZoneId.systemDefault()
        val activities = directories.listDocumentsByName(itinerary.id, "dailyactivity").filterIsInstance<DbDirectoryWithAssets>()
        // Today starts at midnight in the itinerary's time zone. The device zone is used when the
        // itinerary has no zone or its id is not valid.
        val today = ZonedDateTime.now(zone).toLocalDate().atStartOfDay(zone)
        val pages = HashMap<Int, List<BasicItem>>()
        for (offset in 0 until itinerary.dailyActivitiesDays) {
            val day = today.plusDays(offset)
            // A mask of 0 matches every day; otherwise the bit for the day's weekday must be set.
            // So a mask of 17 matches only Mondays and Fridays.
            val items = activities.filter { it.directory.weekdaysRestriction == 0 || it.directory.weekdaysRestriction and (1 shl day.dayOfWeek.ordinal) != 0 }
                .map {
                    val imagePath = it.backgroundImage?.let { image -> image.localPath ?: image.url }
                    BasicItem(
                        it.directory.backendDirectoryId, it.directory.title, itinerary.id, it.directory.description, imagePath ?: "",
                        true, imagePath != null, true, it.directory.position, day.toString()
                    )
                }
            // Keys come from pages.size, so they stay consecutive: if today is empty and tomorrow
            // has items, tomorrow becomes page 0.
            if (items.isNotEmpty()) pages[pages.size] = items
        }
        pages
    }
}
