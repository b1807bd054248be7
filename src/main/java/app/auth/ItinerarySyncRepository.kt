/*
 * Keeps locally stored login state and account itineraries in step with login responses, and
 * exposes that state as flows for observers. A login response enters through handleUserLogin and
 * storeLoginItineraries. Together they upsert itinerary rows, build stay timeline entries,
 * optionally pass the new and previous lists to the update notifier, then remove or flag stored
 * itineraries the response no longer lists. Login state is simply whether the preferences store
 * holds an API key. refreshItineraries clears that key together with the user, itinerary and email
 * tables.
 */
package app.auth

import android.icu.util.TimeZone
import app.db.entity.DbAuthItinerary
import app.db.entity.DbAuthUser
import app.db.entity.DbStayData
import app.db.entity.Itinerary
import app.background.LastLoggedHolder
import app.inspiration.InspirationEvent
import app.itinerary5.LocaleProvider as EventBusProvider
import logging.Logger
import app.prefs.PreferencesStore as ApiKeyManager
import app.sync.AssetsUtils
import app.sync.ItineraryDeletionManager
import app.util.ItineraryRepository as NestingUtils
import kotlinx.coroutines.CoroutineDispatcher
import localjson.LocalJsonLoader
import app.auth.ItineraryUpdateNotifier as ItinerariesToDownloadManager
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder
import galsatia.pgs.com.galsatia.components.localjson.model.AuthMethodsResponse
import galsatia.pgs.com.galsatia.components.network.model.AuthLoginsResponse
import galsatia.pgs.com.galsatia.components.network.model.AuthUserResponse
import galsatia.pgs.com.galsatia.utils.TimeMath
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

