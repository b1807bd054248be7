/*
 * Describes one menu button: its type, starting state, click action and optional navigation
 * strings.
 */
package itinerary.buttons

data class ButtonData(
    val type: ButtonType,
    val defaultState: ButtonState = ButtonState.None,
    val action: () -> Unit,
    val segue: String = "",
    val navLabel: String = "",
    val icon: String = ""
)
