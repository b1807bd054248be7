/*
 * Background WorkManager job that calls `AuthRepository.updatePassword` with an API key and device
 * id passed in as input data. The companion enqueues it as a one-time expedited request. When
 * expedited quota is used up, it runs as ordinary work instead. While the job runs in the
 * foreground, it shows a base notification.
 */
package galsatia.pgs.com.galsatia.components.services

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.Operation
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.auth.AuthRepository
import logging.Logger
import notifications.NotificationHelper

class LogoutWorker(
    applicationContext: Context,
    workerParams: WorkerParameters,
    private val authManager: AuthRepository,
    private val systemNotificationHelper: NotificationHelper
) : CoroutineWorker(applicationContext, workerParams) {
    override suspend fun getForegroundInfo(): ForegroundInfo {
        // The notification id 99200 is fixed, so each run of this worker reuses the same
        // notification slot.
        return ForegroundInfo(99200, systemNotificationHelper.buildBaseNotification())
    }

    override suspend fun doWork(): Result {
        return try {
            // A missing key returns success rather than failure, so WorkManager does not retry a
            // job that can never do anything.
            val apiKey = inputData.getString(API_KEY_EXTRA) ?: run {

                // Cannot do anything for logout without API key
                return Result.success()
            }

            // A null device id is sent as an empty string, because `orEmpty` turns null into "".
            val deviceId = inputData.getString(DEVICE_ID_EXTRA)
            authManager.updatePassword(apiKey, deviceId.orEmpty())
            return Result.success()
        } catch (e: Exception) {
            Logger.logError(e)
            Result.failure()
        }
    }

    companion object {
        const val API_KEY_EXTRA = "API_KEY_EXTRA"
        const val DEVICE_ID_EXTRA = "DEVICE_ID_EXTRA"

        /**
         * Returns the WorkManager `Operation` for the enqueue rather than the request, so callers
         * can observe only whether enqueuing succeeded.
         */
        fun buildRequest(context: Context, apiKey: String, deviceId: String?): Operation {
            return androidx.work.WorkManager.getInstance(context).enqueue(
                androidx.work.OneTimeWorkRequestBuilder<LogoutWorker>()
                    .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                    .setInputData(
                        workDataOf(API_KEY_EXTRA to apiKey, DEVICE_ID_EXTRA to deviceId)
                    )
                    .build()
            )
        }
    }
}
