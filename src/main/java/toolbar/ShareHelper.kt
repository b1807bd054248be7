/*
 * Shares images and text from an activity through Android share intents. Bitmaps are written as
 * JPEG into a "share" folder under the app's files directory and passed to FileShareHelper by file
 * URI. View sharing first renders a view to a bitmap, only for certain activity types, and then
 * follows the same path.
 */
package toolbar

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import androidx.core.view.drawToBitmap
import app.di2.BaseActivity
import app.di2.BaseActivity2
import app.share.FileShareHelper
import app.storage.FileUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import galsatia.pgs.com.galsatia.features.inspirations.view.InspirationsActivity
import logging.Logger

object ShareHelper {

    fun saveAndShare(currentActivity: Activity, newBmFinal: Bitmap?, shareString: String?, shareFilter: String?) {
        // Nothing is shared without a bitmap and a file name; a null shareString is allowed and
        // passed on.
        if (newBmFinal == null || shareFilter == null) return

        try {
            val shareDir = File(currentActivity.filesDir, "share").apply { mkdirs() }
            // The file name comes from shareFilter, so a second share with the same filter
            // overwrites the earlier image.
            val fileCache = File(shareDir, "$shareFilter.jpg")
            val out: FileOutputStream = FileOutputStream(fileCache)
            try {
                newBmFinal.compress(Bitmap.CompressFormat.JPEG, 100, out)
                val uri = Uri.fromFile(fileCache)
                FileShareHelper.shareImage(currentActivity, shareString, uri)
            } finally {
                // The stream is closed even if compressing or sharing throws; an IOException from
                // opening the file is caught below and only logged.
                FileUtils.closeQuietly(out)
            }
        } catch (e: IOException) {
            Logger.logException(e)
        }
    }

    fun shareRootView(activity: Activity, rootView: View, fileName: String) {
        // For any other activity type the call shares nothing and gives no signal.
        if (activity is BaseActivity2 || activity is InspirationsActivity) {
            shareView(activity, rootView, fileName)
        }
    }

    fun shareFromActivity(activity: Activity, fileName: String) {
        if (activity is BaseActivity) {
            shareView(activity, activity.window.decorView, fileName)
        }
    }

    private fun shareView(activity: Activity, view: View?, fileName: String) {
        // The androidx drawToBitmap throws if the view has not been laid out yet.
        view?.drawToBitmap()?.let { bitmap ->
            saveAndShare(activity, bitmap, null, fileName)
        }
    }

    fun shareText(activity: Activity, text: String) {
        val intent = android.content.Intent(android.content.Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(android.content.Intent.EXTRA_TEXT, text)
        // A null chooser title leaves the system's default title.
        activity.startActivity(android.content.Intent.createChooser(intent, null))
    }


    fun share(activity: Activity, text: String) = FileShareHelper.shareText(activity, text)
}
