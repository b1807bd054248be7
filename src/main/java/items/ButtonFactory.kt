/*
 * Opens a button's target: its file asset as a document when present, otherwise its web page URL,
 * and nothing when both are missing.
 */
package items

import android.app.Activity
import app.model.ButtonItem
import app.util.openDocument
import galsatia.pgs.com.galsatia.components.webview.openUrl

object ButtonFactory {

    fun open(item: ButtonItem, activity: Activity) {
        val asset = item.fileAsset
        if (asset != null) {
            openDocument(activity, asset, item.label, item.itineraryId)
        } else {
            item.webpageUrl?.let { openUrl(activity, it, item.label) }
        }
    }

    fun handleClick(item: ButtonItem, activity: Activity) = open(item, activity)
}
