/*
 * Sorts POI detail items by ascending distance; callers must pass only PoiDetailItem values, or
 * the casts fail.
 */
package app.map

import app.map2.MapItem

class ItemComparator() : Comparator<Any>{
    override fun compare(o1: Any?, o2: Any?): Int {
        val item1 = o1 as MapItem.PoiDetailItem
        val item2 = o2 as MapItem.PoiDetailItem
        return compareValues(item1.distance, item2.distance)
    }
}
