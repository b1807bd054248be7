/*
 * Prepares or refreshes an itinerary's background and logo assets together with the shared POI
 * icon set, and exposes each as an Rx stream. Both public entry points zip three Singles: two
 * asset store-and-download calls and downloadIconsIfNeeded. That third call either trusts an
 * up-to-date icons row or asks the server for icons changed since the saved timestamp, then
 * downloads the icons asset and unzips it. A successful unzip records the current time in the
 * DataStore, and that value becomes the lastModified date of the next request. Errors in the icons
 * chain are logged and turned into Unit, so they do not fail the combined stream.
 */
package galsatia.itinerary.rx.observables

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import app.sync.AssetsUtils
import io.reactivex.Observable
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxSingle
import asset.FileAsset
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.firstOrNull
import logging.Logger
import app.db.entity.Itinerary
import app.itinerary4.ItineraryRemoteRepository
import retrofit2.Response
import app.storage.InternalFileUtils
import app.util.ZipUtils
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.network.model.FileNodeResponse
import galsatia.pgs.com.galsatia.components.network.model.FileResponse
import galsatia.pgs.com.galsatia.components.network.model.ItineraryResponse
import galsatia.pgs.com.galsatia.components.network.retrofit.GalsatiaApiException
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.Singles

/**
 * The class holds no mutable fields; the state it shares across calls is the icons row in the
 * asset table and the timestamp in the DataStore.
 */
