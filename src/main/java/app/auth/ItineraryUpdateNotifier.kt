/*
 * Finds itineraries in a fresh list whose ids are absent from an old list, builds a user-facing
 * message for them, and delivers it either as an in-app event or as saved state plus a system
 * notification. notifyNewItineraries drives this through collectNewItineraries. When the app is
 * inactive, it saves the ids and message through SettingsRepository. loadMatchingItineraries later
 * reads them back, looks them up in the auth itinerary table and returns the matches with the
 * saved message. Both suspend loaders run on ioDispatcher, wrap failures in Result and clear the
 * saved messages as their last step.
 */
package app.auth

import android.content.Context
import app.db.entity.DbAuthItinerary
import app.db.entity.Itinerary
import app.itinerary5.LocaleProvider
import app.notification.ItinerariesToDownloadEvent
import app.prefs.SettingsRepository
import app.resources2.ResourceIdsPrimary2
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import notifications.NotificationHelper
import galsatia.pgs.com.galsatia.components.base.app.BaseApp
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder

class ItineraryUpdateNotifier(
    private val galsatiaDatabase: GalsatiaDatabase,
    private val itineraryHolder: ItineraryHolder,
    private val eventBusProvider: LocaleProvider,
    private val systemNotificationHelper: NotificationHelper,
    private val applicationContext: Context,
    private val defaultSharedPreferencesManager: SettingsRepository,
    private val ioDispatcher: CoroutineDispatcher
) {

    // Clears the stored sync state and returns the resulting preferences.
    suspend fun loadUserItineraries(): Result<Preferences> = withContext(ioDispatcher) {
        runCatching {
            defaultSharedPreferencesManager.clearDownloadMessages()
        }
    }

    fun collectNewItineraries(
        freshItineraries: List<DbAuthItinerary>,
        oldItineraries: List<DbAuthItinerary>
    ): Pair<List<DbAuthItinerary>, String> {
        // Itineraries are compared by itineraryId only, so a fresh entry whose id is already old
        // is dropped even if its other fields changed.
        val oldIds = oldItineraries.map { it.itineraryId }
        // Duplicate new ids are all kept: fresh ids [1, 2, 2] against old [1] give [2, 2], size 2,
        // so the plural message is chosen.
        val newItineraries = freshItineraries.filterNot { it.itineraryId in oldIds }

        // The message stays empty when nothing is new; callers check the list, not the message.
        var message = ""
        if (newItineraries.isNotEmpty()) {
            message = if (newItineraries.size == 1) {
                val itineraryName = newItineraries.firstOrNull()?.run {
                    // The label wins; otherwise destination and holiday type are joined by a space
                    // with nulls as empty, so "Crete" and null give "Crete ".
                    label ?: "${destination.orEmpty()} ${holidayType.orEmpty()}"
                }
                applicationContext.getString(ResourceIdsPrimary2.itinerary_notification_message_named, itineraryName.orEmpty())
            } else {
                // The count is the format argument, e.g. three new itineraries pass 3.
                applicationContext.getString(ResourceIdsPrimary2.itinerary_notification_message_many, newItineraries.size)
            }
        }

        return newItineraries to message
    }

    suspend fun loadMatchingItineraries(): Result<Pair<List<DbAuthItinerary>, String>?> = withContext(ioDispatcher) {
        runCatching {
            val messageIds = defaultSharedPreferencesManager.readMessageIds()

            // A null read leaves matching null, so the Result holds null.
            val matching = messageIds?.let {
                val messageIdsList = it.first
                val messageBody = it.second

                val result = galsatiaDatabase
                    .authEmailDao()
                    .getAllAsync()
                    .filter { itinerary -> itinerary.itineraryId in messageIdsList }

                // An empty match also yields null, so callers cannot tell "nothing saved" from
                // "nothing found".
                if (result.isEmpty()) null else result to messageBody.orEmpty()
            }

            // The stored state is cleared whether or not anything matched.
            defaultSharedPreferencesManager.clearDownloadMessages()
            matching
        }
    }

    suspend fun notifyNewItineraries(
        freshItineraries: List<DbAuthItinerary>,
        oldItineraries: List<DbAuthItinerary>
    ) {
        val (newItineraries, message) = collectNewItineraries(freshItineraries, oldItineraries)

        // Nothing is posted, saved or shown when no itinerary is new.
        if (newItineraries.isEmpty()) return
        // A title is passed only when the held itinerary has kind INSPIRATION; otherwise the
        // notification gets null.
        val itineraryTitle = galsatiaDatabase.itineraryDao().findById(itineraryHolder.getItineraryId())
            ?.takeIf { it.kind == Itinerary.ItemKind.INSPIRATION }
            ?.title

        val baseActivity = applicationContext as? BaseApp
        // A context that is not a BaseApp counts as inactive.
        val active = baseActivity != null && baseActivity.isActive()

        if (active) {
            eventBusProvider.locale.post(ItinerariesToDownloadEvent(newItineraries, message))
        } else {
            // These saved ids and message are what loadMatchingItineraries reads back.
            defaultSharedPreferencesManager.saveMessageIds(newItineraries.map { it.itineraryId }, message)
            systemNotificationHelper.showItineraryNotification(message, itineraryTitle)
        }
    }
}
