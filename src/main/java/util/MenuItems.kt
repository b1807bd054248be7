package util

import app.itinerary.ItineraryData
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager
import itinerary.buttons.ButtonData
import logging.Logger
import menu.BottomMenuItem
import menu.MenuType

/**
 * Whether [button] shows in the home menu at [now]: every button the itinerary lists shows.
 */
fun isButtonVisible(button: ButtonData, itineraryData: ItineraryData, now: Long): Boolean = true

/**
 * Drops the menu items whose segue is unknown to the app, logging each one under [tag].
 */
fun filterValidMenuItems(
    items: List<BottomMenuItem>,
    logger: Logger,
    firebaseManager: FirebaseManager,
    tag: String
): List<BottomMenuItem> = items.filter { item ->
    (item !is BottomMenuItem.Regular || item.type != MenuType.OTHER).also { valid ->
        if (!valid) logger.error(tag, IllegalArgumentException("Unknown menu item: ${item.label}"))
    }
}
