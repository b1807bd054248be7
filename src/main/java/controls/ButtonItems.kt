/*
 * Sealed button model: either a typed button with a changeable state or a timer button with a
 * changeable count, each with a title, an optional icon and a click action.
 */
package controls

import itinerary.buttons.ButtonType

sealed class ButtonItems {
    abstract val title: String
    abstract val icon: String?
    abstract val onClick: () -> Unit

    /**
     * Changing state also changes equals and hashCode.
     */
    data class ButtonItem(
        val type: ButtonType,
        override val title: String,
        override val icon: String?,
        var state: ButtonState = ButtonState.ButtonStateNone,
        override val onClick: () -> Unit
    ) : ButtonItems()

    data class ButtonTimerItem(
        override val title: String,
        override val icon: String?,
        var count: Int = 0,
        override val onClick: () -> Unit
    ) : ButtonItems()
}
