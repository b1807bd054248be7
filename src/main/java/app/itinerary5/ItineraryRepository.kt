/*
 * Gives the app's screens their data about the current itinerary. It mostly reads Room DAOs behind
 * Rx Singles and Flowables, or runs suspend work wrapped in Result. The current itinerary comes
 * from itineraryHolder, either as its id or loaded on demand, so most reads follow whichever
 * itinerary is selected when they run. syncMessages fetches messages from the messaging service
 * since a saved timestamp and stores them, addNote sends one, and the message Flowables re-emit
 * from the DAO. Do-not-disturb requests, POI preferences and analytics events are passed on to
 * their stores.
 */
package app.itinerary5

import app.db.DbFeature
import app.db.entity.Itinerary
import app.db.entity.MenuButton
import app.days.Day
import app.days.Days
import app.hotel.HotelInfo
import app.map2.ItemData
import app.prefs.SettingsRepository
import app.db.entity.MessageEntity
import app.db.entity.MessageType
import app.network.api.MessagingService
import app.travel.Message
import galsatia.pgs.com.galsatia.components.network.model.messaging.PostMessage
import galsatia.pgs.com.galsatia.components.network.model.messaging.PostMessageData
import galsatia.pgs.com.galsatia.components.network.retrofit.GalsatiaApiException
import io.reactivex.Completable
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.time.Instant
import app.db.entity.ReferenceCodeInfo
import io.reactivex.rxkotlin.zipWith
import itinerary.buttons.ButtonData
import itinerary.buttons.ButtonType
import util.Optional
import util.toOptional
import app.state.factory.Holder
import app.itinerary2.toLocationData
import app.sync.LogoutManager
import io.reactivex.Flowable
import io.reactivex.Single
import menu.MenuType
import screens.Screen
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder
import galsatia.pgs.com.galsatia.components.services.ReferenceHistoryService
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager
import app.db.entity.DbDoNotDisturb
import app.itinerary4.ItineraryRemoteRepository
import donotdisturb.DoNotDisturbData
import galsatia.pgs.com.galsatia.components.network.model.dnd.DNDCancelRequestBody
import galsatia.pgs.com.galsatia.components.network.model.dnd.DNDRequestBody

/**
 * The screens' access to the current itinerary: its labels, related itineraries, history and analytics.
 */
