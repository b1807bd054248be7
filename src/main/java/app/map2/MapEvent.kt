/*
 * A sealed set of map events, so a when over MapEvent can cover every case. PoiState variants
 * describe which POIs are shown, selected or focused, and Action variants open a web page or a
 * document. The two top-level events carry a POI object or a POI list with its POIs and label
 * flag.
 */
package app.map2

import app.itinerary5.Poi

sealed class MapEvent {

    sealed class PoiState : MapEvent() {
        data class ShowSelected(
            val iconIds: List<Int>,
            val tracksOrRoutes: List<Poi>,
            val showLabels: Boolean,
        ) : PoiState()

        /**
         * Focus carries only the POI id, with no POI list.
         */
        data class FocusPoi(val poiId: Long) : PoiState()

        /**
         * iconId may be null, so a visibility change is not tied to one icon.
         */
        data class Visibility(
            val isVisible: Boolean,
            val iconId: Int?,
            val pois: List<Poi>,
            val showLabels: Boolean,
        ) : PoiState()

        data class AllSelected(val showLabels: Boolean) : PoiState()

        data class AllDeselected(val showLabels: Boolean) : PoiState()

        /**
         * None is a single object with no fields, so every use refers to the same instance.
         */
        object None : PoiState()
    }

    sealed class Action : MapEvent() {
        data class OpenWeb(val url: String, val title: String) : Action()

        data class OpenDocument(val path: String, val mimeType: String?, val name: String?) : Action()
    }

    data class PoiObjectEvent(
        val item: PoiObjectItem,
        val pois: List<Poi>,
        val showLabels: Boolean,
    ) : MapEvent()

    data class PoiListEvent(
        val pois: List<Poi>,
        val isSelected: Boolean,
        val showLabels: Boolean,
    ) : MapEvent()
}
