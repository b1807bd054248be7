package galsatia.pgs.com.galsatia.features.summary

import galsatia.com.galsatia.features.home.view.HomeRun
import android.app.Activity
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import galsatia.com.galsatia.features.home.view.MainActivity
import galsatia.pgs.com.galsatia.features.login.LoginSteps
import org.robolectric.RuntimeEnvironment

/** What LoginSteps lacks for the trip screens: finding a shown text and tapping it. */
object TripHome {
    /** The view of [screen] that shows [text], waiting for it. */
    fun shows(screen: Activity, text: String): View? =
        LoginSteps.await { LoginSteps.views(screen.window.decorView).firstOrNull { it is TextView && it.text.toString().trim() == text } }

    /** Taps the view that shows [text] (or its nearest clickable parent). */
    fun tap(screen: Activity, text: String) {
        var view = shows(screen, text)!!
        while (!view.hasOnClickListeners() && view.parent !is AdapterView<*>) view = view.parent as View
        (view.parent as? AdapterView<*>)?.run { performItemClick(view, getPositionForView(view), 0) } ?: view.performClick()
    }

    /** Logs in with LoginSteps on a device with a validated internet connection (Robolectric leaves it offline). */
    fun login(): MainActivity {
        HomeRun.online(true)
        return LoginSteps.loginToDemoTrip()
    }

    /** The local path of the file [id] once the app has downloaded it. */
    fun downloaded(id: Long): String? = LoginSteps.await {
        RuntimeEnvironment.getApplication().openOrCreateDatabase("galsatia.db", 0, null).use { db ->
            db.rawQuery("SELECT localPath FROM file_asset WHERE id = ?", arrayOf("$id")).use { c -> if (c.moveToNext()) c.getString(0) else null }
        }
    }
}
