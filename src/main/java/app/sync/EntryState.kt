/*
 * Sealed set of entry outcomes: an error, nothing, a removed last or background entry, or a
 * previous itinerary or inspiration.
 */
package app.sync

sealed class EntryState {
    data object Error : EntryState()
    data object LastEntryRemoved : EntryState()
    data object Nothing : EntryState()
    data class PreviousEntryIsItinerary(val itineraryId: Long) : EntryState()
    data class PreviousEntryIsInspiration(val refCode: String) : EntryState()
    data object BackgroundEntryRemoved : EntryState()
}
