/*
 * Closed set of settings dialog states: hidden, or a confirmation awaiting the user.
 */
package app.settings.ui

sealed class DialogState {
    data object Hide : DialogState()

    sealed class Confirmation : DialogState() {
        data object DeleteAccount : Confirmation()
        data class RemoveSecondaryEmail(val email: String) : Confirmation()
    }
}
