/*
 * Downloads weather forecasts for each location of one itinerary as a coroutine worker and stores
 * each forecast as JSON in the database. doWork reads the itinerary id from the input data and
 * checks the task manager's "weather" task, then hands off to downloadWeather, which fetches
 * forecasts one location at a time with a pause before each request. Progress and a running flag
 * are written to the task manager under the "weather" key, and the flag is cleared before each
 * return. After a full success the itinerary date is stamped, and WeatherRefreshSignal is posted
 * on the default EventBus if that itinerary is the one held in ItineraryHolder.
 */
package galsatia.pgs.com.galsatia.features.weather.service

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import com.google.gson.Gson
import app.itinerary.task.ItineraryTaskManager
import org.greenrobot.eventbus.EventBus
import app.weather.model.CityForecast
import java.sql.SQLException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import logging.Logger
import app.db.entity.DbWeather
import app.db.entity.Itinerary
import app.network.api.WeatherService
import notifications.NotificationHelper
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder
import galsatia.pgs.com.galsatia.components.network.retrofit.GalsatiaApiException

class WeatherWorker(
    applicationContext: Context,
    workerParams: WorkerParameters,
    private val systemNotificationHelper: NotificationHelper,
    private val downloadTaskManager: ItineraryTaskManager,
    private val api: WeatherService,
    private val itineraryHolder: ItineraryHolder,
    private val galsatiaDatabase: GalsatiaDatabase,
    private val gsonWithNulls: Gson

) : CoroutineWorker(applicationContext, workerParams) {

    private val eventBus = EventBus.getDefault()

    /**
     * Empty marker event with no fields, so subscribers can react only to its type.
     */
    class WeatherRefreshSignal

    companion object {
        private val TAG = WeatherWorker::class.java.simpleName
    }

    override suspend fun doWork(): Result {
        // -1 is the default when the key is absent, so it stands for missing input.
        val itineraryId = inputData.getLong("ITINERARY_ID", -1)
        Logger.log(TAG, "WeatherService ItineraryId = $itineraryId")

        if (itineraryId == -1L) {
            Logger.logException(
                Exception("Incorrect Itinerary id: $itineraryId")
            )
            return Result.failure()
        }

        val task = downloadTaskManager.findTask(itineraryId, "weather")
        // An indeterminate task makes the worker return success without downloading. A task that
        // is not indeterminate, or no task at all, starts a download.
        if (task != null) {
            if (!task.isIndeterminate) {
                return downloadWeather(itineraryId)
            } else {
                Logger.logException(
                    Exception("WeatherService already running for ItineraryId = $itineraryId")
                )
                return Result.success()
            }
        } else {
            return downloadWeather(itineraryId)
        }
    }

    override suspend fun getForegroundInfo(): ForegroundInfo {
        val notification = systemNotificationHelper.buildBaseNotification()
        val id = 99200
        return ForegroundInfo(id, notification)
    }

    private suspend fun downloadWeather(itineraryId: Long): Result {
        Logger.log(
            TAG, "WeatherService download started for ItineraryId = $itineraryId"
        )

        // The flag is set before the itinerary lookup, so the failure branch below must clear it
        // again.
        setWeatherRunning(itineraryId, true)
        setWeatherProgress(itineraryId, 0)

        val itinerary: Itinerary? = galsatiaDatabase.itineraryDao().findById(itineraryId)
        if (itinerary == null) {
            Logger.logException(Exception("Itinerary does not exist"))
            setWeatherRunning(itineraryId, false)
            return Result.failure()
        }

        val locations = galsatiaDatabase.locationDao().getLocationsForItinerary(itineraryId)
        val total = locations.size

        if (total == 0) {
            // -1 marks an itinerary with no locations, apart from the 0 to 100 range used for real
            // progress.
            setWeatherProgress(itineraryId, -1)
            setWeatherRunning(itineraryId, false)
            return Result.success()
        }

        // Integer division: with 3 locations the step is 33, so the loop reports 33 and 66 and
        // reaches 99, which is never written. With more than 100 locations the step is 0. The
        // value 100 is written only after the loop.
        val progressStep = 100 / total
        var currentProgress = 0

        var failureException: Exception? = null
        val weatherDao = galsatiaDatabase.weatherDao()

        for (location in locations) {
            // Pause before each forecast request
            try {
                // delay is cancellable. On cancellation the running flag is cleared and the
                // exception is rethrown so the cancellation still propagates.
                delay(500L)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            } catch (e: CancellationException) {
                setWeatherRunning(itineraryId, false)
                throw e
            }

            try {
                // execute() is a blocking call made on the worker's thread.
                val weatherResponse =
                    api.getWeatherForecast(location.latitude, location.longitude).execute()

                if (weatherResponse.isSuccessful && weatherResponse.body() != null) {
                    val weatherForecast = weatherResponse.body()!!
                    val cityForecast = CityForecast().also { it.updateFrom(weatherForecast) }

                    val dbWeather = DbWeather(
                        locationId = location.id,
                        itineraryId = itinerary.id,
                        json = gsonWithNulls.toJson(cityForecast)
                    )

                    // The row is updated when one already exists for this location, otherwise it
                    // is inserted.
                    if (weatherDao.findByLocationId(location.id) != null) {
                        weatherDao.update(dbWeather)
                    } else {
                        weatherDao.insert(dbWeather)
                    }

                    currentProgress += progressStep
                    // Sums of 100 or more are held back so that 100 is only set by the code after
                    // the loop.
                    if (currentProgress < 100) {
                        setWeatherProgress(itineraryId, currentProgress)
                    }
                } else {
                    throw GalsatiaApiException(weatherResponse.message(), weatherResponse.code())
                }
            } catch (e: Exception) {
                Logger.logError(TAG, "Failed to load weather for $location")
                Logger.logException(e)
                failureException = e
                break
            }
        }

        if (failureException != null) {
            // Rows stored by earlier runs can cover every location. In that case progress is shown
            // as 100 even though this run still returns failure.
            val weatherCount = weatherDao.countByItineraryId(itineraryId)
            if (weatherCount >= total) {
                setWeatherProgress(itineraryId, 100)
            }
            setWeatherRunning(itineraryId, false)
            return Result.failure()
        } else {
            val currentTime = System.currentTimeMillis()

            try {
                // Only SQLException is caught here. A failed date update is logged and does not
                // fail the work.
                galsatiaDatabase.itineraryDao().updateDate(itineraryId, currentTime)
            } catch (e: SQLException) {
                Logger.logError(TAG, "updating date error")
                Logger.logException(e)
            }
            setWeatherProgress(itineraryId, 100)
            notifyWeatherRefreshed(itineraryId)
            Logger.log(TAG, "Refreshed $currentTime and reset holder")
            setWeatherRunning(itineraryId, false)
            return Result.success()
        }
    }

    private fun notifyWeatherRefreshed(itineraryId: Long) {
        // The signal is posted only when the holder's current itinerary id equals this one, and
        // only after the holder has been cleared for it.
        if (itineraryHolder.getItineraryId() == itineraryId) {
            itineraryHolder.clearIfSelected(itineraryId)
            eventBus.post(WeatherRefreshSignal())
        } else {
            Logger.log(TAG, "weather refreshed for itinerary that is not currently selected")
        }
    }

    private fun setWeatherRunning(itineraryId: Long, isRunning: Boolean) {
        // The flag and the progress are keyed by the itinerary id together with "weather", which
        // is the same key doWork uses in findTask.
        downloadTaskManager.updateTaskFlag(itineraryId, "weather", isRunning)
        Logger.log(TAG, "[$itineraryId] weather running=$isRunning")
    }

    private fun setWeatherProgress(itineraryId: Long, progress: Int) {
        downloadTaskManager.updateTaskStatus(itineraryId, "weather", progress)
    }
}
