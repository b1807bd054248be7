/*
 * Resolves which itinerary to open at startup from a stored reference code and returns the outcome
 * as a LookupResult wrapped in a Result. runDatabaseOperation runs on the IO dispatcher and opens
 * the database first. It then either refreshes the push token when a sync on start is pending, or
 * gets the last reference code from findLastRefCode, which falls back to the itinerary in
 * ItineraryHolder. A found itinerary is saved to ItineraryHolder and checked for missing personal
 * details before its assets are loaded to pick an auto-opening code. Local broadcast receivers are
 * registered and unregistered through the same class.
 */
package app.itinerary5

import android.content.BroadcastReceiver
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.auth.ItinerarySyncRepository
import autoopening.AutoOpeningData
import app.database.migrations.DatabaseProvider
import app.db.entity.Itinerary
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import app.sync.LogoutManager
import app.travel.ItineraryLookup
import app.background.LastLoggedHolder
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder
import galsatia.itinerary.rx.observables.ItineraryObservables

/**
 * Resolves the itinerary to open from the last logged reference code.
 */
class ItineraryRefLookup(
    private val lastLoggedHolder: LastLoggedHolder,
    private val itineraryHolder: ItineraryHolder,
    private val localBroadcastManager: LocalBroadcastManager,
    private val galsatiaDatabase: GalsatiaDatabase,
    private val db: DatabaseProvider,
    private val itineraryObservables: ItineraryObservables,
    private val ioDispatcher: CoroutineDispatcher,
    private val authLocalData: ItinerarySyncRepository,
    private val appDataCleaner: LogoutManager,
) {

	suspend fun findLastRefCode(): LastRefCodeData {
		val logged = lastLoggedHolder.loadLastRefCode()
		// A null or blank stored code counts as absent, so a value like "   " falls through to the
		// holder.
		return if (!logged.isNullOrBlank()) {
			LastRefCodeData(logged, true)
		} else {
			logCurrentItinerary()
		}
	}

	sealed class LookupResult {
		data class Found(
			val itinerary: Itinerary,
			val newlyLogged: Boolean,
			val autoOpeningRefCode: String?,
		) : LookupResult() {
			override fun toString(): String = "ItineraryResult(itinerary=$itinerary, newlyLogged=$newlyLogged, autoOpeningRefCode=$autoOpeningRefCode)"
		}

		data class NotFound(
			val refNumber: String?,
		) : LookupResult()

		data class IncompleteItinerary(
			val itinerary: Itinerary,
		) : LookupResult() {
			override fun toString(): String = "StayWithoutMandatoryFieldsResult(itinerary=$itinerary)"
		}
	}

	data class LastRefCodeData(
		val lastRefCode: String,
		val isLogged: Boolean,
	)

	suspend fun runDatabaseOperation(): Result<LookupResult> = withContext(ioDispatcher) {
		runCatching {
			// Opens the database before any lookup
			db.getHelper().readableDatabase
			// A pending sync on start skips the lookup entirely, and NotFound carries a null
			// reference.
			if (authLocalData.shouldSyncOnStart()) {
				appDataCleaner.refreshPushToken(true)
				LookupResult.NotFound(null)
			} else {
				val lastRefCodeData = findLastRefCode()
				// isLogged is false only when neither the stored code nor the holder gave a value,
				// so no lookup runs with the empty code.
				if (!lastRefCodeData.isLogged) {
					LookupResult.NotFound(null)
				} else {
					findItineraryInternal(lastRefCodeData.lastRefCode)
				}
			}
		}
	}

	private suspend fun findItineraryInternal(refNumber: String): LookupResult {
		val itineraryLookup = itineraryObservables.getItineraryByReference(refNumber)
		return when (itineraryLookup) {
			is ItineraryLookup.ItineraryResult -> {
				val stay = galsatiaDatabase.stayDao().getStay(itineraryLookup.itinerary.id)
				itineraryHolder.saveItinerary(itineraryLookup.itinerary)
				// The result is incomplete only when a stay exists, the itinerary requires
				// personal details, and email or name is blank. A missing stay goes on to asset
				// loading, and the itinerary is already saved either way.
				if (stay != null && itineraryLookup.itinerary.isRequirePersonalDetails &&
					(stay.email.isNullOrBlank() || stay.name.isNullOrBlank())
				) {
					LookupResult.IncompleteItinerary(itineraryLookup.itinerary)
				} else {
					itineraryObservables.loadItineraryAssets(itineraryLookup.itinerary).map { itemMap ->
						val autoOpeningRef = (itemMap.value as AutoOpeningData?)?.refCode
						LookupResult.Found(itineraryLookup.itinerary, itineraryLookup.newlyLogged, autoOpeningRef)
					}.await()
				}
			}

			else -> LookupResult.NotFound(refNumber)
		}
	}

	private suspend fun logCurrentItinerary(): LastRefCodeData {
		return if (!itineraryHolder.hasItineraryId()) {
			LastRefCodeData("", false)
		} else {
			val itineraryName = itineraryHolder.getItineraryName()
			// The holder's itinerary name is stored as the last code, while the returned data
			// still reports it as logged.
			lastLoggedHolder.setLastRefCode(itineraryName, false)
			LastRefCodeData(itineraryName, true)
		}
	}

	fun registerReceivers(vararg receivers: Pair<BroadcastReceiver, IntentFilter>) {
		receivers.forEach { localBroadcastManager.registerReceiver(it.first, it.second) }
	}

	fun unregisterReceivers(vararg receivers: BroadcastReceiver) {
		receivers.forEach { localBroadcastManager.unregisterReceiver(it) }
	}
}
