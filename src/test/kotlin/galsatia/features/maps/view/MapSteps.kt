package galsatia.features.maps.view

import android.view.View
import android.widget.TextView
import com.mapbox.maps.MapView
import com.mapbox.maps.plugin.annotation.annotations
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationManager
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.features.login.LoginSteps

/** Steps shared by the map, POI, offline-map, features and flights job tests. */
internal object MapSteps {
    /** The texts shown under [v]. */
    fun texts(v: View): List<String> = LoginSteps.views(v).filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }

    /** Taps the map's marker titled [title] once the map shows it. */
    fun tapMarker(map: MapActivity, title: String) = LoginSteps.await {
        map.findViewById<MapView>(R.id.mapView).annotations.annotationManagers.filterIsInstance<PointAnnotationManager>()
            .firstNotNullOfOrNull { layer -> layer.annotations.firstOrNull { it.textField == title }?.let { layer.performClick(it) } }
    }

    /** Presses the button labelled [label] in the bottom menu [menu]. */
    fun tap(menu: View, label: String) {
        LoginSteps.await { LoginSteps.views(menu).firstOrNull { (it as? TextView)?.text == label } }!!
            .let { generateSequence(it) { v -> v.parent as? View }.first { v -> v.hasOnClickListeners() } }.performClick()
    }
}
