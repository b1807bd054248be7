/*
 * Measures straight-line distances in meters from an optional position to POIs with Turf, formats
 * them as metric or imperial labels, and turns POI lists into display items. Distances flow from
 * measureDistance into withDistances and toListItems, which uses formatDistance for the label. The
 * sorts put labels with the most members first, then order them alphabetically ignoring case.
 * buildSelectableItems marks selections, puts tracks and routes ahead of the sorted rest, and
 * drops repeated icon ids.
 */
package app.util

import app.itinerary2.PoiListItem
import app.itinerary5.Poi
import app.map2.MapItem
import app.map2.toPoiDetailItem
import com.mapbox.geojson.Point
import com.mapbox.turf.TurfMeasurement
import java.util.Locale

/**
 * A null origin yields null rather than a distance, so callers can show a placeholder;
 * Point.fromLngLat takes longitude before latitude.
 */
fun Poi.measureDistance(from: LatLng?): Double? {
    if (from == null) return null
    val a = Point.fromLngLat(from.longitude, from.latitude)
    val b = Point.fromLngLat(this.longitude, this.latitude)
    return TurfMeasurement.distance(a, b, "meters")
}

/**
 * The receiver is meters. For example, 2345.0 with KILOMETERS is below 1e4, so 2345 / 1e3 gives
 * "2.3 km", with the decimal separator taken from the default locale. Negative input gives an
 * empty string, and so does NaN, because it fails every comparison and reaches else.
 */
fun Double.formatDistance(distanceUnit: DistanceUnit): String {
   return when (distanceUnit) {
        DistanceUnit.KILOMETERS -> {
            when {
                this < 0    -> ""
                this < 1    -> "<1 m"
                this < 1e3  -> "%.0f".format(Locale.getDefault(), this)                 + " m"
                this < 1e4  -> "%.1f".format(Locale.getDefault(), this / 1e3)           + " km"
                this < 5e5  -> "%.0f".format(Locale.getDefault(), this / 1e3)           + " km"
                this >= 5e5 -> ">500 km"
                else        -> ""
            }
        }

        DistanceUnit.MILES -> {
            when {
                this < 0         -> ""
                this < 0.3048    -> "<1 ft"
                // 500 m is under one mile (1609.344 m), so 500 / 0.3048 gives "1640 ft"; the
                // 804672.0 cutoff is 500 miles in meters.
                this < 1609.344  -> "%.0f".format(Locale.getDefault(), this / 0.3048)        + " ft"
                this < 16093.44  -> "%.1f".format(Locale.getDefault(), this / 1609.344)      + " mi"
                this < 804672.0  -> "%.0f".format(Locale.getDefault(), this / 1609.344)      + " mi"
                this >= 804672.0 -> ">500 mi"
                else             -> ""
            }
        }
    }
}

fun List<Poi>.withDistances(from: LatLng?): List<MapItem.PoiDetailItem> {
    return this.map { os ->
        os.toPoiDetailItem(os.measureDistance(from))
    }
}
/**
 * getValue cannot fail, because every item's label was counted. With labels A, A, B, both A items
 * come before B.
 */
fun List<MapItem.PoiDetailItem>.sortRecordsByCount(): List<MapItem.PoiDetailItem> {
    // Number of items per label
    val counts = this.groupingBy { it.iconLabel }.eachCount()

    // Largest groups first, then by label and by name
    val rest = this.sortedWith(
        compareByDescending<MapItem.PoiDetailItem> { counts.getValue(it.iconLabel) }
            .thenBy { it.iconLabel.lowercase() }
            .thenBy { it.name.lowercase() }
    )

    return rest
}

fun List<PoiListItem>.sortItemsByCount(): List<PoiListItem> {
    // count how many POIs fall into each label
    val counts = this.groupingBy { it.iconLabel }.eachCount()

    val sortedItems = this.sortedWith(
        compareByDescending<PoiListItem> { counts.getValue(it.iconLabel) }
            .thenBy { it.iconLabel.lowercase() }      // group alphabetically
            .thenBy { it.title.lowercase() }          // then by POI title
    )

    return sortedItems
}

/**
 * Despite the name, group size is the primary key, and the label only breaks ties.
 */
fun List<IconItem.PoiIconItem>.sortGroupsByName(): List<IconItem.PoiIconItem> {
    // Build once per label
    val counts = this.groupingBy { it.label }.eachCount()

    // sort by: descending count, then alphabetically by label
    return this
        .sortedWith(
            compareByDescending<IconItem.PoiIconItem> { counts.getValue(it.label) }
                .thenBy { it.label.lowercase() }

        )
}

fun List<Poi>.buildSelectableItems(
    termPoiIds: List<Int>?,
    selectedPoiObjects: List<Poi>
): List<IconItem.PoiIconItem> {
    val allItems = this.map { poi ->
        val isSelected = when (poi.type) {
            // Tracks and routes count as selected when a selected POI shares their iconId; other
            // types look in termPoiIds, and a null list leaves them unselected.
            Poi.PoiType.TRACK, Poi.PoiType.ROUTE -> selectedPoiObjects.any { it.iconId == poi.iconId }
            else -> termPoiIds?.any { it == poi.iconId } == true
        }
        // Null or blank labels become "Other", so they sort as a single group.
        val label = poi.iconLabel.takeIf { !it.isNullOrBlank() } ?: "Other"
        IconItem.PoiIconItem(
            id          = poi.iconId,
            label       = label,
            localPath   = poi.iconPath.orEmpty(),
            isSelected  = isSelected,
            type        = poi.type
        )
    }

    // 2) partition tracks/routes
    val (tracksAndRoutes, others) = allItems.partition {
        // Because tracks and routes are placed first, distinctBy keeps a track or route over any
        // later item with the same id.
        it.type == Poi.PoiType.TRACK || it.type == Poi.PoiType.ROUTE
    }

    // 3) sort the ‘others’ by count+label
    val sortedOthers = others.sortGroupsByName()

    // 4) prepend tracks/routes, then dedupe
    return (tracksAndRoutes + sortedOthers).distinctBy { it.id }
}

fun List<Poi>.toListItems(
    from: LatLng?,
    distanceUnit: DistanceUnit,
): List<PoiListItem> = this.map { poi ->

    val meters   = poi.measureDistance(from)
    // Without an origin the label is a dash, and distance stays null.
    val dstLabel = meters?.formatDistance(distanceUnit) ?: "—"

    // Only a null iconLabel becomes "Other" here; a blank label is kept as it is.
    PoiListItem(
        id         = poi.id,
        title      = poi.title ?: "",
        description = poi.description ?: "",
        type       = poi.type,
        iconId     = poi.iconId,
        iconLabel  = poi.iconLabel ?: "Other",
        iconPath   = poi.iconPath.orEmpty(),
        distance   = meters,
        distanceBasedOnUnit = dstLabel
    )
}
