/*
 * Specializes the shared directory-asset download worker for vouchers: every constructor
 * dependency goes unchanged to BaseDownloadDirectoryAssetsWorker, and only the two name hooks are
 * overridden.
 */
package galsatia.pgs.com.galsatia.features.directories.vouchers.service

import android.content.Context
import androidx.work.WorkerParameters
import app.itinerary.task.ItineraryTaskManager
import okhttp3.OkHttpClient
import app.sync.AssetsUtils
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.services.downloaders.BaseDownloadDirectoryAssetsWorker
import app.itinerary5.ItineraryDataRepository

class DownloadVoucherAssetsWorker(
    applicationContext: Context, workerParams: WorkerParameters, downloadTaskManager: ItineraryTaskManager,
    okHttpClient: OkHttpClient,
    assetsUtils: AssetsUtils,
    directoriesRepository: ItineraryDataRepository,
    galsatiaDatabase: GalsatiaDatabase
) :
    BaseDownloadDirectoryAssetsWorker(
        applicationContext,
        workerParams,
        downloadTaskManager,
        okHttpClient,
        assetsUtils,
        directoriesRepository,
        galsatiaDatabase
    ) {
    private val voucherType = "voucher"
    private val voucherFolder = "vouchers"

    /**
     * Returns the plural folder value, while getDirectoryTaskName returns the singular type value;
     * swapping them changes which name the base class gets for each hook.
     */
    override fun getTaskName(): String {
        return voucherFolder
    }

    override fun getDirectoryTaskName(): String {
        return voucherType
    }

}
