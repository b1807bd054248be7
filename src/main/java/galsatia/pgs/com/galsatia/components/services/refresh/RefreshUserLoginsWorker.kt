/*
 * Runs a forced user-data sync through the auth repository as a one-off background job.
 * buildRequest enqueues it as expedited work, falling back to normal work when the expedited quota
 * is used up, and getForegroundInfo supplies the notification used while it runs expedited.
 */
package galsatia.pgs.com.galsatia.components.services.refresh

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.auth.AuthRepository
import logging.Logger
import notifications.NotificationHelper

class RefreshUserLoginsWorker(
    applicationContext: Context,
    workerParams: WorkerParameters,
    private val authManager: AuthRepository,
    private val systemNotificationHelper: NotificationHelper,
) : CoroutineWorker(applicationContext, workerParams) {
    /**
     * Any exception is reported and ends the work as failed, so WorkManager does not retry it.
     */
    override suspend fun doWork(): Result = try {
        authManager.syncUserDataSafely(forceUpdate = true)
        Result.success()
    } catch (e: Exception) {
        Logger.reportException(e)
        Result.failure()
    }

    override suspend fun getForegroundInfo() =
        ForegroundInfo(99200, systemNotificationHelper.buildBaseNotification())

    companion object {
        fun buildRequest(context: Context) =
            WorkManager.getInstance(context).enqueue(
                OneTimeWorkRequestBuilder<RefreshUserLoginsWorker>()
                    .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                    .build()
            )
    }
}
