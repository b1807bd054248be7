package galsatia.pgs.com.galsatia.features.notifications.fcm

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.db.entity.Itinerary
import app.db.entity.MessageEntity
import app.db.entity.MessageType
import app.inject.DaggerAppComponent
import app.inject.InjectableApp
import app.itinerary3.TriggerKind
import app.notification.FlightNotificationData
import app.notification.MessageDialogEvent
import app.notification.NotificationBase
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import events.FlightUpdateNotificationEvent
import galsatia.pgs.com.galsatia.components.base.app.BaseApp
import org.greenrobot.eventbus.EventBus

/**
 * Receives the push messages, refreshes the itinerary a message names and passes them on to the open screens as a
 * local broadcast, with the id of the stored itinerary it names (home reloads only for its current one). A push whose
 * `type` the app knows (a received message, a flight change, a forced refresh, a notice, an itinerary to view) and
 * that carries a `message` is shown as an in-app dialog while a screen is open, else as a system notification.
 */
class MyFcmListenerService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        val component = (application as InjectableApp).generatedComponent() as DaggerAppComponent
        val intent = Intent(ITINERARY_UPDATE_ACTION)
        val itinerary = message.data["referenceNumber"]?.let {
            component.workScheduler.refreshItinerary(false, it)
            component.galsatiaDatabase.itineraryDao().getByRefCode(it)
        }
        itinerary?.let { intent.putExtra("INTENT_ITINERARY_ID", it.id) }
        message.data.forEach { (key, value) -> intent.putExtra(key, value) }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        itinerary?.let { notify(component, it, message.data) }
    }

    private fun notify(component: DaggerAppComponent, itinerary: Itinerary, data: Map<String, String>) {
        val text = data["message"] ?: return
        val helper = component.notificationHelper
        val current = itinerary.id == component.itineraryHolder.getItineraryId()
        val flightId = data["flightId"]?.toLongOrNull() ?: 0L
        val flight = FlightNotificationData(text, flightId, flightId, itinerary.id)
        val (event, show) = when (data["type"]) {
            MessageType.RECEIVED.value -> component.galsatiaDatabase.messageDao().insertAndGetId(
                MessageEntity(backendId = data["entry_id"], itineraryId = itinerary.id, text = text, type = MessageType.RECEIVED, timestamp = System.currentTimeMillis())
            ).let { MessageDialogEvent(it, itinerary.id, text) to { helper.showMessageNotification(itinerary.id, text) } }
            TriggerKind.FLIGHTS.value -> FlightUpdateNotificationEvent(flight) to { helper.showFlightNotification(flight) }
            TriggerKind.FORCE_UPDATE.value -> NotificationBase.Refresh(text, 0L, itinerary.id, current) to { helper.showMessageAlert(itinerary.id, text) }
            TriggerKind.NOTIFY.value -> NotificationBase.Notify(text, 0L, itinerary.id, current) to { helper.showMessageAlert(itinerary.id, text) }
            VIEW -> NotificationBase.View(text, 0L, itinerary.id, current, data["isNested"].toBoolean(), itinerary.refNumber) to
                { helper.showItineraryNotification(text, null) }
            else -> return
        }
        if ((application as BaseApp).isActive()) EventBus.getDefault().post(event) else show()
    }

    companion object {
        const val ITINERARY_UPDATE_ACTION = "galsatia.pgs.com.galsatia.ITINERARY_UPDATE_ACTION"

        /** The push type that asks to view an itinerary (NotificationBase.View). */
        private const val VIEW = "view"
    }
}