class ItinerarySyncRepository(
    private val database: GalsatiaDatabase,
    private val localJsonProvider: LocalJsonLoader,
    private val apiKeyManager: ApiKeyManager,
    private val itineraryDeletionManager: ItineraryDeletionManager,
    private val galsatiaLogger: Logger,
    private val itineraryHolder: ItineraryHolder,
    private val eventBusProvider: EventBusProvider,
    private val nestingUtils: NestingUtils,
    private val lastLoggedHolder: LastLoggedHolder,
    private val itinerariesToDownloadManager: ItinerariesToDownloadManager,
    private val ioDispatcher: CoroutineDispatcher,
    private val assetsUtils: AssetsUtils
) {
    /**
     * Here itineraryDao means authEmailDao. getCurrentProfile, timeline building and date syncing
     * use database.itineraryDao() instead.
     */
    private val itineraryDao = database.authEmailDao()
    /**
     * Created once at construction, so every observeState collection shares this flow object.
     */
    private val dataFlow = itineraryDao.observeAll()

    /**
     * Clearing the key makes isLoggedIn false. The deletes then empty the stored user, the auth
     * itinerary rows and the secondary email rows written by handleUserLogin.
     */
    suspend fun refreshItineraries(){
        apiKeyManager.setApiKey(null)
        database.authUserDao().deleteAll()
        database.authEmailDao().deleteAll()
        database.itemDao().deleteAll()
    }

    suspend fun deleteItinerariesNotIn(newItineraries: List<DbAuthItinerary>){
        // Keeps stored itineraries whose id matches no itineraryId in the new list. For example,
        // stored ids 1, 2, 3 against new ids [2] gives 1 and 3. An empty new list selects every
        // stored itinerary.
        val itineraries = getCurrentProfile().filter { !newItineraries.any { searchItinerary -> searchItinerary.itineraryId == it.id } }
        itineraries.forEach {
            // The try sits inside the loop, so one failing itinerary is logged and the rest are
            // still processed.
            try {
                //if this itinerary is currently open, post an event instead of deleting it directly
                if (itineraryHolder.getItineraryId() == it.id) {
                    // The open itinerary is not removed here; only its refCode is posted as an
                    // InspirationEvent.
                    eventBusProvider.locale.post(InspirationEvent(it.refCode))
                }
                //otherwise delete as normal
                else
                    itineraryDeletionManager.fetchAndRemove(it.id, it.refCode)
            } catch (e: Exception){
                galsatiaLogger.logException(e)
            }
        }
    }
    fun findItemById(id: Long) = database.authEmailDao().getById(id)
    fun getFirstItem() = database.authUserDao().getFirst()

    suspend fun updateItineraryRecord(itineraryId: Long, data: String?) = database.clientDao().getFriendlyName(itineraryId, data)

    suspend fun getCurrentProfile() = database.itineraryDao().getAll()

    fun findTimelineEntry(id: Long) = database.dbStayDataDao().getStay(id)

    /**
     * combine emits once all six sources have emitted, then again on any change. When logged out,
     * the profile itineraries are replaced with an empty list. distinctUntilChanged drops
     * consecutive values that compare equal.
     */
    fun observeState() = combine(
        observeLoggedIn(),
        observeOfflineMode(),
        database.itineraryDao().observeAllItineraries(),
        dataFlow,
        nestingUtils.observeItineraries(8),
        lastLoggedHolder.observeId()
    ) { loggedIn, offlineMode, myItineraries, profileItineraries, downloadedItineraries, lastId ->
        ItinerariesData(
            userItineraries = if(loggedIn) UserItineraries(myItineraries, downloadedItineraries, profileItineraries)
            else UserItineraries(myItineraries, downloadedItineraries, emptyList()),
            offlineMode = offlineMode,
            loggedIn = loggedIn,
            lastLoggedWith = lastId
        )
    }.distinctUntilChanged()

    /**
     * Any non-null key counts as logged in.
     */
    fun isLoggedIn() = apiKeyManager.getApiKey() != null

    fun observeLoggedIn() = apiKeyManager.observeApiKey().map { it != null }

    /**
     * Emits only after all four sources have produced a value. Without an API key the user info is
     * null, but the auth methods are still delivered.
     */
    fun observeItineraries() = combine(apiKeyManager.observeApiKey(), database.authUserDao().observeFirst(), observeAuthMethods(), database.itemDao().getAll()) {
        apiKey, primary, localAuth, secondaries ->
        val userInfo = if (apiKey != null) AuthUser(primary?.email, secondaries) else null
        AuthData(userInfo, localAuth!!)
    }


    fun observeAuthMethods(): Flow<AuthMethodsResponse> {
        // A cold flow, so loadAuthMethods runs again for each collector.
        return flow { emit(localJsonProvider.loadAuthMethods()) }
    }

    /**
     * The key is stored before the user row is inserted.
     */
    suspend fun saveLogin(email: String, apiKey: String){
        apiKeyManager.setApiKey(apiKey)
        database.authUserDao().insertUser(DbAuthUser(email = email))
    }

    fun shouldSyncOnStart(): Boolean {
        val authMethods = localJsonProvider.loadAuthMethods()

        // True only when login is required, no key is held and at least one itinerary is stored.
        // For example, required + no key + 3 itineraries gives true. If any condition fails, the
        // result is false.
        return authMethods.authenticationRequiredToLogIn && !isLoggedIn() && database.itineraryDao().count() > 0
    }

    /**
     * If no stored itinerary has this id, start and end stay null, but the entry is still inserted
     * and returned.
     */
    suspend fun buildTimelineEntry(itineraryId: Long, authItinerary: DbAuthItinerary): DbStayData {
        val itinerary = database.itineraryDao().findById(itineraryId)

        //bring the stored itinerary's ref code in line with the profile's ref number
        itinerary?.syncItineraryDates(authItinerary)

        val name = authItinerary.bookingName
        val email = authItinerary.bookingEmail
        val start = itinerary?.let { TimeMath.userProfileDateToTimestamp(
            authItinerary.bookingStartDate,
            it
        ) }
        val end = itinerary?.let { TimeMath.userProfileDateToTimestamp(
            authItinerary.bookingEndDate,
            it
        ) }

        val timelineEntry = DbStayData(itineraryId, name, email, start, end)

        // insert is given the same entry that is returned, so the caller sees what was written.
        database.dbStayDataDao().insert(timelineEntry)

        return timelineEntry
    }

    /**
     * Does nothing when the itinerary has no stay entry.
     */
    fun adjustTimeZoneOffsets(itineraryId: Long, previousTimeZone: TimeZone){
        val timeline = database.dbStayDataDao().getStay(itineraryId)

        if (timeline != null) {
            val itinerary = database.itineraryDao().findById(itineraryId)

            // The shift is the new raw offset minus the previous one, in milliseconds. If the
            // itinerary or its zone is missing, GMT is used. For example, previous 0 and new
            // 3600000 gives +3600000 on both timestamps. Raw offsets exclude daylight saving.
            val diff = -previousTimeZone.rawOffset + TimeZone.getTimeZone(itinerary?.timeZone ?: TimeZone.GMT_ZONE.id
            ).rawOffset

            // A null timestamp stays null.
            val updatedStart = timeline.startTimestamp?.plus(diff)

            val updatedEnd = timeline.endTimestamp?.plus(diff)

            database.dbStayDataDao().insert(timeline.copy(startTimestamp = updatedStart, endTimestamp = updatedEnd))
        }
    }

    /**
     * Wraps the work in an Rx Single on ioDispatcher. With no match, it emits a bare DbStayData
     * holding only the id and writes nothing. Otherwise it builds and inserts a full entry.
     */
    fun launchDownload(itineraryId: Long, found: DbAuthItinerary?) = kotlinx.coroutines.rx2.rxSingle(ioDispatcher){
        if (found == null)
            DbStayData(itineraryId)
        else
            buildTimelineEntry(itineraryId, found)
    }

    private suspend fun Itinerary.syncItineraryDates(found: DbAuthItinerary?){
        // Acts only when the ids match and the stored refCode differs from the profile's
        // refNumber. It then rewrites the itinerary and moves inspiration rows from the old code
        // to the new one.
        if (found != null && id == found.itineraryId && refCode != found.refNumber) {
            database.itineraryDao().update(copy(refNumber = found.refNumber))
            database.inspirationDao().updateRefNumber(refCode, found.refNumber)
            //if this itinerary is currently open, update it with the new ref number
            val lastRefCode = lastLoggedHolder.getLastRefCode()
                // Compared against the old refCode, which this receiver still holds after the
                // update.
                if (lastRefCode == refCode){
                    lastLoggedHolder.updateLastLogged(found.refNumber, false)
                    itineraryHolder.refreshItinerary()
                }
            }
    }

    suspend fun handleUserLogin(response: AuthUserResponse, downloadAll: Boolean): List<DbAuthItinerary> {
        database.authUserDao().updateEmail(response.primaryEmail)

        // insert all the secondary emails into the database
        val filteredEmails = response.secondaryEmails.filter { it != response.primaryEmail }
        database.itemDao().insertAll(filteredEmails)

        return storeLoginItineraries(response.logins, downloadAll)
    }

    suspend fun storeLoginItineraries(response: AuthLoginsResponse, downloadAll: Boolean): List<DbAuthItinerary> {
        // A null list is treated as empty. Each itinerary's files are saved before conversion. The
        // default flag is true for the entry whose id matches response.default.
        val userProfileList = (response.all ?: emptyList()).mapIndexed { i, itinerary ->
            itinerary.saveFiles(assetsUtils)
            itinerary.toUserProfile(i, (response.default?.itineraryId == itinerary.itineraryId))
        }
        //the itineraries stored before this login
        val previousItineraries = itineraryDao.getAllAsync()
        itineraryDao.upsertAll(userProfileList)
        // Only STAY itineraries get timeline entries.
        userProfileList.filter { it.type == Itinerary.ItemKind.STAY }.forEach {
            buildTimelineEntry(it.itineraryId, it)
        }

        //hand the new and the previously stored itineraries to the download manager
        if (downloadAll) {
            itinerariesToDownloadManager.notifyNewItineraries(userProfileList, previousItineraries)
        }

        // Runs after the upsert and notification. Stale asset removal comes last, once the final
        // set of itineraries is settled.
        deleteItinerariesNotIn(userProfileList)

        assetsUtils.removeStaleAssets()
        return userProfileList
    }

    /**
     * flowOf reads the auth methods once, at call time, and emits that single value.
     */
    fun observeOfflineMode() = flowOf(!localJsonProvider.loadAuthMethods().authenticationRequiredToLogIn)

    /**
     * Looks up the timeline entry of the itinerary the holder currently has open.
     */
    fun getCurrentUser() = findTimelineEntry(itineraryHolder.getItineraryId())
}
