package galsatia.com.galsatia.features.home.view

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.ListView
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.features.login.LoginSteps
import org.junit.Assert.assertNotNull
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Starts the app at StartActivity and follows it the way a user would. */
internal object HomeRun {
    fun idle() {
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Waits until [condition] holds (or 10 s pass), running the main looper. */
    fun until(condition: () -> Boolean): Boolean {
        repeat(100) { if (condition()) return true; idle() }
        return condition()
    }

    /** The intent [from] started for [type], once it has been started. */
    fun started(from: Activity, type: Class<out Activity>): Intent? {
        var found: Intent? = null
        until {
            generateSequence { shadowOf(from).nextStartedActivity }.firstOrNull { it.component?.className == type.name }
                ?.let { found = it }
            found != null
        }
        return found
    }

    fun <T : Activity> open(from: Activity, type: Class<T>): T {
        val intent = started(from, type)
        assertNotNull("${type.simpleName} was not started", intent)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Logs in to demo-TRIP123 through the login screen and waits for the home screen to load it. */
    fun login(): MainActivity {
        val main = LoginSteps.loginToDemoTrip()
        until { main.viewModel.loadState.value is HomeViewModel.LoadState.DataLoaded }
        return main
    }

    /** Runs the left drawer's click handler for the entry labelled [label] (the rows carry the holder's ids). */
    fun drawer(main: MainActivity, label: Int) {
        val list = main.findViewById<ListView>(R.id.drawerList)
        main.onItemClick(list, list, 0, label.toLong())
        idle()
    }

    fun loaded(main: MainActivity) = main.viewModel.loadState.value as HomeViewModel.LoadState.DataLoaded
}
