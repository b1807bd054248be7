/*
 * A menu entry built from an itinerary button type and label, with a mutable state that starts at
 * None.
 */
package menu

import itinerary.buttons.ButtonState
import itinerary.buttons.ButtonType

sealed class MenuItem {
    data class ButtonItem(
        val type: ButtonType,
        val label: String,
        val iconPath: String?,
        var state: ButtonState = ButtonState.None,
        val onClick: () -> Unit
    ) : MenuItem()
}
