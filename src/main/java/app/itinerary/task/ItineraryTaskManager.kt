/*
 * Tracks per-itinerary download tasks in an in-memory list that is loaded from a JSON string in a
 * preferences DataStore when the manager is built and written back after each mutating call.
 * Callers create or replace itinerary entries via the upsert methods, then report progress through
 * updateTaskStatus, startTask, failTask and updateTaskFlag. Each status change sends a local
 * "ACTION_PROGRESS" broadcast that carries only the itinerary id, so listeners must read the
 * current state back through findItinerary or findTask. Failures are also posted as TaskEvents on
 * the default EventBus.
 */
package app.itinerary.task

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.download.DownloadItineraryTask
import app.download.DownloadTask
import app.event.TaskEvent
import logging.Logger
import app.storage.InternalFileUtils
import app.util.loadValue
import app.util.saveValue
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import org.greenrobot.eventbus.EventBus
import galsatia.pgs.com.galsatia.components.network.model.ItineraryResponse
import androidx.datastore.core.DataStore
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * ItineraryTaskManager keeps track of the download tasks of all fetched itineraries
 */
class ItineraryTaskManager(
        private val preferencesDataStore: DataStore<Preferences>,
        private val gson: Gson,
        private val localBroadcastManager: LocalBroadcastManager,
        private val internalFileUtils: InternalFileUtils
) {

    /**
     * Shared by all synchronized methods; its order matters because upserts replace entries in
     * place by index.
     */
    private val tasks = ArrayList<DownloadItineraryTask>()

    companion object {
        private val TASK_LIST_KEY = stringPreferencesKey("serialized_task_list_key")

        // One shared filter instance; register TaskProgressReceiver subclasses with it on the same
        // LocalBroadcastManager that broadcastProgress uses.
        private val PROGRESS_FILTER = IntentFilter("ACTION_PROGRESS")

        fun getProgressFilter() = PROGRESS_FILTER

        val progressFilter @JvmName("progressFilter") get() = PROGRESS_FILTER

        // Returns -1 when the intent has no itinerary id extra.
        fun getItineraryIdExtra(intent: Intent) = intent.getLongExtra("EXTRA_ITINERARY_ID", -1)
    }


    init {
        // Runs in the constructor, so the persisted list is in memory before any other call.
        restoreTasks()
    }

    /**
     * restoreTasks loads tasks from preferences
     */
    fun restoreTasks() {

        // An empty string means nothing was ever saved, and the list stays empty.
        val serializedTaskListString = preferencesDataStore.loadValue(TASK_LIST_KEY, "")

        if (serializedTaskListString.isNotEmpty()) {
            // The TypeToken keeps the generic element type so Gson builds DownloadItineraryTask
            // objects instead of maps.
            val taskListType = object : TypeToken<ArrayList<DownloadItineraryTask>>() {}.type
            val taskList = gson.fromJson<ArrayList<DownloadItineraryTask>>(serializedTaskListString, taskListType)
            // Appends to whatever is already in memory, so a repeated call without clearTasks
            // first keeps the old entries as well.
            tasks.addAll(taskList)
            Logger.log(ItineraryTaskManager::class.java,"initialized with $serializedTaskListString")
        }
    }


    /**
     * findTask is a convenience method for quick retrieval of specific task
     */
    @Synchronized
    fun findTask(itineraryId: Long, type: String): DownloadTask? {
        return findItinerary(itineraryId)?.getTask(type)
    }


    /**
     * resetOfflineTasks resets all "mapOffline" tasks and cleans the cache
     */
    @Synchronized
    fun resetOfflineTasks() {
        // Gathers "mapOffline" tasks across every itinerary; itineraries whose downloadTasks is
        // null are skipped.
        val offlineTasks: List<DownloadTask> = ArrayList<DownloadTask>().apply {
            for (task in tasks) {
                task.downloadTasks?.let {
                    addAll(it.filter {
                        it.type == "mapOffline"
                    })
                }
            }
        }

        // reset every task
        for (task in offlineTasks) {
            task.isCompleted = false
            // The status is set back to -1, the same value failTask writes.
            task.status = -1
        }
        // State is saved before the cached files are deleted.
        persistTasks()

        // clean cached files
        internalFileUtils.clearOfflineMaps()
    }

    /**
     * findItinerary finds single itinerary
     */
    @Synchronized
    fun findItinerary(itineraryId: Long): DownloadItineraryTask? {
        // Linear scan; the first entry with a matching id wins.
        for (i in 0 until tasks.size) {
            val task = tasks[i]
            if (itineraryId == task.itineraryId) {
                return task
            }
        }
        return null
    }

    /**
     * upsertItinerary upserts single itinerary
     */
    @Synchronized
    fun upsertItinerary(itineraryId: Long) {
        val itineraryTask = findItinerary(itineraryId)
        if (itineraryTask == null) {
            tasks.add(DownloadItineraryTask.create(itineraryId))
        } else {

            // Replacing at the found index keeps the itinerary's position in the list and discards
            // its previous task state.
            tasks[tasks.indexOf(itineraryTask)] = (DownloadItineraryTask.create(itineraryId))
        }

        persistTasks()
    }

    /**
     * upsertItineraryFlags upserts flag to single itinerary
     */
    @Synchronized
    fun upsertItineraryFlags(itineraryId: Long, hasMapAssetsTask: Boolean, hasJournalTask: Boolean, hasWeatherWidgetTask: Boolean) {
        val itineraryTask = findItinerary(itineraryId)
        if (itineraryTask == null) {
            tasks.add(DownloadItineraryTask.createWithFlags(itineraryId, hasMapAssetsTask, hasJournalTask, hasWeatherWidgetTask))
        } else {

            tasks[tasks.indexOf(itineraryTask)] = (DownloadItineraryTask.createWithFlags(itineraryId, hasMapAssetsTask, hasJournalTask, hasWeatherWidgetTask))
        }

        persistTasks()
    }

    /**
     * upsertItineraryResponse upserts network response to single itinerary
     */
    @Synchronized
    fun upsertItineraryResponse(itineraryResponse: ItineraryResponse) {
        var itineraryTask = findItinerary(itineraryResponse.id)
        if (itineraryTask == null) {
            itineraryTask = DownloadItineraryTask.fromResponse(itineraryResponse)
            tasks.add(itineraryTask)
        } else {
            tasks[tasks.indexOf(itineraryTask)] = (DownloadItineraryTask.fromResponse(itineraryResponse))
        }

        // Sends one progress broadcast for each download task so listeners refresh after the new
        // response is stored.
        itineraryTask.downloadTasks!!.forEach {
            broadcastProgress(it, itineraryResponse.id, it.isIndeterminate)
        }

        persistTasks()
    }

    /**
     * getTasks returns current downloading itineraries
     */
    fun getTasks(): ArrayList<DownloadItineraryTask> {

        return tasks
    }


    /**
     * updateTaskFlag updates boolean flag of task
     */
    @Synchronized
    fun updateTaskFlag(itineraryId: Long, taskType: String, flag: Boolean) {
        // A missing itinerary is only logged; nothing is broadcast or persisted.
        findItinerary(itineraryId)?.let {
            val task = it.getTask(taskType).apply {
                isIndeterminate = flag
                it.updateTask(this)
            }
            broadcastProgress(task, itineraryId, flag)
            persistTasks()
        } ?: Logger.logException(Exception("itineraryTask does not exist $taskType"))
    }


    /**
     * broadcastProgress notifies listeners about the progress of a task
     * and posts an event when the task failed
     */
    fun broadcastProgress(task: DownloadTask, itineraryId: Long, indeterminate: Boolean) {

        // The broadcast carries no progress value; receivers must look up the task state
        // themselves.
        Intent("ACTION_PROGRESS").apply {
            putExtra("EXTRA_ITINERARY_ID", itineraryId)
            localBroadcastManager.sendBroadcast(this)
        }

        val taskDescription = task.toString()
        Logger.log(ItineraryTaskManager::class.java, "DIT#$itineraryId $taskDescription")

        // Indeterminate tasks never raise a failure event, even when failed; for example, a failed
        // network task with indeterminate false posts a NETWORK event, and with indeterminate true
        // posts nothing.
        if (task.isFailed && !indeterminate){
            val taskKind = if (task.isNetworkError) {
                TaskEvent.Kind.NETWORK
            } else {
                TaskEvent.Kind.GENERAL
            }

            EventBus.getDefault().post(TaskEvent(taskKind, task.type, task.error?.message))
        }
    }


    /**
     * updateTaskStatus updates the status of a task,
     * broadcasts the progress and persists all tasks
     */
    @Synchronized
    fun updateTaskStatus(itineraryId: Long, taskType: String, status: Int, throwable: Throwable? = null) {
        val task = findItinerary(itineraryId)
        if (task == null) {
            Logger.logException(Exception("itineraryTask does not exist $taskType"))
            return
        }

        // The throwable is stored on the task before the duplicate-status check, so it is kept in
        // memory even when the call returns early without persisting.
        val itineraryTask = task.getTask(taskType).apply {
            throwable?.let {
                error = it
            }
        }

        // A repeated status causes no broadcast and no write.
        if (itineraryTask.status == status) {
            return
        }

        // mark the offline map task as completed once it is fully downloaded
        if (taskType == "mapOffline" && status == 100) {
            itineraryTask.isCompleted = true
        }

        // Only these five types go on to the completion and error handling below; any other type,
        // such as "mapOffline", just stores the raw status, broadcasts and persists.
        when (taskType) {
            "destination" -> {}
            "journal" -> {}
            "travel" -> {}
            "mapAssets" -> {}
            "weather" -> {}
            else -> {
                itineraryTask.status = status
                task.updateTask(itineraryTask)
                broadcastProgress(itineraryTask, itineraryId, itineraryTask.isIndeterminate)
                persistTasks()
                return
            }
        }

        // a finished or failed task of these types is handled only once
        if (!itineraryTask.isCompleted) {

            // Statuses below -1 count as errors, while -1 itself does not complete the task. For
            // example, "journal" with -2 is marked completed and posts a GENERAL event; "weather"
            // with -2 is completed silently.
            if (status < -1 || status == 100) {
                itineraryTask.isCompleted = true

                if (status < -1 && taskType != "weather") {
                    EventBus.getDefault().post(TaskEvent(TaskEvent.Kind.GENERAL, taskType, throwable?.message))
                }

            }
        }

        // Convert error statuses to 100 percent (completed).
        if (status < -1) {
            // So -2 for "journal" ends up stored as 100, and listeners see a finished task.
            itineraryTask.status = 100
        } else {
            itineraryTask.status = status
        }
        task.updateTask(itineraryTask)


        broadcastProgress(itineraryTask, itineraryId, itineraryTask.isIndeterminate)

        persistTasks()
    }

    fun failTask(itineraryId: Long, taskType: String) {
        // -1 is not below -1, so this neither completes the task nor posts an event; for the five
        // handled types it only stores -1.
        updateTaskStatus(itineraryId, taskType, -1)
    }

    fun startTask(itineraryId: Long, taskType: String) {
        updateTaskStatus(itineraryId, taskType, 0)
    }

    /**
     * clearTasks clears the in-memory tasks
     */
    @Synchronized
    fun clearTasks() {
        // Nothing is written to storage; the next persistTasks call saves the empty list.
        tasks.clear()
    }


    fun persistTasks() {

        // The whole list is serialized on each call, so its cost grows with the number of
        // itineraries.
        val serializedTasks = gson.toJson(tasks)

        if (serializedTasks != null) {
            preferencesDataStore.saveValue(TASK_LIST_KEY, serializedTasks)
        }
    }


    abstract class TaskProgressReceiver : BroadcastReceiver() {

        abstract fun getItineraryId() : Long

        abstract fun onItineraryMatched()

        override fun onReceive(context: Context, intent: Intent) {
            // Receivers react only to broadcasts for their own itinerary; a receiver whose id is
            // -1 also matches intents that lack the extra.
            if (getItineraryIdExtra(intent) == getItineraryId()) {
                onItineraryMatched()
            }
        }

    }
}
