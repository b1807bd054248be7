/*
 * Reuses BaseDetailAdapter unchanged; all fragment selection and paging live there.
 */
package app.detail

import app.map2.MapItem

class RouteDetailAdapter(
    activity: androidx.fragment.app.FragmentActivity,
    items: List<MapItem>
) : BaseDetailAdapter(activity, items)
