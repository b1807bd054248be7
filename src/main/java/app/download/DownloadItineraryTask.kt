/*
 * Holds the per-type download tasks of one itinerary. create builds the standard list of twelve
 * tasks, getTask reads a task by its type, and updateTask stores one by type. Both getTask and
 * updateTask treat a null list as empty.
 */
package app.download

import galsatia.pgs.com.galsatia.components.network.model.ItineraryResponse

/**
 * The downloads of one itinerary, one DownloadTask per type; ItineraryTaskManager keeps and persists them.
 */
class DownloadItineraryTask(val itineraryId: Long, var downloadTasks: MutableList<DownloadTask>?) {
    val taskId: Long
        get() = itineraryId

    /**
     * An unknown type, or a null list, yields a new disabled task that is not added to the list,
     * so changes to it are kept only if it is passed to updateTask.
     */
    fun getTask(type: String): DownloadTask =
        downloadTasks?.firstOrNull { it.type == type } ?: DownloadTask(type, isEnabled = false)

    fun getFlag(type: String): DownloadTask = getTask(type)

    fun updateTask(task: DownloadTask) {
        // Creates and stores the list on the first update when it is null.
        val tasks = downloadTasks ?: mutableListOf<DownloadTask>().also { downloadTasks = it }
        val index = tasks.indexOfFirst { it.type == task.type }
        // Replaces the first task of the same type in place, otherwise appends, so updating a type
        // already present never adds a second entry.
        if (index >= 0) tasks[index] = task else tasks.add(task)
    }

    companion object {
        private val TYPES = listOf(
            "brief", "travel", "destination", "inspiration", "directory", "vouchers", "activities",
            "flights", "mapOffline"
        )

        /**
         * Enables all three optional tasks.
         */
        fun create(itineraryId: Long) = createWithFlags(itineraryId, true, true, true)

        fun createWithFlags(
            itineraryId: Long,
            hasMapAssetsTask: Boolean,
            hasJournalTask: Boolean,
            hasWeatherWidgetTask: Boolean
        ) = DownloadItineraryTask(
            itineraryId,
            (TYPES.map { DownloadTask(it) } + listOf(
                DownloadTask("mapAssets", hasMapAssetsTask),
                DownloadTask("journal", hasJournalTask),
                DownloadTask("weather", hasWeatherWidgetTask)
            )).toMutableList()
        )

        /**
         * Only the response id is used.
         */
        fun fromResponse(itineraryResponse: ItineraryResponse) = create(itineraryResponse.id)
    }
}
