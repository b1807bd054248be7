package galsatia.pgs.com.galsatia.features.login

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.test.platform.app.InstrumentationRegistry
import galsatia.com.galsatia.features.home.view.MainActivity
import galsatia.pgs.com.galsatia.features.start.StartActivity
import org.junit.Assert.assertNotNull
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.StubBackend
import java.net.HttpURLConnection
import java.net.URL

/** Steps a user takes on the login screen, shared by the job tests that start logged in. */
object LoginSteps {
    /** Idles the main looper until [done] holds (or about 30 s pass, for a loaded machine); returns its last value. */
    fun <T> await(done: () -> T?): T? {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            done()?.let { return it }
            Thread.sleep(100)
        }
        return null
    }

    /** The next activity the app started, waiting for it. */
    fun nextStarted(): Intent = await { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }!!

    /** Starts the app at StartActivity and opens the login screen it hands over to. */
    fun openLogin(): LoginActivity {
        Robolectric.buildActivity(StartActivity::class.java).setup()
        return Robolectric.buildActivity(LoginActivity::class.java, nextStarted()).setup().get()
    }

    /** Types the operator code and the reference on the login screen and submits; returns the screen. */
    fun enter(operatorCode: String, reference: String, login: LoginActivity = openLogin()): LoginActivity {
        login.loginViewModel.updateUserId(operatorCode)
        login.loginViewModel.proceedFromOperatorCode()
        val field = await { login.findViewById<TextView>(galsatia.pgs.com.galsatia.R.id.loginPasscodeEditText) }
        assertNotNull("no passcode screen", field)
        field!!.text = reference
        login.findViewById<TextView>(galsatia.pgs.com.galsatia.R.id.loginPasscodeSubmitButton).performClick()
        return login
    }

    /** Taps "Sign in with Google" and, with [email] as the device's Google account, picks it in the chooser that opens. */
    fun signInWithGoogle(login: LoginActivity, email: String) {
        System.setProperty("galsatia.google.account", email)
        galsatia.com.galsatia.features.home.view.HomeRun.online(true)
        tap(login.window.decorView, login.getString(galsatia.pgs.com.galsatia.R.string.google_button_sign_in))
        val request = await { shadowOf(login).lastIntentSenderRequest }!!
        // Robolectric has sent the chooser's PendingIntent; the account picked, the chooser returns its intent.
        shadowOf(login).callOnActivityResult(request.requestCode, Activity.RESULT_OK, nextStarted())
    }

    /** Taps the web sign-in and plays the browser: opens its page on the stand-in server and hands the redirect back to [login]. */
    fun signInOnTheWeb(login: LoginActivity) {
        tap(login.window.decorView, "Sign in on the web")
        val page = nextStarted().data!!
        val connection = URL(StubBackend.url + page.encodedPath + "?" + page.encodedQuery).openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        val redirect = Intent(Intent.ACTION_VIEW, Uri.parse(connection.getHeaderField("Location")))
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(login, redirect)
    }

    /** Logs in to the trip demo-TRIP123 and returns the home screen the login opened. */
    fun loginToDemoTrip(): MainActivity {
        enter("demo", "TRIP123")
        return Robolectric.buildActivity(MainActivity::class.java, nextStarted()).setup().get()
    }

    /** The next activity of [type] the app started, created and shown. */
    fun <A : android.app.Activity> open(type: Class<A>): A {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val intent = await { generateSequence { app.nextStartedActivity }.firstOrNull { it.component?.className == type.name } }
        assertNotNull("${type.simpleName} was not started", intent)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Presses the home screen's bottom-menu button labelled [label], once the menu shows. */
    fun menu(home: MainActivity, label: String) {
        val item = await { home.viewModel.getItineraryDataLive().value?.bottomMenu?.firstOrNull { it.label == label } }
        assertNotNull("no menu button $label", item)
        item!!.onClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** [root] and every view under it. */
    fun views(root: android.view.View): List<android.view.View> =
        listOf(root) + ((root as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** The Compose node under [root] that shows [text], or is described or tagged by it (in the merged tree a button holds its label), once it shows. */
    fun composed(root: android.view.View, text: String, merged: Boolean = true): SemanticsNode? = await {
        views(root).filterIsInstance<RootForTest>().flatMap { it.semanticsOwner.getAllSemanticsNodes(merged) }.firstOrNull { node ->
            node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true || text in node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
                || node.config.getOrNull(SemanticsProperties.TestTag) == text
        }
    }

    /** Taps the Compose button under [root] labelled [text]. */
    fun tap(root: android.view.View, text: String) {
        val node = composed(root, text)
        assertNotNull("no button $text", node)
        node!!.config[SemanticsActions.OnClick].action!!()
    }

    /** The message of the dialog the screen shows, once it shows. */
    fun dialogMessage(): String? = await {
        ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString()?.ifEmpty { null }
    }

    /** Lets the app use the device's location and puts the device at [latitude], [longitude]. */
    fun deviceAt(latitude: Double, longitude: Double) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(android.location.LocationManager::class.java)).simulateLocation(
            android.location.Location(android.location.LocationManager.GPS_PROVIDER).apply { this.latitude = latitude; this.longitude = longitude })
    }

    /** The references of the itineraries stored in the app's database. */
    fun storedReferences(): List<String> =
        RuntimeEnvironment.getApplication().openOrCreateDatabase("galsatia.db", 0, null).use { db ->
            db.rawQuery("SELECT refNumber FROM itinerary", null).use { c -> List(c.count) { c.moveToNext(); c.getString(0) } }
        }
}
