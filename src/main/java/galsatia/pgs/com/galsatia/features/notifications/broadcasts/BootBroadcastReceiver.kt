/*
 * Enqueues BootWorker on any received broadcast.
 */
package galsatia.pgs.com.galsatia.features.notifications.broadcasts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class BootBroadcastReceiver : BroadcastReceiver() {
    /**
     * let {} discards the returned Operation so the expression body is Unit.
     */
    override fun onReceive(context: Context, intent: Intent) = BootWorker.enqueue(context).let {}
}
