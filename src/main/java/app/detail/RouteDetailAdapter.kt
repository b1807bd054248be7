package app.detail

import app.map2.MapItem

/**
 * Adds nothing to BaseDetailAdapter; every item must still be a PoiDetailItem.
 */
class RouteDetailAdapter(
    activity: k5.p_2,
    items: List<MapItem>
) : BaseDetailAdapter(activity, items)
