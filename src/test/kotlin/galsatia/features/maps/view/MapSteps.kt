package galsatia.features.maps.view

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** Steps shared by the map, POI, offline-map, features and flights job tests. */
internal object MapSteps {
    fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** The texts shown under [v]. */
    fun texts(v: View): List<String> = views(v).filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }
}
