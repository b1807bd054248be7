package galsatia.com.galsatia.features.home.view

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import galsatia.pgs.com.galsatia.features.messages.MessagesActivity
import androidx.lifecycle.ViewModelProvider
import app.fenvovio.ItineraryViewModel
import galsatia.pgs.com.galsatia.features.home.share_itinerary.FenvoVioActivity
import androidx.appcompat.app.AlertDialog
import android.os.Looper
import android.widget.ListView
import com.google.firebase.messaging.RemoteMessage
import galsatia.pgs.com.galsatia.features.notifications.fcm.MyFcmListenerService
import kotlin.concurrent.thread
import galsatia.pgs.com.galsatia.R
import app.auth.AuthToken
import galsatia.pgs.com.galsatia.features.login.LoginOption
import galsatia.pgs.com.galsatia.features.login.LoginSteps
import org.junit.Assert.assertNotNull
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl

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

    /** Logs in to demo-NEST1, whose one location opens the stay hotel-STAY1, and waits for the home screen to load it. */
    fun loginToNestingTrip(): MainActivity {
        online(true)
        LoginSteps.enter("demo", "NEST1")
        val main = Robolectric.buildActivity(MainActivity::class.java, LoginSteps.nextStarted()).setup().get()
        until { main.viewModel.loadState.value is HomeViewModel.LoadState.DataLoaded }
        return main
    }

    /** Signs in with the stand-in's account (its user can manage itineraries) and waits for the home screen it opens. */
    fun account(): MainActivity {
        LoginSteps.openLogin().loginViewModel.authenticateToGalsatia(AuthToken(idToken = "traveller@example.com"), LoginOption.Google("GOOGLE", "Google", "client"))
        // the account sync downloads the account's trip before home opens: it may take longer than one wait
        val home = (1..3).firstNotNullOfOrNull { LoginSteps.await { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity } }!!
        val main = Robolectric.buildActivity(MainActivity::class.java, home).setup().get()
        until { main.viewModel.loadState.value is HomeViewModel.LoadState.DataLoaded }
        return main
    }

    /** Taps the left drawer's row that carries [label] (the drawer rows' ids are the labels MainActivity handles). */
    fun drawer(main: MainActivity, label: Int, row: Int = 0) {
        val list = main.findViewById<ListView>(R.id.drawerList)
        val ids = (0 until list.adapter.count).map { list.adapter.getItemId(it) }
        val position = ids.withIndex().filter { it.value == label.toLong() }.getOrNull(row)?.index ?: error("no row $label in $ids")
        list.performItemClick(list.adapter.getView(position, null, list), position, label.toLong())
        idle()
    }

    /** Types [reference] into the "additional booking" dialog that the drawer's add row opens, and submits it. */
    fun addBooking(main: MainActivity, reference: String): AlertDialog {
        drawer(main, R.string.addItinerary)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.refNumberInput)!!.setText(reference)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).takeIf { it.isEnabled }?.performClick()
        idle()
        return dialog
    }

    /** The first column of the first row [sql] selects in the app's database (or runs [sql]). */
    fun sql(sql: String): String? = RuntimeEnvironment.getApplication().openOrCreateDatabase("galsatia.db", 0, null).use { db ->
        db.rawQuery(sql, null).use { c -> if (c.moveToFirst() && c.columnCount > 0) c.getString(0) else null }
    }

    /** Sets whether the device has a validated internet connection. */
    fun online(on: Boolean) {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        if (on) listOf(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED).forEach { shadowOf(caps).addCapability(it) }
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /** Presses the toolbar's share button and picks [item]; returns the view model of the email form when that opens. */
    fun share(main: MainActivity, item: Int): ItineraryViewModel? {
        until { main.findViewById<View>(R.id.shareButton).isShown }
        main.findViewById<View>(R.id.shareButton).performClick()
        idle()
        val menu = Shadow.extract<ShadowWindowManagerImpl>(main.windowManager).views.flatMap { LoginSteps.views(it) }.filterIsInstance<ListView>().last()
        val position = (0 until menu.adapter.count).first { (menu.adapter.getItem(it) as MenuItem).itemId == item }
        menu.performItemClick(menu, position, menu.adapter.getItemId(position))
        if (item == R.id.action_share_link) return null
        return ViewModelProvider(open(main, FenvoVioActivity::class.java))[ItineraryViewModel::class.java]
    }

    fun loaded(main: MainActivity) = main.viewModel.loadState.value as HomeViewModel.LoadState.DataLoaded

    /** The texts of the messages [screen] shows. */
    fun messages(screen: MessagesActivity): List<String> = screen.findViewById<RecyclerView>(R.id.messagesList).let { list ->
        (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.messageText)?.text?.toString() }
    }

    /** A push message naming [reference] (with the [fields] of its type), delivered on a background thread as the push service does. */
    fun push(reference: String, vararg fields: Pair<String, String>) = Robolectric.buildService(MyFcmListenerService::class.java).create().get().let { service ->
        thread { service.onMessageReceived(RemoteMessage.Builder("server").setData(mapOf("referenceNumber" to reference, *fields)).build()) }.join()
    }
}
