/*
 * Reschedules notifications and reminders for every stored itinerary as one-time background work.
 * enqueue submits the request, and WorkManager later calls doWork, which reads all itineraries and
 * hands each one to the notifications helper. The extra constructor dependencies mean WorkManager
 * must create it through a factory that supplies them.
 */
package galsatia.pgs.com.galsatia.features.notifications.broadcasts

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import androidx.work.ForegroundInfo
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import notifications.NotificationHelper
import notifications.NotificationsHelper
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import logging.Logger

class BootWorker(
    applicationContext: Context,
    workerParams: WorkerParameters,
    private val notificationsHelper: NotificationsHelper,
    private val systemNotificationHelper: NotificationHelper,
    private val galsatiaDatabase: GalsatiaDatabase
) : CoroutineWorker(applicationContext, workerParams) {

    /**
     * An empty table still succeeds. Any exception stops the loop, leaves earlier itineraries
     * already scheduled and ends as failure, not retry.
     */
    override suspend fun doWork(): Result = try {
        val itineraries = galsatiaDatabase.itineraryDao().getAll()
        itineraries.forEach { itinerary ->
            notificationsHelper.scheduleNotifications(itinerary)
            notificationsHelper.scheduleReminders(itinerary.id)
        }
        Result.success()
    } catch (e: Exception) {
        Logger.error(BootWorker::class.java.simpleName, e)
        Result.failure()
    }

    override suspend fun getForegroundInfo(): ForegroundInfo = ForegroundInfo(99200, systemNotificationHelper.buildBaseNotification())

    companion object Scheduler {

        // Each call enqueues a new request with no uniqueness. If the expedited quota is used up,
        // it runs as ordinary work instead.
        fun enqueue(context: Context) = WorkManager.getInstance(context).enqueue(OneTimeWorkRequestBuilder<BootWorker>()
            .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
            .build())

    }
}