class ItineraryRepository(
    private val galsatiaDatabase: GalsatiaDatabase,
    private val itineraryHolder: ItineraryHolder,
    private val nestingRepository: app.util.ItineraryRepository,
    private val referenceHistoryService: ReferenceHistoryService,
    private val logoutManager: LogoutManager,
    private val firebaseManager: FirebaseManager,
    private val settingsRepository: SettingsRepository,
    private val messagingService: MessagingService,
    private val itineraryRemoteRepository: ItineraryRemoteRepository
) {

    /**
     * The current itinerary's own title for [screen], if it has one.
     */
    fun observeScreen(screen: Screen): Single<Holder<String>> = itineraryHolder.getItineraryOrLoad()
        .map { Holder(galsatiaDatabase.labelDao().getLabelName(it.id, screen.key)) }

    fun screen(screen: Screen): Single<Holder<String>> = observeScreen(screen)

    /**
     * The current itinerary's days with their images, for the summary screen.
     */
    fun observeUpdates(): Single<Days> = itineraryHolder.getItineraryOrLoad().map { itinerary ->
        Days(
            galsatiaDatabase.dailyDao().findItineraries(itinerary.id).map { (daily, asset) ->
                Day(daily.id, asset?.localPath, daily.headline, daily.day, daily.day.takeUnless { daily.hideDayInfo })
            },
            itinerary.isHideDays, itinerary.language
        )
    }

    /**
     * Emits only the current itinerary, not a list.
     */
    fun fetchAllItineraries(): Single<Itinerary> = itineraryHolder.getItineraryOrLoad()

    /**
     * Reads every stored itinerary when subscribed, not when called.
     */
    fun getAllItineraries(): Single<List<Itinerary>> = Single.fromCallable { galsatiaDatabase.itineraryStore().getAll() }

    fun getCarouselItineraries(itinerary: Itinerary) = nestingRepository.observeRelatedItineraries(itinerary)

    fun loadList(itineraryId: Long): Single<List<FeaturesSection>> = Single.fromCallable {
        // groupBy keeps the order in which groups first appear. Each feature gets its icon's path,
        // or null when the asset has none.
        galsatiaDatabase.featureDao().getFeatures(itineraryId).groupBy(DbFeature::groupName).map { (group, features) ->
            FeaturesSection(group, features.map { ItemData(it.name, galsatiaDatabase.assetDao().getAssetPath(it.iconId)?.path()) })
        }
    }

    /**
     * The operator's details for the current stay, with its first location for the map.
     */
    fun hotel(): Single<HotelInfo> = itineraryHolder.getItineraryOrLoad().map { itinerary ->
        val info = galsatiaDatabase.operatorInfoSync().getOperatorInfo(itinerary.id)
        // Every operator field is null when the itinerary has no operator_info row. The asset and
        // the location are looked up with the itinerary's id.
        HotelInfo(
            itinerary.id,
            galsatiaDatabase.assetDao().getAssetPath(itinerary.id)?.localPath,
            galsatiaDatabase.locationDao().loadById(itinerary.id)?.id,
            info?.intro, info?.address, info?.phoneNumber, info?.email, info?.website,
            info?.facebookUrl, info?.twitterUrl, info?.instagramUrl,
            galsatiaDatabase.featureDao().getFeatures(itinerary.id),
            itinerary.longDescription
        )
    }

    /**
     * The current id is read inside map, so each emission counts the unread messages of the
     * itinerary selected at that moment.
     */
    fun observeUnreadMessagesCount(): Flowable<Int> = galsatiaDatabase.messageDao().observeAll()
        .map { threads -> threads.filter { it.itineraryId == itineraryHolder.getItineraryId() }.sumOf { it.unreadCount } }

    /**
     * Makes the itinerary with [id], or else [refCode], the current one and the most recent in the history.
     */
    suspend fun saveRecent(refCode: String, id: Long?): Result<Itinerary?> = runCatchingOnIo {
        // An [id] that finds nothing falls back to the lookup by [refCode]. If neither finds an
        // itinerary, the result is a success holding null and nothing changes.
        val store = galsatiaDatabase.itineraryStore()
        (id?.let { store.find(it) } ?: store.findByRef(refCode))?.also { itinerary ->
            referenceHistoryService.moveToLastRecent(itinerary.refNumber, itinerary.kind == Itinerary.ItemKind.INSPIRATION)
            // The itinerary is selected only after the history move, so if that move throws, the
            // selection is unchanged and the Result is a failure.
            itineraryHolder.selectItinerary(itinerary.id)
        }
    }

    /**
     * Switches to the itinerary with [itineraryId] and records it as the most recent one.
     */
    fun loadInspirationsMapped(itineraryId: Long, currentNestingRefCode: String?, inspiration: Boolean): Single<Long> =
        itineraryHolder.selectItineraryOnce(itineraryId).map { itinerary ->
            referenceHistoryService.moveToLastRecent(itinerary.refNumber, inspiration, currentNestingRefCode)
            // Emits the id only after the history has been updated.
            itinerary.id
        }

    /**
     * The itinerary's messaging menu button, if it has one.
     */
    fun getMessagingChannel(itineraryId: Long): MenuButton? =
        galsatiaDatabase.menuButtonDao().getMenuButtons(itineraryId)?.firstOrNull { it.segue == MenuType.MESSAGING.segue }

    /**
     * Records [refCode] as most recent without selecting any itinerary.
     */
    fun updateRecentEntry(refCode: String, currentNestingRefCode: String?, inspiration: Boolean) =
        referenceHistoryService.moveToLastRecent(refCode, inspiration, currentNestingRefCode)

    /**
     * An exception from refreshing the push token is caught into a failed Result.
     */
    suspend fun logout(): Result<Unit> = runCatching { logoutManager.refreshPushToken(false) }

    /**
     * The label function runs only when logEvent passes a non-null itinerary, and its result is
     * sent as a string.
     */
    fun trackEvent(categoryResId: Int, actionResId: Int, label: (Itinerary) -> Any? = { null }, value: Long? = null) =
        firebaseManager.logEvent(categoryResId, actionResId) { itinerary -> itinerary?.let(label)?.toString() }

    fun logEvent(categoryResId: Int, actionResId: Int, label: (Itinerary) -> Any? = { null }) =
        trackEvent(categoryResId, actionResId, label)

    fun trackAction(categoryResId: Int, actionResId: Int, label: (Itinerary) -> Any? = { null }) =
        trackEvent(categoryResId, actionResId, label)

    /**
     * The itinerary's menu buttons, and whether it has message threads, which keeps its messaging
     * button visible.
     */
    fun getButtonsData(itineraryId: Long): Single<Pair<List<ButtonData>, Boolean>> = Single.fromCallable {
        // Buttons tied to a daily entry are left out, and a segue with no matching ButtonType maps
        // to OTHER. The zip waits for the first list of message threads, or an empty list if that
        // stream completes without emitting.
        galsatiaDatabase.menuButtonDao().getMenuButtons(itineraryId).orEmpty().filter { it.dailyId == null }.map { button ->
            ButtonData(
                ButtonType.values().firstOrNull { it.key == button.segue } ?: ButtonType.OTHER,
                action = { },
                segue = button.segue,
                navLabel = button.label,
                icon = button.iconId.toString()
            )
        }
    }.zipWith(galsatiaDatabase.messageDao().observeAll().first(emptyList()).map { threads ->
        threads.any { it.itineraryId == itineraryId }
    })

    /** Runs off the main thread, since the home screen calls it from its result callback. */
    fun markItineraryViewed(refNumber: String) = Completable.fromAction { referenceHistoryService.moveToLastRecent(refNumber, false) }
        .subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe({}, { logging.Logger.logError(it) })

    fun updateItinerary(refNumber: String, operatorCode: String?, passcode: String?) =
        firebaseManager.subscribeToItineraryTopics(refNumber, operatorCode, passcode, true)

    /**
     * An empty refCode means no pending reference and gives an empty Optional.
     */
    fun getPendingItinerary(): Single<Optional<ReferenceCodeInfo>> = referenceHistoryService.lastReference()
        .map { reference -> reference.takeIf { it.refCode.isNotEmpty() }.toOptional() }

    /**
     * These pass the settings repository's Results through unchanged.
     */
    suspend fun isMenuSetupPending(): Result<Boolean> = settingsRepository.isDownloadPending()

    suspend fun isMenuSetupAllowed(): Result<Boolean> = settingsRepository.isDownloadAllowed()

    suspend fun completeMenuSetup() = settingsRepository.markDownloadDone()

    suspend fun skipMenuSetup() = settingsRepository.markDownloadCompleted()

    suspend fun syncPendingChanges(): Result<Unit> = settingsRepository.ensureSyncFlag()

    /**
     * The message typed but not yet sent in the current itinerary's conversation.
     */
    fun checkUpdates(): Single<Holder<String>> =
        settingsRepository.observeMessageInput(itineraryHolder.getItineraryId()).map { Holder(it.value) }

    /**
     * The current itinerary's messages, oldest first, with the itinerary's id; the conversation is marked read each
     * time other messages are shown (marking them read re-emits the same list, which is not marked again).
     */
    fun observeItinerary(): Flowable<Pair<List<Message>, Any>> = itineraryHolder.getItineraryId().let { id ->
        galsatiaDatabase.messageDao().observeChatMessages(id).distinctUntilChanged()
            .concatMapSingle { messages -> galsatiaDatabase.messageDao().markAllRead(id).toSingleDefault(messages to id) }
    }

    /**
     * One conversation per itinerary, titled with the itinerary's name.
     */
    fun observeCategories(): Flowable<List<Any>> = galsatiaDatabase.messageDao().observeAll().map { threads ->
        threads.onEach { it.title = galsatiaDatabase.itineraryStore().find(it.itineraryId)?.name.orEmpty() }
    }

    /**
     * Whether there are conversations of more than one itinerary to switch between.
     */
    fun observeItineraries(): Flowable<Boolean> = galsatiaDatabase.messageDao().observeAll().map { it.size > 1 }

    /**
     * The unread messages of the other itineraries' conversations.
     */
    fun observeCurrent(): Flowable<Int?> = galsatiaDatabase.messageDao().observeAll().map { threads ->
        threads.filter { it.itineraryId != itineraryHolder.getItineraryId() }.sumOf { it.unreadCount }
    }

    /**
     * Sends [text] to the operator and stores it as a sent message.
     */
    fun addNote(text: String): Completable = itineraryHolder.getItineraryOrLoad().flatMapCompletable { itinerary ->
        messagingService.postMessage(
            itinerary.operatorCode, itinerary.passcode, itinerary.gcmRegisterId.orEmpty(), itinerary.loginId.orEmpty(),
            PostMessageData(PostMessage(text, Instant.now().toString()))
        ).flatMapCompletable { response ->
            val body = response.body()
            // A failed response, or one with no body, becomes an error carrying the HTTP message
            // and code, and nothing is stored.
            if (!response.isSuccessful || body == null) {
                Completable.error(GalsatiaApiException(response.message(), response.code()))
            } else {
                // The sent message is stored as already read, with the id and timestamp the server
                // returned.
                galsatiaDatabase.messageDao().insert(
                    MessageEntity(backendId = body.id, itineraryId = itinerary.id, text = text, type = MessageType.SENT, timestamp = body.timestamp, isRead = true)
                )
            }
        }
    }

    fun removeItinerary(messageId: Long): Completable = galsatiaDatabase.messageDao().deleteById(messageId)

    fun unpinItinerary(notificationId: Long): Completable = galsatiaDatabase.notificationDao().removeById(notificationId)

    /** One message sync at a time: two that overlap would each store the messages the other has not stored yet. */
    private val messageSync = Mutex()

    /**
     * Fetches the current itinerary's messages received since the last sync and stores the new
     * ones.
     */
    suspend fun syncMessages(): Result<Unit> = runCatchingOnIo { messageSync.withLock {
        // Inside the lock, the timestamp read below and the one saved at the end belong to the
        // same sync.
        val itinerary = itineraryHolder.getItineraryOrLoad().await()
        // A stored timestamp of 0 or less means no earlier sync, so since is null.
        val since = settingsRepository.getSyncTimestamp(itinerary.id).takeIf { it > 0 }
        // Taken before the request, so a message that arrives during it falls after the saved
        // timestamp and is fetched again next time.
        val requestedAt = System.currentTimeMillis()
        // The request carries the itinerary's credentials; missing registration and login ids are
        // sent as empty strings.
        val response = messagingService.getMessages(
            itinerary.operatorCode, itinerary.passcode, itinerary.gcmRegisterId.orEmpty(), itinerary.loginId.orEmpty(), since
        )
        val body = response.body()
        // An error response throws before anything is stored, leaving the saved timestamp
        // unchanged so the next sync asks from the same point.
        if (!response.isSuccessful || body == null) throw GalsatiaApiException(response.message(), response.code())
        // A type string with no matching MessageType gives a null type, and only SENT messages are
        // stored as read. Every receivedAt must parse as an ISO instant, or the whole sync fails
        // before the timestamp is saved.
        galsatiaDatabase.messageDao().replaceForChatAsync(itinerary.id, body.messages.map { message ->
            val type = MessageType.values().firstOrNull { it.value == message.type }
            MessageEntity(
                backendId = message.backendId, itineraryId = itinerary.id, text = message.message, type = type,
                timestamp = Instant.parse(message.receivedAt).toEpochMilli(), isRead = type == MessageType.SENT
            )
        })
        // Saved only after the messages have been stored.
        settingsRepository.saveSyncTimestamp(itinerary.id, requestedAt)
        // Makes the block's value Unit, so the result is Result<Unit>.
        Unit
    } }

    /**
     * Refreshing trip data is the message sync alone.
     */
    suspend fun refreshTripData(): Result<Unit> = syncMessages()

    fun scheduleNotification(categoryResId: Int, actionResId: Int, label: (Itinerary) -> Any? = { null }, value: Long? = null) =
        trackEvent(categoryResId, actionResId, label, value)

    /**
     * Recomputes the list whenever either the stored itineraries or the auth entries change.
     */
    fun observeEvents(): kotlinx.coroutines.flow.Flow<galsatia.pgs.com.galsatia.features.itineraries.ItinerariesViewModel.ItinerariesState> =
        kotlinx.coroutines.flow.combine(galsatiaDatabase.itineraryStore().observeAllItineraries(), galsatiaDatabase.authEmailDao().observeAll()) { itineraries, authItineraries ->
            val currentId = itineraryHolder.getItineraryId()
            // Downloaded itineraries come first, and the current one is flagged by its id.
            val downloaded = itineraries.map {
                galsatia.pgs.com.galsatia.features.itineraries.ItineraryKey.DownloadedItinerary(it.id, it.refNumber, null, it.name, it.type == Itinerary.Type.INSPIRATION, it.id == currentId, it.currentNestingConfiguration)
            }
            // An auth entry is offered for download once per itineraryId, and only if no stored
            // itinerary has its id or its refNumber. Its label falls back to the destination, then
            // to the refNumber.
            val toDownload = authItineraries.distinctBy { it.itineraryId }.filter { auth -> itineraries.none { it.id == auth.itineraryId || it.refNumber == auth.refNumber } }.map {
                galsatia.pgs.com.galsatia.features.itineraries.ItineraryKey.ItineraryToDownload(it.itineraryId, it.refNumber, it.date, it.label ?: it.destination ?: it.refNumber, it.type == Itinerary.ItemKind.INSPIRATION, null)
            }
            galsatia.pgs.com.galsatia.features.itineraries.ItinerariesViewModel.ItinerariesState(downloaded + toDownload, authItineraries.isNotEmpty(), authItineraries.isNotEmpty())
        }

    fun observeNotifications() = observeEvents()

    fun getScreenMessage(screen: Screen): Single<Holder<String>> = observeScreen(screen)

    /**
     * Both reads must succeed; an error from either fails the Single.
     */
    fun fetchItinerary(itineraryId: Long): Single<app.itinerary2.PoiListData> = Single.zip(
        galsatiaDatabase.locationDao().getSingleById(itineraryId),
        galsatiaDatabase.poiItineraryDao().getPoisByItinerarySingle(itineraryId)
    ) { locations, pois ->
        kotlinx.coroutines.runBlocking {
            // runBlocking lets the suspending preference reads run inside the non-suspending zip
            // function, blocking its thread until they finish.
            val preferences = itineraryHolder.poiPreferences
            // Locations are numbered by their order in the result, and a selected location id of
            // -1 is passed as null. PoiType.valueOf throws when a stored type has no PoiType of
            // the same name, which fails the Single.
            app.itinerary2.PoiListData(
                pois.map { poi ->
                    Poi(
                        poi.id, poi.infoLabel, poi.latitude, poi.longitude, poi.longDescription, poi.webpageUrl,
                        poi.iconId ?: 0, poi.iconLabel, type = Poi.PoiType.valueOf(poi.type.name),
                        image = poi.assetId?.let { galsatiaDatabase.assetDao().getAssetEntity(it) }, colour = poi.color
                    )
                },
                locations.mapIndexed { index, location -> location.toLocationData(index.toLong()) },
                null,
                preferences.getSelectedPoiIds(itineraryId).value,
                preferences.getSelectedPoiObjectIds(itineraryId).value,
                preferences.getSelectedLocationId(itineraryId).takeIf { it != -1L },
                preferences.getDistanceUnit(itineraryId),
                0L
            )
        }
    }

    /**
     * Runs [block] on the IO dispatcher: a DataStore edit runs its change in the caller's context, and a main thread
     * that waits meanwhile for a download worker saving its progress would never run it.
     */
    private suspend fun <T> runCatchingOnIo(block: suspend () -> T): Result<T> =
        kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { runCatching { block() } }

    /**
     * Returns the current itinerary's selected category ids and POI ids as a pair, with exceptions
     * caught into the Result.
     */
    suspend fun fetchStatus() = runCatching {
        // The id is read once, so both reads use the same itinerary.
        val itineraryId = itineraryHolder.getItineraryId()
        itineraryHolder.poiPreferences.getSelectedPoiIds(itineraryId) to itineraryHolder.poiPreferences.getSelectedPoiObjectIds(itineraryId)
    }

    suspend fun fetchByIds(itineraryId: Long, categoryIds: List<Int>) = runCatchingOnIo {
        itineraryHolder.poiPreferences.saveSelectedPoiIds(itineraryId, categoryIds)
    }

    suspend fun saveList(poiIds: List<Long>) = runCatchingOnIo {
        // Replaces the current itinerary's whole saved POI list.
        itineraryHolder.poiPreferences.saveSelectedPoiObjectIds(itineraryHolder.getItineraryId(), poiIds)
    }

    /**
     * Appends [poiId], and distinct keeps a POI already in the list from being stored twice: for
     * [3, 5] plus 5 the list stays [3, 5].
     */
    suspend fun addItemToList(poiId: Long) = runCatchingOnIo {
        val itineraryId = itineraryHolder.getItineraryId()
        // A missing saved list counts as empty.
        val poiIds = itineraryHolder.poiPreferences.getSelectedPoiObjectIds(itineraryId).value.orEmpty()
        itineraryHolder.poiPreferences.saveSelectedPoiObjectIds(itineraryId, (poiIds + poiId).distinct())
    }

    suspend fun fetchTripSummary(itineraryId: Long, distanceUnit: app.util.DistanceUnit) = runCatchingOnIo {
        // Like the other preference writes, this runs on the IO dispatcher with failures caught
        // into the Result.
        itineraryHolder.poiPreferences.saveDistanceUnit(itineraryId, distanceUnit)
    }

    suspend fun fetchTrip(itineraryId: Long, location: Holder<app.util.LatLng>) = runCatchingOnIo {
        itineraryHolder.poiPreferences.saveSortLocation(itineraryId, location)
    }

    suspend fun fetchDetails(itineraryId: Long, locationId: Long) = runCatchingOnIo {
        itineraryHolder.poiPreferences.saveSelectedLocationId(itineraryId, locationId)
    }

    /**
     * The current itinerary's pictures: its photo and its days' images.
     */
    fun observePictures(): Single<List<app.gallery.GalleryPicture>> = itineraryHolder.getItineraryOrLoad().map { itinerary ->
        galsatiaDatabase.assetDao().getGalleryImages(itinerary.id).map { app.gallery.GalleryPicture(it.id, it.localPath, it.url) }
    }

    /**
     * The current itinerary's do-not-disturb request while it still runs at [now] (seconds).
     */
    fun observeInspirations(now: Long): Flowable<DoNotDisturbData> = itineraryHolder.getItineraryOrLoad()
        .flatMapPublisher { galsatiaDatabase.doNotDisturbDataSource().observeByItineraryId(it.id) }
        .filter { (if (it.validUntil == -1L) it.requestedAt + it.time else it.validUntil) > now }
        .map { DoNotDisturbData(it.requestedAt, it.time, it.bookingName, it.roomNumber, it.deviceToken, it.validUntil, it.itineraryId) }

    /**
     * Asks the hotel not to disturb [roomNumber] for [time] seconds from [timestamp], and stores the request.
     */
    fun assignRoom(timestamp: Long, time: Long, roomNumber: String): Single<DoNotDisturbData> = itineraryHolder.getItineraryOrLoad().flatMap { itinerary ->
        val request = DbDoNotDisturb(timestamp, time.toInt(), itinerary.travelerName.orEmpty(), roomNumber, itinerary.gcmRegisterId.orEmpty(), -1L, itinerary.id)
        // The server is sent the end time, timestamp plus time seconds, as an ISO instant; for
        // example, timestamp 1000 and time 600 give epoch second 1600. The row is stored only if
        // that call succeeds. Its validUntil of -1 makes observeInspirations treat the request as
        // ending at requestedAt + time.
        itineraryRemoteRepository.setDoNotDisturbTime(itinerary.refNumber, DNDRequestBody(Instant.ofEpochSecond(timestamp + time).toString()))
            .andThen(Completable.fromAction { galsatiaDatabase.doNotDisturbDataSource().insert(request) })
            .toSingleDefault(DoNotDisturbData(timestamp, request.time, request.bookingName, roomNumber, request.deviceToken, itineraryId = itinerary.id))
    }

    /**
     * Ends the current itinerary's do-not-disturb request made at [requestedAt] (seconds).
     */
    fun removeItinerary2(requestedAt: Long): Completable = itineraryHolder.getItineraryOrLoad().flatMapCompletable { itinerary ->
        itineraryRemoteRepository.cancelDoNotDisturb(itinerary.refNumber, DNDCancelRequestBody(Instant.ofEpochSecond(requestedAt).toString()))
            .andThen(Completable.fromAction { galsatiaDatabase.doNotDisturbDataSource().deleteByItineraryId(itinerary.id) })
    }
}
