/*
 * Checks the distance formatter in both units, and the POI list helpers that add distances, sort
 * by category size and build the selectable type filter. Inputs are in metres, and the default
 * locale is set to US before each test so decimals use a point.
 */
package app.map

import app.itinerary5.Poi
import app.util.DistanceUnit
import app.util.LatLng
import app.util.buildSelectableItems
import app.util.formatDistance
import app.util.sortItemsByCount
import app.util.toListItems
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

class PoiDistanceTest {

    @Before
    fun locale() = Locale.setDefault(Locale.US)

    @Test
    fun formatsKilometres() {
        // Below 1 m the text is <1 m, whole metres are shown up to a kilometre, 2.5 km keeps one
        // decimal, 42 km has none, and anything above 500 km is capped. A negative input yields an
        // empty string.
        assertEquals("<1 m", 0.5.formatDistance(DistanceUnit.KILOMETERS))
        assertEquals("500 m", 500.0.formatDistance(DistanceUnit.KILOMETERS))
        assertEquals("2.5 km", 2500.0.formatDistance(DistanceUnit.KILOMETERS))
        assertEquals("42 km", 42000.0.formatDistance(DistanceUnit.KILOMETERS))
        assertEquals(">500 km", 6e5.formatDistance(DistanceUnit.KILOMETERS))
        assertEquals("", (-1.0).formatDistance(DistanceUnit.KILOMETERS))
    }

    @Test
    fun formatsMiles() {
        assertEquals("<1 ft", 0.1.formatDistance(DistanceUnit.MILES))
        assertEquals("328 ft", 100.0.formatDistance(DistanceUnit.MILES))
        // 3218.688 m is exactly 2 miles and 160934.4 m exactly 100. 804672 m is exactly 500 miles
        // yet already shows >500 mi, and 100 m becomes 328 ft.
        assertEquals("2.0 mi", 3218.688.formatDistance(DistanceUnit.MILES))
        assertEquals("100 mi", 160934.4.formatDistance(DistanceUnit.MILES))
        assertEquals(">500 mi", 804672.0.formatDistance(DistanceUnit.MILES))
    }

    private val from = LatLng(52.5200, 13.4050)
    private val pois = listOf(
        Poi(1, "Museum Island", 52.5169, 13.4019, iconId = 1, iconLabel = "Museum"),
        Poi(2, "Tempelhof", 52.4730, 13.4039, iconId = 2, iconLabel = "Park"),
        Poi(3, "Pergamon", 52.5212, 13.3969, iconId = 1, iconLabel = "Museum"),
        Poi(4, "Wall trail", 52.5350, 13.3900, iconId = 3, iconLabel = "Trail", type = Poi.PoiType.TRACK),
    )

    @Test
    fun listItemsCarryTheDistanceInTheChosenUnit() {
        val km = pois.toListItems(from, DistanceUnit.KILOMETERS).associateBy { it.id }
        // POI 2 lies about 5.24 km away, checked within 50 m, and reads 5.2 km or 3.2 mi. POI 1
        // reads 404 m or 1324 ft.
        assertEquals(5.24, km.getValue(2).distance!! / 1000, 0.05)
        assertEquals("5.2 km", km.getValue(2).distanceBasedOnUnit)
        assertEquals("404 m", km.getValue(1).distanceBasedOnUnit)

        val mi = pois.toListItems(from, DistanceUnit.MILES).associateBy { it.id }
        assertEquals("3.2 mi", mi.getValue(2).distanceBasedOnUnit)
        assertEquals("1324 ft", mi.getValue(1).distanceBasedOnUnit)
    }

    @Test
    fun noOriginGivesADash() {
        val item = pois.toListItems(null, DistanceUnit.KILOMETERS).first()
        assertEquals(null, item.distance)
        assertEquals("—", item.distanceBasedOnUnit)
    }

    @Test
    fun sortsLargestCategoryFirstThenLabelThenTitle() {
        val sorted = pois.toListItems(from, DistanceUnit.MILES).sortItemsByCount()
        // Museum holds two POIs so it comes first, sorted by title with Museum Island before
        // Pergamon. Park and Trail, one POI each, follow by label.
        assertEquals(listOf(1L, 3L, 2L, 4L), sorted.map { it.id })
    }

    @Test
    fun typeFilterPutsTracksFirstAndSelectsByType() {
        val items = pois.buildSelectableItems(termPoiIds = listOf(2), selectedPoiObjects = emptyList())
        // There is one item per icon id, with the track's icon 3 first. termPoiIds selects icon 2,
        // while a selected track object selects icon 3 instead.
        assertEquals(listOf(3, 1, 2), items.map { it.id })
        assertEquals(Poi.PoiType.TRACK, items.first().type)
        assertEquals(listOf(false, false, true), items.map { it.isSelected })

        val withTrack = pois.buildSelectableItems(termPoiIds = null, selectedPoiObjects = listOf(pois[3]))
        assertEquals(listOf(true, false, false), withTrack.map { it.isSelected })
    }
}
