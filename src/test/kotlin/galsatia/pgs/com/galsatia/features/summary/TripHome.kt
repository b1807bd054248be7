package galsatia.pgs.com.galsatia.features.summary

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import galsatia.pgs.com.galsatia.features.login.LoginSteps

/** What LoginSteps lacks for the trip screens: finding a shown text and tapping it. */
object TripHome {
    fun all(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: listOf())

    /** The view of [screen] that shows [text], waiting for it. */
    fun shows(screen: Activity, text: String): View? =
        LoginSteps.await { all(screen.window.decorView).firstOrNull { it is TextView && it.text.toString().trim() == text } }

    /** Taps the view that shows [text] (or its nearest clickable parent). */
    fun tap(screen: Activity, text: String) {
        var view = shows(screen, text)!!
        while (!view.hasOnClickListeners() && view.parent !is AdapterView<*>) view = view.parent as View
        (view.parent as? AdapterView<*>)?.run { performItemClick(view, getPositionForView(view), 0) } ?: view.performClick()
    }
}
