package app.fenvovio

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.itinerary.status.StatusLoader
import app.resources2.ResourceIdsPrimary2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder

/**
 * ViewModel for handling itinerary operations.
 * Handles getting the active itinerary and sending email requests.
 */
class ItineraryViewModel(
    private val itineraryRepository: StatusLoader,
    private val itineraryHolder: ItineraryHolder,
) : ViewModel() {
    companion object

    private val uiState = MutableStateFlow<ItineraryUiState>(ItineraryUiState.Idle)
    val state = uiState.asStateFlow()
    /**
     * Each call launches its own coroutine, so repeated submits run concurrently and the last to
     * finish sets the state.
     */
    fun submitEmail(email: String) {
        viewModelScope.launch {
            // Update UI to loading state
            uiState.update { ItineraryUiState.Loading }

            // If no active itinerary can be fetched, the coroutine ends here after showing the
            // error message.
            val activeItinerary = itineraryHolder.fetchItinerarySafely().getOrElse {
                uiState.update { ItineraryUiState.ShowMessage(ResourceIdsPrimary2.emailSendError) }
                return@launch
            }
            val res = itineraryRepository.loadStatus(activeItinerary.refNumber, email)

            res.onSuccess {
                uiState.update { ItineraryUiState.Finished(text = email) }
            }
            res.onFailure {
                // Any failure maps to the same message resource; the cause itself is not exposed
                // in the state.
                uiState.update { ItineraryUiState.ShowMessage(ResourceIdsPrimary2.emailSendError) }
            }
        }
    }
}
