package galsatia.pgs.com.galsatia.features.itineraries

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

/**
 * The delete dialog is titled with the itinerary it acts on.
 */
@Composable
fun DeleteItineraryDialogTitleContent(state: ItinerariesViewModel.ItineraryDialogState.ItineraryAction) {
    Text(text = state.itineraryModel.title, fontWeight = FontWeight.Bold)
}
