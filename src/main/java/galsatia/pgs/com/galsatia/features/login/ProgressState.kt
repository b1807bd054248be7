/*
 * Tells the login screen to hide progress or show it with an optional text resource.
 */
package galsatia.pgs.com.galsatia.features.login

import app.resources2.ResourceIdsPrimary2

sealed class ProgressState {
    data object HideProgress : ProgressState()
    data class ShowProgress(val text: Int? = ResourceIdsPrimary2.loadingText) : ProgressState() {
        val messageRes: Int? get() = text
    }
}
