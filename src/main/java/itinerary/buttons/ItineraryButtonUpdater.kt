package itinerary.buttons

import buttons.ButtonsAdapter
import app.download.DownloadTask
import app.itinerary.task.ItineraryTaskManager
import logging.Logger
import menu.MenuItem.ButtonItem
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder

object ItineraryButtonUpdater {

    /**
     * Sets each button's state from the holder's sub-tasks, then refreshes the adapter once.
     * Buttons missing from the adapter are skipped.
     */
    fun updateButtons(
        itineraryHolder: ItineraryHolder,
        downloadTaskManager: ItineraryTaskManager,
        menuType: MenuType,
        adapter: ButtonsAdapter
    ) {
        val downloadTask = itineraryHolder.getDownloadStatus()
        // Without a download status nothing changes and the adapter is not notified.
        if (downloadTask == null) {
            Logger.logException(Exception("no DownloadItineraryTask"))
            return
        }

        when (menuType) {
            MenuType.MAIN -> {
                val briefTask = downloadTask.getTask("brief")
                findButton(adapter, ButtonType.SUMMARY)?.let {
                    applyDownloadState(briefTask, it)
                }
                findButton(adapter, ButtonType.GALLERY)?.let {
                    applyDownloadState(briefTask, it)
                }
                findButton(adapter, ButtonType.DAILY)?.let {
                    applyDownloadState(briefTask, it)
                }

                val travel = downloadTask.getTask("travel")
                findButton(adapter, ButtonType.TRAVEL)?.let {
                    applyDownloadState(travel, it)
                }
                val destination = downloadTask.getTask("destination")
                findButton(adapter, ButtonType.DESTINATION)?.let {
                    applyDownloadState(destination, it)
                }
                val inspiration = downloadTask.getTask("inspiration")
                findButton(adapter, ButtonType.INSPIRATION)?.let {
                    applyDownloadState(inspiration, it)
                }
                val directory = downloadTask.getTask("directory")
                findButton(adapter, ButtonType.DIRECTORY)?.let {
                    applyDownloadState(directory, it)
                }
                val vouchers = downloadTask.getTask("vouchers")
                findButton(adapter, ButtonType.VOUCHERS)?.let {
                    applyDownloadState(vouchers, it)
                }
                val activities = downloadTask.getTask("activities")
                findButton(adapter, ButtonType.ACTIVITIES)?.let {
                    applyDownloadState(activities, it)
                }
            }
            MenuType.DAILY -> {
                val briefTask = downloadTask.getTask("brief")
                findButton(adapter, ButtonType.ACCOMMODATION)?.let {
                    applyDownloadState(briefTask, it)
                }
                // Several daily document buttons can exist, and findButton returns only the first
                // match, so every one is updated here.
                adapter.buttons.filterIsInstance<ButtonItem>()
                    .filter { it.type == ButtonType.DAILY_DOCUMENTS }
                    .forEach { button ->
                        applyDownloadState(briefTask, button)
                    }
            }
            MenuType.DIRECTORY -> {
                val directory = downloadTask.getTask("directory")
                findButton(adapter, ButtonType.DIRECTORY_ATTACHMENT)?.let {
                    applyDownloadState(directory, it)
                }
            }
            MenuType.VOUCHERS -> {
                val vouchers = downloadTask.getTask("vouchers")
                findButton(adapter, ButtonType.VOUCHER_ATTACHMENT)?.let {
                    applyDownloadState(vouchers, it)
                }
            }
            MenuType.ACTIVITIES -> {
                val activities = downloadTask.getTask("activities")
                findButton(adapter, ButtonType.ACTIVITY_ATTACHMENT)?.let {
                    applyDownloadState(activities, it)
                }
            }
        }

        // non type specific downloads
        val journal = downloadTask.getTask("journal")
        val postsButton = findButton(adapter, ButtonType.POSTS)
        // Posts show Pending only while the journal task runs; any other journal state counts as
        // Done.
        postsButton?.state = if (journal.isInProgress) ButtonState.Pending else ButtonState.Done

        val mapOffline = downloadTask.getTask("mapOffline")
        findButton(adapter, ButtonType.MAP)?.let {
            applyMapOfflineState(itineraryHolder, downloadTaskManager, mapOffline, it)
        }

        // The map button is set twice. This assets step runs after the offline map step and
        // overrides it wherever it assigns a state, so keep this order.
        val mapAssets = downloadTask.getTask("mapAssets")
        findButton(adapter, ButtonType.MAP)?.let {
            applyMapAssetsState(itineraryHolder, downloadTaskManager, mapAssets.progress, it)
        }

        val weather = downloadTask.getTask("weather")
        findButton(adapter, ButtonType.WEATHER)?.let {
            applyDownloadState(weather, it)
        }

        val flights = downloadTask.getTask("flights")
        findButton(adapter, ButtonType.FLIGHTS)?.let {
            applyDownloadState(flights, it)
        }

        adapter.notifyDataSetChanged()
    }

