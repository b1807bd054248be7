package galsatia.com.galsatia.features.home.view

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.ListView
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.features.login.LoginActivity
import galsatia.pgs.com.galsatia.features.start.StartActivity
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import androidx.lifecycle.ViewModelProvider
import galsatia.pgs.com.galsatia.features.login.LoginEvent
import galsatia.pgs.com.galsatia.features.login.LoginViewModel
import java.time.ZonedDateTime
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

    /**
     * Logs in from the start: the app sends a fresh install to the login screen, whose view model then takes the
     * operator code and the reference as its fragments hand them over (the login nav graph's start destination has
     * no fragment class yet, so LoginActivity itself cannot be created), and the next start opens the home screen.
     */
    fun login(operator: String, reference: String, guest: Pair<String, String>? = null): MainActivity {
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        assertNotNull(started(start, LoginActivity::class.java))
        val login = ViewModelProvider(start)[LoginViewModel::class.java]
        login.setPasscodeInput(operator)
        login.submitPasscode()
        until { login.operatorData != null }
        login.loginWithPasscode(reference)
        if (guest != null) {
            until { login.formContext.value != null }
            login.setNameAndEmail(guest)
            login.submitDates(ZonedDateTime.parse("2026-12-20T14:00Z") to ZonedDateTime.parse("2026-12-28T11:00Z"))
        }
        assertTrue("${login.errors.value?.peekContent()} ${login.navigation.value?.peekContent()}", until { login.navigation.value?.peekContent() is LoginEvent.LoginStep.Itinerary })
        val main = open(Robolectric.buildActivity(StartActivity::class.java).setup().get(), MainActivity::class.java)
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
