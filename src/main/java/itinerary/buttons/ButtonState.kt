/*
 * Display states for a button. Only Progress carries a value, an Int; the other states are
 * singletons.
 */
package itinerary.buttons

sealed class ButtonState {
    object None : ButtonState()
    object Done : ButtonState()
    object Pending : ButtonState()
    object Loading : ButtonState()
    object Default : ButtonState()
    data class Progress(val progress: Int) : ButtonState()
}
