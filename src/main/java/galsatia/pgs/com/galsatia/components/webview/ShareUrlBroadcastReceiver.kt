/*
 * Receives a broadcast whose data is a URL and opens the system share chooser with that URL as
 * plain text.
 */
package galsatia.pgs.com.galsatia.components.webview

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class ShareUrlBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val url = intent.dataString
        if (url != null) {
            context.startActivity(
                Intent.createChooser(
                    Intent(Intent.ACTION_SEND).apply {
                        type = "text/plain"
                        putExtra(Intent.EXTRA_TEXT, url)
                    },
                    "Share url"
                ).apply {
                    // This flag is needed because the chooser is started from a receiver's
                    // context, which has no activity task of its own.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
            )
        }
    }
}
