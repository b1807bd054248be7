package app.fenvovio

import androidx.annotation.StringRes

/**
 * The share-by-email screen's state: the form, a request in progress, the shared address, or an
 * error message.
 */
sealed class ItineraryUiState {
    data object Idle : ItineraryUiState()
    data object Loading : ItineraryUiState()
    data class Finished(val text: String) : ItineraryUiState()
    data class ShowMessage(@StringRes val message: Int) : ItineraryUiState()
}
