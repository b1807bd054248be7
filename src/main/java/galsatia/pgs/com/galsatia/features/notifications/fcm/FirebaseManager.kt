/*
 * Sends analytics events and manages push-message topics and the stored push token. The enum-based
 * logEvent and its aliases lower-case enum names into an event name and string params. The
 * resource-based calls build SELECT_CONTENT or SCREEN_VIEW events from two string resources. When
 * a label function is given, the event is sent only after currentItinerary's Single settles, with
 * null on error, so sending is asynchronous and its subscription is not kept. The token methods
 * write the token to the DataStore, and the topic methods subscribe or unsubscribe topics named by
 * a prefix followed by an id.
 */
package galsatia.pgs.com.galsatia.features.notifications.fcm

import android.content.Context
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import app.db.entity.Itinerary
import app.itinerary4.DeviceRegistrar
import app.util.currentUtcOffset
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import io.reactivex.Observable
import io.reactivex.Single
import kotlinx.coroutines.tasks.await
import galsatia.pgs.com.galsatia.components.network.model.gcm.DeviceData
import java.util.UUID

/**
 * Analytics events and push registration. Events given with string resources carry a label made
 * from the current itinerary (as currentItinerary loads it) when a label function is given; the push
 * token is kept under preferenceKey.
 */
class FirebaseManager(
    private val context: Context,
    private val preferencesDataStore: DataStore<Preferences>,
    private val deviceRegistrar: DeviceRegistrar? = null,
    private val currentItinerary: () -> Single<Itinerary>
) {

    /**
     * Obtained once, at construction, from the given context.
     */
    private val analytics = FirebaseAnalytics.getInstance(context)

    enum class Event {
        AUTH_ADD_EMAIL,
        AUTH_FAILED,
        AUTH_SUCCESS,
        DAILY_SWIPE,
        DOCUMENTS_ITEM_CLICK,
        FLIGHTS_ITEM_CLICK,
        HAMBURGER_MENU_ITEM_CLICK,
        HOME_BOTTOM_MENU_ITEM_CLICK,
        HOME_BOTTOM_MENU_SWIPE,
        HOME_RIGHT_DRAWER_SWIPE,
        HOME_SHARE,
        INSPIRATIONS_CONTACT_US,
        INSPIRATIONS_SWIPE,
        JOURNAL_ADD_PHOTO,
        JOURNAL_EDIT,
        JOURNAL_MOVE,
        JOURNAL_REMOVE,
        JOURNAL_SAVE_NEW,
        JOURNAL_SCROLL,
        JOURNAL_SHARE,
        JOURNAL_SWIPE,
        MAP_BOTTOM_MENU_SWIPE,
        MAP_LOCATION_MARKER_CLICK,
        MAP_NAVIGATION,
        MAP_POI_MARKER_CLICK,
        MESSAGING_SEND,
        POI_LIST_BOTTOM_MENU_ITEM_CLICK,
        POI_LIST_ITEM_CLICK,
        WEATHER_ITEM_CLICK
    }

    enum class Param {
        AUTH_PROVIDER,
        CATEGORY_ID,
        CURRENT_FRAME_LABEL,
        DAY_NUMBER,
        DESTINATION_FRAME_LABEL,
        DIRECTION,
        DOCUMENT_ID,
        FLIGHT_DATE,
        FLIGHT_NUMBER,
        ITINERARIES_COUNT,
        LIST_LABEL,
        LOCATION_ID,
        LOCATION_LABEL,
        NAV_LABEL,
        POI_ID,
        SEGUE,
        STATE
    }

    enum class EventName {
        DAILY_BOTTOM_MENU_ITEM_CLICK,
        DAILY_SCROLL,
        SUMMARY_ITEM_CLICK
    }

    enum class ParamName {
        CURRENT_FRAME_LABEL,
        FRAME_LABEL,
        NAV_LABEL,
        SEGUE
    }

    enum class AuthEvent {
        AUTH_FAILED,
        AUTH_START,
        PASSCODE_LOGIN
    }

    enum class EventParam {
        AUTH_PROVIDER
    }

    enum class LogoutReason {
        AUTH_LOGOUT,
        AUTH_LOGOUT_AUTOMATIC
    }

    enum class ToggleState {
        ON,
        OFF
    }

    /**
     * A menu action, by the segue name that analytics records for it.
     */
    enum class NotificationAction(@get:JvmName("getName") val actionName: String) {
        /**
         * Java reads the segue string through getName(), set by the JvmName on actionName; this is
         * distinct from the enum's own name().
         */
        REFRESH("refresh"),
        SETTINGS("settings"),
        VIEW_ALL("view_all"),
        FAQ("faq"),
        ABOUT_US("about_us"),
        TERMS("terms"),
        PRIVACY_POLICY("privacy_policy"),
        LOAD_NEW("load_new"),
        SWITCH_ITINERARY("switch_itinerary"),
        NEAREST_STAYS("nearest_stays")
    }

    /**
     * Names are the enum names lower-cased, so DAILY_SWIPE with DAY_NUMBER to 3 logs daily_swipe
     * with day_number "3". Every value is stored as a string, and a null value as a null string.
     */
    fun logEvent(event: Enum<*>, vararg params: Pair<Enum<*>, Any?>) {
        analytics.logEvent(event.name.lowercase(), Bundle().apply {
            params.forEach { (param, value) -> putString(param.name.lowercase(), value?.toString()) }
        })
    }

    /**
     * log, track and trackEvent are plain aliases of this logEvent.
     */
    fun log(event: Enum<*>, vararg params: Pair<Enum<*>, Any?>) = logEvent(event, *params)

    fun track(event: Enum<*>, vararg params: Pair<Enum<*>, Any?>) = logEvent(event, *params)

    fun trackEvent(event: Enum<*>, vararg params: Pair<Enum<*>, Any?>) = logEvent(event, *params)

    /**
     * Here the parameter named context is the label function; it shadows the Context field only
     * inside this function.
     */
    fun logEvent(@StringRes category: Int, @StringRes action: Int, context: ((Itinerary?) -> String?)?) =
        logContent(category, action, context)

    /**
     * Sends at once with tripName as the item name; the default empty string is still written,
     * because only a null label is skipped.
     */
    fun logEvent(@StringRes scopeResource: Int, @StringRes valueResource: Int, tripName: String = "") =
        sendContent(scopeResource, valueResource, tripName)

    /**
     * trackEvent, trackAction, logItineraryEvent and logScreenAction below are the same alias of
     * logContent.
     */
    fun logEventWithLabel(@StringRes category: Int, @StringRes action: Int, label: ((Itinerary?) -> String?)?) =
        logContent(category, action, label)

    fun trackEvent(@StringRes category: Int, @StringRes action: Int, label: ((Itinerary?) -> String?)?) =
        logContent(category, action, label)

    fun trackAction(@StringRes category: Int, @StringRes action: Int, label: ((Itinerary?) -> String?)?) =
        logContent(category, action, label)

    fun logItineraryEvent(@StringRes category: Int, @StringRes action: Int, label: ((Itinerary?) -> String?)?) =
        logContent(category, action, label)

    fun logScreenAction(@StringRes category: Int, @StringRes action: Int, label: ((Itinerary?) -> String?)?) =
        logContent(category, action, label)

    /**
     * Also writes itemId, through toString, as the item id when it is not null.
     */
    fun logItemEvent(@StringRes category: Int, @StringRes action: Int, label: ((Itinerary?) -> String?)?, itemId: Any?) =
        logContent(category, action, label, itemId)

    fun logViewEvent(@StringRes category: Int, @StringRes action: Int, label: ((Itinerary?) -> String?)?, itemId: Any?) =
        logContent(category, action, label, itemId)

    /**
     * Unlike logContent, a failed itinerary load sends nothing here, because the label function
     * accepts only a non-null Itinerary.
     */
    fun show(@StringRes category: Int, @StringRes action: Int, label: (Itinerary) -> String?) =
        withItinerary { itinerary -> itinerary?.let { sendContent(category, action, label(it)) } }

    /**
     * Sends right away; a null text leaves the item name out.
     */
    fun showText(@StringRes category: Int, @StringRes action: Int, text: String?) = sendContent(category, action, text)

    fun showFirebaseNotification(@StringRes category: Int, @StringRes action: Int, label: (Itinerary) -> String?) =
        show(category, action, label)

    /**
     * logScreenView, trackScreen, logScreenEvent and logItineraryScreen all forward to logScreen
     * unchanged.
     */
    fun logScreenView(@StringRes screenName: Int, @StringRes screenClass: Int, label: ((Itinerary?) -> String?)?) =
        logScreen(screenName, screenClass, label)

    fun trackScreen(@StringRes screenName: Int, @StringRes screenClass: Int, label: ((Itinerary?) -> String?)?) =
        logScreen(screenName, screenClass, label)

    fun logScreenEvent(@StringRes screenName: Int, @StringRes screenClass: Int, label: ((Itinerary?) -> String?)?) =
        logScreen(screenName, screenClass, label)

    fun logItineraryScreen(@StringRes screenName: Int, @StringRes screenClass: Int, itineraryTitle: ((Itinerary?) -> String?)?) =
        logScreen(screenName, screenClass, itineraryTitle)

    fun logScreen(@StringRes screenName: Int, @StringRes screenClass: Int, label: ((Itinerary?) -> String?)?) {
        // With no label function, the screen view is sent at once and the function exits.
        if (label == null) return sendScreen(screenName, screenClass, null)
        // Otherwise sending waits for currentItinerary; on error the function receives null, so it
        // must accept a missing itinerary.
        withItinerary { sendScreen(screenName, screenClass, label(it)) }
    }

    fun recordLogout(reason: LogoutReason) {
        // The lower-cased reason is the event name, for example auth_logout_automatic, with no
        // params.
        analytics.logEvent(reason.name.lowercase(), null)
    }

    fun setRefCode(refCode: String) {
        // Stored as the ref_code user property.
        analytics.setUserProperty(REF_CODE_PROPERTY, refCode)
    }

    /**
     * Stores the current push token.
     */
    suspend fun refreshRegistration() {
        // Suspends until the token task completes; await throws if the task fails, so nothing is
        // stored then.
        val token = FirebaseMessaging.getInstance().token.await()
        preferencesDataStore.edit { it[preferenceKey] = token }
    }

    /**
     * Stores the token, subscribes it to the itinerary's topic and registers the device for it; returns the login id
     * the device was registered under, or null when it was not.
     */
    suspend fun updateTokens(token: String, refCode: String?): String? {
        preferencesDataStore.edit { it[preferenceKey] = token }
        // The topic is itinerary_ followed by refCode, so AB12 gives itinerary_AB12; a null
        // refCode skips subscribing.
        refCode?.let { FirebaseMessaging.getInstance().subscribeToTopic(topic(ITINERARY_TOPIC, it)).await() }
        // Each call builds a new random UUID. With no refCode the function returns null before
        // registering, but the token has already been saved.
        val device = refCode?.let { DeviceData(UUID.randomUUID().toString(), it, token, currentUtcOffset(), null) } ?: return null
        // loginId is returned only when a registrar exists and its response is successful; a
        // missing registrar or a failed response gives null.
        return device.loginId.takeIf { deviceRegistrar?.registerDevice(device, false)?.isSuccessful == true }
    }

    /**
     * Subscribes to (or, with subscribe false, unsubscribes from) the user's, the operator's and the
     * itinerary's topics, emitting each topic once it is done.
     */
    fun subscribeToItineraryTopics(userId: Any?, operatorCode: String?, referenceCode: String?, subscribe: Boolean): Observable<String> =
        Observable.fromIterable(listOfNotNull(
            userId?.let { topic(USER_TOPIC, it) },
            operatorCode?.let { topic(OPERATOR_TOPIC, it) },
            referenceCode?.let { topic(ITINERARY_TOPIC, it) }
        )).doOnNext { topic ->
            FirebaseMessaging.getInstance().run { if (subscribe) subscribeToTopic(topic) else unsubscribeFromTopic(topic) }
        }

    /**
     * Shared path of the label-function overloads: with no label the event is sent at once,
     * otherwise it waits on withItinerary.
     */
    private fun logContent(category: Int, action: Int, label: ((Itinerary?) -> String?)?, itemId: Any? = null) {
        if (label == null) return sendContent(category, action, null, itemId)
        withItinerary { sendContent(category, action, label(it), itemId) }
    }

    private fun withItinerary(block: (Itinerary?) -> Unit) {
        // The Disposable is dropped, so the load cannot be cancelled. The block runs whenever the
        // Single settles, on whatever thread it signals from, and an error is swallowed after
        // calling the block with null.
        currentItinerary().subscribe({ block(it) }, { block(null) })
    }

    private fun sendContent(category: Int, action: Int, label: String?, itemId: Any? = null) {
        // category and action are string resource ids resolved through the stored context; an
        // invalid id makes getString throw Resources.NotFoundException.
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, Bundle().apply {
            putString(FirebaseAnalytics.Param.ITEM_CATEGORY, context.getString(category))
            putString(FirebaseAnalytics.Param.CONTENT_TYPE, context.getString(action))
            label?.let { putString(FirebaseAnalytics.Param.ITEM_NAME, it) }
            itemId?.let { putString(FirebaseAnalytics.Param.ITEM_ID, it.toString()) }
        })
    }

    private fun sendScreen(screenName: Int, screenClass: Int, label: String?) {
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, Bundle().apply {
            putString(FirebaseAnalytics.Param.SCREEN_NAME, context.getString(screenName))
            putString(FirebaseAnalytics.Param.SCREEN_CLASS, context.getString(screenClass))
            // The label reuses the ITEM_NAME param, as content events do.
            label?.let { putString(FirebaseAnalytics.Param.ITEM_NAME, it) }
        })
    }

    /**
     * Plain concatenation using the id's string form, so user_ with 42 gives user_42.
     */
    private fun topic(prefix: String, id: Any) = prefix + id

    companion object {
        private const val REF_CODE_PROPERTY = "ref_code"
        private const val USER_TOPIC = "user_"
        private const val OPERATOR_TOPIC = "operator_"
        private const val ITINERARY_TOPIC = "itinerary_"

        /**
         * Key under which the push token is stored; preferenceKey(), pushTokenKey() and tokenKey()
         * all return this same key.
         */
        val preferenceKey = stringPreferencesKey("push_token")
        val deviceIdKey = stringPreferencesKey("device_id")

        fun preferenceKey() = preferenceKey

        fun pushTokenKey() = preferenceKey

        fun tokenKey() = preferenceKey
    }

    /**
     * Subscribes the device to the itinerary's and the login's topics again, as after a new push token.
     */
    fun registerItinerary(refNumber: String, pushToken: String?, loginId: String?, subscribe: Boolean): Observable<Unit> =
        subscribeToItineraryTopics(loginId, null, refNumber, subscribe).map { }
}
