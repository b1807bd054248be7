/*
 * Defines a background worker for daily activity assets that takes all of its download behaviour
 * from BaseDownloadDirectoryAssetsWorker and only fixes the two names that base class asks for.
 * Every constructor dependency is passed straight through to the base, which alone decides how
 * they are used.
 */
package galsatia.pgs.com.galsatia.features.directories.dailyactivities.service

import android.content.Context

import androidx.work.WorkerParameters

import app.itinerary.task.ItineraryTaskManager

import app.itinerary5.ItineraryDataRepository

import app.sync.AssetsUtils

import okhttp3.OkHttpClient

import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.services.downloaders.BaseDownloadDirectoryAssetsWorker

class DownloadDailyActivityAssetsWorker(
    applicationContext: Context,
    workerParams: WorkerParameters,
    downloadTaskManager: ItineraryTaskManager,
    okHttpClient: OkHttpClient,
    assetsUtils: AssetsUtils,
    directoriesRepository: ItineraryDataRepository,
    galsatiaDatabase: GalsatiaDatabase
) : BaseDownloadDirectoryAssetsWorker(applicationContext, workerParams, downloadTaskManager,
    okHttpClient, assetsUtils, directoriesRepository, galsatiaDatabase) {
    override fun getDirectoryTaskName(): String = "activities"
    override fun getTaskName(): String = "dailyactivity"
}
