/*
 * Checks FirebaseManager's analytics logging and its topic subscriptions under Robolectric, with
 * the analytics data reset before each test. Each manager gets a preferences DataStore in a fresh
 * temporary directory and an itinerary source that always fails with "no itinerary selected". As a
 * result, nothing carries over between managers and no itinerary is ever available to them. The
 * tests read back the logged event's name and bundle, the label built without an itinerary, and
 * FirebaseMessaging's subscribed topics before and after.
 */
package galsatia.pgs.com.galsatia.features.notifications.fcm

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import io.reactivex.Single
import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FirebaseManagerTest {
    private val context get() = RuntimeEnvironment.getApplication()
    private val analytics get() = FirebaseAnalytics.getInstance(context)

    private fun manager() = FirebaseManager(
        context,
        PreferenceDataStoreFactory.create(produceFile = {
            File(Files.createTempDirectory("prefs").toFile(), "test.preferences_pb")
        })
    ) { Single.error(IllegalStateException("no itinerary selected")) }

    @Before
    fun clearAnalytics() = analytics.resetAnalyticsData()

    @Test
    fun eventIsLoggedUnderItsNameWithItsParams() {
        manager().logEvent(
            FirebaseManager.Event.JOURNAL_SWIPE,
            FirebaseManager.Param.DAY_NUMBER to 3,
            FirebaseManager.Param.NAV_LABEL to null
        )
        val (name, params) = analytics.loggedEvents.single().let { it.first to it.second }
        assertEquals("journal_swipe", name)
        assertEquals("3", params.getString("day_number"))
        // A null param still becomes a key: both names are present, though only day_number has a
        // value, and the Int 3 is read back as the string "3".
        assertEquals(setOf("day_number", "nav_label"), params.keySet())
    }

    @Test
    fun labelIsMadeWithoutAnItineraryWhenNoneCanBeLoaded() {
        // The label lambda receives null because the itinerary source errors, so its fallback text
        // ends up as ITEM_NAME.
        manager().logEvent(android.R.string.ok, android.R.string.cancel) { itinerary -> itinerary?.title ?: "no itinerary" }
        val params = analytics.loggedEvents.single().second
        assertEquals(context.getString(android.R.string.ok), params.getString(FirebaseAnalytics.Param.ITEM_CATEGORY))
        assertEquals(context.getString(android.R.string.cancel), params.getString(FirebaseAnalytics.Param.CONTENT_TYPE))
        assertEquals("no itinerary", params.getString(FirebaseAnalytics.Param.ITEM_NAME))
    }

    @Test
    fun itineraryTopicsAreSubscribedAndUnsubscribed() {
        val firebaseManager = manager()
        val before = FirebaseMessaging.getInstance().subscribedTopics
        val topics = firebaseManager.subscribeToItineraryTopics(7L, null, "demo-TRIP123", true).toList().blockingGet()
        assertEquals(listOf("user_7", "itinerary_demo-TRIP123"), topics)
        // The subscribed set grows by exactly the two returned topics, user_7 and
        // itinerary_demo-TRIP123; calling with false removes those same two.
        assertEquals(before + topics, FirebaseMessaging.getInstance().subscribedTopics)
        firebaseManager.subscribeToItineraryTopics(7L, null, "demo-TRIP123", false).blockingSubscribe()
        assertEquals(before - topics.toSet(), FirebaseMessaging.getInstance().subscribedTopics)
    }
}
