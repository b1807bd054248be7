/*
 * Two kinds of list button that share a button type and a click handler. ButtonItem starts in
 * state None and Button starts in Default, and each keeps its state in a mutable var.
 */
package itinerary.buttons

sealed class ButtonItems {
    abstract val type: ButtonType
    abstract val onClick: () -> Unit

    data class ButtonItem(
        override val type: ButtonType,
        val label: String,
        val iconPath: String?,
        var buttonState: ButtonState = ButtonState.None,
        override val onClick: () -> Unit
    ) : ButtonItems()

    data class Button(
        override val type: ButtonType,
        val title: String,
        val icon: String?,
        var state: ButtonState = ButtonState.Default,
        override val onClick: () -> Unit
    ) : ButtonItems()
}
