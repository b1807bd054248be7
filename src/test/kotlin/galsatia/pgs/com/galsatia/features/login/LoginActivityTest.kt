/*
 * Tests of the login flow: operator code and reference, token and web sign-in, guest stay forms,
 * added emails, account removal, hotel-group picking and nearby stays. Unlike the other test
 * classes, StubBackend is started and stopped around every single test. Most tests open
 * LoginActivity through LoginSteps, act on its view models either directly or through views and
 * dialogs, and then check the next started activity, the stored references or StubBackend's state.
 * The google field is the login option passed to every authenticateToGalsatia call in the class.
 */
package galsatia.pgs.com.galsatia.features.login

import galsatia.pgs.com.galsatia.components.services.FreshWork
import org.junit.Rule
import galsatia.pgs.com.galsatia.features.dnd.StaySteps
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import android.widget.TextView
import app.auth.AuthToken
import app.resources2.ResourceIdsPrimary2
import galsatia.com.galsatia.features.addemail.ErrorEvent
import galsatia.com.galsatia.features.home.view.HomeRun
import galsatia.com.galsatia.features.home.view.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.features.start.StartActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.json.JSONObject
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.StubBackend

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    @get:Rule val work = FreshWork()

    // A fresh stand-in server for each test: a login while signed in joins the account's list there, and a filled
    // guest form stays on the stay, which later tests of the class would otherwise find.
    @Before fun start() = StubBackend.start()
    @After fun stop() = StubBackend.stop()

    /**
     * A getter, so each use reads the application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun operatorCodeAndReferenceDownloadTheTripAndOpenTheHome() {
        val login = LoginSteps.openLogin()
        // The Text semantics of the node tagged NextButtonText is a list, joined here to compare
        // it with a single label.
        assertEquals("Next", LoginSteps.composed(login.window.decorView, "NextButtonText")?.config?.getOrNull(SemanticsProperties.Text)?.joinToString())
        LoginSteps.enter("demo", "TRIP123", login)
        assertEquals(MainActivity::class.java.name, LoginSteps.nextStarted().component?.className)
        assertTrue(LoginSteps.storedReferences().any { "TRIP123" in it })
    }

    @Test
    fun anEmptyOrUnknownReferenceIsRefused() {
        val login = LoginSteps.enter("demo", " ")
        // A blank reference leaves submit disabled.
        assertFalse(login.findViewById<android.view.View>(R.id.loginPasscodeSubmitButton).isEnabled)
        LoginSteps.enter("demo", "NOPE", login)
        assertEquals(app.getString(R.string.not_found_client_error), LoginSteps.dialogMessage())
        // a space inside the reference stays as typed
        LoginSteps.enter("demo", "NO PE", login)
        assertEquals("NO PE", login.findViewById<TextView>(R.id.loginPasscodeEditText).text.toString())
    }

    @Test
    fun withAnItineraryLoggedInTheStartOpensTheHome() {
        LoginSteps.enter("demo", "TRIP123")
        // Takes the intent started by this login, so the next call sees only what the start screen
        // starts.
        LoginSteps.nextStarted()
        // setup runs create, start and resume; with a trip stored, the start screen must forward
        // to MainActivity.
        Robolectric.buildActivity(StartActivity::class.java).setup()
        assertEquals(MainActivity::class.java.name, LoginSteps.nextStarted().component?.className)
    }

    @Test
    fun theGoogleButtonSignsInAndLogsInTheAccountsItinerary() {
        LoginSteps.signInWithGoogle(LoginSteps.openLogin(), "traveller@example.com")
        assertEquals(MainActivity::class.java.name, LoginSteps.nextStarted().component?.className)
        assertTrue(LoginSteps.storedReferences().any { "TRIP123" in it })
    }

    @Test
    fun aStayWhoseGuestHasNoNameOpensTheGuestFormAtTheNextStartAndHomeOnceItIsFilled() {
        val login = LoginSteps.openLogin()
        login.loginViewModel.authenticateToGalsatia(AuthToken(idToken = "guest@example.com"), google)
        // The form's name field appearing shows that this account's stay has a guest with no name.
        assertNotNull(LoginSteps.await { login.findViewById<TextView>(R.id.loginFormNameEditText) })
        Robolectric.buildActivity(StartActivity::class.java).setup()
        // After a restart, the login screen must open with the form again, with the email already
        // filled.
        val form = LoginSteps.open(LoginActivity::class.java)
        assertEquals("guest@example.com", LoginSteps.await { form.findViewById<TextView>(R.id.loginFormEmailEditText)?.text?.toString()?.ifEmpty { null } })
        StaySteps.fillGuestForm(form)
        assertEquals(MainActivity::class.java.name, LoginSteps.nextStarted().component?.className)
        // HomeRun.until polls the local stay_data table until the typed name is stored.
        assertTrue(HomeRun.until { HomeRun.sql("SELECT name FROM stay_data") == "Alex Doe" })
        // the account sync after it keeps the typed name, so the next start opens home too
        Robolectric.buildActivity(StartActivity::class.java).setup()
        assertEquals(MainActivity::class.java.name, LoginSteps.nextStarted().component?.className)
    }

    @Test
    fun theWebSignInComesBackAsALinkAndLogsIn() {
        LoginSteps.signInOnTheWeb(LoginSteps.openLogin())
        assertEquals(MainActivity::class.java.name, LoginSteps.nextStarted().component?.className)
    }

    @Test
    fun aTripLoggedInWhileSignedInJoinsTheAccount() {
        val login = LoginSteps.openLogin()
        login.loginViewModel.authenticateToGalsatia(AuthToken(idToken = "joined@example.com"), google)
        // Waits for the Welcome state, so the sign-in has finished before the trip is entered.
        LoginSteps.await { login.loginViewModel.uiState.value as? LoginViewModel.LoginUiState.Loaded.Welcome }
        LoginSteps.enter("demo", "TRIP456", login)
        assertEquals(MainActivity::class.java.name, LoginSteps.nextStarted().component?.className)
        val accounts = JSONObject(StubBackend.state()).getJSONArray("accounts")
        val joined = (0 until accounts.length()).map { accounts.getJSONObject(it) }.first { it.getString("email") == "joined@example.com" }
        // The account's JSON is passed as the failure message, so a missing login shows what the
        // account does hold.
        assertTrue(joined.toString(), "TRIP456" in joined.getJSONArray("logins").toString())
    }

    @Test
    fun aHotelPickedFromTheHotelGroupLogsIn() {
        // assumeTrue skips the test instead of failing it when the assets hold no hotel-group
        // config.
        assumeTrue("not a hotel-group build (mvn -P hotelgroup)", app.assets.list("hotelgroup").orEmpty().contains("hotel_group_config.json"))
        val login = LoginSteps.openLogin()
        LoginSteps.await { login.findViewById<View>(R.id.pickerButton) }!!.performClick()
        val hotels = LoginSteps.await { (ShadowDialog.getLatestDialog() as? AlertDialog)?.listView?.takeIf { it.count > 0 } }!!
        assertEquals("Hotel Demo Lisbon", hotels.adapter.getItem(0))
        hotels.performItemClick(hotels, 0, 0)
        // takeIf turns false into null, so await keeps polling until the reference is stored.
        assertTrue(LoginSteps.await { LoginSteps.storedReferences().any { "STAY1" in it }.takeIf { it } } == true)
    }

    @Test
    fun signInWithoutACredentialIsRefused() {
        val login = LoginSteps.openLogin()
        // An AuthToken built with no arguments carries no credential.
        login.loginViewModel.authenticateToGalsatia(AuthToken(), google)
        assertEquals(app.getString(R.string.endpoint_error), LoginSteps.dialogMessage())
    }

    @Test
    fun theStayFormPostsTheNameEmailAndDates() {
        // enter returns the login screen, which StaySteps then fills.
        StaySteps.fillGuestForm(LoginSteps.enter("hotel", "1234"))
        assertEquals(MainActivity::class.java.name, LoginSteps.nextStarted().component?.className)
        assertTrue(StubBackend.state(), "alex@example.com" in StubBackend.state())
    }

    @Test
    fun aStayFormWithAnInvalidEmailCannotBeSaved() {
        val login = LoginSteps.enter("hotel", "1234")
        LoginSteps.await { login.findViewById<TextView>(R.id.loginFormNameEditText) }!!.text = "Alex Doe"
        login.findViewById<TextView>(R.id.loginFormEmailEditText).text = "alex@"
        // An incomplete email keeps the save button disabled even with a name set.
        assertFalse(login.findViewById<View>(R.id.loginFormNameSaveButton).isEnabled)
    }

    @Test
    fun anAddedEmailIsVerifiedWithItsCode() {
        val login = signedIn()
        login.addEmailViewModel.submitEmail("new@example.com")
        // ifEmpty turns the empty string into null, so await waits until savedEmail is set before
        // the code is sent.
        LoginSteps.await { login.addEmailViewModel.savedEmail.ifEmpty { null } }
        login.addEmailViewModel.verifyCode("123456")
        // Waits until savedEmail is empty again after the verification.
        LoginSteps.await { login.addEmailViewModel.savedEmail.isEmpty().takeIf { it } }
        assertTrue(StubBackend.state(), "new@example.com" in StubBackend.state())
    }

    @Test
    fun theWelcomePagesAddEmailOpensTheEmailForm() {
        val login = LoginSteps.openLogin()
        login.loginViewModel.authenticateToGalsatia(AuthToken(idToken = "welcome@example.com"), google)
        LoginSteps.tap(login.window.decorView, login.getString(ResourceIdsPrimary2.addEmail))
        // merged = false searches the unmerged semantics tree, where the skip button's tag can be
        // found.
        assertNotNull(LoginSteps.composed(login.window.decorView, "SkipButton", merged = false))
    }

    @Test
    fun theWelcomeDrawersDeleteAccountRemovesTheAccount() {
        val login = LoginSteps.openLogin()
        login.loginViewModel.authenticateToGalsatia(AuthToken(idToken = "leaving@example.com"), google)
        LoginSteps.await { login.loginViewModel.uiState.value as? LoginViewModel.LoginUiState.Loaded.Welcome }
        login.findViewById<View>(R.id.deleteAccount).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // with the account gone the screen starts over, signed out
        assertNotNull(LoginSteps.await { login.isFinishing.takeIf { it } })
        // The server state must no longer hold the account's email.
        assertFalse(StubBackend.state(), "leaving@example.com" in StubBackend.state())
    }

    @Test
    fun aWrongEmailCodeIsRefused() {
        val login = signedIn()
        val messages = mutableListOf<ErrorEvent>()
        // With Dispatchers.Unconfined the collector starts at once on this thread, so it is
        // subscribed before submitEmail and no message is missed.
        CoroutineScope(Dispatchers.Unconfined).launch { login.addEmailViewModel.messages.collect { messages += it } }
        login.addEmailViewModel.submitEmail("other@example.com")
        LoginSteps.await { login.addEmailViewModel.savedEmail.ifEmpty { null } }
        login.addEmailViewModel.verifyCode("111111")
        // The first message collected must be the invalid-code error.
        assertEquals(ErrorEvent.ResponseErrorResId(ResourceIdsPrimary2.invalidCode), LoginSteps.await { messages.firstOrNull() })
    }

    @Test
    fun aNearbyStayIsFoundFromTheLocationAndLoggedInto() {
        searchNearby(38.7110, -9.1370)
        val stays = LoginSteps.await { (ShadowDialog.getLatestDialog() as? AlertDialog)?.listView?.takeIf { it.count > 0 } }!!
        assertEquals("Hotel Demo Lisbon", stays.adapter.getItem(0))
        stays.performItemClick(stays, 0, 0)
        // Any stored reference with the "hotel-" prefix counts as the logged-in stay.
        assertTrue(LoginSteps.await { LoginSteps.storedReferences().any { "hotel-" in it }.takeIf { it } } == true)
    }

    @Test
    fun farFromAnyStayNothingIsFound() {
        // No stay is expected near these coordinates, so the search reports the
        // no-nearby-properties error.
        searchNearby(0.0, 0.0)
        assertEquals(app.getString(R.string.no_nearby_properties_error), LoginSteps.dialogMessage())
    }

    private fun searchNearby(latitude: Double, longitude: Double) {
        LoginSteps.deviceAt(latitude, longitude)
        // The search is started on the view model directly rather than through a view.
        LoginSteps.openLogin().loginViewModel.onSearchNearestStaysClicked()
    }

    private val google = LoginOption.Google("GOOGLE", "Google", "client")

    /**
     * Signs in and takes the started intent, then returns the login screen so its
     * addEmailViewModel can be used.
     */
    private fun signedIn() = LoginSteps.openLogin().apply {
        loginViewModel.authenticateToGalsatia(AuthToken(idToken = "traveller@example.com"), google)
        LoginSteps.nextStarted()
    }
}
