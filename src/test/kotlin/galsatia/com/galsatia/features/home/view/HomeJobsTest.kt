/*
 * Runs the home-screen flows under Robolectric, starting each test with a login through HomeRun,
 * LoginSteps or StaySteps against a StubBackend server. The server is started before and stopped
 * after every test. Tests tap views, call view models directly and await WorkManager jobs through
 * the FreshWork rule. Results are checked in three places: shown views and view-model states, the
 * local database and stored references, and the server's JSON from StubBackend.state(), which
 * holds a sessions count and a devices array of references with push tokens. Private helpers at
 * the end open Settings, add the Madrid booking and reach a stay's lobby.
 */
package galsatia.com.galsatia.features.home.view

import android.view.View
import android.content.Intent
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter.CarouselAdapter
import androidx.appcompat.app.AlertDialog
import app.fenvovio.ItineraryUiState
import galsatia.pgs.com.galsatia.features.itineraries.ItinerariesActivity
import galsatia.pgs.com.galsatia.features.itineraries.ItinerariesViewModel
import galsatia.pgs.com.galsatia.features.itineraries.ItineraryKey
import galsatia.pgs.com.galsatia.features.dnd.StaySteps
import galsatia.pgs.com.galsatia.features.login.LoginSteps
import org.junit.Assert.assertFalse
import org.robolectric.shadows.ShadowToast
import android.webkit.WebView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.work.WorkInfo
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.features.faq.FaqTermsAboutActivity
import galsatia.pgs.com.galsatia.features.login.LoginActivity
import galsatia.pgs.com.galsatia.features.settings.view.SettingsActivity
import galsatia.pgs.com.galsatia.features.start.StartActivity
import kotlinx.coroutines.launch
import login.LoginViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import galsatia.pgs.com.galsatia.components.services.FreshWork
import galsatia.pgs.com.galsatia.components.services.RemoveTokensWorker
import galsatia.pgs.com.galsatia.components.services.UpdateTokensWorker
import galsatia.pgs.com.galsatia.features.messages.MessagesActivity
import galsatia.pgs.com.galsatia.components.services.refresh.ItineraryRefreshService
import org.junit.Test
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import app.itineraries.ItineraryListAdapter
import com.google.firebase.messaging.FirebaseMessaging
import galsatia.pgs.com.galsatia.components.services.LogoutWorker
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.StubBackend

