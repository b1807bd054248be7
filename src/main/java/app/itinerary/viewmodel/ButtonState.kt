/*
 * Lists the four states a button can be in: enabled, disabled, in progress or gone.
 */
package app.itinerary.viewmodel

sealed class ButtonState {
    data object Enabled : ButtonState()
    data object Disabled : ButtonState()
    data object InProgress : ButtonState()
    data object Gone : ButtonState()
}
