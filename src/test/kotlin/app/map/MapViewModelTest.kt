/*
 * Drives MapViewModel through setMapData and its selection calls, then reads the exposed values.
 * It checks the title, the detail list, the icon menu, the POI objects, the camera fitting, and
 * the state of the type filter and the dialogs. Each test starts from a fresh view model fed the
 * same day from day().
 */
package app.map

import app.itinerary2.LocationData
import app.itinerary5.Poi
import app.map2.MapData
import app.map2.MapEvent
import app.map2.MapItem
import app.util.IconItem
import app.util.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MapViewModelTest {

    /**
     * The hotel has coordinates and the airport has none, so only one location counts when the
     * camera is fitted.
     */
    private val hotel = MapItem.LocationItem(LocationData(10, "Hotel", LatLng(52.52, 13.405), 7, 0), null)
    private val airport = MapItem.LocationItem(LocationData(11, "Airport", null, 7, 1), null)
    /**
     * Icon ids repeat: POIs 1 and 3 share icon 1, and POI 4 is the only TRACK and has no icon
     * path.
     */
    private val pois = listOf(
        Poi(1, "Museum Island", 52.5169, 13.4019, iconId = 1, iconLabel = "Museum", iconPath = "/icons/1.png"),
        Poi(2, "Tempelhof", 52.4730, 13.4039, iconId = 2, iconLabel = "Park", iconPath = "/icons/2.png"),
        Poi(3, "Pergamon", 52.5212, 13.3969, iconId = 1, iconLabel = "Museum", iconPath = "/icons/1.png"),
        Poi(4, "Wall trail", 52.5350, 13.3900, iconId = 3, iconLabel = "Trail", type = Poi.PoiType.TRACK),
    )

    /**
     * selectedIcons sets which icon ids start selected, and POI 4 is always listed as a selected
     * object.
     */
    private fun day(selectedIcons: List<Int>? = null) = MapData(
        locations = listOf(hotel, airport),
        pois = pois,
        selectedPoiIconIds = selectedIcons,
        selectedPoiObjectIds = listOf(4L),
        locationToSortBy = null,
        isShowLabelsEnabled = true,
        overlays = emptyList(),
        poiIconsLastUpdate = 0L,
        defaultPoiSelection = null,
    )

    @Test
    fun buildsTheMapOfADay() {
        val viewModel = MapViewModel()
        viewModel.setMapData(day(selectedIcons = listOf(2)), title = "Day 1", itineraryId = 7)

        assertEquals("Day 1", viewModel.mapTitle.value)
        // Only POIs appear as detail items, in order 1 to 4, and location ids 10 and 11 are
        // absent.
        assertEquals(listOf(1L, 2L, 3L, 4L), viewModel.detailItems.value!!.map { it.id })
        val icons = viewModel.bottomMenuItems.value!!.map { it as IconItem.PoiIconItem }
        // The menu holds one entry per distinct icon id, and only icon 2 starts selected, as
        // passed to day().
        assertEquals(listOf(1, 2, 3), icons.map { it.id })
        assertEquals(listOf("Museum", "Park", "Trail"), icons.map { it.label })
        assertEquals(listOf(false, true, false), icons.map { it.isSelected })
        // Only the track is a POI object, and it starts selected.
        assertEquals(listOf(4L to true), viewModel.poiObjectItems.value!!.map { it.poi.id to it.selected })
        // The airport has no coordinates: one location plus four POIs are fitted.
        assertEquals(5, viewModel.fitCameraEvent.value!!.peekContent()!!.size)
    }

    @Test
    fun typeFilterShowsAndHidesTheIconsPois() {
        val viewModel = MapViewModel()
        viewModel.setMapData(day(), itineraryId = 7)

        // With no icon selected, toggling icon 1 shows exactly POIs 1 and 3, which carry that
        // icon, and marks the first menu entry selected. Toggling again hides them.
        viewModel.togglePoiSelection(7, 1)
        val shown = viewModel.poiState.value as MapEvent.PoiState.Visibility
        assertTrue(shown.isVisible)
        assertEquals(1, shown.iconId)
        assertEquals(listOf(1L, 3L), shown.pois.map { it.id })
        assertTrue((viewModel.bottomMenuItems.value!!.first()).isSelected)

        viewModel.togglePoiSelection(7, 1)
        assertFalse((viewModel.poiState.value as MapEvent.PoiState.Visibility).isVisible)

        // After the second toggle no icon is selected, so the first sync selects every icon and
        // the next one clears them all.
        viewModel.syncAllPoisState()
        assertTrue(viewModel.poiState.value is MapEvent.PoiState.AllSelected)
        assertTrue(viewModel.bottomMenuItems.value!!.all { it.isSelected })
        viewModel.syncAllPoisState()
        assertTrue(viewModel.poiState.value is MapEvent.PoiState.AllDeselected)
    }

    @Test
    fun selectingAPoiFocusesItAndOpensItsDetail() {
        val viewModel = MapViewModel()
        viewModel.setMapData(day(), itineraryId = 7)

        // Selecting POI 2 focuses it, opens its detail and moves the camera to that POI's own
        // coordinates.
        viewModel.selectPoi(2)
        assertEquals(MapEvent.PoiState.FocusPoi(2), viewModel.poiState.value)
        assertEquals(2L, (viewModel.selectedDetailItem.value as MapItem.PoiDetailItem).id)
        assertEquals(LatLng(52.4730, 13.4039), viewModel.cameraEvent.value!!.peekContent())

        viewModel.resetDialogState()
        assertEquals(MapEvent.PoiState.None, viewModel.poiState.value)
        assertEquals(null, viewModel.selectedDetailItem.value)
    }

    @Test
    fun tracksDialogOpensForItsTypeAndCloses() {
        val viewModel = MapViewModel()
        viewModel.setMapData(day(), itineraryId = 7)

        // 3 is the track's icon id, and opening the dialog for TRACK sets selectAll and records
        // the type.
        viewModel.showAllTracksDialog(3, Poi.PoiType.TRACK)
        assertTrue(viewModel.poiObjectsState.value!!.selectAll)
        assertEquals(Poi.PoiType.TRACK, viewModel.poiObjectsState.value!!.type)

        // POI 4 started selected, so this call flips it to unselected.
        viewModel.selectPoiWithAction(4)
        assertFalse(viewModel.poiObjectItems.value!!.single().selected)

        viewModel.hidePoiObjectsDialog()
        assertFalse(viewModel.poiObjectsState.value!!.selectAll)
    }
}