    private fun findButton(buttonsAdapter: ButtonsAdapter, buttonType: ButtonType): ButtonItem? {
        return buttonsAdapter.buttons.filterIsInstance<ButtonItem>()
            .firstOrNull { it.type == buttonType }
    }

    /**
     * For -1 and 100, Done is set only when the offline map task exists and is completed or
     * skipped. Otherwise the state left by applyMapOfflineState stays.
     */
    private fun applyMapAssetsState(holder: ItineraryHolder, downloadTaskManager: ItineraryTaskManager, progress: Int, it: ButtonItem) {
        when (progress) {
            -4 -> it.state = ButtonState.None
            -1, 100 -> {
                val mapOfflineTask = downloadTaskManager.findTask(holder.getItineraryId(), "mapOffline")
                if (mapOfflineTask != null && (mapOfflineTask.isCompleted || mapOfflineTask.isSkipped)) {
                    it.state = ButtonState.Done
                }
            }
            -2 -> it.state = ButtonState.None
            else -> it.state = ButtonState.Progress(progress)
        }
    }

    private fun applyMapOfflineState(holder: ItineraryHolder, downloadTaskManager: ItineraryTaskManager, mapOffline: DownloadTask, it: ButtonItem) {
        val progress = mapOffline.progress
        val mapAssetsTask = downloadTaskManager.findTask(holder.getItineraryId(), "mapAssets")
        // These four codes set Done only when no map assets task is active. Otherwise the button
        // keeps its current state.
        when (progress) {
            -4, -1, 100, -2 -> {
                // no active map assets task - set as Done
                if (mapAssetsTask == null || !mapAssetsTask.isActive) {
                    it.state = ButtonState.Done
                }
            }
            else -> {
                it.state = ButtonState.Pending
            }
        }
    }

    /**
     * For -1, a task still in progress shows Progress(-1), otherwise Done. Any other value shows
     * progress only while running or queued, e.g. 40 gives Progress(40); an idle task gives None.
     */
    private fun applyDownloadState(task: DownloadTask, button: ButtonItem) {
        // for codes -4 and -2 only the daily related buttons are shown as done
        val state: ButtonState = when (task.progress) {
            -4 -> if (button.type in arrayOf(ButtonType.DAILY, ButtonType.SUMMARY, ButtonType.ACCOMMODATION, ButtonType.DAILY_DOCUMENTS)) ButtonState.Done else ButtonState.None
            100 -> ButtonState.Done
            -2 -> if (button.type in arrayOf(ButtonType.DAILY, ButtonType.SUMMARY, ButtonType.ACCOMMODATION, ButtonType.DAILY_DOCUMENTS)) ButtonState.Done else ButtonState.None
            -1 -> if (task.isInProgress) ButtonState.Progress(task.progress) else ButtonState.Done
            else -> if (!task.isInProgress && !task.isQueued) ButtonState.None else ButtonState.Progress(task.progress)
        }
        button.state = state
    }

    fun update(itineraryHolder: ItineraryHolder, downloadTaskManager: ItineraryTaskManager, menuType: MenuType, adapter: ButtonsAdapter) =
        updateButtons(itineraryHolder, downloadTaskManager, menuType, adapter)
}