class ItineraryIconsLoader(
    private val galsatiaDatabase: GalsatiaDatabase,
    private val assetsUtils: AssetsUtils,
    private val galsatiaNetwork: ItineraryRemoteRepository,
    private val preferencesDataStore: DataStore<Preferences>,
    private val internalFileUtils: InternalFileUtils,
    private val ioDispatcher: CoroutineDispatcher
) {

    companion object

    /**
     * Keeps only the absolute paths of the background and logo files, in that order, and turns a
     * missing file into null; the download flags and the icons result are dropped.
     */
    private fun toPathPair(triple: Triple<Pair<File?, Boolean>, Pair<File?, Boolean>, Unit>) =
        triple.first.first?.absolutePath to triple.second.first?.absolutePath

    private fun fetchIcons(lastModified: String): Single<Unit> =
        galsatiaNetwork.getIconsJson(lastModified)
            .map {
                validateIconsResponse(it)
            }

    /**
     * Only a successful response with a body marks the icons row current, and the body's content
     * is never read. Any other response throws with the response message and code, which
     * ignoreFailure then inspects.
     */
    private fun validateIconsResponse(iconsJson: Response<*>) {
        if (iconsJson.isSuccessful && iconsJson.body() != null) {
            updateIconsUrl()
        } else {
            throw GalsatiaApiException(
                iconsJson.message(),
                iconsJson.code()
            )
        }
    }

    /**
     * A 304 is logged as up to date and every other error as an error, but both resume with Unit.
     */
    private fun ignoreFailure(
        throwable: Throwable
    ): Single<Unit> =
        (if (throwable is GalsatiaApiException && throwable.status == 304) {
            //keep going if icons are up to date
            Single.just(Unit).also {
                Logger.instance.d(ItineraryObservables::class.java, "POI Icons up to date")
            }
        } else {
            //log and keep going
            Logger.instance.logError(throwable)
            Single.just(Unit)
        })

    private fun createFileAssetAsync(
        response: FileNodeResponse?,
        itineraryId: Long
    ): Single<Pair<File?, Boolean>> =
        Single.fromCallable {
            // With no file in the node, this yields (null, false) without touching storage.
            // Otherwise the asset record is stored before its download, and the download's pair is
            // returned unchanged.
            response?.file?.let { fileResponse ->
                assetsUtils.storeAsset(fileResponse)
                assetsUtils.downloadAsset(
                    fileResponse.id,
                    itineraryId,
                    "Create itinerary background or logo asset"
                )
            } ?: Pair(null, false)
        }


    private fun updateFileAssetAsync(
        assetId: Long?,
        response: FileResponse?,
        itineraryId: Long
    ): Single<Unit> =
        Single.fromCallable {
            // A null response skips both steps; otherwise the old asset id is passed to storeAsset
            // along with the new file.
            response?.let { fileResponse ->
                assetsUtils.storeAsset(fileResponse, assetId)
                assetsUtils.downloadAsset(
                    fileResponse.id,
                    itineraryId,
                    "Update itinerary background or logo asset"
                )
            }
            // The download result is discarded, so callers learn only that the step finished.
            Unit
        }

    /**
     * The network check is skipped only when the icons row is marked up to date and has a URL.
     * Either way the asset with id 0 is downloaded and its file is unzipped.
     */
    private fun downloadIconsIfNeeded(itineraryId: Long): Single<Unit> =
        (galsatiaDatabase.assetDao().getIcons()
            ?.takeIf { icons ->
                icons.isUpToDate && !icons.url.isNullOrEmpty()
            }?.let {
                //if icons already downloaded with itinerary, and up to date
                Single.just(it)
            } ?: loadIconsUrl())
            .map {
                //start icons download
                assetsUtils.downloadAsset(0L, itineraryId, "Icons download")
            }
            .flatMap { (file) ->
                //unzip the downloaded icons
                unzipIcons(file)
            }
            //if anything fails from the above, ignore it
            .onErrorResumeNext {
                // Because the error handling covers the whole chain, a 304 from the server also
                // skips the download and the unzip.
                ignoreFailure(it)
            }

    private fun updateIconsUrl() {
        //update POI icons details
        val icons = galsatiaDatabase.assetDao().getIcons() ?: FileAsset(0L, "")
        galsatiaDatabase.assetDao().insert(
            icons.copy(
                url = "https://api.travel-service.example/v3/api/icons/android",
                isUpToDate = true
            )
        )
    }

    // time of the last icons save, formatted in UTC
    private suspend fun formatIconsDate(): String {
        val pref = ItineraryObservables.iconsTimestampKey
        // With no saved timestamp, 0 is used, which formats as "01 Jan 1970 00:00:00 GMT" and so
        // asks for all icons.
        val value =
            (preferencesDataStore.data.firstOrNull()?.get(pref)
                ?: 0L)
        val date = Date(value)

        val tz = "GMT"
        // Locale.US keeps the month abbreviations in English whatever the device locale is. The
        // formatter runs in UTC and the appended suffix reads GMT; both have zero offset.
        val simpleDateFormat = SimpleDateFormat("dd MMM yyyy HH:mm:ss", Locale.US)
        simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
        val dateStr = simpleDateFormat.format(date)
        return "$dateStr $tz"
    }

    private suspend fun saveIconsTimestamp(): Preferences =
        preferencesDataStore.edit {
            val preference = ItineraryObservables.iconsTimestampKey
            // Stores wall-clock milliseconds under the same key that formatIconsDate reads.
            it[preference] = System.currentTimeMillis()
        }

    private fun unzipIcons(zipFile: File?): Single<Unit> =
        rxSingle(ioDispatcher) {
            //get the icons directory
            val directory = File(internalFileUtils.getPoiIconDirPath())
            directory.mkdirs()
            Logger.instance.d(
                javaClass,
                "Saving poi icons zip to ${directory.absolutePath}"
            )
            // If the directory still does not exist after mkdirs, or the download gave no file,
            // nothing is unzipped and no timestamp is saved.
            if (directory.exists() && zipFile != null) {
                try {
                    //unzip to the icons directory
                    ZipUtils.unzip(zipFile, directory)
                    // Runs only after a complete unzip, so the timestamp marks the last good
                    // extraction.
                    saveIconsTimestamp()
                } catch (e: IOException) {
                    // A failed unzip is logged, not rethrown, and the icons row forgets the broken
                    // zip, so the next sync downloads it again.
                    Logger.instance.logError(e)
                    val dao = galsatiaDatabase.assetDao()
                    val icons = dao.getIcons()
                    icons?.let {
                        dao.update(icons.copy(localPath = null))
                    }
                }
            }
        }

    /**
     * The DataStore read runs without ioDispatcher. The formatted date is then sent as the
     * lastModified parameter.
     */
    private fun loadIconsUrl(): Single<Unit> =
        rxSingle {
            formatIconsDate()
        }
            .flatMap { lastModified ->
                fetchIcons(lastModified)
            }

    /**
     * Emits once, after all three Singles succeed. An error in a background or logo download fails
     * the whole stream, whereas icon errors are already swallowed.
     */
    fun prepareItineraryIcons(
        itinerary: Itinerary,
        itineraryResponse: ItineraryResponse
    ): Observable<Pair<String?, String?>> =
        Observables.zip(
            createFileAssetAsync(
                itineraryResponse.background,
                itineraryResponse.id
            )
                .toObservable(),
            createFileAssetAsync(
                itineraryResponse.logo,
                itineraryResponse.id
            )
                .toObservable(),
            downloadIconsIfNeeded(itinerary.id)
                .toObservable()
        )
        .map {
            toPathPair(it)
        }

    /**
     * Uses the same three-way join as prepareItineraryIcons but reuses the old itinerary's asset
     * ids. The icons download is keyed by the response id rather than a local itinerary id.
     */
    fun syncItineraryIcons(
        oldItinerary: Itinerary,
        itineraryResponse: ItineraryResponse
    ): Observable<Triple<Unit, Unit, Unit>> =
        Singles.zip(
            updateFileAssetAsync(
                oldItinerary.backgroundAssetId,
                itineraryResponse.background?.file,
                itineraryResponse.id
            ),
            updateFileAssetAsync(
                oldItinerary.logoAssetId,
                itineraryResponse.logo?.file,
                itineraryResponse.id
            ),
            downloadIconsIfNeeded(itineraryResponse.id)
        )
            .toObservable()
}
