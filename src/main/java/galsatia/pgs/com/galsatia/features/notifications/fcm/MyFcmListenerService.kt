package galsatia.pgs.com.galsatia.features.notifications.fcm

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.inject.DaggerAppComponent
import app.inject.InjectableApp
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/**
 * Receives the push messages, refreshes the itinerary a message names and passes them on to the open screens as a
 * local broadcast, with the id of the stored itinerary it names (home reloads only for its current one).
 */
class MyFcmListenerService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        val component = (application as InjectableApp).generatedComponent() as DaggerAppComponent
        val intent = Intent(ITINERARY_UPDATE_ACTION)
        message.data["referenceNumber"]?.let {
            component.workScheduler.refreshItinerary(false, it)
            component.galsatiaDatabase.itineraryDao().getByRefCode(it)?.let { itinerary -> intent.putExtra("INTENT_ITINERARY_ID", itinerary.id) }
        }
        message.data.forEach { (key, value) -> intent.putExtra(key, value) }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    companion object {
        const val ITINERARY_UPDATE_ACTION = "galsatia.pgs.com.galsatia.ITINERARY_UPDATE_ACTION"
    }
}
