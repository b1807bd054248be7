/*
 * Routes a refresh of itinerary download states to the button updater for the given screen.
 */
package downloads

import app.itinerary.task.ItineraryTaskManager
import buttons.ButtonsAdapter
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder
import itinerary.buttons.ItineraryButtonUpdater
import itinerary.buttons.MenuType

fun updateDownloadStates(itineraryHolder: ItineraryHolder, downloadTaskManager: ItineraryTaskManager, screen: DownloadScreen, adapter: ButtonsAdapter) =
    when (screen) {
        // The when covers every DownloadScreen value, so a new screen needs a branch here. MAIN
        // maps to MenuType.MAIN.
        DownloadScreen.MAIN -> ItineraryButtonUpdater.updateButtons(itineraryHolder, downloadTaskManager, MenuType.MAIN, adapter)
    }
