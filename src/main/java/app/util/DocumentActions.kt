/*
 * Opens an itinerary document's PDF when a local copy exists; otherwise it shows a coming-soon
 * toast and queues background work to fetch the file. It also maps a network document response to
 * a database row.
 */
package app.util

import android.content.Context
import android.widget.Toast
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import app.db.entity.DbDocument
import asset.FileAsset
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.components.network.model.DocumentResponse
import galsatia.pgs.com.galsatia.components.services.downloaders.SingleAssetWorker
import galsatia.pgs.com.galsatia.components.services.refresh.ItineraryRefreshService
import galsatia.pgs.com.galsatia.components.services.refresh.toInputData
import galsatia.pgs.com.galsatia.components.webview.isLinkExpired
import galsatia.pgs.com.galsatia.features.documents.activity.PdfViewerActivity

fun openDocument(context: Context, asset: FileAsset?, documentName: String, itineraryId: Long) {
    val localPath = asset?.localPath
    // isNullOrEmpty sends both a null asset and an empty local path to the download branch.
    if (!localPath.isNullOrEmpty()) {
        PdfViewerActivity.launcher.launch(context, documentName, localPath)
    } else {
        Toast.makeText(
            context,
            context.getString(R.string.text_document_coming_soon),
            Toast.LENGTH_LONG
        ).show()

        // An expired link is not downloaded directly: a unique itinerary refresh for this asset
        // runs with the force flag set. Under KEEP, a refresh already queued under the same name
        // stays and this request is dropped.
        if (asset?.url?.let { isLinkExpired(it) } == true) {
            WorkManager.getInstance(context).enqueueUniqueWork(
                ItineraryRefreshService::class.java.name,
                ExistingWorkPolicy.KEEP,
                OneTimeWorkRequestBuilder<ItineraryRefreshService>()
                    .setInputData(
                        ItineraryRefreshService.SingleAsset(asset.id, itineraryId).toInputData()
                            .putBoolean("FORCE_REFRESH_KEY", true)
                            .build()
                    )
                    .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                    .build()
            )
        } else {
            // With a null asset only the toast is shown and no work is queued.
            asset?.let {
                SingleAssetWorker.enqueue(
                    context,
                    ItineraryRefreshService.SingleAsset(it.id, itineraryId)
                )
            }
        }
    }
}

/**
 * webpageUrl and assetId both come from the optional node, so a response without a node yields a
 * row with neither.
 */
fun DocumentResponse.toItineraryDocument(
    itineraryId: Long,
    category: DbDocument.Category
) = DbDocument(
    name = name,
    webpageUrl = node?.remoteUrl,
    category = category,
    itineraryId = itineraryId,
    assetId = node?.file?.id,
    position = position
)
