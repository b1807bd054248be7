/*
 * Turns a login into a LoginResult by loading itineraries through SingleItineraryProcessor on the
 * injected IO dispatcher. One path uses only the first entity Itinerary's reference number. The
 * other tries each DbAuthItinerary in turn, default ones first, logging failures and letting only
 * the last attempt's error escape.
 */
package app.login2

import io.reactivex.Observable
import kotlinx.coroutines.rx2.awaitFirst
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import logging.Logger
import app.travel.ItineraryLookup
import app.db.entity.DbAuthItinerary
import results.LoginResult

class LoginItineraryLoader(
    private val loginSingleItineraryProcessor: SingleItineraryProcessor,
    private val galsatiaLogger: Logger,
    private val ioDispatcher: CoroutineDispatcher
) {

    /**
     * Logs in to the first of the account's [itineraries].
     */
    @JvmName("processAccountItineraries")
    suspend fun process(itineraries: List<app.db.entity.Itinerary>): results.LoginResult = withContext(ioDispatcher) {
        // first() throws on an empty list; awaitFirst suspends until the processor's Observable
        // emits its first result.
        getItinerary(itineraries.first().refNumber).awaitFirst().let { results.LoginResult.Success(it.itinerary, it.newlyLogged) }
    }

    // Tries the itineraries one by one (default ones first) and returns the first that loads.
    private suspend fun loadItineraries(itineraries: List<DbAuthItinerary>): ItineraryLookup {
        // Because false sorts before true, defaults come first, and ties go by ascending id; ids 5
        // (default), 9, 2 are tried as 5, 2, 9.
        val sortedItineraries = itineraries
            .sortedWith(compareBy<DbAuthItinerary>({ !it.isDefault }, { it.id }))

        sortedItineraries.forEachIndexed { index, s ->
            try {
                return loginSingleItineraryProcessor.loadItinerary(s.refNumber).awaitFirst()
            } catch (t: Throwable) {
                galsatiaLogger.logException(t)
                // Earlier failures are only logged so the next candidate is tried; the error from
                // the last index is rethrown to the caller.
                if (index == itineraries.lastIndex) {
                    throw t
                }
            }
        }
        // This is reached only for an empty list, since a non-empty list either returns or throws
        // inside the loop.
        return ItineraryLookup.NotFound("")
    }

    suspend fun loadItinerariesAsync(itineraries: List<DbAuthItinerary>): ItineraryLookup {
        return withContext(ioDispatcher) {
            loadItineraries(itineraries)
        }
    }

    fun getItinerary(referenceNumber: String): Observable<ItineraryLookup.ItineraryResult> {
        return loginSingleItineraryProcessor.loadItinerary(referenceNumber)
    }

    /**
     * A NotFound lookup is reported as a Message built from its refNumber.
     */
    suspend fun process(itineraries: List<DbAuthItinerary>): LoginResult =
        when (val lookup = loadItinerariesAsync(itineraries)) {
            is ItineraryLookup.ItineraryResult -> LoginResult.Success(lookup.itinerary, lookup.newlyLogged)
            is ItineraryLookup.NotFound -> LoginResult.Message(lookup.refNumber)
        }
}
