package galsatia.pgs.com.galsatia.features.notifications.fcm

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/**
 * Receives the push messages and passes them on to the open screens as a local broadcast.
 */
class MyFcmListenerService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        val intent = Intent(ITINERARY_UPDATE_ACTION)
        message.data.forEach { (key, value) -> intent.putExtra(key, value) }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    companion object {
        const val ITINERARY_UPDATE_ACTION = "galsatia.pgs.com.galsatia.ITINERARY_UPDATE_ACTION"
    }
}
