/*
 * Tracks the selected itinerary: its id and row are kept in memory, the id is also stored in a
 * Preferences DataStore, and the itinerary is served as RxJava Singles or coroutine Flows.
 * Selection goes through selectItinerary, which clears the stored id and cached row before
 * recording the new id. Database loads write their result back through applyLoadedItinerary. Reads
 * use the cached row first, then look it up by the in-memory id, or by the stored id when the
 * in-memory one is the -1 "none" value. A BackgroundImageLoader is kept per id, and the trailing
 * members forward to getCache, getItineraryId or getItineraryOrLoad.
 */
package galsatia.pgs.com.galsatia.components.holders

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import app.background.BackgroundImageLoader
import app.db.entity.Itinerary
import app.itinerary.task.ItineraryTaskManager
import app.download.DownloadItineraryTask
import logging.Logger
import app.util.SchedulersProvider
import app.util.loadValue
import io.reactivex.Single
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.rxSingle
import kotlinx.coroutines.withContext
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase

class ItineraryHolder(
    private val schedulersProvider: SchedulersProvider,
    private val preferencesDataStore: DataStore<Preferences>,
    private val downloadTaskManager: ItineraryTaskManager,
    private val galsatiaDatabase: GalsatiaDatabase,
    private val ioDispatcher: CoroutineDispatcher
) {
    companion object {
        private val ITINERARY_ID_KEY = longPreferencesKey("itinerary_id")

        val itineraryIdKey: Preferences.Key<Long>
            get() = this.ITINERARY_ID_KEY
    }

    object FirstLoginException : Exception("First login")

    /**
     * Shared in-memory state that every read and write below goes through.
     */
    private val state = ItineraryCache()

    /**
     * The order matters here: selectItinerary nulls the cached row, so setting it first would lose
     * it.
     */
    suspend fun saveItinerary(itinerary: Itinerary) {
        val newId = itinerary.id
        selectItinerary(newId)
        state.itinerary = itinerary
    }

    suspend fun selectItinerary(newId: Long) {
        // Drops the previously stored selection before storing the new id
        clearStoredItineraryId()
        // This is set only after clearStoredItineraryId, which resets the id to -1.
        state.id = newId
        preferencesDataStore.edit {
            it[itineraryIdKey] = newId
        }
    }

    /**
     * The id is stored on ioDispatcher before the database load starts, so the load only begins
     * once the preferences edit has finished.
     */
    fun selectItineraryOnce(newId: Long): Single<Itinerary> {
        val observable: Single<Unit> = rxSingle(ioDispatcher) {
            Logger.d(javaClass, "loading new itinerary, oldId:${state.id}, newId:$newId")
            selectItinerary(newId)
        }
        return observable.flatMap {
            loadItinerary(newId)
        }
    }

    /**
     * runCatching turns any load error, including an Rx error surfaced by await, into a failed
     * Result instead of throwing.
     */
    suspend fun fetchItinerarySafely(): Result<Itinerary> =
        withContext(ioDispatcher) {
            runCatching {
                getItineraryOrLoad().await()
            }
        }

    /**
     * Emits -1 both when the key is missing and after clearSelection stores -1.
     */
    fun observeId(): Flow<Long> {
        return preferencesDataStore.data.map {
            it[ITINERARY_ID_KEY] ?: -1L
        }
    }

    /**
     * flatMapLatest drops the previous database observation each time the id changes.
     * distinctUntilChanged skips equal rows, and conflate hands slow collectors only the newest
     * row.
     */
    fun observeItinerary(): Flow<Itinerary?> {
        return observeId()
            .flatMapLatest { id ->
                galsatiaDatabase.itineraryFlowDao().observeById(id).distinctUntilChanged().conflate()
            }
    }

    /**
     * On a cache miss this uses state.id directly, not the stored id, subscribes on io and
     * delivers on main.
     */
    fun getCurrentItinerary(): Single<Itinerary> {
        val itineraryFromCache = state.itinerary
        return when {
            itineraryFromCache != null -> Single.just(itineraryFromCache)
            else -> {
                loadItinerary(state.id)
                    .subscribeOn(schedulersProvider.io())
                    .observeOn(schedulersProvider.main())
            }
        }
    }

    /**
     * On a cache miss it resolves the id through getItineraryId and applies no schedulers, so it
     * runs on the caller's thread.
     */
    fun getItineraryOrLoad(): Single<Itinerary> {
        val itineraryFromCache = state.itinerary
        return when {
            itineraryFromCache != null -> Single.just(itineraryFromCache)
            else -> {
                loadItinerary(getItineraryId())
            }
        }
    }

    fun getItineraryId(): Long {
        return when {
            // The stored value is not copied back into state.id, so every call while state.id is
            // -1 reads the DataStore again.
            state.id == -1L -> preferencesDataStore.loadValue(ITINERARY_ID_KEY, -1L)
            else -> state.id
        }
    }

    /**
     * Returns "" when no row is cached. It falls back to a direct database lookup only when the
     * cached name is empty.
     */
    fun getItineraryName(): String {
        val itinerary = state.itinerary ?: return ""
        val localName = itinerary.name
        if (localName.isNotEmpty()) return localName
        val databaseName = galsatiaDatabase.itineraryDao().findById(itinerary.id)?.name
        return databaseName.orEmpty()
    }

    fun getCache(): BackgroundImageLoader {
        return state.getOrCreateCache()
    }

    fun getDownloadStatus(): DownloadItineraryTask? {
        return downloadTaskManager.findItinerary(state.id)
    }

    /**
     * True only for ids of 0 or more; -1 means nothing is selected.
     */
    fun hasItineraryId(): Boolean {
        return getItineraryId() > -1L
    }

    /**
     * Always queries the database. On success the requested id becomes state.id and the row
     * replaces the cached one; on error the state is left unchanged.
     */
    fun loadItinerary(newId: Long): Single<Itinerary> {
        return galsatiaDatabase.itineraryDao().findByIdSingle(newId)
            .doOnSuccess { itinerary ->
                applyLoadedItinerary(
                    requestedId = newId,
                    itineraryOrNull = itinerary
                )
            }
    }

    suspend fun clearSelection() {
        // This stores -1 rather than removing the key, so observeId emits -1.
        selectItinerary(newId = -1L)
    }

    /**
     * Returns null and keeps the old cached row when no row exists for state.id.
     */
    fun refreshItinerary(): Unit? {
        return galsatiaDatabase.itineraryDao().findById(state.id)?.let {
            state.itinerary = it
        }
    }

    suspend fun clearStoredItineraryId() {
        state.id = -1L
        preferencesDataStore.edit {
            it.remove(itineraryIdKey)
        }
        state.itinerary = null
    }

    /**
     * Only the row is dropped and the id is kept, so the next getItineraryOrLoad reloads that id
     * from the database.
     */
    fun clearIfSelected(id: Long) {
        if (id == state.id) state.itinerary = null
    }

    fun getCachedItineraryName(): String? {
        return state.itinerary?.name
    }

    suspend fun clearPageCache() {
        clearSelection()
        // Dropping the loader makes the next getCache build a fresh one.
        state.setCache(null)
    }

    inner class ItineraryCache {
        private var cache: BackgroundImageLoader? = null

        /**
         * Each get or set locks this cache instance on its own, so a sequence of them is not
         * atomic.
         */
        @get:Synchronized
        @set:Synchronized
        var id: Long = -1L

        @get:Synchronized
        @set:Synchronized
        var itinerary: Itinerary? = null

        @Synchronized
        fun getOrCreateCache(): BackgroundImageLoader {
            // A loader is reused only while its tripId matches id. For example, a loader for 5 is
            // replaced by a new one for 7 once id is 7. With no row cached it logs the problem and
            // still builds a loader.
            return cache?.takeIf {
                id == it.tripId
            } ?: run {
                if (itinerary == null) Logger.logException(Exception("getting image when itinerary is null"))
                val cache = BackgroundImageLoader(id, galsatiaDatabase)
                this.cache = cache
                cache
            }
        }

        fun setCache(cache: BackgroundImageLoader?) {
            this.cache = cache
        }

    }

    private fun applyLoadedItinerary(
        requestedId: Long,
        itineraryOrNull: Itinerary?
    ) {
        if (itineraryOrNull == null) {
            Logger.warn(javaClass, "Itinerary not found. Maybe it was deleted.")
        }
        // The id is taken even when the row is missing, so later reads keep pointing at it.
        state.id = requestedId
        state.itinerary = itineraryOrNull
    }


    val cache: BackgroundImageLoader
        /**
         * This JvmName avoids a clash with fun getCache(), since both would compile to the same
         * signature.
         */
        @JvmName("cache") get() = getCache()

    fun backgroundRequest(): BackgroundImageLoader = getCache()

    fun imageLoader(): BackgroundImageLoader = getCache()

    fun backgroundLoader(): BackgroundImageLoader = getCache()

    fun currentItinerary(): Long = getItineraryId()

    val currentItinerary: Long get() = getItineraryId()

    /**
     * Created on first access and reused afterwards.
     */
    val poiPreferences by lazy { app.prefs.PoiPreferences(preferencesDataStore, com.google.gson.Gson()) }

    val imageLoader: BackgroundImageLoader @JvmName("imageLoaderValue") get() = getCache()

    fun backgroundImageLoader(): BackgroundImageLoader = getCache()

    fun glideRequest(): BackgroundImageLoader = getCache()

    fun itinerary(): Single<Itinerary> = getItineraryOrLoad()

    fun activeId(): Long = getItineraryId()

    fun currentItineraryId(): Long = getItineraryId()

    /**
     * Unlike loadItinerary(newId), this goes through the in-memory cache first.
     */
    fun loadItinerary(): Single<Itinerary> = getItineraryOrLoad()

    val itineraryId: Long
        /**
         * This JvmName avoids a clash with fun getItineraryId(), since both would compile to the
         * same signature.
         */
        @JvmName("itineraryIdValue") get() = getItineraryId()

    fun backgroundImage(): BackgroundImageLoader = getCache()

    fun pictures(): BackgroundImageLoader = getCache()

    val itineraryOrLoad: Single<Itinerary>
        /**
         * This JvmName avoids a clash with fun getItineraryOrLoad(), since both would compile to
         * the same signature.
         */
        @JvmName("itineraryOrLoad") get() = getItineraryOrLoad()
}