/** Home jobs (jobs.md 8, 9, 10, 11, 12, 13, 33, 34, 35, 36; B11, B12), each from the start through the login against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {
    // A fresh stand-in server for each test: a login while signed in joins the account's list there, and a filled
    // guest form stays on the stay, which later tests of the class would otherwise find.
    @Before fun start() = StubBackend.start()
    @After fun stop() = StubBackend.stop()

    @get:Rule val work = FreshWork()

    @Test
    fun homeShowsTheTripThatWasLoggedIn() {
        val main = HomeRun.login()
        val data = HomeRun.loaded(main).data
        assertEquals("demo-TRIP123", data.itinerary.referenceCode)
        assertEquals("Lisbon and Porto", data.itinerary.name)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.timerView).visibility)
        assertNull(main.supportFragmentManager.findFragmentByTag("GooglePlayServicesErrorDialog"))
        // until polls the condition; the == true turns a not-yet-loaded value or menu into false
        // instead of an exception.
        assertTrue(HomeRun.until { main.viewModel.getItineraryDataLive().value?.bottomMenu?.map { it.label }?.containsAll(listOf("Summary", "Map", "Journal")) == true })
    }

    @Test
    fun homeShowsTheDescriptionAndOnTheNextStartTheHeaderImagesAndTheNestedStay() {
        val main = HomeRun.loginToNestingTrip()
        assertTrue(HomeRun.until { main.findViewById<TextView>(R.id.descriptionText).text.toString() == "Three days in the Baixa" })
        // The refresh job is awaited first; COUNT(localPath) skips nulls, so '2' means assets 1601
        // and 1602 both have a downloaded file.
        work.await(ItineraryRefreshService::class.java)
        assertTrue(HomeRun.until { HomeRun.sql("SELECT COUNT(localPath) FROM file_asset WHERE id IN (1601, 1602)") == "2" })
        // A second MainActivity, built after the downloads, plays the next start, so its header is
        // read from the stored cover and logo.
        val next = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The header images are the downloaded cover and logo (coil draws nothing under Robolectric here).
        assertTrue(HomeRun.until { next.viewModel.getNotificationState().value.let { it.background?.endsWith("1602/cover.jpg") == true && it.logo?.endsWith("1601/logo.png") == true } })
        val carousel = next.supportFragmentManager.findFragmentById(R.id.carouselFragment)!!.requireView()
        assertTrue(HomeRun.until { LoginSteps.views(carousel).filterIsInstance<RecyclerView>().first().adapter?.itemCount == 2 })
        // The carousel lists two itineraries, the stay before the weekend trip.
        val items = (LoginSteps.views(carousel).filterIsInstance<RecyclerView>().first().adapter as CarouselAdapter).items
        assertEquals(listOf("Hotel Demo Lisbon", "Lisbon weekend"), items.map { it.itinerary.name })
        // a trip that has not started yet shows its countdown
        assertTrue(LoginSteps.views(carousel).any { it.id == R.id.itemTimer && it.visibility == View.VISIBLE })
    }

    @Test
    fun helpFromTheDrawerOpensTheFaqPage() {
        val main = HomeRun.login()
        HomeRun.drawer(main, R.string.help)
        val faq = HomeRun.open(main, FaqTermsAboutActivity::class.java)
        assertEquals(FaqTermsAboutActivity.MODE_FAQ, faq.intent.getIntExtra(FaqTermsAboutActivity.EXTRA_MODE, -1))
        val page = shadowOf(faq.findViewById<WebView>(R.id.webView)).lastLoadedUrl
        // Opening the asset named by the last loaded URL throws if the FAQ page is not packaged,
        // which fails the test; close releases the stream.
        faq.assets.open(page.removePrefix("file:///android_asset/")).close()
    }

    @Test
    fun settingsShowTheTripAndLogOutWipesIt() {
        val settings = openSettings(HomeRun.login())
        val viewModel = ViewModelProvider(settings)[LoginViewModel::class.java]
        // openSettings collects formState, so its value moves on; the name is read only once it is
        // DataLoaded.
        assertTrue(HomeRun.until { viewModel.formState.value is LoginViewModel.UiState.DataLoaded })
        assertEquals("Lisbon and Porto", (viewModel.formState.value as LoginViewModel.UiState.DataLoaded).name)
        viewModel.logout()
        // After logout, settings starts LoginActivity, the stored references empty, and a fresh
        // StartActivity also routes to login, so the wipe persists beyond this screen.
        assertNotNull(HomeRun.started(settings, LoginActivity::class.java))
        assertTrue(HomeRun.until { LoginSteps.storedReferences().isEmpty() })
        assertNotNull(HomeRun.started(Robolectric.buildActivity(StartActivity::class.java).setup().get(), LoginActivity::class.java))
    }

    @Test
    fun signingOutOfAnAccountInSettingsOrTheDrawerEndsItsSessionOnTheServer() {
        // the logout request names the device by its push token, which the app stores once notifications are allowed;
        // the server then drops the device's registrations too
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        val settings = openSettings(HomeRun.account())
        // Waiting for UpdateTokensWorker lets the device's registration reach the server before
        // the baseline is read.
        work.await(UpdateTokensWorker::class.java)
        // sessions is the baseline with the account signed in; exactly one device registration
        // exists.
        val sessions = JSONObject(StubBackend.state()).getInt("sessions")
        assertEquals(1, JSONObject(StubBackend.state()).getJSONArray("devices").length())
        ViewModelProvider(settings)[LoginViewModel::class.java].logout()
        assertNotNull(HomeRun.started(settings, LoginActivity::class.java))
        // LogoutWorker must run once and succeed, ending one session and leaving no device
        // registration.
        assertEquals(listOf(WorkInfo.State.SUCCEEDED), work.await(LogoutWorker::class.java))
        assertEquals(sessions - 1, JSONObject(StubBackend.state()).getInt("sessions"))
        assertEquals(0, JSONObject(StubBackend.state()).getJSONArray("devices").length())
        // not allowed: no token is stored, and the drawer's logout, naming no device, still ends the session
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        val main = HomeRun.account()
        main.findViewById<View>(R.id.logout).performClick()
        assertNotNull(HomeRun.started(main, LoginActivity::class.java))
        // The second sign-in brings the count back to sessions, so a drop to sessions - 1 shows
        // that the drawer's logout ended it.
        assertTrue(HomeRun.until { JSONObject(StubBackend.state()).getInt("sessions") == sessions - 1 })
        assertEquals(emptyList<String>(), LoginSteps.storedReferences())
    }

    @Test
    fun settingsListTheAccountsOtherEmailAndRemoveIt() {
        val viewModel = ViewModelProvider(openSettings(HomeRun.account()))[LoginViewModel::class.java]
        // userState lists the account's other emails; submitting one removes it on the server,
        // whose state doubles as the failure message.
        assertTrue(HomeRun.until { viewModel.userState.value == listOf("second@example.com") })
        viewModel.submitEmail("second@example.com")
        assertTrue(HomeRun.until { viewModel.userState.value.isEmpty() })
        assertTrue(StubBackend.state(), "second@example.com" !in StubBackend.state())
    }

    @Test
    fun choosingATravellerMakesTheTripTheirs() {
        val main = HomeRun.login()
        // The traveller comes from the loaded clients; the reloaded itinerary must then name Sam
        // Doe.
        main.viewModel.selectClient(HomeRun.loaded(main).data.clients.first { it.fullName == "Sam Doe" })
        assertTrue(HomeRun.until { HomeRun.loaded(main).data.itinerary.clientName == "Sam Doe" })
    }

    @Test
    fun anotherBookingAddedByReferenceIsFetchedAndOpened() {
        val main = madridAddedToTheAccount()
        assertTrue(LoginSteps.storedReferences().any { "TRIP456" in it })
        assertTrue(LoginSteps.storedReferences().any { "TRIP123" in it })
    }

    @Test
    fun anAddedBookingIsRegisteredAtOnceSoItsMessagesLoad() {
        val main = madridAddedToTheAccount()
        // Every UpdateTokensWorker run must succeed before Messages opens, so the added booking is
        // registered when its messages load.
        assertTrue(work.await(UpdateTokensWorker::class.java).all { it == WorkInfo.State.SUCCEEDED })
        LoginSteps.menu(main, "Messages")
        val messages = LoginSteps.open(MessagesActivity::class.java)
        assertNotNull(LoginSteps.await { HomeRun.messages(messages).takeIf { "Hola! Ask us anything about Madrid." in it } })
    }

    @Test
    fun anotherTripIsOpenedFromTheListAndTheFirstRemoved() {
        val main = madridAddedToTheAccount()
        HomeRun.drawer(main, R.string.itineraries)
        val list = HomeRun.open(main, ItinerariesActivity::class.java)
        val state = list.viewModel.getItineraryStateFlow()
        // Collecting in the activity's scope keeps state.value updating while the test polls it.
        list.lifecycleScope.launch { state.collect {} }
        assertTrue(HomeRun.until { state.value.itineraries.filterIsInstance<ItineraryKey.DownloadedItinerary>().size == 2 })
        // madrid is kept for the removal below; switching to TRIP123 must reopen home on Lisbon
        // and Porto.
        val madrid = state.value.itineraries.first { "TRIP456" in it.referenceNumber }
        list.viewModel.switchItinerary(state.value.itineraries.first { "TRIP123" in it.referenceNumber })
        val home = HomeRun.open(list, MainActivity::class.java)
        assertTrue(HomeRun.until { HomeRun.loaded(home).data.itinerary.name == "Lisbon and Porto" })
        // the account holds the added booking: the account sync of the switch keeps it
        work.awaitAll()
        assertTrue(LoginSteps.storedReferences().toString(), LoginSteps.storedReferences().any { "TRIP456" in it })
        // requestRemoval precedes deleteDownloadedItinerary; the reference then leaves the store
        // and each RemoveTokensWorker run must succeed.
        list.viewModel.requestRemoval(madrid)
        list.viewModel.deleteDownloadedItinerary(madrid)
        assertTrue(HomeRun.until { LoginSteps.storedReferences().none { "TRIP456" in it } })
        assertTrue(work.await(RemoveTokensWorker::class.java).all { it == WorkInfo.State.SUCCEEDED })
    }

    @Test
    fun aTripRemovedFromTheDrawerIsGoneAndTheServerDropsItsDeviceToken() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        val main = HomeRun.account()
        HomeRun.online(true)
        // Only demo-TRIP123 is registered for this device's token before the booking is added.
        assertTrue(HomeRun.until { devices() == listOf("demo-TRIP123") })
        HomeRun.addBooking(main, "TRIP456")
        assertTrue(HomeRun.until { HomeRun.loaded(main).data.itinerary.name == "Madrid" })
        val adapter = main.findViewById<ListView>(R.id.drawerList).adapter
        // Only Itinerary rows carry a reference; the index of demo-TRIP123 among them is what
        // HomeRun.drawer receives.
        val trips = (0 until adapter.count).mapNotNull { (adapter.getItem(it) as? ItineraryListAdapter.Row.Itinerary)?.itineraryModel?.referenceNumber }
        HomeRun.drawer(main, R.string.remove_clients, trips.indexOf("demo-TRIP123"))
        // Only the Madrid reference stays stored, and the one RemoveTokensWorker run succeeds.
        assertTrue(HomeRun.until { LoginSteps.storedReferences() == listOf("demo-TRIP456") })
        assertEquals(listOf(WorkInfo.State.SUCCEEDED), work.await(RemoveTokensWorker::class.java))
        // the added booking was registered when it was added, and stays
        assertTrue(HomeRun.until { devices() == listOf("demo-TRIP456") })
    }

    @Test
    fun leavingTheRequiredStayFormLogsTheAccountOutOnTheServer() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        val main = HomeRun.account()
        // A device registration must exist before the session baseline is read.
        assertTrue(HomeRun.until { devices().isNotEmpty() })
        val sessions = JSONObject(StubBackend.state()).getInt("sessions")
        HomeRun.drawer(main, R.string.itineraries)
        val list = HomeRun.open(main, ItinerariesActivity::class.java)
        shadowOf(list).clickMenuItem(R.id.menuAccount)
        // Entering the hotel LOBBY reference from the account menu leads to the required guest
        // form, recognised by its name field.
        val login = LoginSteps.enter("hotel", "LOBBY", HomeRun.open(list, LoginActivity::class.java))
        assertNotNull(LoginSteps.await { login.findViewById<TextView>(R.id.loginFormNameEditText) })
        // Backing out must end one session through a single successful LogoutWorker, clear the
        // references and show the passcode entry again.
        login.onBackPressedDispatcher.onBackPressed()
        assertEquals(listOf(WorkInfo.State.SUCCEEDED), work.await(LogoutWorker::class.java))
        assertEquals(sessions - 1, JSONObject(StubBackend.state()).getInt("sessions"))
        assertEquals(emptyList<String>(), LoginSteps.storedReferences())
        assertNotNull(LoginSteps.await { login.findViewById<TextView>(R.id.loginPasscodeEditText)?.takeIf { it.isShown } })
    }

    /** The references the stand-in server holds this device's push token for. */
    private fun devices() = JSONObject(StubBackend.state()).getJSONArray("devices").let { d -> List(d.length()) { d.getJSONObject(it) } }
        .filter { it.getString("deviceToken") == FirebaseMessaging.getInstance().token.result }.map { it.getString("referenceNumber") }

    @Test
    fun aBlankBookingReferenceCannotBeSubmitted() {
        // A blank reference leaves the dialog showing with its positive button disabled.
        val dialog = HomeRun.addBooking(HomeRun.account(), " ")
        assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled)
        assertTrue(dialog.isShowing)
    }

    @Test
    fun cancellingARemovalKeepsTheItinerary() {
        val main = HomeRun.login()
        HomeRun.drawer(main, R.string.itineraries)
        val list = HomeRun.open(main, ItinerariesActivity::class.java)
        list.lifecycleScope.launch { list.viewModel.getItineraryStateFlow().collect {} }
        assertTrue(HomeRun.until { list.viewModel.getItineraryStateFlow().value.itineraries.isNotEmpty() })
        // Cancelling the removal leaves the dialog state at Dismiss once the looper idles, and
        // TRIP123 stays stored.
        list.viewModel.requestRemoval(list.viewModel.getItineraryStateFlow().value.itineraries.first())
        list.viewModel.hideDeleteDialog()
        HomeRun.idle()
        assertEquals(ItinerariesViewModel.ItineraryDialogState.Dismiss, list.viewModel.getDialogState())
        assertTrue(LoginSteps.storedReferences().any { "TRIP123" in it })
    }

    @Test
    fun aRoomPasscodeUnlocksTheStay() {
        val main = lobby()
        main.findViewById<EditText>(R.id.mainPasscodeEditText).setText("1234")
        main.findViewById<View>(R.id.mainPasscodeSubmitButton).performClick()
        // The room passcode 1234 opens the stay's itinerary.
        assertTrue(HomeRun.until { HomeRun.loaded(main).data.itinerary.name == "Hotel Demo Lisbon" })
    }

    @Test
    fun aWrongRoomPasscodeIsRefused() {
        val main = lobby()
        main.findViewById<EditText>(R.id.mainPasscodeEditText).setText("9999")
        main.findViewById<View>(R.id.mainPasscodeSubmitButton).performClick()
        // The refusal is polled until the passcode_not_found toast is the latest one.
        assertTrue(HomeRun.until { ShadowToast.getTextOfLatestToast() == main.getString(R.string.passcode_not_found) })
    }

    @Test
    fun syncFromTheDrawerFetchesTheTripAgainWhenTheTripIsNoLongerInMemory() {
        // with notifications allowed, the device's push registration drops the in-memory trip, as a new process has none
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        val main = HomeRun.login()
        work.awaitAll()
        // After the jobs finish, the destination is overwritten locally, so only a fresh fetch
        // during the refresh job can restore 'Lisbon and Porto'.
        HomeRun.sql("UPDATE itinerary SET destination = 'stale' WHERE refNumber = 'demo-TRIP123'")
        HomeRun.online(true)
        HomeRun.drawer(main, R.string.sync)
        work.await(ItineraryRefreshService::class.java)
        assertEquals("Lisbon and Porto", HomeRun.sql("SELECT destination FROM itinerary WHERE refNumber = 'demo-TRIP123'"))
    }

    @Test
    fun syncWithoutAConnectionSaysSo() {
        val main = HomeRun.login()
        HomeRun.online(false)
        HomeRun.drawer(main, R.string.sync)
        // Offline, the toast is checked directly with no polling, so the drawer's sync must show
        // it before returning.
        assertEquals(main.getString(R.string.error_no_internet_connection), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theTripIsSharedAsALinkOrByEmail() {
        val main = HomeRun.login()
        HomeRun.share(main, R.id.action_share_link)
        // The share-link action starts a chooser whose wrapped intent carries the share_itinerary
        // text.
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(main.getString(R.string.share_itinerary), chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.getStringExtra(Intent.EXTRA_TEXT))
        val form = HomeRun.share(main, R.id.action_share_itinerary)!!
        // Submitting an address must end in Finished, and the server's state must then contain the
        // address.
        form.submitEmail("friend@example.com")
        assertTrue(HomeRun.until { form.state.value is ItineraryUiState.Finished })
        assertTrue(StubBackend.state(), "friend@example.com" in StubBackend.state())
    }

    @Test
    fun sharingToAMalformedEmailFails() {
        val form = HomeRun.share(HomeRun.login(), R.id.action_share_itinerary)!!
        form.submitEmail("friend@example")
        // For this address the form ends in ShowMessage instead of Finished.
        assertTrue(HomeRun.until { form.state.value is ItineraryUiState.ShowMessage })
    }

    /** Opens Settings from [main]'s drawer; its view model's trip and email states are collected while it shows. */
    private fun openSettings(main: MainActivity): SettingsActivity {
        HomeRun.drawer(main, R.string.settings)
        val settings = HomeRun.open(main, SettingsActivity::class.java)
        val viewModel = ViewModelProvider(settings)[LoginViewModel::class.java]
        // Without these collectors, the until checks on formState and userState could keep reading
        // values that never change.
        settings.lifecycleScope.launch { viewModel.formState.collect {} }
        settings.lifecycleScope.launch { viewModel.userState.collect {} }
        return settings
    }

    /** Signs in with the account, adds the booking TRIP456 by its reference and waits until home shows it. */
    private fun madridAddedToTheAccount(): MainActivity {
        val main = HomeRun.account()
        // Online is set before adding, so the booking can be fetched; the helper returns once home
        // shows Madrid.
        HomeRun.online(true)
        HomeRun.addBooking(main, "TRIP456")
        assertTrue(HomeRun.until { HomeRun.loaded(main).data.itinerary.name == "Madrid" })
        return main
    }

    private fun lobby(): MainActivity {
        val main = StaySteps.loginToStay("LOBBY")
        // The room passcode field must show before a test types into it.
        assertTrue(HomeRun.until { main.findViewById<View>(R.id.mainPasscodeEditText).isShown })
        return main
    }
}
